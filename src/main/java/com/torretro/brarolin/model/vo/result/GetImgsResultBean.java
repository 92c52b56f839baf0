/*
 * A response holding two pairs of festival name and single car icon path, one plain and one with
 * the yz prefix. Each field is exposed through a getter and setter with no further logic.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.BaseRespose;

public class GetImgsResultBean extends BaseRespose{

    /**
     * Unlike DynaIconsBean, each pair carries one path rather than a list.
     */
    private String festivalName;
    private String carIconPath;
    private String yzfestivalName;
    private String yzcarIconPath;

    public String getFestivalName() {
        return festivalName;
    }

    public void setFestivalName(String festivalName) {
        this.festivalName = festivalName;
    }

    public String getCarIconPath() {
        return carIconPath;
    }

    public void setCarIconPath(String carIconPath) {
        this.carIconPath = carIconPath;
    }

    public String getYzfestivalName() {
        return yzfestivalName;
    }

    public void setYzfestivalName(String yzfestivalName) {
        this.yzfestivalName = yzfestivalName;
    }

    public String getYzcarIconPath() {
        return yzcarIconPath;
    }

    public void setYzcarIconPath(String yzcarIconPath) {
        this.yzcarIconPath = yzcarIconPath;
    }
}
