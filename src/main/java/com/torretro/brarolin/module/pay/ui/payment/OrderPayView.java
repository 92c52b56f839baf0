/*
 * Runs the payment dialog for an existing order, splitting the amount due between the account
 * balance and an optional third-party platform. setupBalancePay must run before submitPay, because
 * it stores the orderId and balance that the request reads. submitPay chains two steps on payData
 * and the selected platform. First it checks that a platform is chosen when a third-party share
 * exists. Then it sends the pay request and either finishes at once (balance only) or hands the
 * signed response to PayLauncher. Final status is polled through queryOrderStatus, and
 * onPaySuccess closes the dialog and notifies the listener.
 */
package com.torretro.brarolin.module.pay.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.api.PayStatusApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.CancelPayRequestBody;
import com.torretro.brarolin.model.vo.result.BeforePayResultBean;
import com.torretro.brarolin.model.vo.result.CBBean;

import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.rx.SThrowable;
import brarolin.dz.business.pay.PayLauncher;
import brarolin.dz.business.pay.PayType;
import brarolin.dz.business.pay.base.payable.PayableKey;
import brarolin.dz.business.pay.base.payable.PayableType;
import brarolin.dz.business.pay.base.payable.PayableValue;
import brarolin.dz.business.pay.model.PayAmount;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * <p>
 * 支付流程：1.校验第三方支付金额是否选择了支付方式 2.订单支付前的网络请求，这一步会返回一个签名参数之类的东西（不同支付牵涉不同的网络请求） 3.完成支付，支付结果回调等
 */
public class OrderPayView extends PayDialogView {

    /**
     * Sent as the order id in the pay request, so it must be set through setupBalancePay before
     * submitPay runs.
     */
    String orderId;

    /**
     * May stay null; onPaySuccess then only dismisses the dialog.
     */
    PaySuccessListener paySuccessListener;

    public OrderPayView(Context context) {
        super(context);
    }

    /**
     * Locks the balance and coupon toggles, so the user cannot change how the amount is split. Any
     * earlier REMAIN and COUPON entries are replaced: the balance is stored as a double (12.50
     * becomes 12.5) and the coupon as zero. refreshPayInfo then recomputes the display from these
     * entries.
     */
    public void setupBalancePay(BigDecimal remainAmount, BigDecimal payTotal, String orderId) {
        payData.shouldPayTotal = payTotal;
        this.orderId = orderId;

        normalPayView.setRemainCheckable(false);
        normalPayView.setCouponCheckable(false);

        //余额支付
        if (payData.payableItems == null) {
            payData.payableItems = new HashMap<>();
        }
        payData.payableItems.put(PayableType.REMAIN, new PayAmount(remainAmount.doubleValue(), null));
        payData.payableItems.put(PayableType.COUPON, new PayAmount(0, null));
        refreshPayInfo();
    }


