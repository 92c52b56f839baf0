/*
 * Carries one set of vehicle-type page data: two hour settings, start and end times, prompt texts,
 * a fare-rule URL and three lists of icon entries. It only stores values. The class and its nested
 * IconListBean both implement Serializable, so an instance with populated lists can be written
 * whole by Java serialization.
 */
package brarolin.dz.business.common.model;

import java.io.Serializable;
import java.util.List;

public class CountryCarDataBean  implements Serializable {
    private int workHour;
    private int beforeHour;
    /**
     * The three icon lists share the IconListBean type and each stays null until set. The getters
     * return the stored list itself, so a caller that changes it changes this bean.
     */
    private List<IconListBean> dropIconList ;
    private List<IconListBean> pickIconList ;
    private String billingPriceUrl;  //计价规则Url
    private String carTypePagePrompt;
    /**
     * startTime and endTime are plain ints with no range check; nothing here ensures startTime
     * comes before endTime.
     */
    private int endTime;   //出发时结束时间
    private String scrollPrompt; //滚动提示
    private int startTime;  //出发时间
    private List<IconListBean> iconList;  //ICON标签显示列表

    public int getWorkHour() {
        return workHour;
    }

    public void setWorkHour(int workHour) {
        this.workHour = workHour;
    }

    public int getBeforeHour() {
        return beforeHour;
    }

    public void setBeforeHour(int beforeHour) {
        this.beforeHour = beforeHour;
    }

    public List<IconListBean> getDropIconList() {
        return dropIconList;
    }

    public void setDropIconList(List<IconListBean> dropIconList) {
        this.dropIconList = dropIconList;
    }

    public List<IconListBean> getPickIconList() {
        return pickIconList;
    }

    public void setPickIconList(List<IconListBean> pickIconList) {
        this.pickIconList = pickIconList;
    }

    public String getBillingPriceUrl() {
        return billingPriceUrl;
    }

    public void setBillingPriceUrl(String billingPriceUrl) {
        this.billingPriceUrl = billingPriceUrl;
    }

    public String getCarTypePagePrompt() {
        return carTypePagePrompt;
    }

    public void setCarTypePagePrompt(String carTypePagePrompt) {
        this.carTypePagePrompt = carTypePagePrompt;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getScrollPrompt() {
        return scrollPrompt;
    }

    public void setScrollPrompt(String scrollPrompt) {
        this.scrollPrompt = scrollPrompt;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public List<IconListBean> getIconList() {
        return iconList;
    }

    public void setIconList(List<IconListBean> iconList) {
        this.iconList = iconList;
    }

    /**
     * Being a static nested class, it can be created and deserialized without an outer instance.
     * It has to stay Serializable for the enclosing lists to serialize.
     */
    public static class  IconListBean implements Serializable {

        /**
         * Each icon has two prompt strings and a URL; any of them may be null and none is checked
         * here.
         */
        private String promptOne;
        private String promptTwo;
        private String url;

        public String getPromptOne() {
            return promptOne;
        }

        public void setPromptOne(String promptOne) {
            this.promptOne = promptOne;
        }

        public String getPromptTwo() {
            return promptTwo;
        }

        public void setPromptTwo(String promptTwo) {
            this.promptTwo = promptTwo;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
