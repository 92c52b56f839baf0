/*
 * Renders the fare section of an order detail screen from an OrderDetailRequestBean. updateOrder
 * stores the bean and picks a path by order status: showPaidCost, showCancelCost or
 * showOffStocksCost, or hiding the whole view. Each path fills up to three stacked sections:
 * mainCostView with a total or status, its expandable costDetailView, the payWayView with its
 * payWayInfoView, and forPeopleView for third-party or booked-for-someone-else payment. The build
 * methods turn bean amounts into label and amount rows, keeping only positive values. Whenever the
 * view hides itself for lack of data, it reports this through the optional ViewBackCallback.
 */
package com.torretro.brarolin.module.order.details.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.order.details.ui.widget.cost.CostDetailView;
import com.torretro.brarolin.module.order.details.ui.widget.cost.CostForPeopleView;
import com.torretro.brarolin.module.order.details.ui.widget.cost.CostMainView;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.model.PayMoneyBean;
import brarolin.dz.business.common.model.RefundBean;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderCostView extends LinearLayout {
    private CostMainView mainCostView;
    private CostDetailView costDetailView;
    private CostForPeopleView forPeopleView;
    private CostMainView payWayView;
    private CostDetailView payWayInfoView;

    /**
     * Written only by updateOrder and read by every show and build method, so none of them may run
     * before updateOrder has stored a bean.
     */
    private OrderDetailRequestBean orderDetail;
    /**
     * Null until setOrderCostViewBack is called; every hiding path null-checks it before calling
     * onCostHidden.
     */
    private OrderCostView.ViewBackCallback viewBack;

    public OrderCostView(Context context) {
        super(context);
        initView();
    }

    public OrderCostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderCostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_order_cost, this, true);

        mainCostView = (CostMainView) findViewById(R.id.costMainView);
        costDetailView = (CostDetailView) findViewById(R.id.costDetailView);
        forPeopleView = (CostForPeopleView) findViewById(R.id.costForPeople);
        payWayView = (CostMainView) findViewById(R.id.costPayWayView);
        payWayInfoView = (CostDetailView) findViewById(R.id.costPayWayInfoView);

        // Starts hidden; only the third-section branches of the show methods make it visible
        // again.
        forPeopleView.setVisibility(GONE);
    }

    /**
     * detail must not be null, since its status is read at once. The view is made visible first,
     * so an earlier hide is undone, and each branch that hides again repeats the onCostHidden
     * notification.
     */
    public void updateOrder(OrderDetailRequestBean detail) {
        this.orderDetail = detail;
        setVisibility(VISIBLE);
        // A cancelled or unavailable order shows the paid layout if it has a cancel bean or a
        // positive cancel fee, and the refund layout otherwise. For example, a cancel fee of 5
        // goes to showPaidCost, while no cancel bean and a fee of 0 or null goes to
        // showCancelCost.
        if (OrderStatusEnum.isCancel(orderDetail.getStatus()) || OrderStatusEnum.isNotAvailable(orderDetail.getStatus())) {
            if (this.orderDetail.getCancelBean() != null ||
                    (this.orderDetail.getPayMoney() != null && this.orderDetail.getPayMoney().getCancelFee() != null && this.orderDetail.getPayMoney().getCancelFee().doubleValue() > 0)) {
                showPaidCost();
            } else {
                showCancelCost();
            }
            // For prepay orders the payment section is filled again after either show method,
            // replacing its rows with the prepay rows and leaving the detail collapsed under
            // showCost.
            if (orderDetail.isPrePayOrder()) {
                payWayView.setVisibility(VISIBLE);
                payWayInfoView.setVisibility(GONE);
                if (orderDetail.isPrePayOrder()) {
                    payWayInfoView.setCostDetailData(buildPrepayDetails(detail.getPayMoney()));
                }
                payWayView.showCost("", "支付方式", payWayInfoView, true);
            }
        } else if (OrderStatusEnum.isOffTheStocks(orderDetail.getStatus())) {
            // For this status, a null cash flag hides the view, a flag of 1 uses the cash layout
            // and any other value uses the paid layout.
            if (orderDetail.getIsCash() == null) {
                setVisibility(GONE);
                if (viewBack != null) {
                    viewBack.onCostHidden();
                }
            }else if (orderDetail.getIsCash() == 1) {
                showOffStocksCost();
            }else {
                showPaidCost();
            }
        } else {
            // Any other status has no fare section.
            setVisibility(GONE);
            if (viewBack != null){
                viewBack.onCostHidden();
            }
        }
    }

    /**
     * 显示已取消的订单费用信息
     */
    private void showCancelCost() {
        // The later payer branch unboxes getPayMethod, so returning here on null also keeps that
        // unboxing from failing.
        if (orderDetail.getPayMethod() == null) {
            setVisibility(GONE);
            if (viewBack != null) {
                viewBack.onCostHidden();
            }
            return;
        }
        // 第一个界面
        mainCostView.setVisibility(VISIBLE);
        // The car type string "2" selects the closed-order status; every other value, including
        // null, selects the free-cancel status.
        if (("2").equals(orderDetail.getCarType())) {
            mainCostView.showOrderClosed();
        } else {
            mainCostView.showCancelFree();
        }
        // 第二个界面
        ArrayList<CostDetailView.PayItem> list = new ArrayList<>();
        RefundBean refundBean = orderDetail.getRefundBean();
        // Refund rows come only from the refund bean: the account refund first, then the
        // third-party refund, each added only when its amount is above zero.
        if (refundBean == null) {
            costDetailView.setVisibility(GONE);
        } else {
            double accountPrice = refundBean.getRefundAccountPrice();
            if (accountPrice > 0) {
                String costTitle = getResources().getString(R.string.account_refund);
                String costSubTitle = DecimalUtil.roundToString(accountPrice, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }
            double thirdPartyPrice = refundBean.getRefundThirdPartyPrice();
            if (thirdPartyPrice > 0) {
                String costTitle;
                // The refund type picks the label: 1 gives airplay_refund, 4 gives cmb_refund and
                // any other value gives wechat_refund. buildAccountDetails uses the same mapping.
                if (refundBean.getRefundThirdPartyType() == 1) {
                    costTitle = getResources().getString(R.string.airplay_refund);
                } else if (refundBean.getRefundThirdPartyType() == 4) {
                    costTitle = getResources().getString(R.string.cmb_refund);
                } else {
                    costTitle = getResources().getString(R.string.wechat_refund);
                }
                String costSubTitle = DecimalUtil.roundToString(thirdPartyPrice, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }
            // When both refund amounts are 0 or less, no rows exist and the detail view stays
            // hidden instead of showing an empty list.
            if (list.size() <= 0) {
                costDetailView.setVisibility(GONE);
            } else {
                costDetailView.setVisibility(VISIBLE);
                costDetailView.setCostDetailData(list);
            }
        }
        // 第三个界面
        if (orderDetail.isThirdPayment()) {
            // The dashed divider on the detail view is switched on only when the payer section is
            // shown below it.
            costDetailView.setDashVisible(true);
            forPeopleView.setVisibility(VISIBLE);
            forPeopleView.setPayInfo(CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_THIRDPAYMENT, orderDetail.getCustomerPhone());
        } else if (orderDetail.getForPeopleCallCar() == 1) {
            costDetailView.setDashVisible(true);
            forPeopleView.setVisibility(VISIBLE);
            CostForPeopleView.PAY_METHOD_FOR_PEOPLE method;
            // Here a pay method of 1 means the passenger pays and any other value means the booker
            // pays; the paid and off-stocks layouts test for 0 instead.
            if (orderDetail.getPayMethod() == 1) {
                method = CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_PASSENGER;
            } else {
                method = CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_RESERVE;
            }
            forPeopleView.setPayInfo(method, orderDetail.getRidemanPhone());
        }else{
            forPeopleView.setVisibility(GONE);
        }
    }

    private void showPaidCost() {
        PayMoneyBean payMoneyBean = orderDetail.getPayMoney();
        // Without pay-money data nothing can be shown, so the whole view hides and reports it.
        if (payMoneyBean == null) {
            setVisibility(GONE);
            if (viewBack != null) {
                viewBack.onCostHidden();
            }
            return;
        }
        // 第一个界面
        mainCostView.setVisibility(VISIBLE);
        // The fare rows are loaded into a collapsed detail view, which showCost receives as the
        // expandable part of the total. The data must be set before showCost is called.
        costDetailView.setVisibility(GONE);
        costDetailView.setCostDetailData(buildFareDetails(payMoneyBean));
        // The total is rounded to two places; the empty-string prefix makes the argument a String.
        mainCostView.showCost("" + DecimalUtil.roundToString(payMoneyBean.getTotalPay(), 2), "费用明细", costDetailView, true);
        // 第二个界面
        payWayView.setVisibility(VISIBLE);
        payWayInfoView.setVisibility(GONE);
        // A prepay order lists prepay, refund and top-up rows. Any other order lists the channels
        // it was paid through, followed by any refunds.
        if (orderDetail.isPrePayOrder()) {
            payWayInfoView.setCostDetailData(buildPrepayDetails(payMoneyBean));
        } else {
            payWayInfoView.setCostDetailData(buildAccountDetails(payMoneyBean));
        }
        payWayView.showCost("", "支付方式", payWayInfoView, true);
        // 第三个界面
        if (orderDetail.isThirdPayment()) { //代付人
            payWayInfoView.setDashVisible(true);
            forPeopleView.setVisibility(VISIBLE);
            forPeopleView.setPayInfo(CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_THIRDPAYMENT, orderDetail.getCustomerPhone());
        } else if (orderDetail.getForPeopleCallCar() == 1) {
            payWayInfoView.setDashVisible(true);
            forPeopleView.setVisibility(VISIBLE);
            CostForPeopleView.PAY_METHOD_FOR_PEOPLE method;
            // A null pay method falls through to the passenger case, so no unboxing of null can
            // happen here.
            if (orderDetail.getPayMethod() != null && orderDetail.getPayMethod() == 0) {
                method = CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_RESERVE;
            } else {
                method = CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_PASSENGER;
            }
            forPeopleView.setPayInfo(method, orderDetail.getRidemanPhone());
        }else{
            forPeopleView.setVisibility(GONE);
        }
    }

    /**
     * Every branch shows the cash-payment status on the main view; the branches differ only in how
     * the payer section is set.
     */
    private void showOffStocksCost() {
        // 第一个界面
        mainCostView.setVisibility(VISIBLE);

        if (orderDetail.isThirdPayment()) {
            mainCostView.showPayCash();
            // The divider is set on costDetailView even though that view is hidden below in this
            // layout.
            costDetailView.setDashVisible(true);
            forPeopleView.setVisibility(VISIBLE);
            forPeopleView.setPayInfo(CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_THIRDPAYMENT, orderDetail.getCustomerPhone());
        } else if (orderDetail.getForPeopleCallCar() == 1) {
            mainCostView.showPayCash();
            costDetailView.setDashVisible(true);
            forPeopleView.setVisibility(VISIBLE);
            CostForPeopleView.PAY_METHOD_FOR_PEOPLE method;
            if (orderDetail.getPayMethod() != null && orderDetail.getPayMethod() == 0) {
                method = CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_RESERVE;
            } else {
                method = CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_PASSENGER;
            }
            forPeopleView.setPayInfo(method, orderDetail.getRidemanPhone());
        }else {
            mainCostView.showPayCash();
            forPeopleView.setVisibility(GONE);
        }

        // 第二个界面
        costDetailView.setVisibility(GONE);
        // The payment section is shown, already expanded, only for a prepay order with at least
        // one positive prepay row. Otherwise payWayView's visibility is left as it was.
        if (orderDetail.isPrePayOrder()) {
            ArrayList<CostDetailView.PayItem> prepayDetails = buildPrepayDetails(orderDetail.getPayMoney());
            if (prepayDetails != null && prepayDetails.size() > 0) {
                payWayView.setVisibility(VISIBLE);
                payWayInfoView.setVisibility(VISIBLE);
                payWayInfoView.setCostDetailData(prepayDetails);
                payWayView.showCost("", "支付方式", payWayInfoView, true);
            }
        }

    }

    /**
     * 构建已支付的费用详情列表
     */
    private ArrayList<CostDetailView.PayItem> buildFareDetails(PayMoneyBean payMoneyBean) {
        // Rows appear in a fixed order: fare, coupon, cmb_activity, ymf_activity, then the cancel
        // fee. Each row appears only when its value is present and above zero. Any exception is
        // printed and the rows built so far are returned.
        ArrayList<CostDetailView.PayItem> list = new ArrayList<>();
        try {
            BigDecimal orderPrice = payMoneyBean.getOrderPrice();
            if (orderPrice != null) {
                // The fare is rounded to two places before the > 0 test, so the test sees the
                // rounded value.
                double value = DecimalUtil.round(orderPrice.doubleValue(), 2);
                if (value > 0) {
                    String costTitle = getResources().getString(R.string.car_fare);//车费
                    String costSubTitle = DecimalUtil.roundToString(value, 2) + "元";
                    list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
                }
            }

            Double couponPay = payMoneyBean.getCouponPay();
            if (couponPay != null && couponPay > 0) {
                String costTitle = getResources().getString(R.string.coupon_pay);
                String costSubTitle = DecimalUtil.roundToString(couponPay, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            Double cmbActivityPay = payMoneyBean.getCmbActivityPay();
            if (cmbActivityPay != null && cmbActivityPay > 0) {
                String costTitle = getResources().getString(R.string.cmp_action_cut);
                String costSubTitle = DecimalUtil.roundToString(cmbActivityPay, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            Double ymfActivityPrice = payMoneyBean.getYmfActivityPrice();
            if (ymfActivityPrice != null && ymfActivityPrice > 0) {
                String costTitle = getResources().getString(R.string.jh_pay_cut);
                String costSubTitle = DecimalUtil.roundToString(ymfActivityPrice, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            BigDecimal cancelFee = payMoneyBean.getCancelFee();
            if (cancelFee != null && cancelFee.doubleValue() > 0.00) {
                String costTitle = getResources().getString(R.string.cancel_fee);
                String costSubTitle = DecimalUtil.roundToString(cancelFee.doubleValue(), 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 构建预付费各费用详情列表
     */
    private ArrayList<CostDetailView.PayItem> buildPrepayDetails(PayMoneyBean payMoneyBean) {
        // A null bean gives an empty list. This matters because updateOrder and showOffStocksCost
        // pass getPayMoney() without checking it.
        ArrayList<CostDetailView.PayItem> list = new ArrayList<>();

        if (payMoneyBean == null) {
            return list;
        }
        try {
            // Up to eight rows in a fixed order: prepaid amount, refunded, refund pending, then
            // top-ups by balance, Alipay, WeChat and 招行, then the deducted amount. Each row
            // appears only when its amount is present and above zero.
            BigDecimal prePrice = payMoneyBean.getPrePrice();
            if (prePrice != null && prePrice.doubleValue() > 0) {
                String costTitle = "预付费";
                String costSubTitle = DecimalUtil.roundToString(prePrice.doubleValue(), 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            BigDecimal refundPrice = payMoneyBean.getRefundPrice();
            if (refundPrice != null && refundPrice.doubleValue() > 0.0) {
                String costTitle = "已退款";
                String costSubTitle = DecimalUtil.roundToString(refundPrice.doubleValue(), 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            BigDecimal refundFailedPrice = payMoneyBean.getRefundFailedPrice();
            if (refundFailedPrice != null && refundFailedPrice.doubleValue() > 0.0) {
                String costTitle = "退款中";
                String costSubTitle = DecimalUtil.roundToString(refundFailedPrice.doubleValue(), 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            BigDecimal accountPayBackPay = payMoneyBean.getAccountPayBackPay();
            if (accountPayBackPay != null && accountPayBackPay.doubleValue() > 0) {
                String costTitle = "余额补款";
                String costSubTitle = DecimalUtil.roundToString(accountPayBackPay.doubleValue(), 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            BigDecimal aliPayBackPay = payMoneyBean.getAliPayBackPay();
            if (aliPayBackPay != null && aliPayBackPay.doubleValue() > 0) {
                String costTitle = "支付宝补款";
                String costSubTitle = DecimalUtil.roundToString(aliPayBackPay.doubleValue(), 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            BigDecimal wechatAppPayBackPay = payMoneyBean.getWechatAppPayBackPay();
            if (wechatAppPayBackPay != null && wechatAppPayBackPay.doubleValue() > 0) {
                String costTitle = "微信补款";
                String costSubTitle = DecimalUtil.roundToString(wechatAppPayBackPay.doubleValue(), 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            BigDecimal cmbPayBackPay = payMoneyBean.getCmbPayBackPay();
            if (cmbPayBackPay != null && cmbPayBackPay.doubleValue()>0) {
                String costTitle = "招行补款";
                String costSubTitle = DecimalUtil.roundToString(cmbPayBackPay.doubleValue(), 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            BigDecimal deductPrice = payMoneyBean.getDeductPrice();
            if (deductPrice != null && deductPrice.doubleValue() > 0) {
                String costTitle = "已扣除";
                String costSubTitle = DecimalUtil.roundToString(deductPrice.doubleValue(), 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 构建账户支付费用详情列表
     */
    private ArrayList<CostDetailView.PayItem> buildAccountDetails(PayMoneyBean payMoneyBean) {
        // Lists each channel that paid a positive amount, in a fixed order. It then appends refund
        // rows read from the orderDetail field, not from the parameter, so it depends on
        // updateOrder having stored the same order.
        ArrayList<CostDetailView.PayItem> list = new ArrayList<>();
        try {
            double accountPay = payMoneyBean.getAccountPay();
            if (accountPay > 0) {
                String costTitle = getResources().getString(R.string.account_balance);
                String costSubTitle = DecimalUtil.roundToString(accountPay, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            double rideManPay = payMoneyBean.getRideManPay();
            if (rideManPay > 0) {
                String costTitle = getResources().getString(R.string.passengers_pay);
                String costSubTitle = DecimalUtil.roundToString(rideManPay, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            double aliPay = payMoneyBean.getAliPay();
            if (aliPay > 0) {
                String costTitle = getResources().getString(R.string.aliPay);
                String costSubTitle = DecimalUtil.roundToString(aliPay, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            double wechatAppPay = payMoneyBean.getWechatAppPay();
            if (wechatAppPay > 0) {
                String costTitle = getResources().getString(R.string.wechatPay);
                String costSubTitle = DecimalUtil.roundToString(wechatAppPay, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            Double cmbPay = payMoneyBean.getCmbPay();
            if (cmbPay > 0) {
                String costTitle = getResources().getString(R.string.cmbPay);
                String costSubTitle = DecimalUtil.roundToString(cmbPay, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            double aliPayUnion = payMoneyBean.getAliPayUnion();
            if (aliPayUnion > 0) {
                String costTitle = getResources().getString(R.string.alipay_union);
                String costSubTitle = DecimalUtil.roundToString(aliPayUnion, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            double weChatPayUnion = payMoneyBean.getWeChatPayUnion();
            if (weChatPayUnion > 0) {
                String costTitle = getResources().getString(R.string.wechatpay_union);
                String costSubTitle = DecimalUtil.roundToString(weChatPayUnion, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            double businessPayUnion = payMoneyBean.getBusinessPayUnion();
            if (businessPayUnion > 0) {
                String costTitle = getResources().getString(R.string.businesspay_union);
                String costSubTitle = DecimalUtil.roundToString(businessPayUnion, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }


            double virtualCurrencyPay = payMoneyBean.getVirtualCurrenvyPay();
            if (virtualCurrencyPay > 0) {
                String costTitle = getResources().getString(R.string.virtual_currency);
                String costSubTitle = DecimalUtil.roundToString(virtualCurrencyPay, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            // With no refund bean the channel rows alone are returned.
            RefundBean refundBean = orderDetail.getRefundBean();
            if (refundBean == null) {
                return list;
            }

            double accountPrice = refundBean.getRefundAccountPrice();
            if (accountPrice > 0) {
                String costTitle = getResources().getString(R.string.account_refund);
                String costSubTitle = DecimalUtil.roundToString(accountPrice, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }

            double thirdPartyPrice = refundBean.getRefundThirdPartyPrice();
            if (thirdPartyPrice > 0) {
                String costTitle;
                if (refundBean.getRefundThirdPartyType() == 1) {
                    costTitle = getResources().getString(R.string.airplay_refund);
                } else if (refundBean.getRefundThirdPartyType() == 4) {
                    costTitle = getResources().getString(R.string.cmb_refund);
                } else {
                    costTitle = getResources().getString(R.string.wechat_refund);
                }
                String costSubTitle = DecimalUtil.roundToString(thirdPartyPrice, 2) + "元";
                list.add(new CostDetailView.PayItem(costTitle, costSubTitle));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * The callback is also handed to mainCostView and payWayView. It must be set before
     * updateOrder if hide notifications from that call are to reach it.
     */
    public void setOrderCostViewBack(ViewBackCallback callback) {
        viewBack = callback;
        mainCostView.setViewBack(viewBack);
        payWayView.setViewBack(viewBack);
    }

    /**
     * This class calls only onCostHidden, whenever it hides itself. onCostChanged reaches the
     * callback only through the child views it was handed to.
     */
    public interface ViewBackCallback {

        void onCostChanged(boolean show, int dropHeight);

        void onCostHidden();
    }
}
