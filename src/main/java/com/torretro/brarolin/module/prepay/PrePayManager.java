/*
 * Sends a prepay request for the channel in a PrePayInfo and starts the matching third-party pay
 * flow with the response; the balance channel reports success directly. handlePayResult takes the
 * pay flow's result, and for a non-zero result code opens PrePayConfirmDialog to check the status
 * again. That dialog's outcome is forwarded to the PayResultListener, and outcomes are dropped
 * when no listener is set.
 */
package com.torretro.brarolin.module.prepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.OrderPrePayRequesBody;
import com.torretro.brarolin.model.vo.result.OrderPrePayResultBean;

import brarolin.dz.business.pay.PayLauncher;
import brarolin.dz.business.pay.WeChatChecker;

public class PrePayManager {

    private PayResultListener resultListener;
    private OrderApi payRequester;

    public PrePayManager() {
        payRequester = new OrderApi();
    }

    public void requestPay(Activity activity, PrePayInfo payInfo) {
        // Channel 2 stops silently, before any request is sent, when WeChat is not available.
        if (payInfo.getCurrentPayChannel() == 2) {
            if (!WeChatChecker.isWeChatAvailable()) return;
        }
        // payType 0 and needRefund false are fixed. The amount is sent as String.valueOf of a
        // double, so 25 becomes "25.0" and 25.5 becomes "25.5".
        OrderPrePayRequesBody prePayRequesBody = new OrderPrePayRequesBody.RzBuilder()
                .orderId(payInfo.getOrderId())
                .payChannel(payInfo.getCurrentPayChannel())
                .payType(0)
                .prepayAmount(String.valueOf(payInfo.getShouldPayTotal()))
                .needRefund(false)
                .build();

        payRequester.prePayOrder(prePayRequesBody, new BaseStateSubscriber<OrderPrePayResultBean>(activity, true) {

            @Override
            public void onSuccess(OrderPrePayResultBean result) {
                // A null response shows a toast and launches nothing.
                if (result == null) {
                    ToastUtils.showShortToast("支付数据有误!!!");
                    return;
                }
                String id = result.getId();
                int currentPayChannel = payInfo.getCurrentPayChannel();
                // Any channel other than 0, 2, 3 or 4 does nothing after the request succeeds.
                switch (currentPayChannel) {
                    case 0://alipay
                        String aliSign = result.getAlipaySignRet().getSign();
                        Bundle aliBundle = new Bundle();
                        // Each launcher gets the id and the whole response under "json";
                        // handlePayResult later looks for a parcelable under that key in the
                        // returned EXTRA_BUNDLE.
                        aliBundle.putString("id", id);
                        aliBundle.putParcelable("json", result);
                        PayLauncher.startAliPay(activity, aliSign, aliBundle);
                        break;

                    case 2://wechat
                        String wechatSignStr = result.getWechatPaySignRet().toJson();
                        Bundle wechatBundle = new Bundle();
                        wechatBundle.putString("id", id);
                        wechatBundle.putParcelable("json", result);
                        PayLauncher.startWeChatPay(activity, wechatSignStr, wechatBundle);
                        break;

                    case 3://cmb
                        Bundle cmbBundle = new Bundle();
                        cmbBundle.putString("id", id);
                        cmbBundle.putParcelable("json", result);
                        PayLauncher.startCmbPay(activity, result.toJsonString(), cmbBundle);
                        break;

                    case 4://balance
                        if (resultListener != null) {
                            // The balance channel launches no external app; the listener receives
                            // the order id from payInfo directly.
                            resultListener.onSuccess(payInfo.getOrderId());
                        }
                        break;
                }
            }
        });
    }

    public void handlePayResult(int resultCode, Intent data, FragmentActivity activity, String orderId) {
        // Result code 0 has the same value as Activity.RESULT_CANCELED. It shows a failure toast
        // and does not call the listener.
        if (resultCode == 0) {
            ToastUtils.showShortToast("支付失败，请重新支付");
        } else {
            try {
                // A null data makes getBundleExtra throw; the catch below prints the exception and
                // nothing else happens. A missing bundle also ends without a callback.
                Bundle bundle = data.getBundleExtra("EXTRA_BUNDLE");
                if (bundle != null) {

                    Parcelable json = bundle.getParcelable("json");
                    String payResultOrderId = null;
                    // When json is not an OrderPrePayResultBean, payResultOrderId stays null and
                    // the confirm dialog still opens with the caller's orderId.
                    if (json instanceof OrderPrePayResultBean) {
                        OrderPrePayResultBean bean = (OrderPrePayResultBean) json;
                        payResultOrderId = bean.getOrderId();
                    }
                    showSecondPayPrevention(payResultOrderId, activity, orderId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a dialog that rechecks the pay status to prevent paying twice.
     */
    private void showSecondPayPrevention(final String payResultOrderId, final FragmentActivity activity, String orderId) {
        // On success the listener gets the id supplied by the dialog; on cancel it gets
        // payResultOrderId, which may be null, not orderId.
        final PrePayConfirmDialog dialog = new PrePayConfirmDialog(activity, payResultOrderId, orderId);
        dialog.setOnPreventionSecondPayListener(new PrePayConfirmDialog.SecondPayListener() {
            @Override
            public void onPaySuccess(String id) {
                if (resultListener != null) {
                    resultListener.onSuccess(id);
                }
            }

            @Override
            public void onPayCancelled() {
                if (resultListener != null) {
                    resultListener.onFailure(payResultOrderId);
                }
            }
        });
        // The recheck starts only after the listener is attached, so no outcome arrives before
        // there is a listener to receive it.
        dialog.recheckPayStatus();
    }

    public void setOnPayResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }


    public interface PayResultListener {
        void onSuccess(String orderId);

        void onFailure(String orderId);
    }
}
