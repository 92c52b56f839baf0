/*
 * Shows a full-width dialog at the bottom of the screen where the user chooses how to pre-pay an
 * order. The caller sets the order detail with setOrderDetail, which fills payInfo with the
 * balance, the amount due and the order id, and registers a PayDialogListener. The first time the
 * dialog resumes, bindPayInfo fills the cost detail view and the third pay view and preselects a
 * channel. The third pay view reports changes through thirdPayChangeListener, which replaces
 * payInfo. Confirm passes payInfo to the listener once a channel is chosen, while abandon or the
 * cost detail close hook reports abandonment and dismisses.
 */
package com.torretro.brarolin.module.prepay;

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

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.model.vo.result.NewOrderV2ResultBean;
import com.torretro.brarolin.module.prepay.listener.PayInfoListener;
import com.torretro.brarolin.module.prepay.bean.PrepayInfo;
import com.torretro.brarolin.module.prepay.widget.IndividualThridPayView;
import com.torretro.brarolin.module.prepay.widget.PreGoPayCostDetailView;

import brarolin.dz.base.R;

/**
 * 预支付dialog
 */
public class PrePayDialog extends DialogFragment implements View.OnClickListener {

    private NewOrderV2ResultBean.DataBean orderDetail;
    private PayDialogListener payDialogListener;
    private Dialog dialog;
    private IndividualThridPayView thirdPayView;
    /**
     * Its channel is -1 until the third pay view reports a choice, and the listener then replaces
     * the whole object.
     */
    private PrePayInfo payInfo = new PrePayInfo();
    /**
     * onResume runs on every resume, so this flag makes bindPayInfo run only once.
     */
    private boolean initialized;

    /**
     * Each call creates a new instance; the order detail is passed through setOrderDetail, not
     * through fragment arguments.
     */
    public static PrePayDialog getInstance() {
        return new PrePayDialog();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.BaseBottomDialogThem);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent, so the window size is set in onActivityCreated
        // instead.
        View inflate = LayoutInflater.from(getContext()).inflate(com.torretro.brarolin.R.layout.dialog_pre_pay_personal, null);
        initViews(inflate);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is made full width with content height, placed at the bottom, given zero
        // decor padding, and kept open when the user touches outside it.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(attributes);
        window.getDecorView().setPadding(0, 0, 0, 0);
        getDialog().setCanceledOnTouchOutside(false);
    }

    private PreGoPayCostDetailView costDetailView;

    private void initViews(View root) {
        root.findViewById(com.torretro.brarolin.R.id.tv_confirm).setOnClickListener(this);
        costDetailView = (PreGoPayCostDetailView) root.findViewById(com.torretro.brarolin.R.id.go_pay_cost_detail);
        thirdPayView = (IndividualThridPayView) root.findViewById(com.torretro.brarolin.R.id.third_pay_view);
        thirdPayView.setOnThirdPayChangeListener(thirdPayChangeListener);
        root.findViewById(com.torretro.brarolin.R.id.rl_parent).setOnClickListener(this);
        // The close hook is set through a static setter on the PreGoPayCostDetailView class, not
        // on the costDetailView instance.
        PreGoPayCostDetailView.setOnDialogClose(() -> cancelPay());
        root.findViewById(com.torretro.brarolin.R.id.tv_prepay_abandon).setOnClickListener(this::onAbandonClick);
    }

    /**
     * Reports the current payInfo as abandoned when a listener is set, then dismisses.
     */
    private void cancelPay() {
        if (payDialogListener != null)payDialogListener.onPayAbandoned(payInfo);
        dismiss();
    }

    private void onAbandonClick(View view) {
        if (payDialogListener != null)payDialogListener.onPayAbandoned(payInfo);
        dismiss();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removes the fragment with commitAllowingStateLoss, which does not throw after the
        // activity has saved its state; this is skipped once the fragment is detached.
        if (getActivity() == null || !isAdded()) return;
        FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
        supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /**
     * Handles clicks on the confirm button and the dialog root.
     */
    @Override
    public void onClick(View view) {
        LogAutoHelper.onClick(view);
        // Only tv_confirm acts; a click on rl_parent is only logged.
        switch (view.getId()) {
            case com.torretro.brarolin.R.id.tv_confirm:
                if (payDialogListener != null) {
                    // -1 means no channel is chosen, so a toast is shown and the dialog stays
                    // open.
                    if (payInfo.getCurrentPayChannel() == -1) {
                        ToastUtils.showShortToast("请选择支付方式");
                        return;
                    }
                    payDialogListener.onPayConfirmed(payInfo);
                }
                break;
        }
    }

    /**
     * getPrepayPrice must not be null because doubleValue is called on it; a null balance becomes
     * 0.
     */
    public void setOrderDetail(NewOrderV2ResultBean.DataBean order) {
        this.orderDetail = order;
        payInfo.setTotalBalance(orderDetail.getBalance() == null ? 0 : orderDetail.getBalance().doubleValue());
        payInfo.setShouldPayTotal(orderDetail.getPrepayPrice().doubleValue());
        payInfo.setOrderId(orderDetail.getOrderId());
    }

    private void bindPayInfo(NewOrderV2ResultBean.DataBean data) {
        // PrepayInfo is the display bean for the cost detail view and is a different class from
        // PrePayInfo.
        PrepayInfo prepayInfo = new PrepayInfo();
        prepayInfo.setTotalPrice(data.getPrepayPrice().doubleValue());
        prepayInfo.setBalance(data.getBalance() == null ? 0 : data.getBalance().doubleValue());
        prepayInfo.setTitle(data.getPrepayRuleTitle());
        prepayInfo.setSubTitle(data.getPrepayRuleContent());
        prepayInfo.setRuleDis(data.getPrepayRuleName());
        costDetailView.setCostDetailData(prepayInfo);
        thirdPayView.setPayInfo(payInfo);
        // With a balance of 30 and 25 due, channel 4 is preselected, which is the channel
        // PrePayManager treats as balance; with a balance of 10, channel 0 is preselected.
        if (payInfo.isBalanceEnough()) {
            thirdPayView.setSelect(4);
        } else {
            thirdPayView.setSelect(0);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // showNow commits the fragment at once; any exception it throws is printed and swallowed,
        // and the dialog then does not appear.
        try {
            showNow(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If setOrderDetail was not called before the resume, nothing is bound.
        if (orderDetail != null && !initialized) {
            initialized = true;
            bindPayInfo(orderDetail);
        }
    }

    public void setOnPayDialogClickListener(PayDialogListener payDialogListener) {
        this.payDialogListener = payDialogListener;
    }

    public interface PayDialogListener {
        void onPayConfirmed(PrePayInfo payInfo);

        void onPayAbandoned(PrePayInfo payInfo);
    }

    /**
     * Replaces the reference, so confirm and abandon report the object that the pay view last
     * sent.
     */
    private PayInfoListener thirdPayChangeListener = new PayInfoListener() {
        @Override
        public void onPayInfoChanged(PrePayInfo payInfo) {
            PrePayDialog.this.payInfo = payInfo;
        }
    };
}
