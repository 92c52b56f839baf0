/*
 * Fills a cost-detail dialog layout with a price, title, subtitle and rule text taken from a
 * PrepayInfo. A tap on the rule text opens the prepay rules, and a tap on the close icon calls one
 * static DialogCloseListener. Callers register that listener through the static setOnDialogClose.
 * The attach and detach hooks park the listener in an instance field while the view is off-window
 * and put it back on reattach.
 */
package com.torretro.brarolin.module.prepay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.prepay.bean.PrepayInfo;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.business.common.ui.util.AgreementUtils;

/**
 * 用于费用详情弹框
 */
public class PreGoPayCostDetailView extends RelativeLayout {
    private TextView priceText;
    private TextView ruleText;
    private TextView titleText;
    private TextView subTitleText;
    /**
     * Static, so one listener is shared by every instance. Setting it from one view replaces it
     * for all, and the reference is held until replaced or until the view is detached.
     */
    private static DialogCloseListener dialogCloseListener;
    /**
     * Holds the static listener while this view is detached so it can be restored on the next
     * attach; it is null while the view is attached.
     */
    private DialogCloseListener detachedListener;

    public PreGoPayCostDetailView(Context context) {
        super(context);
        initView();
    }

    public PreGoPayCostDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PreGoPayCostDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pre_pay_cost_detail, this, true);

        priceText = findViewById(R.id.ep_tv_cost_price);
        ruleText = findViewById(R.id.tv_prepay_rule);
        titleText = findViewById(R.id.tv_prepay_title);
        subTitleText = findViewById(R.id.tv_prepay_subtitle);

        ruleText.setOnClickListener(this::showRuleDetail);
        findViewById(R.id.iv_prepay_close).setOnClickListener(PreGoPayCostDetailView::closeDialog);
    }

    private void showRuleDetail(View view) {
        AgreementUtils.openPrepayRules(getContext());
    }

    /**
     * Static so it can be used as a method reference without an instance; it does nothing when no
     * listener is registered.
     */
    private static void closeDialog(View view) {
        if (dialogCloseListener != null) {
            dialogCloseListener.onDialogClose();
        }
    }

    public static void setOnDialogClose(DialogCloseListener closeListener) {
        dialogCloseListener = closeListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the parked listener only when no other listener was registered in the meantime,
        // so a newer one set through setOnDialogClose wins.
        if (dialogCloseListener == null && detachedListener != null) {
            dialogCloseListener = detachedListener;
        }
        detachedListener = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Moves the shared listener out of the static field, so close taps find no listener until
        // this view is reattached. With two attached instances, detaching either one clears the
        // listener for both.
        detachedListener = dialogCloseListener;
        dialogCloseListener = null;
    }


    public interface DialogCloseListener {
        /**
         * dialog关闭回调
         */
        void onDialogClose();
    }

    public void setCostDetailData(PrepayInfo prepayInfo) {
        if (prepayInfo == null) {
            return;
        }
        // The price is prefixed with the yuan sign and formatted by DecimalUtil. If any setter
        // throws, the exception is printed and the fields after it keep their previous text.
        try {
            priceText.setText("¥"+ DecimalUtil.formatAmount(prepayInfo.getTotalPrice()));
            titleText.setText(prepayInfo.getTitle());
            subTitleText.setText(prepayInfo.getSubTitle());
            ruleText.setText(prepayInfo.getRuleDis());
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
