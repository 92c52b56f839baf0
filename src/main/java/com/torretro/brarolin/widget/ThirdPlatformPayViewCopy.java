/*
 * A compound view offering two third-party payment methods as check boxes. At most one box is
 * checked, and both can be off. A click on a row or its box toggles that method. selectPayType
 * keeps currentPayType and the two boxes in step with the amount last given to updatePayView and
 * with whether WeChat is available. Callers read the outcome through
 * getCurrentThirdPlatformPayType, where null means no third-party method is chosen.
 */
package com.torretro.brarolin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvalor.core.component.log.AppLogger;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.component.pay.PayType;
import com.torretro.brarolin.component.pay.WechatPayUtil;

public class ThirdPlatformPayViewCopy extends LinearLayout implements View.OnClickListener {

    private CheckBox alipayCheckBox;
    private RelativeLayout alipayLayout;
    private CheckBox wechatCheckBox;
    private RelativeLayout wechatLayout;

    private PayType currentPayType;
    /**
     * The amount last passed to updatePayView. It starts at 0, so any selection attempted before
     * the first update is refused and cleared.
     */
    double payTotal;

    public ThirdPlatformPayViewCopy(Context context) {
        this(context, null);
    }

    public ThirdPlatformPayViewCopy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdPlatformPayViewCopy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_thirdplatform_pay, this, true);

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

        // A row and its box share a case so both behave alike. Clicking the selected method again
        // clears it: with ALIPAY selected, a second Alipay click leaves null and both boxes off.
        switch (view.getId()) {
            case R.id.rl_alipay:
            case R.id.cb_alipapy:
                if (currentPayType == PayType.ALIPAY) {
                    currentPayType = null;
                    alipayCheckBox.setChecked(false);
                } else {
                    selectPayType(PayType.ALIPAY);
                }
                break;
            case R.id.rl_wechatpay:
            case R.id.cb_wechat:
                // Without WeChat the click is undone at once, so the box never stays checked and
                // currentPayType keeps its previous value.
                if (!WechatPayUtil.isWechatAvailable()) {
                    wechatCheckBox.setChecked(false);
                    return;
                }
                if (currentPayType == PayType.WECHATPAY) {
                    currentPayType = null;
                    wechatCheckBox.setChecked(false);
                } else {
                    selectPayType(PayType.WECHATPAY);
                }
                break;
        }
    }

    /**
     * 尝试选择支付方式
     */
    private void selectPayType(PayType payType) {
        // Set first so the ALIPAY and available-WeChat branches keep it, while the other branches
        // overwrite it. Trace: with payTotal 0, ALIPAY gives null with both boxes off. With
        // payTotal 12.5 and WeChat missing, WECHATPAY gives ALIPAY if that box was already
        // checked, else null.
        currentPayType = payType;
        if (payType == null) {
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(false);
        } else if (payTotal <= 0) {
            currentPayType = null;
            ToastUtil.show("支付金额已足够");
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(false);
        } else {
            switch (payType) {
                case ALIPAY:
                    alipayCheckBox.setChecked(true);
                    wechatCheckBox.setChecked(false);
                    break;
                case WECHATPAY:
                    if (WechatPayUtil.isWechatAvailable()) {
                        alipayCheckBox.setChecked(false);
                        wechatCheckBox.setChecked(true);
                    } else {
                        currentPayType = alipayCheckBox.isChecked() ? PayType.ALIPAY : null;
                        wechatCheckBox.setChecked(false);
                    }
                    break;

            }
        }

    }

    /**
     * 更新第三方支付View
     *
     * @param shouldPayTotal 应付总价
     */
    public void updatePayView(double shouldPayTotal) {

        // Stored before selecting because selectPayType checks payTotal. A positive total always
        // selects Alipay, replacing any WeChat choice, and a total of zero or less clears the
        // selection.
        payTotal = shouldPayTotal;

        AppLogger.log("-updatePayView->shouldPayTotal:" + shouldPayTotal + "---" + "currentPayType:" + currentPayType);

        if (shouldPayTotal <= 0) { //如果应付总金额小于等于0，无法支付
            selectPayType(null);
        } else if (shouldPayTotal > 0) {   //否则可以支付，尝试选择一个支付方式
            selectPayType(PayType.ALIPAY);
        }
    }

    /**
     * Follows the same rules as a click but never toggles: passing the current type keeps it, and
     * passing null clears both boxes.
     */
    public void setTriedPayType(PayType payType) {
        selectPayType(payType);
    }

    public void setAlipayEnabled(boolean enable) {
        alipayLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        // The split line is shared with setWechatEnabled, so whichever of the two is called last
        // decides its visibility.
        findViewById(R.id.view_split_line).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setWechatEnabled(boolean enable) {
        wechatLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
        findViewById(R.id.view_split_line).setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public PayType getCurrentThirdPlatformPayType() {
        return currentPayType;
    }
}
