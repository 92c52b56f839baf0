/*
 * Records what an order refund returns: a coupon id with its amount, the amount returned to the
 * account, the amount returned to a third party with an int code for that party, and a fine. Every
 * field is a primitive, so anything never set reads as 0 or 0.0.
 */
package com.torretro.brarolin.model.vo.item;

import java.io.Serializable;

public class RefundBean implements Serializable {
    /**
     * An unset id reads as 0, the same as an explicit 0.
     */
    private int refundCouponsId;  // 退回优惠卷id
    private double refundCouponsPrice; // 退回优惠卷 金额
    private double refundAccountPrice; // 账户退回
    private double refundThirdPartyPrice; // 第三方退回
    private int refundThirdPartyType;  // 第三方退款类型
    /**
     * The fine is kept apart from the refund amounts, and nothing here subtracts it from them.
     */
    private double finePrice;  // 罚金

    public int getRefundCouponsId() {
        return refundCouponsId;
    }

    public void setRefundCouponsId(int refundCouponsId) {
        this.refundCouponsId = refundCouponsId;
    }

    public double getRefundCouponsPrice() {
        return refundCouponsPrice;
    }

    public void setRefundCouponsPrice(double refundCouponsPrice) {
        this.refundCouponsPrice = refundCouponsPrice;
    }

    public double getRefundAccountPrice() {
        return refundAccountPrice;
    }

    public void setRefundAccountPrice(double refundAccountPrice) {
        this.refundAccountPrice = refundAccountPrice;
    }

    public double getRefundThirdPartyPrice() {
        return refundThirdPartyPrice;
    }

    public void setRefundThirdPartyPrice(double refundThirdPartyPrice) {
        this.refundThirdPartyPrice = refundThirdPartyPrice;
    }

    public double getFinePrice() {
        return finePrice;
    }

    public void setFinePrice(double finePrice) {
        this.finePrice = finePrice;
    }

    public int getRefundThirdPartyType() {
        return refundThirdPartyType;
    }

    public void setRefundThirdPartyType(int refundThirdPartyType) {
        this.refundThirdPartyType = refundThirdPartyType;
    }
}
