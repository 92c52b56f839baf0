/*
 * Starts a payment screen for one of three pay types and, when that screen returns, asks the
 * server whether the order was paid. launchPay packs the payment id and the whole result bean into
 * a Bundle under the keys id and json. handlePayResult reads those same keys back from the
 * returned Intent's EXTRA_BUNDLE, so the keys on both sides must match. The server check then ends
 * in callback.onSuccess, in callback.onCancel for error code 1005, or in a confirm dialog that
 * reruns the same check.
 */
package brarolin.dz.ep.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ixdevan.utils.ToastUtils;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.pay.PayLauncher;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.order.EPBeforePayResultBean;
import brarolin.dz.ep.bean.order.EPCBBean;
import brarolin.dz.ep.bean.order.EPOrderPayResultBean;
import brarolin.dz.ep.pay.callback.PayCallback;
import brarolin.dz.ep.util.PaymentConfirmDialog;

/**
 * 支付编排类，负责：
 * 1. 根据支付方式拉起对应支付 Activity
 * 2. 处理支付返回结果并回调查询
 * 3. 管理支付状态回调（成功/取消）
 */
public class PayOrchestrator {

    /**
     * Shared by the HTTP observer and the retry dialog.
     */
    private final Context context;

    public PayOrchestrator(Context context) {
        this.context = context;
    }

    /**
     * 拉起支付（兼容 EPOrderPayResultBean）。
     *
     * @param activity      调用方 Activity
     * @param payResultBean 后台返回的支付参数结果
     * @param payType       支付类型（7 支付宝，8 微信，9 招行）
     */
    public void launchPay(Activity activity, EPOrderPayResultBean payResultBean, int payType) {
        String id = payResultBean.getId();
        // Any payType other than 7, 8 or 9 starts nothing, so no result will come back to handle.
        switch (payType) {
            case 7:
                String aliPaySign = payResultBean.getAlipaySignRet().getSign();
                Bundle bundle = new Bundle();
                bundle.putString("id", id);
                bundle.putParcelable("json", payResultBean);
                PayLauncher.startAliPay(activity, aliPaySign, bundle);
                break;
            case 8:
                Bundle weChatBundle = new Bundle();
                weChatBundle.putString("id", id);
                weChatBundle.putParcelable("json", payResultBean);
                PayLauncher.startWeChatPay(activity, payResultBean.getWechatPaySignRet().toJson(), weChatBundle);
                break;
            case 9:
                Bundle cmbBundle = new Bundle();
                cmbBundle.putString("id", id);
                cmbBundle.putParcelable("json", payResultBean);
                // Pay type 9 gets the whole bean as a JSON string instead of a sign object.
                PayLauncher.startCmbPay(activity, payResultBean.toJsonString(), cmbBundle);
                break;
        }
    }

    /**
     * 处理支付返回，统一分发并回调。
     *
     * @param requestCode 请求码，仅处理 1010
     * @param resultCode  结果码
     * @param data        返回 Intent
     * @param callback    支付回调（成功/取消）
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, PayCallback callback) {
        // Results for other request codes are ignored, and the callback is not called.
        if (requestCode == 1010) {
            handlePayResult(data, callback);
        }
    }

    /**
     * 提取 Bundle 数据并查询服务端支付结果。
     */
    private void handlePayResult(Intent data, PayCallback callback) {
        // A null Intent or a missing bundle ends here silently, with neither callback method
        // called.
        Bundle bundle = data == null ? null : data.getBundleExtra("EXTRA_BUNDLE");
        if (bundle != null) {
            String returnId = bundle.getString("id");
            Parcelable jsonObi = bundle.getParcelable("json");
            String orderId;

            // The order id comes from whichever bean type was stored under json. Otherwise it
            // falls back to a plain orderId string, which may be null.
            if (jsonObi instanceof EPOrderPayResultBean) {
                orderId = ((EPOrderPayResultBean) jsonObi).getOrderId();
            } else if (jsonObi instanceof EPBeforePayResultBean.DataBean) {
                orderId = ((EPBeforePayResultBean.DataBean) jsonObi).getOrderId();
            } else {
                orderId = bundle.getString("orderId");
            }

            // Without a returned id there is nothing to query, so only a toast is shown and the
            // callback is not called.
            if (TextUtils.isEmpty(returnId)) {
                ToastUtils.showShortToast("支付失败，请重试！");
            } else {
                queryPayResult(returnId, orderId, false, callback);
            }
        }
    }

    /**
     * 查询支付结果，失败时由用户确认后重试。
     *
     * @param id       回传参数 id
     * @param orderId  订单 id
     * @param isCancel 重试时原样传递的标志
     * @param callback 支付回调
     */
    private void queryPayResult(String id, String orderId, boolean isCancel, PayCallback callback) {
        OrderApi orderApi = new OrderApi();
        orderApi.payCallback(id, orderId, new HttpObserver<EPCBBean>(context, true) {
            @Override
            public void onSuccess(EPCBBean cbBean) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // Error code 1005 is reported as a cancel, not retried.
                if (e.code == 1005) {
                    if (callback != null) {
                        callback.onCancel();
                    }
                } else {
                    // The retry reuses the same arguments, and each further failure shows the
                    // dialog again, with no limit on attempts.
                    PaymentConfirmDialog.showPaymentConfirm(context, () -> queryPayResult(id, orderId, isCancel, callback));
                }
            }
        });
    }
}
