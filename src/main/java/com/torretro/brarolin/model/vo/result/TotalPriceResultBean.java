/*
 * Carries an order's fee breakdown together with the base response fields. Nothing here sums or
 * checks the parts, so any relation between totalPrice, couponsPrice and tailPrice is up to
 * whoever fills and reads the bean.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.io.Serializable;

public class TotalPriceResultBean extends DZBaseResponse  implements Serializable{
    /**
     * Every amount except otherFee is a String, so callers must parse it, for example with new
     * BigDecimal. They must also handle null for any amount that was never set.
     */
    private String totalPrice;//订单总费用
    private String couponsPrice; //优惠券金额
    private String tailPrice;//实付费用
    private String overDistanceFee;//距离费 -- 公里
    private String overTimeFee; //时间费 -- 等待时间
    private String nightServerFeeTimePrice;
    private String longServerFee;//远途费
    /**
     * otherFee is the only int, so it reads 0 when unset and cannot tell a missing charge from a
     * zero one.
     */
    private int otherFee;
    private String actualPrice;//线路点差

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(String actualPrice) {
        this.actualPrice = actualPrice;
    }

    public String getCouponsPrice() {
        return couponsPrice;
    }

    public void setCouponsPrice(String couponsPrice) {
        this.couponsPrice = couponsPrice;
    }

    public String getTailPrice() {
        return tailPrice;
    }

    public void setTailPrice(String tailPrice) {
        this.tailPrice = tailPrice;
    }

    public String getOverDistanceFee() {
        return overDistanceFee;
    }

    public void setOverDistanceFee(String overDistanceFee) {
        this.overDistanceFee = overDistanceFee;
    }

    public String getOverTimeFee() {
        return overTimeFee;
    }

    public void setOverTimeFee(String overTimeFee) {
        this.overTimeFee = overTimeFee;
    }

    public String getNightServerFeeTimePrice() {
        return nightServerFeeTimePrice;
    }

    public void setNightServerFeeTimePrice(String nightServerFeeTimePrice) {
        this.nightServerFeeTimePrice = nightServerFeeTimePrice;
    }

    public String getLongServerFee() {
        return longServerFee;
    }

    public void setLongServerFee(String longServerFee) {
        this.longServerFee = longServerFee;
    }

    public int getOtherFee() {
        return otherFee;
    }

    public void setOtherFee(int otherFee) {
        this.otherFee = otherFee;
    }
}
