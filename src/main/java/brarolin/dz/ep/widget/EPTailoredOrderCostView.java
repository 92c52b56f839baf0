/*
 * Shows an order's fee summary. bindOrder uses the order status to choose between a cancelled
 * notice and the fee panel. For the fee panel, bindPaymentDetails writes the total, then fills two
 * EPTailoredCostDetailView lists from the order's PayMoneyBean through the two build methods: one
 * list of charges and one of payment channels. Those rows sit in a collapsible section that taps
 * on the total row open and close, but only once at least one list has rows. The expandable and
 * expanded flags are the state shared between binding and the click handler.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.NumberUtils;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.model.PayMoneyBean;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * @描述 订单费用
 */
public class EPTailoredOrderCostView extends LinearLayout {

    private LinearLayout costDetailLayout;//显示费用
    private TextView totalPriceText;//费用总额文本
    private LinearLayout costDetailList;//费用列表
    private EPTailoredCostDetailView costListView;//费用明细
    private EPTailoredCostDetailView payWayListView;//支付方式
    /**
     * Set only by bindPaymentDetails once a list has rows. onTotalPriceClick ignores taps while it
     * is false.
     */
    private boolean expandable = false;//是否可展开
    private TextView cancelText;
    private ImageView expandIcon;

    /**
     * Kept from the last bindOrder call and read by bindPaymentDetails, so it must be stored
     * before that method runs.
     */
    private EPOrderDetailResultBean orderDetail;
    private ImageView payTypeIcon;
    /**
     * Tracks whether the detail list is open. It starts false, so the first accepted tap shows the
     * list and switches to the fold icon.
     */
    private boolean expanded=false;

    private RelativeLayout rideManLayout;//乘车人布局
    private TextView passengerNameText;//乘车人

    public EPTailoredOrderCostView(Context context) {
        super(context);
        initViews();
    }

