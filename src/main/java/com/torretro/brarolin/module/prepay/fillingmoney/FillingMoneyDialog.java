/*
 * Bottom-anchored dialog fragment where the user reviews an order's cost breakdown, picks a
 * payment channel when money is owed, and confirms. The order arrives through setOrderDetail
 * before showing or through showOrder once the views exist, and onResume renders it the first time
 * only. The channel view reports changes through PayInfoListener, which replaces payInfo. That
 * payInfo is what the host receives on confirm or close. orderDetail must be set before the first
 * onResume, because rendering dereferences it.
 */
package com.torretro.brarolin.module.prepay.fillingmoney;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.prepay.PrePayInfo;
import com.torretro.brarolin.module.prepay.listener.PayInfoListener;
import com.torretro.brarolin.module.prepay.widget.IndividualThridPayView;

import brarolin.dz.base.util.DecimalUtil;

public class FillingMoneyDialog extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    private OrderDetail orderDetail;
    private TextView confirmButton;
    private boolean detailLoaded;
    private IndividualThridPayView thirdPayView;
    private PayDialogListener payDialogListener;
    private FillingMoneyCostDetailView costDetailView;
    /**
     * The callback below swaps this reference for the object the pay view supplies, so the confirm
     * check and the host callbacks see the view's latest info.
     */
    private PrePayInfo payInfo = new PrePayInfo();

    private PayInfoListener payChannelCallback = new PayInfoListener() {
        @Override
        public void onPayInfoChanged(PrePayInfo rzPayInfo) {
            payInfo = rzPayInfo;
        }
    };

    public static FillingMoneyDialog getInstance() {
        return new FillingMoneyDialog();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.dialog);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the window sizing in onActivityCreated decides the dialog's
        // width and height instead.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_filling_money, null, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * The window is configured here, after the dialog exists: full width, wrap_content height,
     * pinned to the bottom, with decor padding removed so content reaches the screen edges.
     * Touching outside does not cancel it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        getDialog().setCanceledOnTouchOutside(false);
    }

    private void initViews(View view) {
        confirmButton = view.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(this);

        costDetailView = view.findViewById(R.id.go_pay_cost_detail);
        thirdPayView = view.findViewById(R.id.third_pay_view);
        thirdPayView.setOnThirdPayChangeListener(payChannelCallback);

        view.findViewById(R.id.rl_parent).setOnClickListener(this);

        costDetailView.setOnCostDetailClickListener(new FillingMoneyCostDetailView.OnCostDetailClickListener() {
            @Override
            public void onSelectCoupons() {
                // Coupon selection needs both a host listener and an order, because the current
                // coupon id comes from the order.
                if (payDialogListener != null && orderDetail != null) {
                    payDialogListener.onCouponsSelect(orderDetail.getCouponsId());
                }
            }

            @Override
            public void onCloseDetail() {
                if (payDialogListener != null) {
                    payDialogListener.onDetailClosed(payInfo);
                }
                dismiss();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Also removes the fragment with commitAllowingStateLoss, which lets the removal go
        // through even after the activity has saved its state.
        if (getActivity() != null && isAdded()) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(FillingMoneyDialog.this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (payDialogListener != null) {
                    // When money is owed (final price above zero) and the channel is still -1, a
                    // toast asks the user to choose a payment method and onConfirm is not called.
                    // At zero or a refund, confirm proceeds with no channel. This branch needs
                    // orderDetail to be non-null.
                    if (orderDetail.getFinalPrice().doubleValue() > 0 && payInfo.getCurrentPayChannel() == -1) {
                        ToastUtils.showShortToast("请选择支付方式");
                        return;
                    }
                    payDialogListener.onConfirm(payInfo);
                }
                break;
        }
    }

    /**
     * Stores the order and copies its id without touching any view, so it can be called before the
     * views exist. The order must not be null.
     */
    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        payInfo.setOrderId(orderDetail.getOrderId());
    }

    /**
     * Unlike setOrderDetail, this re-renders at once, so the views must already have been created.
     */
    public void showOrder(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        payInfo.setOrderId(orderDetail.getOrderId());
        updatePriceViews();
    }

    /**
     * For an amount owed, e.g. 30, the payable total and balance go into payInfo and the channel
     * view is shown. Channel 4 is preselected when isBalanceEnough is true, otherwise channel 0,
     * and the button reads "补足车费" plus formatMoney(30). Otherwise the channel view is hidden. Zero
     * shows "确认车费", and -8 shows "确认车费 退款" followed by formatMoney of the negated value, 8.
     */
    private void updatePriceViews() {
        costDetailView.setCostDetailData(orderDetail);
        double price = orderDetail.getFinalPrice().doubleValue();
        if (price > 0) {
            payInfo.setShouldPayTotal(price);
            payInfo.setTotalBalance(orderDetail.getBalance());
            thirdPayView.setVisibility(View.VISIBLE);
            thirdPayView.setPayInfo(payInfo);
            if (payInfo.isBalanceEnough()) {
                thirdPayView.setSelect(4);
            } else {
                thirdPayView.setSelect(0);
            }
            confirmButton.setText("补足车费" + DecimalUtil.formatMoney(orderDetail.getFinalPrice()));
        } else {
            thirdPayView.setVisibility(View.GONE);
            if (orderDetail.getFinalPrice().doubleValue() == 0) {
                confirmButton.setText("确认车费");
            } else {
                confirmButton.setText("确认车费 退款" + DecimalUtil.formatMoney(orderDetail.getFinalPrice().negate()));
            }
        }
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            showNow(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Renders only on the first resume, so returning from another screen does not reset the
        // chosen channel; later updates go through showOrder.
        if (!detailLoaded) {
            detailLoaded = true;
            updatePriceViews();
        }
    }

    public void setOnPayDialogClickListener(PayDialogListener listener) {
        this.payDialogListener = listener;
    }

    public interface PayDialogListener {
        void onCouponsSelect(String couponsId);

        void onConfirm(PrePayInfo payInfo);

        void onDetailClosed(PrePayInfo payInfo);
    }

}
