/*
 * Holds the money breakdown of one order's payment: the amount due, how it is split between payers
 * and channels, extra fees, deductions and refunds. It has no logic beyond field access and one
 * check, isEmpty, which looks only at totalPay. Amounts are stored two ways: channel splits as
 * primitive double, and fees and refunds as BigDecimal, so unset BigDecimal values read as null
 * while unset doubles read as 0.0.
 */
package brarolin.dz.business.common.model;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayMoneyBean implements Serializable{
	/**
	 * Unset BigDecimal amounts stay null, so callers doing arithmetic on getPrePrice or on the fee
	 * and refund getters must handle null rather than assume zero.
	 */
	private BigDecimal prePrice;//预付定金
	/**
	 * The double amounts default to 0.0 and can never be null inside the object; of these,
	 * totalPay alone drives isEmpty.
	 */
	private double totalPay;//需支付
	private double accountPay;//企业支付
	private double rideManPay;//乘车人支付
	private double couponPay;//卡券支付
	private double virtualCurrenvyPay;//瓜分支付
	private double aliPay;//支付宝支付
	private double wechatAppPay;//微信app支付
	private double cmbPay;//招商银行支付
	private double cmbActivityPay;//招行-金米服活动支付
	private double ymfActivityPrice;//金米服活动支付
	private double businessPayUnion;//公司-同盾支付
	private double weChatPayUnion;//微信-同盾支付
	private double aliPayUnion;//支付宝-同盾支付
	private BigDecimal otherFee;//其他费用
	private BigDecimal roadBridgeFee;//路桥费
	private BigDecimal parkingFee;//停车费
    private BigDecimal orderPrice;//订单的乘客实际总价(运价(orderMileageReal= 实际物理里程 orderDurationReal = 实际物理时长 降级后)+路桥+停车+其它)
	private BigDecimal cancelFee;//已返显的取消费
	private BigDecimal deductPrice;//抵扣金额
	private BigDecimal accountPayBackPay;//公司账户-油卡退款
	private BigDecimal wechatAppPayBackPay;//(公司微信)退款
	private BigDecimal aliPayBackPay;//(公司支付宝)退款
	private BigDecimal cmbPayBackPay;//(招商)退款
	private BigDecimal refundPrice;//直接退款
	private BigDecimal refundFailedPrice;//退款失败
    
    public BigDecimal getParkingFee() {
		return parkingFee;
	}
	public void setParkingFee(BigDecimal parkingFee) {
		this.parkingFee = parkingFee;
	}
	public BigDecimal getRoadBridgeFee() {
		return roadBridgeFee;
	}
	public void setRoadBridgeFee(BigDecimal roadBridgeFee) {
		this.roadBridgeFee = roadBridgeFee;
	}
	public BigDecimal getOtherFee() {
		return otherFee;
	}
	public void setOtherFee(BigDecimal otherFee) {
		this.otherFee = otherFee;
	}
	public BigDecimal getOrderPrice() {
		return orderPrice;
	}
	public void setOrderPrice(BigDecimal orderPrice) {
		this.orderPrice = orderPrice;
	}
	public BigDecimal getCancelFee() {
		return cancelFee;
	}
	public void setCancelFee(BigDecimal cancelFee) {
		this.cancelFee = cancelFee;
	}
	public BigDecimal getDeductPrice() {
		return deductPrice;
	}
	public void setDeductPrice(BigDecimal deductPrice) {
		this.deductPrice = deductPrice;
	}
    public BigDecimal getAccountPayBackPay() {
		return accountPayBackPay;
	}
	public void setAccountPayBackPay(BigDecimal accountPayBackPay) {
		this.accountPayBackPay = accountPayBackPay;
	}
	public BigDecimal getWechatAppPayBackPay() {
		return wechatAppPayBackPay;
	}
	public void setWechatAppPayBackPay(BigDecimal wechatAppPayBackPay) {
		this.wechatAppPayBackPay = wechatAppPayBackPay;
	}
	public BigDecimal getAliPayBackPay() {
		return aliPayBackPay;
	}
	public void setAliPayBackPay(BigDecimal aliPayBackPay) {
		this.aliPayBackPay = aliPayBackPay;
	}
	public BigDecimal getCmbPayBackPay() {
		return cmbPayBackPay;
	}
	public void setCmbPayBackPay(BigDecimal cmbPayBackPay) {
		this.cmbPayBackPay = cmbPayBackPay;
	}
	public BigDecimal getPrePrice() {
		return prePrice;
	}
	public void setPrePrice(BigDecimal prePrice) {
		this.prePrice = prePrice;
	}
    public BigDecimal getRefundPrice() {
		return refundPrice;
	}
	public void setRefundPrice(BigDecimal refundPrice) {
		this.refundPrice = refundPrice;
	}
	public BigDecimal getRefundFailedPrice() {
		return refundFailedPrice;
	}
	public void setRefundFailedPrice(BigDecimal refundFailedPrice) {
		this.refundFailedPrice = refundFailedPrice;
	}
	/**
	 * ymfActivityPrice, aliPayUnion, weChatPayUnion and businessPayUnion have getters only;
	 * nothing in this class assigns them, so a fresh instance returns 0.0 for each until its field
	 * is written directly.
	 */
	public double getYmfActivityPrice() {
		return ymfActivityPrice;
	}
	public double getAliPayUnion() {
		return aliPayUnion;
	}
	public double getWeChatPayUnion() {
		return weChatPayUnion;
	}
	public double getBusinessPayUnion() {
		return businessPayUnion;
	}
	/**
	 * From here on the getters and setters box and unbox the double fields as Double: a getter
	 * never returns null, and passing null to any of these setters throws NullPointerException
	 * when the value is unboxed for the assignment.
	 */
	public Double getCmbActivityPay() {
		return cmbActivityPay;
	}
	public void setCmbActivityPay(Double cmbActivityPay) {
		this.cmbActivityPay = cmbActivityPay;
	}
	public Double getCmbPay() {
		return cmbPay;
	}
	public void setCmbPay(Double cmbPay) {
		this.cmbPay = cmbPay;
	}
	public Double getWechatAppPay() {
		return wechatAppPay;
	}
	public void setWechatAppPay(Double wechatAppPay) {
		this.wechatAppPay = wechatAppPay;
	}
	public Double getAliPay() {
		return aliPay;
	}
	public void setAliPay(Double aliPay) {
		this.aliPay = aliPay;
	}
	public Double getVirtualCurrenvyPay() {
		return virtualCurrenvyPay;
	}
	public void setVirtualCurrenvyPay(Double virtualCurrenvyPay) {
		this.virtualCurrenvyPay = virtualCurrenvyPay;
	}
	public Double getTotalPay() {
		return totalPay;
	}
	public void setTotalPay(Double totalPay) {
		this.totalPay = totalPay;
	}
	public Double getAccountPay() {
		return accountPay;
	}
	public void setAccountPay(Double accountPay) {
		this.accountPay = accountPay;
	}

	public Double getRideManPay() {
		return rideManPay;
	}
	public void setRideManPay(Double rideManPay) {
		this.rideManPay = rideManPay;
	}
	public Double getCouponPay() {
		return couponPay;
	}
	public void setCouponPay(Double couponPay) {
		this.couponPay = couponPay;
	}

	/**
	 * Treats the payment as empty when nothing positive is due: totalPay 0.0 or -5.0 gives true,
	 * and 0.01 gives false. Other amounts, such as a nonzero couponPay with totalPay 0.0, do not
	 * affect the result.
	 */
	public boolean isEmpty(){
		return totalPay <= 0.0;
	}
}
