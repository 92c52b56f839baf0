/*
 * Serializable estimate for one car model: price, duration text, distance, availability, price
 * detail lines, surcharge information, acceleration support and selection state. Every accessor
 * except getAccelerateEnable stores or returns its field as is; that one turns the int flag into a
 * boolean. Price lines are held as DetailsEntity objects.
 */
package brarolin.dz.ep.bean.callcar;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：企业用车车型时间预估
 */
public class EPCallCarEstimateBean implements Serializable {


    /**
     * A boxed Double that stays null until set, unlike miles and addPrice, which default to 0.0.
     */
    private Double price;
    private String minutes;// 总时长
    private int mode;// 行驶方式
    private boolean available;// 是否可用
    private String name;// 车型名称
    private List<DetailsEntity> details;// 价格明细
    private int type;
    private String url;
    private double miles;

    /**
     * 该车型加价方式
     */
    private int entPayMethod;
    /**
     * 加价描述
     */
    private String addPriceTypeDesc;
    /**
     * 加价金额
     */
    private double addPrice;

    //是否可以加速
    private int accelerateEnable;

    private boolean isSpeedUp;
    /**
     * 是否在用车时间内
     */
    private boolean timeAvailable;

    /**
     * The setter stores the given list reference itself, and the field is null until set.
     */
    private List<String> disableMessages;

    private String sceneName;

    /**
     * Selection flag that is independent of available and timeAvailable; setting it checks
     * neither.
     */
    private boolean isChoose;

    public boolean isSpeedUp() {
        return isSpeedUp;
    }

    public void setSpeedUp(boolean speedUp) {
        isSpeedUp = speedUp;
    }

    public boolean isTimeAvailable() {
        return timeAvailable;
    }

    public void setTimeAvailable(boolean timeAvailable) {
        this.timeAvailable = timeAvailable;
    }

    public List<String> getDisableMessages() {
        return disableMessages;
    }

    public void setDisableMessages(List<String> disableMessages) {
        this.disableMessages = disableMessages;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMinutes(String minutes) {
        this.minutes = minutes;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDetails(List<DetailsEntity> details) {
        this.details = details;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMiles(double miles) {
        this.miles = miles;
    }

    public int getMode() {
        return mode;
    }

    public String getMinutes() {
        return minutes;
    }

    public Double getPrice() {
        return price;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getName() {
        return name;
    }

    public List<DetailsEntity> getDetails() {
        return details;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public double getMiles() {
        return miles;
    }

    public int getEntPayMethod() {
        return entPayMethod;
    }

    public void setEntPayMethod(int entPayMethod) {
        this.entPayMethod = entPayMethod;
    }

    public double getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(double addPrice) {
        this.addPrice = addPrice;
    }

    public String getAddPriceTypeDesc() {
        return addPriceTypeDesc;
    }

    public void setAddPriceTypeDesc(String addPriceTypeDesc) {
        this.addPriceTypeDesc = addPriceTypeDesc;
    }

    /**
     * Only the value 1 counts as enabled: 1 gives true, while 0, 2 or -1 give false. The getter
     * returns a boolean even though the setter takes an int.
     */
    public boolean getAccelerateEnable() {
        return accelerateEnable == 1;
    }

    public void setAccelerateEnable(int accelerateEnable) {
        this.accelerateEnable = accelerateEnable;
    }

    /**
     * As a non-static inner class, each DetailsEntity needs an enclosing EPCallCarEstimateBean,
     * and Java serialization of a DetailsEntity also writes that enclosing estimate.
     */
    public class DetailsEntity implements Serializable{
        private String name;
        private double price;

        /**
         * Takes a boxed Double and unboxes it into the primitive field, so passing null throws
         * NullPointerException.
         */
        public void setPrice(Double price) {
            this.price = price;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }
    }
}