    public void setTitle(String title) {
        // A null or empty title keeps whatever title is already shown.
        if (!TextUtils.isEmpty(title)) {
            payTitleText.setText(title);
        }

    }

    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        return super.onActivityResultReceived(requestCode, resultCode, data);

    }

    @Override
    protected void submitPay() {
        // concatMap waits for the check to finish before the request starts. If the check fails
        // with no platform chosen, flatMap never runs and the error goes straight to onError.
        Flowable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                // 获取检验Observable
                .concatMap(new Function<String, Flowable<PayType>>() {
                    @Override
                    public Flowable<PayType> apply(String s) throws Exception {
                        return getCheckObservable();
                    }
                })
                // 获取订单支付前的Observable
                .flatMap(new Function<PayType, Flowable<BeforePayResultBean.DataBean>>() {
                    @Override
                    public Flowable<BeforePayResultBean.DataBean> apply(PayType type)
                            throws Exception {
                        return getBeforePayObservable();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .subscribe(new BaseStateSubscriber<BeforePayResultBean.DataBean>() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // After the base error handling, cancelRequests drops any requests still
                        // in flight, so a failed check or request leaves nothing pending.
                        cancelRequests();
                    }

                    @Override
                    public void onSuccess(BeforePayResultBean.DataBean bean) {
                        // Only the balance-only path emits a bean. Third-party paths only
                        // complete, so they never reach this method.
                        onPaySuccess();
                    }

                    @Override
                    protected void showError(ApiException apiException) {
                        super.showError(apiException);
                    }

                    @Override
                    protected void onBizError(ApiException apiException) {
                        super.onBizError(apiException);
                    }

                });

    }

    /**
     * 返回校验支付方式的Observable
     */
    @Override
    protected Flowable<PayType> getCheckObservable() {
        return Flowable.create(new FlowableOnSubscribe<PayType>() {
            @Override
            public void subscribe(FlowableEmitter<PayType> emitter) throws Exception {
                checkPayTypeSelected(emitter);
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * When discountAmount is zero or less there is no third-party share, and ALIPAY is emitted by
     * default. flatMap in submitPay ignores the emitted type either way, and requestOrderPay reads
     * the selection again.
     */
    private void checkPayTypeSelected(FlowableEmitter<PayType> e) throws Exception {
        // A cancelled subscription ends here without emitting anything, so the request step is
        // never reached.
        if (e.isCancelled()) {
            return;
        }
        PayType payType = PayType.ALIPAY;
        if (payData.discountAmount > 0) {
            // 如果支付方式有误
            payType = thirdPlatformPayView.getCurrentThirdPlatformPayType();
            if (payType == null) {
                e.onError(new SThrowable(1, "请选择支付方式!"));
                return;
            }

        }
        e.onNext(payType);
        e.onComplete();
    }

    /**
     * 支付前的网络请求
     */
    protected Flowable<BeforePayResultBean.DataBean> getBeforePayObservable() {
        return Flowable.<BeforePayResultBean.DataBean>create(new FlowableOnSubscribe<BeforePayResultBean.DataBean>() {
            @Override
            public void subscribe(FlowableEmitter<BeforePayResultBean.DataBean> emitter) throws Exception {
                requestOrderPay(emitter);
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Builds the pay request from two parts: the balance share taken from the REMAIN payable, and
     * the third-party share taken from discountAmount. For example, REMAIN 30.0 with
     * discountAmount 20.0 and WECHATPAY selected sends accountPay 30.0 and wechatAppPay 20.0.
     */
    private void requestOrderPay(FlowableEmitter<BeforePayResultBean.DataBean> emitter) throws Exception {
        if (emitter.isCancelled()) {
            return;
        }
        double remainCash = 0;
        // A missing map or a missing REMAIN entry leaves remainCash at 0. Any value of 0 or below
        // is then sent as BigDecimal.ZERO.
        if (payData.payable.getPayableMap() != null) {
            PayableValue cash = payData.payable.getPayableMap().get(new PayableKey(PayableType.REMAIN));
            if (cash != null) {
                remainCash = cash.getMoney();
            }
        }

        CancelPayRequestBody.RzBuilder requestBuilder = new CancelPayRequestBody.RzBuilder()
                .accountPay(remainCash <= 0 ? BigDecimal.ZERO : BigDecimal.valueOf(remainCash))
                .orderId(orderId);
        // The selection is read only when a third-party share exists. A null type therefore means
        // the whole amount comes from the balance.
        final PayType thirdPayType = payData.discountAmount > 0
                ? thirdPlatformPayView.getCurrentThirdPlatformPayType() : null;
        if (thirdPayType != null) {
            switch (thirdPayType) {
                case ALIPAY:
                    requestBuilder.aliPay(BigDecimal.valueOf(payData.discountAmount));
                    break;
                case WECHATPAY:
                    requestBuilder.wechatAppPay(BigDecimal.valueOf(payData.discountAmount));
                    break;
                case CMBPAY:
                    requestBuilder.cmbPay(BigDecimal.valueOf(payData.discountAmount));
                default:
                    break;
            }

        }
        CancelPayRequestBody requestBody = requestBuilder.build();
        new OrderApi().cancelPay(requestBody, new BaseStateSubscriber<DZBaseResponse<BeforePayResultBean.DataBean>>(getContext(), true) {
            @Override
            public void onSuccess(DZBaseResponse<BeforePayResultBean.DataBean> response) {
                String id = response.getData().getId();
                // Balance-only payment is finished once the server accepts it, so the data is
                // emitted and reaches onSuccess in submitPay.
                if (thirdPayType == null) {
                    emitter.onNext(response.getData());
                    return;
                }
                // Each third-party case casts the context to Activity, so the view must be hosted
                // by an Activity. The bundle carries the response id under "id" and the whole
                // response under "json". Each case then completes without emitting, so the result
                // arrives later rather than through submitPay.
                switch (thirdPayType) {
                    case ALIPAY:
                        String orderInfo = response.getData().getAlipaySignRet().getSign();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putParcelable("json", response.getData());
                        PayLauncher.startAliPay((Activity) OrderPayView.this.getContext(), orderInfo, bundle);
                        emitter.onComplete();
                        break;
                    case WECHATPAY:
                        Bundle wxBundle = new Bundle();
                        wxBundle.putString("id", id);
                        wxBundle.putParcelable("json", response.getData());
                        PayLauncher.startWeChatPay((Activity) OrderPayView.this.getContext(), response.getData().getWechatPaySignRet().toJson(), wxBundle);
                        emitter.onComplete();
                        break;
                    case CMBPAY:
                        Bundle cmbPayBundle = new Bundle();
                        cmbPayBundle.putString("id", id);
                        cmbPayBundle.putParcelable("json", response.getData());
                        PayLauncher.startCmbPay((Activity) OrderPayView.this.getContext(), response.getData().toJsonString(), cmbPayBundle);
                        emitter.onComplete();
                        break;
                    default:
                        // Any type without a launcher branch fails the chain, and onError cancels
                        // the requests.
                        emitter.onError(new IllegalStateException("无法获取支付方式"));
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Forwarding the failure into the chain lets submitPay's onError run
                // cancelRequests.
                emitter.onError(throwable);
            }
        });
    }

    /**
     * Polls the payment status for orderNo. Success closes the dialog through onPaySuccess. Error
     * code 1005 stops after the base handling. Any other error shows the retry dialog with the
     * same orderNo and orderId.
     */
    @Override
    protected void queryOrderStatus(final String orderNo, final String orderId, boolean isRetry) {
        new PayStatusApi().queryOrderPayStatus(orderNo, new BaseStateSubscriber<CBBean>(getContext(), true) {
            @Override
            public void onSuccess(CBBean cbBean) {
                onPaySuccess();
            }

            @Override
            public void dispatchError(ApiException apiException) {
                super.dispatchError(apiException);
                if (apiException.code == 1005) {
                    return;
                }
                showRetryDialog(orderNo, orderId);
            }

            @Override
            protected void showError(ApiException apiException) {
                super.showError(apiException);
            }
        });
    }

    @Override
    protected void onPaySuccess() {
        // The dialog is dismissed before the listener runs, so the listener sees the dialog
        // already closed.
        dismissFromHost();
        if (paySuccessListener != null) {
            paySuccessListener.success();
        }
    }

    /**
     * Replaces any previous listener; passing null turns off the notification.
     */
    public void setPaySucces(PaySuccessListener paySucces) {
        this.paySuccessListener = paySucces;
    }

    public interface PaySuccessListener {
        void success();
    }
}
