/*
 * Collects the inputs for a price-estimate request: start and end addresses, a rule id, booking
 * time, enterprise payment method and scenario id, each behind a plain getter and setter.
 */
package brarolin.dz.ep.bean.requestbody;

import brarolin.dz.business.common.model.AddrInfoBean;

/**
 * 获取预估价的参数封装
 */

public class EPGetEstimatesRequestBody {


    private AddrInfoBean startAddr;
    private AddrInfoBean endAddr;

    /**
     * ruleId, entPayMethod and scenarId are primitive ints, so unset values read as 0, while the
     * addresses and bookTime read as null until set.
     */
    private int ruleId;

    private String bookTime;

    private int entPayMethod;

    private  int  scenarId;


    public int getScenarId() {
        return scenarId;
    }

    public void setScenarId(int scenarId) {
        this.scenarId = scenarId;
    }

    public int getEntPayMethod() {
        return entPayMethod;
    }

    public void setEntPayMethod(int entPayMethod) {
        this.entPayMethod = entPayMethod;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public AddrInfoBean getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(AddrInfoBean startAddr) {
        this.startAddr = startAddr;
    }

    public AddrInfoBean getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(AddrInfoBean endAddr) {
        this.endAddr = endAddr;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }
}
