/*
 * Plain data holder with two double amounts and a list of MyVirtualBean2 entries. It has no logic
 * beyond getters and setters. setDatas keeps the caller's list reference as given, so later
 * changes to that list show through getDatas.
 */
package com.torretro.brarolin.model.vo.oldBean;

import java.util.List;

public class MyVirtualBean {
    private double virtualCurrenvyAvial;
    private double virtualCurrenvySum;
    private java.util.List<MyVirtualBean2> datas;

    public double getVirtualCurrenvyAvial() {
        return virtualCurrenvyAvial;
    }

    public void setVirtualCurrenvyAvial(double virtualCurrenvyAvial) {
        this.virtualCurrenvyAvial = virtualCurrenvyAvial;
    }

    public double getVirtualCurrenvySum() {
        return virtualCurrenvySum;
    }

    public void setVirtualCurrenvySum(double virtualCurrenvySum) {
        this.virtualCurrenvySum = virtualCurrenvySum;
    }

    public List<MyVirtualBean2> getDatas() {
        return datas;
    }

    public void setDatas(List<MyVirtualBean2> datas) {
        this.datas = datas;
    }
}