    public EPTailoredOrderCostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EPTailoredOrderCostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ep_layout_tailored_order_cost, this, true);
        cancelText = findViewById(R.id.tv_order_cancel);
        costDetailLayout = findViewById(R.id.ll_tailored_cost_detail);
        totalPriceText = findViewById(R.id.tv_tailored_total_price);
        costDetailList = findViewById(R.id.ll_tailored_cost_detail_list);
        costListView = findViewById(R.id.view_tailored_order_cost_list);
        payWayListView = findViewById(R.id.view_tailored_order_pay_way_list);
        expandIcon = findViewById(R.id.iv_expand_icon);
        rideManLayout = findViewById(R.id.rl_for_people_call_car);
        passengerNameText = findViewById(R.id.tv_passenger_name);
        payTypeIcon = findViewById(R.id.iv_pay_type);

        // The whole total-price row, not just the arrow icon, receives the tap that toggles the
        // detail list.
        findViewById(R.id.Rl_tailored_total_price).setOnClickListener(v -> onTotalPriceClick(v));
    }



    /**
     * Each accepted tap flips list visibility, the icon and the expanded flag together.
     */
    private void onTotalPriceClick(View view) {
        if (!expandable) return;
        if (!expanded) {
            // 展开
            costDetailList.setVisibility(View.VISIBLE);
            expandIcon.setImageResource(R.mipmap.icon_fold_new);
            expanded = true;
        } else {
            costDetailList.setVisibility(View.GONE);
            expandIcon.setImageResource(R.mipmap.icon_unfold_new);
            expanded = false;
        }
    }

    /**
     * Cancelled and unavailable orders show only the cancel notice and hide the fees and the
     * passenger. Off-the-stocks orders show the fee panel and bind its contents. Any other status
     * leaves every view as it was. orderDetail must not be null, because its status is read at
     * once.
     */
    public void bindOrder(EPOrderDetailResultBean orderDetail) {
        this.orderDetail = orderDetail;
        if (OrderStatusEnum.isCancel(orderDetail.getStatus()) || OrderStatusEnum.isNotAvailable(orderDetail.getStatus())) {
            cancelText.setVisibility(View.VISIBLE);
            costDetailLayout.setVisibility(View.GONE);
            rideManLayout.setVisibility(View.GONE);

        } else if (OrderStatusEnum.isOffTheStocks(orderDetail.getStatus())) {
            cancelText.setVisibility(View.GONE);
            costDetailLayout.setVisibility(View.VISIBLE);
            bindPaymentDetails();
        }
    }


    private void bindPaymentDetails() {
        EPOrderDetailResultBean.PaymentBean paymentBean = orderDetail.getPayment();

        PayMoneyBean payMoneyBean = null;
        if (paymentBean != null) {
            payMoneyBean = paymentBean.getPayMoneyBean();
        }

        //总费用
        String totalPricetxt="";
        // Cash payment wins over any amount: the text says cash was used even when payMoneyBean
        // holds a total. With neither cash nor a PayMoneyBean, the total text is set to empty.
        if (orderDetail.isCashPay()){
            totalPricetxt="已使用现金支付";

        }else if(payMoneyBean != null){
            totalPricetxt="¥" + NumberUtils.formatTwoDecimals(payMoneyBean.getTotalPay());
        }

        totalPriceText.setText(totalPricetxt);
        payTypeIcon.setImageResource(orderDetail.isEntPayMethod()?R.mipmap.ep_icon_self_pay:R.mipmap.ep_icon_enterprise_pay);


        // Each list view is made visible here only when it has rows. This method never hides it
        // again, so an empty list leaves the view at whatever visibility it already had.
        ArrayList<EPTailoredCostDetailView.CostItem> costItemList = buildCostItems(payMoneyBean);
        if (costItemList.size() > 0) {
            costListView.setVisibility(View.VISIBLE);
            costListView.setTitle("明细");
            costListView.setValue(costItemList);
        }

        ArrayList<EPTailoredCostDetailView.CostItem> payWayItemList = buildPayWayItems(payMoneyBean);
        if (payWayItemList.size() > 0) {
            // The divider above the payment section appears together with that section, so it
            // shows only when there is at least one payment row.
            findViewById(R.id.v_line_pay_way).setVisibility(View.VISIBLE);
            payWayListView.setVisibility(View.VISIBLE);
            payWayListView.setTitle("支付方式");
            payWayListView.setValue(payWayItemList);
        }

        // A null PayMoneyBean yields two empty lists. That keeps the expand icon hidden and makes
        // taps on the total row do nothing.
        if (!costItemList.isEmpty() || !payWayItemList.isEmpty()) {
            expandIcon.setVisibility(View.VISIBLE);
            expandable = true;
        }

        //乘车人
        //乘车人信息
        if (orderDetail.isForPeopleCallCar()) {
            rideManLayout.setVisibility(View.VISIBLE);
            // Name and phone are joined with no separator, so they run together as one string.
            String meetPhone = orderDetail.getRideManName() + orderDetail.getRidemanPhone();
            passengerNameText.setText(meetPhone);
        } else {
            rideManLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the charge rows in a fixed order: fare, the reduction row, the two activity
     * discounts, then cancellation, parking, road-and-bridge and other fees. Only amounts above
     * zero get a row, each formatted to two decimals. Null input returns an empty list. If
     * anything throws, the rows added so far are returned.
     */
    private ArrayList<EPTailoredCostDetailView.CostItem> buildCostItems(PayMoneyBean paymentBean) {
        ArrayList<EPTailoredCostDetailView.CostItem> costItemList = new ArrayList<>();

        if (paymentBean == null) return costItemList;

        try {
            double value = 0;
            //车费
            BigDecimal bigValue = paymentBean.getOrderPrice();
            if (bigValue != null) {
                // The fare is rounded to two places before the zero test, so the test applies to
                // the rounded value, not the raw amount.
                value = DecimalUtil.round(bigValue.doubleValue(), 2);
                if (value > 0) {
                    costItemList.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.car_fare), "" + DecimalUtil.roundToString(value, 2)));
                }
            }
            //减免金额
            Double doubleValue = paymentBean.getCouponPay();
            if (doubleValue != null) {
                if (doubleValue > 0) {
                    value = doubleValue;
                    // This label must equal the literal that EPTailoredCostDetailView.setValue
                    // matches, which is what colours this row and adds a minus sign. Changing
                    // either text alone drops that styling.
                    costItemList.add(new EPTailoredCostDetailView.CostItem("减免金额", "" + DecimalUtil.roundToString(value, 2)));
                }
            }

            Double cmbActivityPrice = paymentBean.getCmbActivityPay();
            if (cmbActivityPrice != null) {
                if (cmbActivityPrice > 0) {
                    value = cmbActivityPrice;
                    costItemList.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.cmp_action_cut), "" + DecimalUtil.roundToString(value, 2)));
                }
            }

            Double ymfPrice = paymentBean.getYmfActivityPrice();
            if (ymfPrice != null) {
                if (ymfPrice > 0) {
                    value = ymfPrice;
                    costItemList.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.jh_pay_cut), "" + DecimalUtil.roundToString(value, 2)));
                }
            }

            //取消费
            bigValue = paymentBean.getCancelFee();
            if (bigValue != null) {
                if (bigValue.doubleValue() > 0) {
                    value = bigValue.doubleValue();
                    costItemList.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.cancel_fee), "" + DecimalUtil.roundToString(value, 2)));
                }
            }
            //停车费
            bigValue = paymentBean.getParkingFee();
            if (bigValue != null) {
                if (bigValue.doubleValue() > 0) {
                    value = bigValue.doubleValue();
                    costItemList.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.parking_fee), "" + DecimalUtil.roundToString(value, 2)));
                }
            }
            //路桥费
            bigValue = paymentBean.getRoadBridgeFee();
            if (bigValue != null) {
                if (bigValue.doubleValue() > 0) {
                    value = bigValue.doubleValue();
                    costItemList.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.road_bridge_fee), "" + DecimalUtil.roundToString(value, 2)));
                }
            }
            //其他费用
            bigValue = paymentBean.getOtherFee();
            if (bigValue != null) {
                if (bigValue.doubleValue() > 0) {
                    value = bigValue.doubleValue();
                    costItemList.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.other_fee), "" + DecimalUtil.roundToString(value, 2)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return costItemList;
    }

    /**
     * Builds one row per payment channel with a positive amount, in a fixed order: account, rider,
     * Alipay, WeChat, getCmbPay, the three union payments, then virtual currency. Null input gives
     * an empty list. An exception stops the scan and returns the rows gathered before it.
     */
    private ArrayList<EPTailoredCostDetailView.CostItem> buildPayWayItems(PayMoneyBean payMoneyBean) {
        ArrayList<EPTailoredCostDetailView.CostItem> list = new ArrayList<>();
        if (payMoneyBean == null) return list;

        try {
            //账户支付
            double value = payMoneyBean.getAccountPay();
            if (value > 0) {
                list.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.account_balance), "" + DecimalUtil.roundToString(value, 2)));
            }
            //乘车人支付
            value = payMoneyBean.getRideManPay();
            if (value > 0) {
                list.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.passengers_pay), "" + DecimalUtil.roundToString(value, 2)));
            }
            //支付宝APP支付
            value = payMoneyBean.getAliPay();
            if (value > 0) {
                list.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.aliPay), "" + DecimalUtil.roundToString(value, 2)));
            }
            //微信APP支付
            value = payMoneyBean.getWechatAppPay();
            if (value > 0) {
                list.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.wechatPay), "" + DecimalUtil.roundToString(value, 2)));
            }
            Double cmbPrice = payMoneyBean.getCmbPay();
            if (cmbPrice > 0) {
                list.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.cmbPay), "" + DecimalUtil.roundToString(cmbPrice, 2)));
            }

            //支付宝联合支付
            double aliPayUnion = payMoneyBean.getAliPayUnion();
            if (aliPayUnion > 0) {
                list.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.alipay_union), "" + DecimalUtil.roundToString(aliPayUnion, 2)));
            }

            //微信联合支付
            double weChatPayUnion = payMoneyBean.getWeChatPayUnion();
            if (weChatPayUnion > 0) {
                list.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.wechatpay_union), "" + DecimalUtil.roundToString(weChatPayUnion, 2)));
            }

            //因公账户联合支付
            double businessPayUnion = payMoneyBean.getBusinessPayUnion();
            if (businessPayUnion > 0) {
                list.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.businesspay_union), "" + DecimalUtil.roundToString(businessPayUnion, 2)));
            }

            //虚拟币
            value = payMoneyBean.getVirtualCurrenvyPay();
            if (value > 0) {
                list.add(new EPTailoredCostDetailView.CostItem(getResources().getString(R.string.virtual_currency), "" + DecimalUtil.roundToString(value, 2)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Runs the normal dispatch so children still get the event, then reports every touch as
     * handled whatever the children returned. The parent therefore sees this view as taking the
     * whole gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return true;
    }
}
