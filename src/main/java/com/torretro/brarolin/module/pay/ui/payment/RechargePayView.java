/*
 * Runs the payment dialog for an account top-up paid entirely through a third-party platform.
 * setupRecharge hides the balance section and the option turned off with setZsBankVisible, and
 * stores the amount to charge. submitPay checks that a platform is chosen when discountAmount is
 * positive, then sends a recharge request with the account phone, a type code and the money. It
 * either emits the response or launches the matching PayLauncher flow. queryOrderStatus polls the
 * recharge status, and onPaySuccess closes the dialog and notifies the listener.
 */
package com.torretro.brarolin.module.pay.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.api.PayStatusApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.RechargePayRequestBody;
import com.torretro.brarolin.model.vo.result.CBBean;
import com.torretro.brarolin.model.vo.result.ReChargePayResultBean;

import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.rx.SThrowable;
import brarolin.dz.business.pay.PayLauncher;
import brarolin.dz.business.pay.PayType;
import brarolin.dz.business.pay.base.payable.PayableType;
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

public class RechargePayView extends PayDialogView {

    /**
     * May stay null; onPaySuccess then only dismisses the dialog.
     */
    PaySuccessListener paySuccessListener;

    public RechargePayView(Context context) {
        super(context);

    }

    /**
     * 设置充值金额
     */
    public void setupRecharge(BigDecimal payTotal) {
        // No REMAIN entry is added, unlike order payment, so no balance share is offered. The
        // coupon is fixed at zero, and the layout pieces for those choices are hidden.
        payData.shouldPayTotal = payTotal;

        normalPayView.setVisibility(View.GONE);
        choosePayTypeText.setVisibility(View.GONE);
        normalSpace.setVisibility(View.GONE);
        thirdPlatformPayView.setZsBankVisible(false);

        if (payData.payableItems == null) {
            payData.payableItems = new HashMap<>();
        }
        payData.payableItems.put(PayableType.COUPON, new PayAmount(0, null));
        refreshPayInfo();
    }

    @Override
    protected void refreshPayInfo() {
        payMoneyText.setText(payData.getShouldPayTotalStr());

        normalPayView.setPayData(payData.mode, payData.getShouldPayTotal(), payData.getCouponPrice(),
                payData.payableItems, false, payData.originalTotal
        );
        thirdPlatformPayView.setTriedPayType(PayType.ALIPAY);
    }

    public void setTitle(String title) {
        // A null or empty title keeps whatever title is already shown.
        if (!TextUtils.isEmpty(title)) {
            payTitleText.setText(title);
        }

    }

    @Override
    protected void submitPay() {
        // Same chain as in order payment: the check must pass before getReChargePayObservable
        // sends its request. A failure at either step reaches onError, which cancels requests.
        Flowable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                // 获取检验Observable
                .concatMap(new Function<String, Flowable<PayType>>() {
                    @Override
                    public Flowable<PayType> apply(String s) throws Exception {
                        return getCheckObservable();
                    }
                })
                // 获取充值支付的Observable
                .flatMap(new Function<PayType, Flowable<ReChargePayResultBean>>() {
                    @Override
                    public Flowable<ReChargePayResultBean> apply(PayType type)
                            throws Exception {
                        return getReChargePayObservable();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .subscribe(new BaseStateSubscriber<ReChargePayResultBean>() {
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
                        cancelRequests();
                    }

                    @Override
                    public void onSuccess(ReChargePayResultBean bean) {
                        // Reached only when no platform is selected and the response is emitted.
                        // Platform launches only complete.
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
     * Emits ALIPAY by default when discountAmount is not positive. Otherwise it fails with an
     * SThrowable with code 1 unless a platform is selected.
     */
    private void checkPayTypeSelected(FlowableEmitter<PayType> e) throws Exception {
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
     * 充值支付的网络请求
     */
    protected Flowable<ReChargePayResultBean> getReChargePayObservable() {
        return Flowable.<ReChargePayResultBean>create(new FlowableOnSubscribe<ReChargePayResultBean>() {
            @Override
            public void subscribe(FlowableEmitter<ReChargePayResultBean> emitter) throws Exception {
                requestOrderPay(emitter);
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * The platform is read whether or not discountAmount is positive. The type code and money are
     * set only when both hold: ALIPAY sends type 2, WECHATPAY sends type 0. For example,
     * discountAmount 50.0 with WECHATPAY sends type 0 and money 50.0, while any other platform
     * sends the money with no type set.
     */
    private void requestOrderPay(FlowableEmitter<ReChargePayResultBean> emitter) throws Exception {
        if (emitter.isCancelled()) {
            return;
        }

        RechargePayRequestBody requestBody = new RechargePayRequestBody();
        // The customer phone is taken from the shared AccountManager instance, so the logged-in
        // account at submit time decides who is recharged.
        requestBody.setCustomerPhone(AccountManager.getInstance().getPhone());

        final PayType thirdPayType = thirdPlatformPayView.getCurrentThirdPlatformPayType();
        if (payData.discountAmount > 0 && thirdPayType != null) {
            switch (thirdPayType) {
                case ALIPAY:
                    requestBody.setType(2);
                    break;
                case WECHATPAY:
                    requestBody.setType(0);
                    break;
                default:
                    break;
            }
            requestBody.setMoney(payData.discountAmount);
        }

        new InvoiceApi().rechargePay(requestBody, new BaseStateSubscriber<ReChargePayResultBean>(getContext(), true) {
            @Override
            public void onSuccess(ReChargePayResultBean response) {
                String id = response.getId();
                // onSuccess branches on the selection alone. With none selected, the response is
                // emitted and reaches onSuccess in submitPay.
                if (thirdPayType == null) {
                    emitter.onNext(response);
                    return;
                }
                // Both launches cast the context to Activity and pass the id and the full response
                // under "id" and "json". They then complete without emitting, so the final result
                // comes from the status query.
                switch (thirdPayType) {
                    case ALIPAY:
                        String orderInfo = response.getAlipaySignRet().getSign();
                        Bundle bundle = new Bundle();
                        bundle.putString("id", id);
                        bundle.putParcelable("json", response);
                        PayLauncher.startAliPay((Activity) RechargePayView.this.getContext(), orderInfo, bundle);
                        emitter.onComplete();
                        break;
                    case WECHATPAY:
                        Bundle wxBundle = new Bundle();
                        wxBundle.putString("id", id);
                        wxBundle.putParcelable("json", response);
                        PayLauncher.startWeChatPay((Activity) RechargePayView.this.getContext(), response.getWechatPaySignRet().toJson(), wxBundle);
                        emitter.onComplete();
                        break;
                    default:
                        // A selected platform without a launch branch fails the chain, and onError
                        // cancels requests.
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

    @Override
    protected void queryOrderStatus(final String orderNo, final String orderId, boolean isRetry) {
        // Polls the recharge status for orderNo; success closes the dialog. After the base error
        // handling, code 1005 stops, and any other error shows the retry dialog with the same
        // orderNo and orderId.
        new PayStatusApi().queryRechargePayStatus(orderNo, new BaseStateSubscriber<CBBean>(getContext(), true) {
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
