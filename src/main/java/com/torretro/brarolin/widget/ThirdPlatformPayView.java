/*
 * Lets the user pick at most one of three third-party payment methods, each offered as a checkbox
 * inside a tappable row. The checkbox and its row both route to onClick, which either clears the
 * method already chosen or passes the new one to selectPayType; that method updates
 * currentPayType, sets the three checkboxes to match and reports the result to the
 * ThirdPaySelecterListener. WeChat can be chosen only while WeChatChecker reports it available.
 * Callers can preselect a method, read the current one and show or hide each row.
 */
package com.torretro.brarolin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

import brarolin.dz.business.pay.PayType;
import brarolin.dz.business.pay.WeChatChecker;

public class ThirdPlatformPayView extends LinearLayout implements View.OnClickListener {

    private CheckBox alipayCheckBox, wechatCheckBox, zsBankCheckBox;
    private TextView cmbDescText;
    private RelativeLayout alipayLayout, wechatLayout, zsBankLayout;
    private ThirdPaySelecterListener thirdPaySelecterListener;
    /**
     * 当前选中的三方支付方式
     */
    private PayType currentPayType;

    public ThirdPlatformPayView(Context context) {
        this(context, null);
    }

    public ThirdPlatformPayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdPlatformPayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater.from(context).inflate(R.layout.view_thirdplatform_pay, this, true);
        alipayCheckBox = (CheckBox)findViewById(R.id.cb_alipapy);
        alipayCheckBox.setOnClickListener(this);

        alipayLayout = (RelativeLayout)findViewById(R.id.rl_alipay);
        alipayLayout.setOnClickListener(this);

        wechatCheckBox = (CheckBox)findViewById(R.id.cb_wechat);
        wechatCheckBox.setOnClickListener(this);
        wechatLayout = (RelativeLayout)findViewById(R.id.rl_wechatpay);
        wechatLayout.setOnClickListener(this);

        zsBankCheckBox = (CheckBox)findViewById(R.id.cb_zsbank);
        cmbDescText = (TextView)findViewById(R.id.tv_cmb_desc);
        zsBankCheckBox.setOnClickListener(this);
        zsBankLayout = (RelativeLayout)findViewById(R.id.rl_zsbankpay);
        zsBankLayout.setOnClickListener(this);

    }

    /**
     * A CheckBox flips its own checked state before its click listener runs, so each branch sets
     * the box explicitly afterwards to keep it in step with currentPayType. Tapping the method
     * already chosen deselects it and reports null.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.cb_alipapy || id == R.id.rl_alipay) {
            if(currentPayType == PayType.ALIPAY){
                currentPayType = null;
                alipayCheckBox.setChecked(false);
                if (thirdPaySelecterListener != null) {
                    thirdPaySelecterListener.onThirdPaySelecter(currentPayType);
                }
                return;
            }
            selectPayType(PayType.ALIPAY);
        } else if (id == R.id.cb_wechat || id == R.id.rl_wechatpay) {

            // When WeChat is unavailable the tap is undone and nothing else changes:
            // currentPayType stays as it was and the listener is not called.
            if (!WeChatChecker.isWeChatAvailable()) {
                wechatCheckBox.setChecked(false);
                return;
            }
            if(currentPayType == PayType.WECHATPAY){
                currentPayType = null;
                wechatCheckBox.setChecked(false);
                if (thirdPaySelecterListener != null) {
                    thirdPaySelecterListener.onThirdPaySelecter(currentPayType);
                }
                return;
            }

            selectPayType(PayType.WECHATPAY);

        } else if (id == R.id.cb_zsbank || id == R.id.rl_zsbankpay) {
            if(currentPayType == PayType.CMBPAY){
                currentPayType = null;
                zsBankCheckBox.setChecked(false);
                if (thirdPaySelecterListener != null) {
                    thirdPaySelecterListener.onThirdPaySelecter(currentPayType);
                }
                return;
            }
            selectPayType(PayType.CMBPAY);


        }

    }

    /**
     * Every non-null choice except an unavailable WeChat checks its own box and clears the other
     * two, keeping at most one box checked.
     */
    private void selectPayType(PayType payType) {
        currentPayType = payType;

        // Clearing to null unchecks all boxes but returns before the listener call, so
        // setTriedPayType(null) notifies no one.
        if (currentPayType == null) {
            alipayCheckBox.setChecked(false);
            wechatCheckBox.setChecked(false);
            zsBankCheckBox.setChecked(false);
            return;
        } else {
            switch (payType) {
                case ALIPAY:
                    alipayCheckBox.setChecked(true);
                    wechatCheckBox.setChecked(false);
                    zsBankCheckBox.setChecked(false);
                    break;
                case WECHATPAY:
                    if (WeChatChecker.isWeChatAvailable()) {
                        alipayCheckBox.setChecked(false);
                        zsBankCheckBox.setChecked(false);
                        wechatCheckBox.setChecked(true);
                    } else {
                        // With WeChat unavailable the selection falls back to whichever other box
                        // is still checked, else null; with Alipay checked, asking for WeChat
                        // keeps ALIPAY and reports ALIPAY.
                        currentPayType = alipayCheckBox.isChecked() ? PayType.ALIPAY
                                : zsBankCheckBox.isChecked() ? PayType.CMBPAY : null;
                        wechatCheckBox.setChecked(false);
                    }
                    break;
                case CMBPAY:
                    zsBankCheckBox.setChecked(true);
                    alipayCheckBox.setChecked(false);
                    wechatCheckBox.setChecked(false);
                    break;
            }
        }


        if (thirdPaySelecterListener != null) {
            thirdPaySelecterListener.onThirdPaySelecter(currentPayType);
        }
    }

    /**
     * Text is replaced only when showing; hiding keeps the old text for a later show.
     */
    public void showCmbDesc(boolean isShow, String desc){
        cmbDescText.setVisibility(isShow ? VISIBLE : GONE);
        if(isShow){
            cmbDescText.setText(desc);
        }
    }

    /**
     * Selecting CMBPAY notifies the listener before the description's visibility changes.
     */
    public void selectCmbWithDesc(boolean showDesc, String desc){
        selectPayType(PayType.CMBPAY);
        showCmbDesc(showDesc, desc);
    }

    public void setTriedPayType(PayType payType) {
        selectPayType(payType);
    }

    /**
     * All three row setters toggle the same shared split line, so the last call decides it;
     * showing the Alipay row and then hiding the WeChat row leaves the line hidden.
     */
    public void setAlipayVisible(boolean isVisible) {
        alipayLayout.setVisibility(isVisible ? VISIBLE : GONE);
        findViewById(R.id.view_split_line).setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setWechatVisible(boolean isVisible) {
        wechatLayout.setVisibility(isVisible ? VISIBLE : GONE);
        findViewById(R.id.view_split_line).setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setZsBankVisible(boolean isVisible) {
        zsBankLayout.setVisibility(isVisible ? VISIBLE : GONE);
        findViewById(R.id.view_split_line).setVisibility(isVisible ? VISIBLE : GONE);
    }

    public PayType getCurrentThirdPlatformPayType() {
        return currentPayType;
    }

    public void setOnThirdPaySelecterListener(ThirdPaySelecterListener thirdPaySelecterListener) {
        this.thirdPaySelecterListener = thirdPaySelecterListener;
    }

    public interface ThirdPaySelecterListener {
        void onThirdPaySelecter(PayType payType);
    }
}
