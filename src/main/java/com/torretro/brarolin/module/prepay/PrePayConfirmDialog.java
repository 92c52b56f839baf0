/*
 * Runs a pre-payment confirmation flow for one order as a chain of dialogs that cannot be
 * cancelled, where each button sets the shared payState and calls queryOrderStatus. The server
 * reply decides the next step. A cancelled or paid order ends the flow through SecondPayListener.
 * Otherwise the state captured when the query was sent picks the next dialog (confirm, countdown
 * or no-payment info), or a final cancel callback, which for the contact-service path is followed
 * by a phone call. Callbacks are skipped while the listener is null, so set it before
 * showConfirmDialog or recheckPayStatus starts the flow.
 */
package com.torretro.brarolin.module.prepay;

import android.Manifest;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.OrderPrePayConfirmBean;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.SuperPermissionUtils;
import brarolin.dz.business.core.http.exception.ApiException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 支付确认
 */
public class PrePayConfirmDialog {
    private CommonDialog confirmDialog;
    private FragmentActivity activity;
    private String orderId;
    private String startAddress;
    private SecondPayListener secondPayListener;

    /**
     * State codes held in payState, telling queryOrderStatus which step sent the query and so what
     * to show when the order is neither cancelled nor paid.
     */
    private final int CONFIRM_DIALOG = 8;//已经支付
    private final int NO_PAY = 7;//未支付
    private final int NO_PAYMENT_INFO = 9;//提交后没收到返回信息
    private final int CHECK_AGAIN = 16;//已支付待确认
    private final int CONTACT_SERVICE = 17;//联系客服

    /**
     * Every caller of queryOrderStatus sets this first, so the initial value only matters before
     * any query.
     */
    private int payState = CONFIRM_DIALOG;

    public PrePayConfirmDialog(FragmentActivity activity, String orderId, String startAddress) {
        this.activity = activity;
        this.orderId = orderId;
        this.startAddress = startAddress;
    }

    /**
     * 显示支付确认框
     */
    public void showConfirmDialog() {
        // Any exception while building or showing the dialog is printed and swallowed, which
        // leaves the flow with no dialog on screen.
        try {
            LayoutInflater inflater = LayoutInflater.from(AppContextHolder.getAppContext());
            View view = inflater.inflate(R.layout.dialog_confirm_payment, null);

            confirmDialog = new CommonDialog.MessageDialogBuilder(activity).setCustomView(view).create();
            // Back and outside taps are disabled, so the user must press one of the two buttons,
            // and each of them closes the dialog and sends a query.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setCancelable(false);
            confirmDialog.show();

            view.findViewById(R.id.tv_no_pay).setOnClickListener(v -> onNoPayClick(v));
            view.findViewById(R.id.tv_already_pay).setOnClickListener(v -> onAlreadyPayClick(v));
            TextView tvStartAddress = (TextView) view.findViewById(R.id.tv_start_address);
            tvStartAddress.setText(startAddress);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a final confirmation (finalConfirm 1); if the order is still neither paid nor
     * cancelled, the reply only calls onPayCancelled.
     */
    private void onNoPayClick(View view) {
        dismissConfirmDialog();
        payState = NO_PAY;
        queryOrderStatus();
    }

    /**
     * Sends a non-final query; an unresolved reply opens the countdown dialog.
     */
    private void onAlreadyPayClick(View view) {
        dismissConfirmDialog();
        payState = CONFIRM_DIALOG;
        queryOrderStatus();
    }

    /**
     * 再次询问支付结果
     */
    public void recheckPayStatus() {
        // If the server reports neither cancellation nor payment, the reply reopens the confirm
        // dialog.
        payState = CHECK_AGAIN;
        queryOrderStatus();
    }

    private CommonDialog noPaymentDialog;
    private void showNoPaymentDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_no_payment_info, null);

        noPaymentDialog = new CommonDialog.MessageDialogBuilder(activity).setCustomView(view).create();
        noPaymentDialog.setCanceledOnTouchOutside(false);
        noPaymentDialog.setCancelable(false);
        noPaymentDialog.show();

        view.findViewById(R.id.tv_contact_service).setOnClickListener(v -> onContactServiceClick(v));
        view.findViewById(R.id.tv_i_know).setOnClickListener(v -> onIKnowClick(v));
    }

    /**
     * Final confirmation; an unresolved reply calls onPayCancelled and then asks for the
     * phone-call permission.
     */
    private void onContactServiceClick(View view) {
        dismissNoPaymentDialog();
        payState = CONTACT_SERVICE;
        queryOrderStatus();
    }

    /**
     * Same outcome as the confirm dialog's not-paid button: a final query, then onPayCancelled if
     * unresolved.
     */
    private void onIKnowClick(View view) {
        dismissNoPaymentDialog();
        payState = NO_PAY;
        queryOrderStatus();
    }

