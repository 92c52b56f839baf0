/*
 * Shows an order's cost section: a total price row that expands and collapses a detail area filled
 * from the order's payment data. setOrderDetail uses the order status to choose between the cancel
 * notice and the cost block. Only in the cost-block case does fillCostViews run. It turns the
 * PayMoneyBean into label and amount rows through three builder methods and feeds them to two
 * TailoredCostDetailView lists. The builders read the orderDetail field stored just before, so
 * setOrderDetail must run first. The fold state lives in expandCostDetail and changes only through
 * taps on the total price row.
 */
package com.torretro.brarolin.module.order.details.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.utils.NumberUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.order.details.ui.widget.cost.CostForPeopleView;
import com.torretro.brarolin.module.order.details.ui.widget.cost.TailoredCostDetailView;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.model.PayMoneyBean;
import brarolin.dz.business.common.model.RefundBean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 费用信息显示（订单总费用及明细）
 *
 */
public class TailoredOrderCostView extends LinearLayout {

    /**
     * Shown instead of llCostDetail for cancelled or not-available orders; setOrderDetail always
     * toggles the two as a pair.
     */
    private TextView tvCancel;
    private LinearLayout llCostDetail;
    private TextView tvTotalPrice;
    private TailoredCostDetailView vCostList;
    private TailoredCostDetailView vPayWayList;
    private ImageView ivCostExpand;
    /**
     * Whether llCostDetailList is currently shown. It starts false, so the first tap takes the
     * expanding branch of onFoldToggle.
     */
    private boolean expandCostDetail = false;
    private LinearLayout llCostDetailList;
    /**
     * Kept so fillCostViews and buildPayWayItems can read the order without it being passed to
     * them. It stays null until setOrderDetail runs.
     */
    private OrderDetailRequestBean orderDetail;
    /**
     * Hidden in initViews and shown again only for third-party payment or calling a car for
     * another person.
     */
    private CostForPeopleView costForPeopleView;

    public TailoredOrderCostView(Context context) {
        super(context);
        initViews();
    }

