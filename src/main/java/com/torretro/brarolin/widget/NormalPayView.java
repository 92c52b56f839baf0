/*
 * A payment options panel where the user toggles account balance, tailored coin and a coupon
 * against an order. setPayData builds a PayableCalculator from the order amount and balance and
 * copies the offered options into payMap. It pre-selects each option with a positive amount, plus
 * the coupon at any amount. Taps add or remove TAILORED and REMAIN entries in the calculator, or
 * open the coupon picker through CouponSelectHandler. After each change, refreshUI redraws the
 * labels and check boxes from payMap and the calculator's selections, then passes the calculator
 * to the NormalPayListener. setPayData has to run before taps, refreshUI or
 * setNormalPayDefaultType, because they use the calculator with no null check.
 */
package com.torretro.brarolin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.item.PayCanUserCouponsBean;
import com.torretro.brarolin.model.vo.requestbody.PayCouponsListRequesBody;
import com.torretro.brarolin.module.pay.voucher.CouponSelectHandler;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.CXMode;
import brarolin.dz.business.pay.base.payable.PayableCalculator;
import brarolin.dz.business.pay.base.payable.PayableKey;
import brarolin.dz.business.pay.base.payable.PayableType;
import brarolin.dz.business.pay.base.payable.PayableValue;
import brarolin.dz.business.pay.model.PayAmount;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券 日常抵用券 包月金额
 *
 */
public class NormalPayView extends LinearLayout implements View.OnClickListener, CouponSelectHandler.VoucherSelectListener {
    private TextView couponCountView;
    private TextView remainCountView;
    private TextView tailoredCountView;

    private CheckBox remainCheckBox;
    private CheckBox tailoredCheckBox;

    private RelativeLayout tailoredLayout;
    private RelativeLayout couponLayout;

    private ImageView tailoredSplit;
    private ImageView couponSplit;

    private double cashAmount = 0;
    private double totalMoney = 0;

    private PayCouponsListRequesBody couponsRequestBody;

    /**
     * Null until setPayData. Holds the options currently selected, keyed by PayableKey.
     */
    private PayableCalculator payable;
    private CouponSelectHandler payManager;
    /**
     * Every option offered for this order, keyed by type, with its id and full amount. Selection
     * state lives in the calculator, not here.
     */
    private final Map<PayableType, PayAmount> payMap = new HashMap<>();

    public PayableCalculator getDzPayableMoney() {
        return payable;
    }

    public NormalPayView(Context context) {
        this(context, null);
    }