    // 倒计时对话框
    private CommonDialog countdownDialog;
    private Disposable countdownSubscription;
    private void showCountdownDialog(int countdownTime) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_check_payment_coundown, null);

        countdownDialog = new CommonDialog.MessageDialogBuilder(activity).setCustomView(view).create();
        countdownDialog.setCanceledOnTouchOutside(false);
        countdownDialog.setCancelable(false);
        countdownDialog.show();

        ImageView ivLoading = (ImageView) view.findViewById(R.id.iv_loading);
        Animation operatingAnim = AnimationUtils.loadAnimation(AppContextHolder.getAppContext(), R.anim.rotation_loading);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        ivLoading.startAnimation(operatingAnim);

        TextView countdownText = (TextView) view.findViewById(R.id.tv_countdown_num);

        // Emits 0..countdownTime once per second, starting at once; with countdownTime 5 the text
        // runs 5S, 4S, 3S, 2S, 1S, 0S over five seconds, and the last tick starts the next query.
        countdownSubscription = Observable
                .intervalRange(0, countdownTime + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Stops the ticks once the activity is gone, so no text update or query runs
                    // against a dead screen.
                    if (DeviceUtils.isActivityFinishedOrDestroyed(activity)) {
                        countdownSubscription.dispose();
                        return;
                    }
                    countdownText.setText(countdownTime - aLong + "S");
                    // On the last tick the dialog closes and a NO_PAYMENT_INFO query runs; if
                    // still unresolved it opens the no-payment dialog.
                    if (aLong == countdownTime) {
                        dismissCountdownDialog();
                        payState = NO_PAYMENT_INFO;
                        queryOrderStatus();
                    }
                });
    }

    /**
     * 确认支付结果
     */
    private void queryOrderStatus() {
        // Copies the fields into locals so the reply branches on the state at send time, even if
        // payState changes before the response arrives.
        FragmentActivity final_activity = activity;
        String final_orderId = orderId;
        final int final_payState = payState;

        // With an empty order id or no activity, nothing is sent and the flow stops silently.
        if (!TextUtils.isEmpty(final_orderId) && final_activity != null) {
            JSONObject json = new JSONObject();
            // Only NO_PAY and CONTACT_SERVICE send 1 (final); every other state sends 0.
            json.put("finalConfirm", final_payState == NO_PAY || final_payState == CONTACT_SERVICE ? 1 : 0);//是否最终确认 0：不是。1：是
            json.put("payType", 0);
            json.put("orderId", orderId);
            new OrderApi().confirmPrePay(json, new BaseStateSubscriber<OrderPrePayConfirmBean>(final_activity, true) {
                @Override
                protected void showError(ApiException e) {

                }

                @Override
                public void onSuccess(OrderPrePayConfirmBean bean) {
                    // Cancellation and success are checked before any state, so either one ends
                    // the flow whichever step asked.
                    if (bean.isOrderCancelled()) { //订单已取消
                        dispose();
                        ToastUtils.showShortToast("订单已取消");
                        if (secondPayListener != null) {
                            secondPayListener.onPayCancelled();
                        }
                    } else if (bean.isPrePaySuccess()) { // 预授权支付成功
                        dispose();
                        if (secondPayListener != null) {
                            secondPayListener.onPaySuccess(final_orderId);
                        }
                        ToastUtils.showShortToast("您的订单已支付，正在寻车中");
                    } else if (final_payState == CHECK_AGAIN) { // 预授权待确认
                        showConfirmDialog();
                    } else if (final_payState == CONFIRM_DIALOG) { // 显示倒计时支付确认框
                        // Falls back to 5 seconds when retryTime is null or not positive; a
                        // retryTime of 3 gives a 3-second countdown.
                        int countdown = 5;
                        if (bean.getRetryTime() != null && bean.getRetryTime() > 0) {
                            countdown = bean.getRetryTime();
                        }
                        showCountdownDialog(countdown);
                    } else if (final_payState == NO_PAYMENT_INFO) { // 显示未收到支付信息框
                        showNoPaymentDialog();
                    } else if (final_payState == NO_PAY) {//支付失败
                        if (secondPayListener != null) {
                            secondPayListener.onPayCancelled();
                        }
                    } else if (final_payState == CONTACT_SERVICE) {//联系客服
                        if (secondPayListener != null) {
                            secondPayListener.onPayCancelled();
                        }
                        requestCallPermission();

                    }
                }

                // Network failures only show a toast; no dialog is reopened, so the flow waits
                // until recheckPayStatus or showConfirmDialog is called again.
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    ToastUtils.showShortToast("请求失败，当前网络环境不稳定");
                }

            });
        }
    }

    private void requestCallPermission() {
        // Dials the fixed service number only if CALL_PHONE is granted; otherwise shows the app's
        // permission-denied message.
        new RxPermissions(activity)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(granted -> {
                    if (granted) {
                        CallUtil.callPhone(activity, "555-0100");
                    } else {
                        SuperPermissionUtils.showPermissionDenied(activity, AppContextHolder.getAppContext().getString(R.string.permissions_call_phone));
                    }
                });
    }

    /**
     * Each dismiss helper checks null and isShowing, so it is harmless before the dialog was ever
     * created.
     */
    private void dismissConfirmDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    private void dismissNoPaymentDialog() {
        if (noPaymentDialog != null && noPaymentDialog.isShowing()) {
            noPaymentDialog.dismiss();
        }
    }

    private void dismissCountdownDialog() {
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
    }

    /**
     * Receives both outcomes; without it the flow still runs but reports nothing.
     */
    public void setOnPreventionSecondPayListener(SecondPayListener secondPayListener) {
        this.secondPayListener = secondPayListener;
    }

    /**
     * 支付结果回调
     */
    public interface SecondPayListener {
        /**
         * onPaySuccess carries the order id; onPayCancelled is used for a cancelled order and for
         * both final-confirm outcomes.
         */
        void onPaySuccess(String orderId);
        void onPayCancelled();
    }

}
