/*
 * Drives the server side of prepayment. refund sends a refund request. payByChannel requests
 * payment data for the order's channel, then either reports success directly (channel 4) or starts
 * an external pay activity. The host passes that activity's result to handlePayResult, which calls
 * confirmPay to ask the server whether the prepayment went through. Every outcome that reaches the
 * caller goes to the single PayResultListener.
 */
package com.torretro.brarolin.module.prepay.fillingmoney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.OrderPrePayRequesBody;
import com.torretro.brarolin.model.vo.result.OrderPrePayConfirmBean;
import com.torretro.brarolin.model.vo.result.OrderPrePayResultBean;

import brarolin.dz.business.pay.PayLauncher;
import brarolin.dz.business.pay.WeChatChecker;
import brarolin.dz.business.pay.base.PayChannel;

public class PayManager {

    private OrderApi orderApi = new OrderApi();
    private PayResultListener listener;

    /**
     * Sends the order id, the refund flag and the coupon id, without setting any channel or
     * payType.
     */
    public void refund(final Activity activity, OrderDetail info) {
        OrderPrePayRequesBody body = new OrderPrePayRequesBody.RzBuilder()
                .orderId(info.getOrderId())
                .needRefund(true)
                .couponsPay(info.getCouponsId())
                .build();
        doPrePay(activity, body, true);
    }

    /**
     * payType 1 matches the payType that confirmPay sends later.
     */
    public void payByChannel(Activity activity, OrderDetail dialogOrder) {
        OrderPrePayRequesBody body = new OrderPrePayRequesBody.RzBuilder()
                .orderId(dialogOrder.getOrderId())
                .payChannel(dialogOrder.getPayChannel())
                .payType(1)
                .couponsPay(dialogOrder.getCouponsId())
                .build();
        doPrePay(activity, body, false);
    }

    private void doPrePay(final Activity activity, OrderPrePayRequesBody body, final boolean isRefund) {
        Integer payChannel = body.getPayChannel();
        // A WeChat request (channel 2) while WeChat is unavailable returns silently, with no
        // request, toast or listener call. The null check comes before the comparison, so unboxing
        // cannot fail.
        if (payChannel != null && payChannel == 2 && !WeChatChecker.isWeChatAvailable()) return;
        orderApi.prePayOrder(body, new BaseStateSubscriber<OrderPrePayResultBean>(activity, true) {
            @Override
            public void onSuccess(OrderPrePayResultBean bean) {
                // An empty response only shows a toast; the listener is not called.
                if (bean == null) {
                    ToastUtils.showShortToast("支付数据有误!!!");
                    return;
                }
                if (isRefund) {
                    ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.refund_success));
                    if (PayManager.this.listener != null) {
                        PayManager.this.listener.onPaySuccess(body.getOrderId());
                    }
                } else {
                    // The id returned by the server goes into the launch bundle, while the
                    // listener calls in this method use the request's order id.
                    String orderId = bean.getId();
                    // Unboxes the request's channel, which payByChannel always sets. A channel
                    // other than 4, 0, 2 or 3, such as the default -1, matches no case, so nothing
                    // further happens.
                    int channel = body.getPayChannel();
                    switch (channel) {
                        // Balance payment needs no external activity, so success is reported as
                        // soon as the server call succeeds.
                        case 4://余额
                            if (PayManager.this.listener != null) {
                                PayManager.this.listener.onPaySuccess(body.getOrderId());
                            }
                            break;
                        case 0:  //支付宝支付
                            // The bean travels in the bundle as a Parcelable under "json", so
                            // handlePayResult can read it back when the pay activity returns.
                            String jsonSign = bean.getAlipaySignRet().getSign();
                            Bundle alipayBundle = new Bundle();
                            alipayBundle.putString("id", orderId);
                            alipayBundle.putParcelable("json", bean);
                            PayLauncher.startPayActivity(activity, PayChannel.ALI, jsonSign, alipayBundle);
                            break;
                        case 2:  //微信
                            Bundle wxBundle = new Bundle();
                            wxBundle.putString("id", orderId);
                            wxBundle.putParcelable("json", bean);
                            PayLauncher.startPayActivity(activity, PayChannel.WEIXIN, bean.getWechatPaySignRet().toJson(), wxBundle);
                            break;
                        case 3:   //招行支付
                            Bundle cmbBundle = new Bundle();
                            cmbBundle.putString("id", orderId);
                            cmbBundle.putParcelable("json", bean);
                            PayLauncher.startPayActivity(activity, PayChannel.CMB, bean.toJsonString(), cmbBundle);
                            break;
                    }
                }
            }
        });
    }

    /**
     * A result code of 0 is Activity.RESULT_CANCELED and only shows a failure toast. Any other
     * code reads the bean back from "EXTRA_BUNDLE" and confirms with its getOrderId, or with null
     * if the bean is missing or of another type. Exceptions here, for example from a null Intent,
     * are printed and swallowed.
     */
    public void handlePayResult(int resultCode, Intent data) {
        if (resultCode == 0) {
            ToastUtils.showShortToast("支付失败，请重新支付");
        } else {
            try {
                Bundle bundle = data.getBundleExtra("EXTRA_BUNDLE");
                if (bundle != null) {
                    String wxPayCallOrderId = null;
                    Parcelable json = bundle.getParcelable("json");
                    if (json instanceof OrderPrePayResultBean) {
                        wxPayCallOrderId = ((OrderPrePayResultBean) json).getOrderId();
                    }
                    confirmPay(null, wxPayCallOrderId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * handlePayResult passes a null context, which also sets the subscriber's second argument to
     * false.
     */
    public void confirmPay(Context context, String orderId) {
        JSONObject object = new JSONObject();
        object.put("finalConfirm", 0);
        object.put("payType", 1);
        object.put("orderId", orderId);
        orderApi.confirmPrePay(object, new BaseStateSubscriber<OrderPrePayConfirmBean>(context, context != null) {
            @Override
            public void onSuccess(OrderPrePayConfirmBean bean) {
                // The server's prePaySuccess flag decides between success and failure; a request
                // error also reports failure, after the base class has handled it.
                if (bean.isPrePaySuccess()) {
                    if (PayManager.this.listener != null) {
                        PayManager.this.listener.onPaySuccess(orderId);
                    }
                } else {
                    if (PayManager.this.listener != null) {
                        PayManager.this.listener.onPayFailure(orderId);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (PayManager.this.listener != null) {
                    PayManager.this.listener.onPayFailure(orderId);
                }
            }
        });
    }

    public void setOnPayResultListener(PayResultListener listener) {
        this.listener = listener;
    }

    public interface PayResultListener {
        void onPaySuccess(String orderId);

        void onPayFailure(String orderId);
    }
}
