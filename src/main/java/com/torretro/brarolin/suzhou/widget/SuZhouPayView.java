/*
 * Payment sheet that splits a fare between the account balance and a third-party payment.
 * setPayInfo stores the balance and total and shows them. The balance toggle, either its row or
 * its checkbox, then reruns updatePayText, which shows the amount still owed and passes it to
 * SuZhouThirdPlatformPayView, where the payment method is chosen. The host reads the split through
 * the getters and receives close and submit taps through Callback2.
 */
package com.torretro.brarolin.suzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.suzhou.R;

import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.business.pay.PayType;

public class SuZhouPayView extends LinearLayout {
    private double accountBalance;
    private double totalPrice;
    /**
     * Starts true, so the balance is applied when setPayInfo first runs.
     */
    private boolean useBalance = true;//是否使用余额支付

    private TextView payTitleView;
    private TextView payMoneyView;
    private TextView remainView;
    private CheckBox remainCheckBox;
    private SuZhouThirdPlatformPayView thirdPlatformPayView;
    private TextView unpaidView;

    /**
     * Must be set through setSuZhouPayViewCallback before the close or submit button is tapped,
     * since both handlers call it directly.
     */
    private Callback2 callback;

    public SuZhouPayView(Context context) {
        this(context, null);
    }

    public SuZhouPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuZhouPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.suzhou_view_pay, this, true);
        remainView = (TextView) findViewById(R.id.tv_remain);
        findViewById(R.id.iv_close).setOnClickListener(view -> onCloseClick(view));
        findViewById(R.id.rl_remain).setOnClickListener(view -> onRemainClick(view));
        remainCheckBox = (CheckBox) findViewById(R.id.cb_remain);
        remainCheckBox.setOnCheckedChangeListener((button, checked) -> onBalanceChecked(button, checked));

        payTitleView = (TextView) findViewById(R.id.tv_pay_title);
        payMoneyView = (TextView) findViewById(R.id.tv_paymoney);

        thirdPlatformPayView = (SuZhouThirdPlatformPayView) findViewById(R.id.view_thirdplatformpay);
        unpaidView = (TextView) findViewById(R.id.tv_thirdplatform_pay);
        findViewById(R.id.bt_submit).setOnClickListener(view -> onSubmitClick(view));
    }

    private void onCloseClick(View view) {
        callback.onClose();
    }

    private void onRemainClick(View view) {
        useBalance = !useBalance;
        // setChecked fires onBalanceChecked whenever the state changes, so updatePayText also runs
        // from there.
        remainCheckBox.setChecked(useBalance);
        updatePayText(useBalance);
    }

    private void onBalanceChecked(CompoundButton view, boolean checked) {
        useBalance = checked;
        updatePayText(checked);
    }

    private void onSubmitClick(View view) {
        callback.onSubmit();
    }


    /**
     * The balance used is the smaller of balance and total, or 0 when the toggle is off: balance
     * 10 with total 30 gives 10, and balance 50 with total 30 gives 30.
     */
    public double getAccountPay() {
        if (useBalance) {
            return accountBalance < totalPrice ? accountBalance : totalPrice;
        } else {
            return 0;
        }
    }

    public boolean checkPayTypeSelected() {
        // A method must be picked only when something is left for the third party to pay.
        if (thirdPlatformPayView.getShouldPayTotal() > 0 && thirdPlatformPayView.getCurrentThirdPlatformPayType() == null) {
            ToastUtils.showShortToast("请选择支付方式");
            return false;
        }
        return true;
    }

    public double getThirdPlatformPayValue() {
        return thirdPlatformPayView.getShouldPayTotal();
    }

    public PayType getThirdPlatformPayType() {
        return thirdPlatformPayView.getCurrentThirdPlatformPayType();
    }

    private void updatePayText(boolean isChecked) {
        if (isChecked) {
            // With the balance applied, the amount shown is total minus balance, floored at 0:
            // total 30 and balance 10 show 20.00.
            double shouldPayTotal = totalPrice - accountBalance > 0 ? totalPrice - accountBalance : 0.0;
            //显示待支付第三方支付金额
            unpaidView.setText("待支付 ￥" + NumberUtils.formatDoubleClampNegative(shouldPayTotal, 2, false));
            // The unfloored difference is passed on; balance 50 with total 30 gives -20, which the
            // method view treats as nothing to pay, and it clears its selection.
            thirdPlatformPayView.setShouldPayTotal(totalPrice - accountBalance);
        } else {
            unpaidView.setText("待支付 ￥" + NumberUtils.formatDoubleClampNegative(totalPrice, 2, false) + " ");
            thirdPlatformPayView.setShouldPayTotal(totalPrice);
        }
    }

    public void setPayInfo(String payTitle, double totalMoney, double accountPayMoney) {
        // The second argument is stored as the balance and the third as the total price, matching
        // what the remain and pay-money views show.
        this.accountBalance = totalMoney;
        this.totalPrice = accountPayMoney;

        payTitleView.setText(payTitle);
        payMoneyView.setText(NumberUtils.formatDoubleClampNegative(accountPayMoney, 2, false) + "");
        remainView.setText(NumberUtils.formatDoubleClampNegative(totalMoney, 2, false) + "");
        remainCheckBox.setChecked(useBalance);
        updatePayText(useBalance);
    }

    public void setSuZhouPayViewCallback(Callback2 callback2) {
        callback = callback2;
    }

    public interface Callback2 {
        void onClose();

        void onSubmit();
    }
}
