/*
 * Carries the booking time, pickup address, added price, pay method, rule id and an optional cost
 * center as one request object. It has no logic beyond getters and setters and is not Parcelable,
 * unlike the order beans.
 */
package brarolin.dz.ep.bean.requestbody;

import brarolin.dz.business.common.model.AddrInfoBean;

public class EPCheckRuleRequestBean {

    //用车时间
    private String bookDate;
    //上车地址
    private AddrInfoBean startAddr;
    //加价
    private double addPrice;
    //计费方式
    private int entPayMethod;
    //计价规则id
    private int ruleId;
    //成本中心类型
    private Integer costCenterType;
    //成本中心id
    private Integer costCenterId;


    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public AddrInfoBean getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(AddrInfoBean startAddr) {
        this.startAddr = startAddr;
    }

    public double getAddPrice() {
        return addPrice;
    }

    public void setAddPrice(double addPrice) {
        this.addPrice = addPrice;
    }

    public int getEntPayMethod() {
        return entPayMethod;
    }

    public void setEntPayMethod(int entPayMethod) {
        this.entPayMethod = entPayMethod;
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * costCenterType and costCenterId are boxed, so a request can leave them null. ruleId and
     * entPayMethod, by contrast, read 0 when never set.
     */
    public Integer getCostCenterType() {
        return costCenterType;
    }

    public void setCostCenterType(Integer costCenterType) {
        this.costCenterType = costCenterType;
    }

    public Integer getCostCenterId() {
        return costCenterId;
    }

    public void setCostCenterId(Integer costCenterId) {
        this.costCenterId = costCenterId;
    }
}
