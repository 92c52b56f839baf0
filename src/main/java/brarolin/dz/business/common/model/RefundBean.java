/*
 * Describes how one refund is split: the coupon, company-account and third-party amounts, a fine,
 * and the third-party channel that receives the third-party amount. It only stores values; no
 * method checks them or relates one amount to another.
 */
package brarolin.dz.business.common.model;

import java.io.Serializable;

/**
 * 退款方式信息
 */
public class RefundBean implements Serializable{
    /**
     * The int and double fields default to 0 and 0.0, so an unset refundThirdPartyType reads as 0,
     * the unknown type in the list below.
     */
    private int refundCouponsId;//退款id ,
    private double refundCouponsPrice;//卡券退款金额(T对T的)（此金额只限于我方优惠券,卡券订单退款需使用）;
    private double refundAccountPrice;//企业账户退款金额,
    private double refundThirdPartyPrice;//第三方退款金额,
    private double finePrice;//罚款金额,
    private int refundThirdPartyType;//第三方退款类型,//退款类型：0:未知;1:退款到微信;2:退款到支付宝;3:退款到招商银行; 配合refundThirdPartyPrice字段使用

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

    /**
     * This amount only says where the money goes when read together with getRefundThirdPartyType.
     */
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
