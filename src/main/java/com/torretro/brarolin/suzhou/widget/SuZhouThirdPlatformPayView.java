/*
 * Payment-method picker with Alipay and WeChat rows that keeps at most one method selected, or
 * none. Rows and checkboxes share one click handler that toggles the tapped method; updatePayType
 * then applies the choice to currentPayType and both checkboxes. setShouldPayTotal drives it from
 * the amount owed: a positive amount selects Alipay by default, and zero or less clears the
 * selection, since updatePayType refuses any method while nothing is owed.
 */
package com.torretro.brarolin.suzhou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.suzhou.R;

import brarolin.dz.business.pay.PayType;
import brarolin.dz.business.pay.WeChatChecker;

public class SuZhouThirdPlatformPayView extends LinearLayout implements View.OnClickListener {
    private RelativeLayout wechatLayout, alipayLayout;
    private CheckBox wechatCheckBox, alipayCheckBox;

    /**
     * Package-visible amount owed to the third party; it may be negative, which counts as nothing
     * to pay.
     */
    double shouldPayTotal;
    /**
     * null means no method is chosen; read through getCurrentThirdPlatformPayType.
     */
    private PayType currentPayType;

    public SuZhouThirdPlatformPayView(Context context) {
        this(context, null);
    }

    public SuZhouThirdPlatformPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuZhouThirdPlatformPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.suzhou_view_thirdplatform_pay, this, true);

        alipayCheckBox = (CheckBox) findViewById(R.id.cb_alipapy);
        alipayCheckBox.setOnClickListener(this);
        alipayLayout = (RelativeLayout) findViewById(R.id.rl_alipay);
        alipayLayout.setOnClickListener(this);

        wechatCheckBox = (CheckBox) findViewById(R.id.cb_wechat);
        wechatCheckBox.setOnClickListener(this);
        wechatLayout = (RelativeLayout) findViewById(R.id.rl_wechatpay);
        wechatLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the selected method again deselects it; the box is unchecked explicitly because
        // the tap may have come from the row rather than the box.
        if (id == R.id.cb_alipapy || id == R.id.rl_alipay) {//支付宝
            if (currentPayType == PayType.ALIPAY) {
                currentPayType = null;
                alipayCheckBox.setChecked(false);
                return;
            }
            updatePayType(PayType.ALIPAY);
        } else if (id == R.id.cb_wechat || id == R.id.rl_wechatpay) {
            //微信
            if (!WeChatChecker.isWeChatAvailable()) {
                wechatCheckBox.setChecked(false);//点击微信支付, 重置按钮
                return;
            }
            // Reached only when WeChat is available; the same deselect-on-second-tap rule as
            // Alipay applies.
            if (currentPayType == PayType.WECHATPAY) {
                currentPayType = null;
                wechatCheckBox.setChecked(false);
                return;
            }
            updatePayType(PayType.WECHATPAY);
        }
    }

    private void updatePayType(PayType payType) {
        currentPayType = payType;
        // A null type clears both boxes; setShouldPayTotal uses this for amounts of zero or less.
        if (payType == null) {
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(false);
            return;
        }
        // Any method request with nothing owed is rejected with a toast and leaves both boxes
        // unchecked, so once the balance covers the fare, tapping Alipay does not select it.
        if (shouldPayTotal <= 0) {
            currentPayType = null;
            ToastUtils.showShortToast("支付金额已足够");
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(false);
            return;
        }
        // Each case checks one box and unchecks the other, keeping the two mutually exclusive.
        switch (payType) {
            case ALIPAY:
                alipayCheckBox.setChecked(true);
                wechatCheckBox.setChecked(false);
                break;
            case WECHATPAY:
                // When WeChat is unavailable, the WeChat box is cleared and currentPayType follows
                // the Alipay box.
                if (WeChatChecker.isWeChatAvailable()) {
                    alipayCheckBox.setChecked(false);
                    wechatCheckBox.setChecked(true);
                } else {
                    currentPayType = alipayCheckBox.isChecked() ? PayType.ALIPAY : null;
                    wechatCheckBox.setChecked(false);
                }
                break;
            default:
                break;

        }
    }

    public void setShouldPayTotal(double shouldPayTotal) {
        this.shouldPayTotal = shouldPayTotal;
        // An amount of 20 selects Alipay, while 0 or -20 clears the choice; any earlier WeChat
        // choice is replaced by Alipay whenever a positive amount is set.
        if (shouldPayTotal <= 0) {
            updatePayType((PayType) null);
        } else if (shouldPayTotal > 0) {
            updatePayType(PayType.ALIPAY);
        }
    }

    public double getShouldPayTotal() {
        return shouldPayTotal;
    }

    public void setTriedPayType(PayType payType) {
        updatePayType(payType);
    }

    public PayType getCurrentThirdPlatformPayType() {
        return currentPayType;
    }
}