    public TailoredOrderCostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TailoredOrderCostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates with attachToRoot true, so the inflated views become children of this LinearLayout
     * and findViewById on this view resolves them. All three constructors call it, so the view
     * fields are set however the view is created.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_tailored_order_cost, TailoredOrderCostView.this, true);
        tvCancel = (TextView) findViewById(R.id.tv_tailored_cancel);
        llCostDetail = (LinearLayout) findViewById(R.id.ll_tailored_cost_detail);
        tvTotalPrice = (TextView) findViewById(R.id.tv_tailored_total_price);
        llCostDetailList = (LinearLayout) findViewById(R.id.ll_tailored_cost_detail_list);
        vCostList = (TailoredCostDetailView) findViewById(R.id.view_tailored_order_cost_list);
        vPayWayList = (TailoredCostDetailView) findViewById(R.id.view_tailored_order_pay_way_list);
        ivCostExpand = (ImageView) findViewById(R.id.iv_expand_icon);
        costForPeopleView = (CostForPeopleView) findViewById(R.id.costForPeople);
        // Hidden up front; fillCostViews decides later whether it shows.
        costForPeopleView.setVisibility(GONE);

        // The method reference routes taps on the total price row to onFoldToggle, the only caller
        // of that method.
        findViewById(R.id.Rl_tailored_total_price).setOnClickListener(this::onFoldToggle);
    }


    /**
     * Flips between two states: expanded shows llCostDetailList with the fold icon, and collapsed
     * hides it with the unfold icon. For example, starting from false, one tap leaves the list
     * visible and the flag true, and a second tap restores both.
     */
    private void onFoldToggle(View view) {
        if (!expandCostDetail) {
            llCostDetailList.setVisibility(VISIBLE);
            ivCostExpand.setImageResource(R.mipmap.icon_fold_new);
            expandCostDetail = true;

        } else {
            llCostDetailList.setVisibility(GONE);
            ivCostExpand.setImageResource(R.mipmap.icon_unfold_new);
            expandCostDetail = false;
        }
    }


    /**
     * A status matching neither branch changes no visibility and builds no rows, leaving whatever
     * the layout or an earlier call set.
     */
    public void setOrderDetail(OrderDetailRequestBean orderDetail) {
        this.orderDetail = orderDetail;
        // Cancelled and not-available orders both show only the cancel text, and no amounts are
        // built for them.
        if (OrderStatusEnum.isCancel(orderDetail.getStatus()) || OrderStatusEnum.isNotAvailable(orderDetail.getStatus())) {
            tvCancel.setVisibility(VISIBLE);
            llCostDetail.setVisibility(GONE);
        } else if (OrderStatusEnum.isOffTheStocks(orderDetail.getStatus())) {
            tvCancel.setVisibility(GONE);
            llCostDetail.setVisibility(VISIBLE);
            fillCostViews();
        }
    }

    /**
     * Steps run in order: total text, fee list, payment list, expand icon, then the for-people
     * row. A list that ends up with no rows keeps its current visibility, because no branch here
     * hides it.
     */
    private void fillCostViews() {
        PayMoneyBean payMoney = orderDetail.getPayMoney();
        String totalPrice = "";
        // Cash orders get the fixed paid-in-cash text in place of an amount and hide the price
        // description label. This branch wins even when payMoney is present.
        if (orderDetail.getIsCash() == 1) {
            findViewById(R.id.tv_total_price_desc).setVisibility(GONE);
            totalPrice = "已使用现金支付";
        } else if (payMoney != null) {
            // When the order is not cash and payMoney is null, the total stays the empty string
            // set above.
            totalPrice = "¥" + NumberUtils.formatTwoDecimals(payMoney.getTotalPay());
        }
        tvTotalPrice.setText(totalPrice);

        ArrayList<TailoredCostDetailView.CostItem> items = new ArrayList<>();
        items.addAll(buildCostItems(payMoney));
        // The fee list is only shown and titled when at least one fee passed the positive-value
        // test in buildCostItems.
        if (items.size() > 0) {
            vCostList.setVisibility(VISIBLE);
            vCostList.setTitle("明细");
            vCostList.setValue(items);
        }

        // Payment-way rows come first; for prepaid orders the prepay, refund and back-pay rows are
        // appended after them in the same list.
        ArrayList<TailoredCostDetailView.CostItem> payItems = buildPayWayItems(payMoney);
        if (orderDetail.isPrePayOrder()) {
            payItems.addAll(buildPrePayItems(payMoney));
        }
        if (payItems.size() > 0) {
            // The separator above the payment list is shown together with the list.
            findViewById(R.id.v_line_pay_way).setVisibility(VISIBLE);
            vPayWayList.setVisibility(VISIBLE);
            vPayWayList.setTitle("支付方式");
            vPayWayList.setValue(payItems);
        }
        // The icon appears if either list has rows or if one of the two for-people branches below
        // will show its row.
        if (!items.isEmpty() || !payItems.isEmpty() || orderDetail.isThirdPayment() || orderDetail.getForPeopleCallCar() == 1) {
            ivCostExpand.setVisibility(VISIBLE);
        }

        // Third-party payment is checked first and wins over forPeopleCallCar, showing the
        // customer phone. Only otherwise does the call-for-others flag apply, which shows the
        // rideman phone.
        if (orderDetail.isThirdPayment()) {
            costForPeopleView.setVisibility(VISIBLE);
            findViewById(R.id.v_line_for_people).setVisibility(VISIBLE);
            costForPeopleView.setPayInfo(CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_THIRDPAYMENT, orderDetail.getCustomerPhone());
        } else if (orderDetail.getForPeopleCallCar() == 1) {
            costForPeopleView.setVisibility(VISIBLE);
            findViewById(R.id.v_line_for_people).setVisibility(VISIBLE);
            CostForPeopleView.PAY_METHOD_FOR_PEOPLE payMethod = CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_PASSENGER;
            // payMethod 0 picks PAY_BY_RESERVE; every other value keeps PAY_BY_PASSENGER.
            if (orderDetail.getPayMethod() == 0) {
                payMethod = CostForPeopleView.PAY_METHOD_FOR_PEOPLE.PAY_BY_RESERVE;
            }
            costForPeopleView.setPayInfo(payMethod, orderDetail.getRidemanPhone());
        } else {
            costForPeopleView.setVisibility(GONE);
        }
    }


    /**
     * Builds fee rows from payMoney in a fixed order: fare, coupon, two activity discounts,
     * cancel, parking, road-bridge and other. Each row is added only when its value is non-null
     * and above zero, and its amount is a two-decimal string. A null bean yields an empty list.
     */
    private ArrayList<TailoredCostDetailView.CostItem> buildCostItems(PayMoneyBean listBean) {
        ArrayList<TailoredCostDetailView.CostItem> items = new ArrayList<>();
        if (listBean == null) {
            return items;
        }
        try {
            BigDecimal oPrice = listBean.getOrderPrice();
            if (oPrice != null) {
                // The fare is tested against zero after rounding to two places, while the other
                // fees are tested on their raw values.
                double orderPrice = DecimalUtil.round(oPrice.doubleValue(), 2);
                if (orderPrice > 0) {
                    items.add(new TailoredCostDetailView.CostItem(getResources().getString(R.string.car_fare), "" + DecimalUtil.roundToString(orderPrice, 2)));
                }
            }


            // The getter returns a boxed Double, so the null check must come before the
            // comparison, which unboxes it.
            Double couponPay = listBean.getCouponPay();
            if (couponPay != null && couponPay > 0) {
                items.add(new TailoredCostDetailView.CostItem("减免金额", "" + DecimalUtil.roundToString(couponPay, 2)));
            }

            Double cmbActivityPay = listBean.getCmbActivityPay();
            if (cmbActivityPay != null && cmbActivityPay > 0) {
                items.add(new TailoredCostDetailView.CostItem(getResources().getString(R.string.cmp_action_cut),
                        "" + DecimalUtil.roundToString(cmbActivityPay, 2)));
            }

            // Same rule as the other discounts: null or non-positive adds no row.
            Double ymfActivityPrice = listBean.getYmfActivityPrice();
            if (ymfActivityPrice != null && ymfActivityPrice > 0) {
                items.add(new TailoredCostDetailView.CostItem(getResources().getString(R.string.jh_pay_cut),
                        "" + DecimalUtil.roundToString(ymfActivityPrice, 2)));
            }

            // BigDecimal fees are turned into double through doubleValue, both for the zero test
            // and for formatting.
            BigDecimal cancelFee = listBean.getCancelFee();
            if (cancelFee != null && cancelFee.doubleValue() > 0) {
                items.add(new TailoredCostDetailView.CostItem(getResources().getString(R.string.cancel_fee),
                        "" + DecimalUtil.roundToString(cancelFee.doubleValue(), 2)));
            }
            BigDecimal parkingFee = listBean.getParkingFee();
            if (parkingFee != null && parkingFee.doubleValue() > 0) {
                items.add(new TailoredCostDetailView.CostItem(getResources().getString(R.string.parking_fee), "" + DecimalUtil.roundToString(parkingFee.doubleValue(), 2)));
            }
            BigDecimal roadBridgeFee = listBean.getRoadBridgeFee();
            if (roadBridgeFee != null && roadBridgeFee.doubleValue() > 0) {
                items.add(new TailoredCostDetailView.CostItem(getResources().getString(R.string.road_bridge_fee), "" + DecimalUtil.roundToString(roadBridgeFee.doubleValue(), 2)));
            }
            BigDecimal otherFee = listBean.getOtherFee();
            if (otherFee != null && otherFee.doubleValue() > 0) {
                items.add(new TailoredCostDetailView.CostItem(getResources().getString(R.string.other_fee), "" + DecimalUtil.roundToString(otherFee.doubleValue(), 2)));
            }

        } catch (Exception e) {
            // An exception here is printed and swallowed. Rows added before it are still returned,
            // so the list may be partial.
            e.printStackTrace();
        }
        return items;
    }


    /**
     * Builds rows for prepaid orders in a fixed order: prepaid amount, refunded, refunding,
     * back-pay from balance and each payment channel, then the deducted amount. Each row uses the
     * same non-null and positive rule and the same two-decimal strings as buildCostItems. A null
     * bean yields an empty list.
     */
    private ArrayList<TailoredCostDetailView.CostItem> buildPrePayItems(PayMoneyBean listBean) {
        ArrayList<TailoredCostDetailView.CostItem> items = new ArrayList<>();
        if (listBean == null) {
            return items;
        }
        try {

            BigDecimal prePrice = listBean.getPrePrice();
            if (prePrice != null && prePrice.doubleValue() > 0) {
                items.add(new TailoredCostDetailView.CostItem("预付费", DecimalUtil.roundToString(prePrice.doubleValue(), 2)));
            }

            BigDecimal refundPrice = listBean.getRefundPrice();
            if (refundPrice != null && refundPrice.doubleValue() > 0) {
                items.add(new TailoredCostDetailView.CostItem("已退款", DecimalUtil.roundToString(refundPrice.doubleValue(), 2)));
            }

            BigDecimal refundFailedPrice = listBean.getRefundFailedPrice();
            if (refundFailedPrice != null && refundFailedPrice.doubleValue() > 0) {
                // Uses the refundFailedPrice amount under the refunding label.
                items.add(new TailoredCostDetailView.CostItem("退款中", DecimalUtil.roundToString(refundFailedPrice.doubleValue(), 2)));
            }

            BigDecimal accountPayBackPay = listBean.getAccountPayBackPay();
            if (accountPayBackPay != null && accountPayBackPay.doubleValue() > 0) {
                items.add(new TailoredCostDetailView.CostItem("余额补款", DecimalUtil.roundToString(accountPayBackPay.doubleValue(), 2)));
            }

            BigDecimal aliPayBackPay = listBean.getAliPayBackPay();
            if (aliPayBackPay != null && aliPayBackPay.doubleValue() > 0) {
                items.add(new TailoredCostDetailView.CostItem("支付宝补款", DecimalUtil.roundToString(aliPayBackPay.doubleValue(), 2)));
            }

            BigDecimal wechatAppPayBackPay = listBean.getWechatAppPayBackPay();
            if (wechatAppPayBackPay != null && wechatAppPayBackPay.doubleValue() > 0) {
                items.add(new TailoredCostDetailView.CostItem("微信补款", DecimalUtil.roundToString(wechatAppPayBackPay.doubleValue(), 2)));
            }
            BigDecimal cmbPayBackPay = listBean.getCmbPayBackPay();
            if (cmbPayBackPay != null && cmbPayBackPay.doubleValue() > 0) {
                items.add(new TailoredCostDetailView.CostItem("招行补款", DecimalUtil.roundToString(cmbPayBackPay.doubleValue(), 2)));
            }

            // Deducted is always the last row, after all back-pay rows.
            BigDecimal deductPrice = listBean.getDeductPrice();
            if (deductPrice != null && deductPrice.doubleValue() > 0) {
                items.add(new TailoredCostDetailView.CostItem("已扣除", DecimalUtil.roundToString(deductPrice.doubleValue(), 2)));
            }

        } catch (Exception e) {
            // As in buildCostItems, an exception ends the scan early, but rows already built are
            // kept.
            e.printStackTrace();
        }
        return items;
    }

    /**
     * Builds payment-method rows from the amounts on payMoney, then refund rows from the order's
     * RefundBean. Each amount is added only when above zero. A null bean yields an empty list, and
     * a null RefundBean returns only the payment rows.
     */
    private ArrayList<TailoredCostDetailView.CostItem> buildPayWayItems(PayMoneyBean listBean) {
        ArrayList<TailoredCostDetailView.CostItem> items = new ArrayList<>();
        if (listBean == null) {
            return items;
        }
        try {
            double accountPay = listBean.getAccountPay();
            if (accountPay > 0) {
                String title = getResources().getString(R.string.account_balance);
                String money = "" + DecimalUtil.roundToString(accountPay, 2);
                items.add(new TailoredCostDetailView.CostItem(title, money));
            }
            double rideManPay = listBean.getRideManPay();
            if (rideManPay > 0) {
                String title = getResources().getString(R.string.passengers_pay);
                String money = "" + DecimalUtil.roundToString(rideManPay, 2);
                items.add(new TailoredCostDetailView.CostItem(title, money));
            }
            double alipay = listBean.getAliPay();
            if (alipay > 0) {
                String title = getResources().getString(R.string.aliPay);
                String money = "" + DecimalUtil.roundToString(alipay, 2);
                items.add(new TailoredCostDetailView.CostItem(title, money));
            }
            double wechatPay = listBean.getWechatAppPay();
            if (wechatPay > 0) {
                String title = getResources().getString(R.string.wechatPay);
                String money = "" + DecimalUtil.roundToString(wechatPay, 2);
                items.add(new TailoredCostDetailView.CostItem(title, money));
            }
            Double cmbPay = listBean.getCmbPay();
            if (cmbPay > 0) {
                String title = getResources().getString(R.string.cmbPay);
                String money = "" + DecimalUtil.roundToString(cmbPay, 2);
                items.add(new TailoredCostDetailView.CostItem(title, money));
            }
            double aliPayUnion = listBean.getAliPayUnion();
            if (aliPayUnion > 0) {
                String title = getResources().getString(R.string.alipay_union);
                String money = "" + DecimalUtil.roundToString(aliPayUnion, 2);
                items.add(new TailoredCostDetailView.CostItem(title, money));
            }
            double weChatPayUnion = listBean.getWeChatPayUnion();
            if (weChatPayUnion > 0) {
                String title = getResources().getString(R.string.wechatpay_union);
                String money = "" + DecimalUtil.roundToString(weChatPayUnion, 2);
                items.add(new TailoredCostDetailView.CostItem(title, money));
            }
            double businessPayUnion = listBean.getBusinessPayUnion();
            if (businessPayUnion > 0) {
                String title = getResources().getString(R.string.businesspay_union);
                String money = "" + DecimalUtil.roundToString(businessPayUnion, 2);
                items.add(new TailoredCostDetailView.CostItem(title, money));
            }
            double virtualCurrenvyPay = listBean.getVirtualCurrenvyPay();
            if (virtualCurrenvyPay > 0) {
                String title = getResources().getString(R.string.virtual_currency);
                String money = "" + DecimalUtil.roundToString(virtualCurrenvyPay, 2);
                items.add(new TailoredCostDetailView.CostItem(title, money));
            }
            // Refund data comes from the orderDetail field, not the bean passed in, so this relies
            // on setOrderDetail having stored the order.
            RefundBean refundBean = orderDetail.getRefundBean();
            if (refundBean == null) {
                return items;
            }
            // The balance refund row always comes before the third-party refund row.
            double refundAccountPrice = refundBean.getRefundAccountPrice();
            if (refundAccountPrice > 0) {
                String title = getResources().getString(R.string.account_refund);
                String money = "" + DecimalUtil.roundToString(refundAccountPrice, 2);
                items.add(new TailoredCostDetailView.CostItem(title, money));
            }

            double refundThirdPartyPrice = refundBean.getRefundThirdPartyPrice();
            if (refundThirdPartyPrice > 0) {
                // 退款渠道：1 支付宝，4 招行，其余为微信
                String title;
                // Example: type 4 picks the cmb_refund title, while type 2 or any other value not
                // 1 or 4 falls through to the last branch.
                if (refundBean.getRefundThirdPartyType() == 1) {
                    title = getResources().getString(R.string.airplay_refund);
                } else if (refundBean.getRefundThirdPartyType() == 4) {
                    title = getResources().getString(R.string.cmb_refund);
                } else {
                    title = getResources().getString(R.string.wechat_refund);
                }
                String money = "" + DecimalUtil.roundToString(refundThirdPartyPrice, 2);
                items.add(new TailoredCostDetailView.CostItem(title, money));
            }

        } catch (Exception e) {
            // As in the other builders, rows built before an exception are still returned.
            e.printStackTrace();
        }
        return items;
    }
}