    public NormalPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalPayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_pay_normal, this, true);
        bindViews();

        // The host context has to be a BaseEventActivity. Otherwise payManager stays null, and the
        // listener call below throws a NullPointerException during construction.
        if (getContext() instanceof BaseEventActivity) {
            this.payManager = new CouponSelectHandler((BaseEventActivity) getContext(), 3131);
        }

        payManager.setVoucherSelectListener(this);
    }

    private void bindViews() {
        couponLayout = findViewById(R.id.rl_coupon);
        couponLayout.setOnClickListener(this);
        findViewById(R.id.rl_remain).setOnClickListener(this);
        remainCheckBox = findViewById(R.id.cb_view_remain);
        remainCheckBox.setOnClickListener(this);
        tailoredLayout = findViewById(R.id.rl_tailoredcoin);
        tailoredLayout.setOnClickListener(this);
        tailoredCheckBox = findViewById(R.id.cb_view_tailoredcoin);
        tailoredCheckBox.setOnClickListener(this);

        couponCountView = findViewById(R.id.tv_coupon_count);
        remainCountView = findViewById(R.id.tv_remain_count);
        tailoredCountView = findViewById(R.id.tv_tailoredcoin);
        tailoredSplit = findViewById(R.id.v_spit_tailoredcoin);
        couponSplit = findViewById(R.id.v_spit_coupon);
    }

    /**
     * 站内支付情况数据
     */
    public void setPayData(CXMode dzPayableMoney, double remainAmount, double tailoredMoney,
                           Map<PayableType, PayAmount> money, boolean isUserNewPay, BigDecimal reduceMoney) {
        this.totalMoney = tailoredMoney;
        // Both callbacks are empty, so this view picks up calculator changes only through its own
        // refreshUI calls.
        this.payable = new PayableCalculator(dzPayableMoney, remainAmount) {
            @Override
            public void onCalculated(double predictPrice, double needPay, double usable) {

            }

            @Override
            public void onPayableApplied(PayableKey key, PayableValue value, double usable) {
            }
        };
        payable.setIsUserNewPay(isUserNewPay);
        // A null reduceMoney leaves the calculator's reduce amount at whatever the calculator sets
        // by default.
        if (reduceMoney != null) {
            payable.setCmbReduceMoney(reduceMoney.doubleValue());
        }

        // A null map clears the offered options and the selections. A non-null map adds to or
        // overwrites payMap but never removes types left from an earlier call.
        if (money == null) {
            payMap.clear();
            payable.clearPayables();
        } else {
            for (Map.Entry<PayableType, PayAmount> entry : money.entrySet()) {
                payMap.put(entry.getKey(), entry.getValue());
                // Zero-amount options stay in payMap, so they remain tappable but start
                // unselected. COUPON is added even at 0, so refreshUI draws its label. For
                // example, REMAIN 0.00 is offered unchecked and TAILORED 5.00 starts checked.
                if (entry.getValue().getMoney() > 0 || entry.getKey() == PayableType.COUPON) {
                    payable.addPayable(new PayableKey(entry.getKey()),
                            new PayableValue(entry.getValue().getId(), entry.getValue().getMoney()));
                }
            }
        }

        refreshUI();
    }

    @Override
    public void onClick(View view) {
        // Each row and its check box share one branch, so tapping either toggles the same option.
        switch (view.getId()) {
            case R.id.rl_coupon:
                if (!isPayTypeSupported(PayableType.COUPON)) return;
                // The coupon id must be a numeric string. With no coupon entry or a null id, 0 is passed.
                payManager.openCouponList(
                        Integer.parseInt(payMap.get(PayableType.COUPON) == null || payMap.get(PayableType.COUPON).getId() == null ? "0" : payMap.get(PayableType.COUPON).getId()),
                        couponsRequestBody,
                        3131);
                break;
            case R.id.cb_view_tailoredcoin:
            case R.id.rl_tailoredcoin:
                if (!isPayTypeSupported(PayableType.TAILORED)) {
                    return;
                }

                // Toggles the option: if it is selected it is removed, otherwise it is re-added
                // with its full amount from payMap, so a checked 5.00 coin becomes unchecked and
                // the next tap restores it.
                if (payable.containsPayable(new PayableKey(PayableType.TAILORED))) {
                    payable.removePayable(new PayableKey(PayableType.TAILORED));
                } else {
                    payable.addPayable(new PayableKey(PayableType.TAILORED),
                            new PayableValue(payMap.get(PayableType.TAILORED).getId(), payMap.get(PayableType.TAILORED).getMoney()));
                }
                refreshUI();
                break;

            case R.id.cb_view_remain:
            case R.id.rl_remain:
                if (!isPayTypeSupported(PayableType.REMAIN)) {
                    return;
                }

                // Same toggle as the tailored coin, applied to the account balance entry.
                if (payable.containsPayable(new PayableKey(PayableType.REMAIN))) {
                    payable.removePayable(new PayableKey(PayableType.REMAIN));
                } else {
                    payable.addPayable(new PayableKey(PayableType.REMAIN),
                            new PayableValue(payMap.get(PayableType.REMAIN).getId(), payMap.get(PayableType.REMAIN).getMoney()));
                }
                refreshUI();

                break;
        }
    }

    /**
     * An option missing from payMap shows a toast and blocks the tap. This is how types not
     * offered for the order are refused.
     */
    private boolean isPayTypeSupported(PayableType key) {
        if (!payMap.containsKey(key)) {
            ToastUtils.showShortToast("不支持此类支付!");
            return false;
        }
        return true;
    }

    public void clearSelection() {
        // Does nothing before setPayData. Afterwards it has the calculator recalculate and then
        // redraws.
        if(payable != null){
            payable.recalculate();
            refreshUI();
        }
    }

    private void refreshUI() {
        // The coupon label is updated only when a COUPON selection exists. A null or "0" id shows
        // the no-coupon text, "-1" shows the not-used text, and any other id shows the coupon
        // amount through the money format.
        if (payable.getPayableMap().get(new PayableKey(PayableType.COUPON)) != null) {
            if (((PayableValue) payable.getPayableMap().get(new PayableKey(PayableType.COUPON))).getId() == null || "0".equals(((PayableValue) payable.getPayableMap().get(new PayableKey(PayableType.COUPON))).getId())) {
                couponCountView.setText(getContext().getString(R.string.no_tickte));
                couponCountView.setTextColor(ColorUtil.getColor(getContext(), R.color.font_gray));
            } else if ("-1".equals(((PayableValue) payable.getPayableMap().get(new PayableKey(PayableType.COUPON))).getId())) {
                couponCountView.setText(AppContextHolder.getAppContext().getString(R.string.no_use_tickte));
                couponCountView.setTextColor(ColorUtil.getColor(getContext(), R.color.font_gray));
            } else {
                couponCountView.setText(String.format(AppContextHolder.getAppContext().getString(R.string.common_money_simple), "" + NumberUtils.formatDoubleClampNegative(((PayableValue) payable.getPayableMap().get(new PayableKey(PayableType.COUPON))).getMoney(), 2, false)));
                couponCountView.setTextColor(ColorUtil.getColor(getContext(), R.color.estimate_price_number));
            }
        }
        // The balance and coin labels show the full offered amount from payMap, or "0.00" when
        // that type is not offered. The check boxes mirror whether the calculator holds that key.
        String remainAmountString = payMap.get(PayableType.REMAIN) != null ? NumberUtils.formatDoubleClampNegative(payMap.get(PayableType.REMAIN).getMoney(), 2, false) : "0.00";
        remainCountView.setText(String.format(AppContextHolder.getAppContext().getString(R.string.common_money_simple), remainAmountString));
        if (payable.getPayableMap().containsKey(new PayableKey(PayableType.REMAIN))) {
            remainCheckBox.setChecked(true);
        } else {
            remainCheckBox.setChecked(false);
        }
        String tailoredMoneyString = payMap.get(PayableType.TAILORED) != null ? NumberUtils.formatDoubleClampNegative(payMap.get(PayableType.TAILORED).getMoney(), 2, false) : "0.00";
        tailoredCountView.setText(String.format(AppContextHolder.getAppContext().getString(R.string.common_money_simple), tailoredMoneyString));
        if (payable.getPayableMap().containsKey(new PayableKey(PayableType.TAILORED))) {
            tailoredCheckBox.setChecked(true);
        } else {
            tailoredCheckBox.setChecked(false);
        }

        // The listener gets the calculator object itself, along with its current selections.
        if (normalPayListener != null) {
            normalPayListener.refreshPayTypeUI(payable);
        }
    }

    public void setTailoredVisible(boolean visible) {
        // The row and its divider are hidden or shown together so no stray divider remains.
        tailoredLayout.setVisibility(visible ? VISIBLE : GONE);
        tailoredSplit.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setRemainCheckable(boolean checkable) {
        // Both the row and its check box are disabled, so neither delivers a click to onClick.
        findViewById(R.id.rl_remain).setEnabled(checkable);
        remainCheckBox.setEnabled(checkable);
    }

    public void setCouponCheckable(boolean checkable) {
        // Only the row is disabled here; the coupon option has no check box.
        couponLayout.setEnabled(checkable);
    }

    public void setCouponVisible(boolean visible) {
        couponLayout.setVisibility(visible ? VISIBLE : GONE);
        couponSplit.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNormalPayDefaultType(PayableType vipCoupon) {
        // Selects the given type with its full offered amount. payMap has to contain this type, or
        // the lookup yields null and the call throws.
        payable.addPayable(new PayableKey(vipCoupon), new PayableValue(payMap.get(vipCoupon).getId(), payMap.get(vipCoupon).getMoney()));
        refreshUI();
    }

    /**
     * 获取用户本次选择的支付方式
     */
    public Map<PayableKey, PayableValue> getSelectMap() {
        // Requires setPayData first, because payable is null until then.
        return payable.getPayableMap();
    }

    /**
     * 优惠券列表 请求 bean
     */
    public void setPayCouponsListRequesBody(PayCouponsListRequesBody body) {
        this.couponsRequestBody = body;
    }

    @Override
    public boolean onVoucherSelected(PayCanUserCouponsBean bean) {
        if (voucherSelectListener != null) {
            voucherSelectListener.OnSelectVoucher(bean);
        }
        return true;
    }

    public void setIsNeedCmbPay(boolean isNeedCmbPay) {
        // Ignored before setPayData. Afterwards it overrides the flag passed to setPayData.
        if (payable != null) {
            payable.setIsUserNewPay(isNeedCmbPay);
        }
    }

    NormalPayListener normalPayListener;

    public void setOnNormalPayListener(NormalPayListener listener) {
        this.normalPayListener = listener;
    }

    OnSelectVoucherListener voucherSelectListener;

    public interface OnSelectVoucherListener {
        void OnSelectVoucher(PayCanUserCouponsBean canUserCouponsBean);
    }

    public void setOnSelectVoucherListener(OnSelectVoucherListener listener) {
        this.voucherSelectListener = listener;
    }

    public interface NormalPayListener {
        void refreshPayTypeUI(PayableCalculator payable);
    }
}
