/*
 * Runs the payment dialog for an order whose price is already fixed. startTaxiPay must run first:
 * it builds orderData and seeds the shared payData, then loads the order detail, the account
 * balance and the best coupon into payData.payableItems and refreshes the view. submitPay chains
 * three Flowables: a payment-type check, a step that emits an empty order bean, and the payOrder
 * request, which is built from payData.payable and the selected third-party type. Amounts paid
 * through a third-party platform finish through onActivityResultReceived and queryOrderStatus,
 * while other payments finish directly. Both paths end in onPaySuccess, which dismisses the dialog
 * and hands payResult to the listener.
 */
package com.torretro.brarolin.module.pay.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.CouponApi;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.api.PayStatusApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.item.CouponBean;
import com.torretro.brarolin.model.vo.item.PayCanUserCouponsBean;
import com.torretro.brarolin.model.vo.requestbody.OrderPayRequesBody;
import com.torretro.brarolin.model.vo.requestbody.PayCouponsListRequesBody;
import com.torretro.brarolin.model.vo.result.BeforePayResultBean;
import com.torretro.brarolin.model.vo.result.CBBean;
import com.torretro.brarolin.model.vo.result.NewOrderResultBean;
import com.torretro.brarolin.model.vo.result.OrderPayResultBean;
import com.torretro.brarolin.model.vo.result.UserBagInfoBean;

import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.CXMode;
import brarolin.dz.business.core.config.AccountManager;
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
import io.reactivex.Observable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;

public class PayFlowPresenter extends PayDialogView {

    /**
     * Built only in startTaxiPay, and read by queryCouponsForAmount and createPayObservable, so
     * those need startTaxiPay to have run first.
     */
    NewOrderResultBean.DataBean orderData;
    PaySuccessListener paySuccessListener;
    OrderPayPresenter.PayFailCallback payFailListener;
    /**
     * Holds the last successful payOrder response for this instance and is null until one arrives.
     */
    OrderPayResultBean payResult;

    public PayFlowPresenter(Context context) {
        super(context);
    }

    /**
     * 打车路程和费用已确定，可以直接走结单支付流程
     */
    public void startTaxiPay(String orderId, BigDecimal totalPrice, BigDecimal lowestMoney, String thirdPayId, BigDecimal cmbActivityAmount) {
        // A new bean is made on each call, so it carries only this order id, plus the business
        // type set later.
        orderData = new NewOrderResultBean.DataBean();
        orderData.setOrderId(orderId);
        payData.shouldPayTotal = totalPrice;
        payData.couponPrice = lowestMoney;
        payData.mode = CXMode.TAXI;

        // couponApplied is true exactly when thirdPayId is non-empty, and the same id is stored in
        // payData.orderId.
        payData.couponApplied = !TextUtils.isEmpty(thirdPayId);
        payData.orderId = thirdPayId;
        payData.originalTotal = cmbActivityAmount;

        normalPayView.setEnabled(false);
        //优惠券信息初始化
        queryCouponsForAmount(lowestMoney);
    }

    /**
     * Fetches the order detail first because its car type and order type filter the coupon query.
     * On error it skips the coupon lookup and refreshes with what payData already holds.
     */
    public void queryCouponsForAmount(BigDecimal amount) {
        new OrderApi().getOrderDetail(orderData.getOrderId(), new BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>>() {

            @Override
            public void onSuccess(DZBaseResponse<OrderDetailRequestBean> response) {
                // Only warns when the backend flags an edited price; the coupon lookup goes ahead
                // either way.
                if (response != null && response.getData() != null && response.getData().isEditPrice()) {
                    ToastUtils.showShortToast("订单金额有变更，请确认");
                }
                orderData.setBusinessType(0);
                PayCouponsListRequesBody couponsListRequesBody = new PayCouponsListRequesBody();
                // amount must be non-null. For example, a BigDecimal of 12.50 is sent as "12.50".
                couponsListRequesBody.setLowestMoney(amount.toString());
                couponsListRequesBody.setPageNum(1);
                couponsListRequesBody.setUseBusinessType(0);
                // Without a detail payload, car type and both flags keep the request body's
                // defaults.
                if (response != null && response.getData() != null) {
                    couponsListRequesBody.setUseCarType(response.getData().getCarType());
                    // Appointment orders send 1 and others 0. Airport orders send 1 for the
                    // transfer flag and all others send 2, not 0.
                    couponsListRequesBody.setUseRealFlag(OrderTypeEnum.isAppointment(response.getData().getOrderType()) ? 1 : 0);
                    couponsListRequesBody.setUseTransferPlane(OrderTypeEnum.isAirport(response.getData().getOrderType()) ? 1 : 2);
                }
                // The body is handed to the view before the request, so the view holds the same
                // filter that is used here.
                normalPayView.setPayCouponsListRequesBody(couponsListRequesBody);
                requestCouponList(couponsListRequesBody);
            }

            @Override
            public void dispatchError(ApiException apiException) {
                super.dispatchError(apiException);
                refreshPayInfo();
            }
        });

    }

    /**
     * 请求余额和优惠券信息
     */
    public void requestCouponList(PayCouponsListRequesBody payCouponsListRequesBody) {
        // merge emits each response as it arrives, in either order, so onSuccess tells them apart
        // by payload type. onComplete fires only once both sources complete, so refreshPayInfo
        // runs once after both. An error from either source goes to dispatchError, which also
        // refreshes.
        Observable.merge(new InvoiceApi().getUserBagInfoRx(),
                new CouponApi().getPayCouponsRx(payCouponsListRequesBody))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseStateSubscriber<Object>(getContext(), true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        refreshPayInfo();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // The map is created lazily. Repeated calls overwrite the REMAIN and
                        // COUPON entries instead of adding new ones.
                        if (payData.payableItems == null) {
                            payData.payableItems = new HashMap<>();
                        }
                        if (object instanceof DZBaseResponse) {
                            DZBaseResponse data = (DZBaseResponse) object;
                            if (data.getData() != null && data.getData() instanceof UserBagInfoBean) {
                                UserBagInfoBean balanceResultBean = (UserBagInfoBean) data.getData();
                                // Only VIP accounts see the warning, when the total exceeds the
                                // balance (for example, 30.00 against 25.50). The balance is still
                                // recorded.
                                if (AccountManager.getInstance().getAccount().isVip() && payData.shouldPayTotal.compareTo(balanceResultBean.getBalance()) == 1) {
                                    ToastUtils.showLongToast("余额不足抵车费，请联系55501充值或使用第三方支付");
                                }
                                // The balance is rounded to two places by NumberUtils before being
                                // stored as the REMAIN amount, which has no id.
                                payData.payableItems.put(PayableType.REMAIN, new PayAmount(NumberUtils.roundBigDecimal(balanceResultBean.getBalance(), 2), null));
                                return;
                            }
                        }
                        // Any response that did not carry a UserBagInfoBean is taken as the coupon
                        // response.
                        DZBaseResponse response = (DZBaseResponse) object;
                        CouponBean<PayCanUserCouponsBean> couponBeanResult = (CouponBean<PayCanUserCouponsBean>) response.getData();
                        // Only the first coupon in the list is used. With an empty list, the
                        // COUPON entry is still written, with amount 0 and id "0".
                        double money = 0.0;
                        int id = 0;
                        try {
                            if (couponBeanResult.getData() != null && couponBeanResult.getData().size() > 0) {
                                PayCanUserCouponsBean canUserCouponsBean = couponBeanResult.getData().get(0);
                                money = canUserCouponsBean.getMoney().doubleValue();
                                id = canUserCouponsBean.getId();
                            }
                            payData.payableItems.put(PayableType.COUPON, new PayAmount(money, "" + id));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void dispatchError(ApiException apiException) {
                        // Refreshing on error keeps the view usable with whatever partial data
                        // arrived.
                        super.dispatchError(apiException);
                        refreshPayInfo();
                    }
                });
    }

    @Override
    protected void submitPay() {
        // The observeOn to the main thread comes before concatMap, so all three stages are
        // subscribed on the main thread, where they read the selector views. Each stage's output
        // feeds the next.
        Flowable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .concatMap(new Function<String, Flowable<PayType>>() {
                    @Override
                    public Flowable<PayType> apply(String s) throws Exception {
                        return getCheckObservable();
                    }
                })
                .flatMap(new Function<PayType, Flowable<NewOrderResultBean>>() {
                    @Override
                    public Flowable<NewOrderResultBean> apply(PayType payType) throws Exception {
                        return getNewOrderObservable();
                    }
                })
                .flatMap(new Function<NewOrderResultBean, Flowable<OrderPayResultBean>>() {
                    @Override
                    public Flowable<OrderPayResultBean> apply(NewOrderResultBean newOrderResultBean) throws Exception {
                        return createPayObservable(newOrderResultBean);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .toObservable()
                .subscribe(new BaseStateSubscriber<OrderPayResultBean>() {

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After an error the completion hook runs too, so whatever the base
                        // subscriber does on completion also happens on failure.
                        onComplete();
                    }

                    @Override
                    public void onSuccess(OrderPayResultBean orderPayResultBean) {
                        // An item reaches here only when payOrder emits directly, which happens
                        // when there is no third-party portion. Third-party paths complete without
                        // an item, and their success arrives through onActivityResultReceived.
                        onPaySuccess();
                    }

                    @Override
                    protected void showError(ApiException e) {
                        super.showError(e);
                    }

                    @Override
                    protected void onBizError(ApiException e) {
                        super.onBizError(e);
                    }
                });
    }

    @Override
    protected Flowable<PayType> getCheckObservable() {
        // BUFFER backpressure with a single emission. requestOrderPay runs once per subscription.
        return Flowable.create((FlowableEmitter<PayType> emitter) -> {
            requestOrderPay(emitter);
        }, BackpressureStrategy.BUFFER);
    }

    private void requestOrderPay(FlowableEmitter<PayType> emitter) throws Exception {

        if (emitter.isCancelled()) {
            return;
        }
        // ALIPAY is the default when nothing is owed to a third party. The emitted type is not
        // read downstream, because createPayObservable asks the selector again.
        PayType payType = PayType.ALIPAY;

        //有第三方支付金额时必须选择第三方支付方式
        if (payData.discountAmount > 0) {
            payType = thirdPlatformPayView.getCurrentThirdPlatformPayType();
            if (payType == null) {

                // Error code 1 ends the chain before any order or pay request is sent.
                emitter.onError(new SThrowable(1,
                        "请选择支付方式!"));
                return;
            }
        }

        emitter.onNext(payType);
        emitter.onComplete();

    }


    protected Flowable<NewOrderResultBean> getNewOrderObservable() {
        // Emits a new empty bean. createPayObservable ignores its argument and takes the order id
        // from orderData.
        return Flowable.create((FlowableEmitter<NewOrderResultBean> emitter) -> {
            if (emitter.isCancelled()) {
                return;
            }
            NewOrderResultBean data = new NewOrderResultBean();
            emitter.onNext(data);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER);
    }

    protected Flowable<OrderPayResultBean> createPayObservable(NewOrderResultBean data) {
        return Flowable.create((FlowableEmitter<OrderPayResultBean> emitter) -> {
            if (emitter.isCancelled()) {
                return;
            }
            PayableValue payableValue = null;

            // The account-balance portion comes from the REMAIN entry of payData.payable, not from
            // payableItems, and is 0 when that entry is absent.
            double VIPMoney = 0.0f;
            if (payData.payable.getPayableMap() != null && (payableValue = payData.payable.getPayableMap().get(new PayableKey(PayableType.REMAIN))) != null) {
                VIPMoney = payableValue.getMoney();
            }
            OrderPayRequesBody.RzBuilder builder =
                    new OrderPayRequesBody
                            .RzBuilder()
                            .accountPay(VIPMoney)
                            .orderId(orderData.getOrderId());

            PayType payType = thirdPlatformPayView.getCurrentThirdPlatformPayType();

            // A third-party leg is added only when discountAmount is positive and a type is
            // selected. For example, 18.5 with WECHATPAY sets wechatAppPay(18.5) and an empty
            // cmbActivityPay. CMBPAY alone sends originalTotal as that string.
            if (payData.discountAmount > 0 && payType != null) {
                switch (payType) {
                    case ALIPAY:
                        builder.aliPay(payData.discountAmount);
                        builder.cmbActivityPay("");
                        break;
                    case WECHATPAY:
                        builder.wechatAppPay(payData.discountAmount);
                        builder.cmbActivityPay("");

                        break;
                    case CMBPAY:
                        builder.cmbPay(payData.discountAmount);
                        builder.cmbActivityPay(payData.originalTotal + "");
                        break;
                    default:
                        break;

                }
            }
            OrderPayRequesBody payRequesBody = builder.build();
            // The business type is sent as text, so 0 becomes "0", and the total is sent as a
            // double.
            payRequesBody.setVirtualCurrenvyPay("");
            payRequesBody.setBusinessType("" + orderData.getBusinessType());
            payRequesBody.setTotalPrice(payData.shouldPayTotal.doubleValue());
            if (payData.payable.getPayableMap() != null && payData.payable.getPayableMap().get(new PayableKey(PayableType.COUPON)) != null) {
                String couponsId = (payData.payable.getPayableMap().get(new PayableKey(PayableType.COUPON)).getId());
                // The coupon id is sent unless it is empty or "-1".
                if (!TextUtils.isEmpty(couponsId) && !"-1".equals(couponsId)) {
                    payRequesBody.setCouponsPay(couponsId);
                }
            }

            // The pay request runs with the state-showing subscriber. Its callback drives the
            // emitter, so the Flowable finishes only when this request answers.
            new OrderApi().payOrder(payRequesBody, new BaseStateSubscriber<OrderPayResultBean>(getContext(), true) {

                @Override
                public void onSuccess(OrderPayResultBean orderPayResultBean) {
                    payResult = orderPayResultBean;
                    String payId = orderPayResultBean.getId();
                    // payType is the selector value captured when the request was built. With no
                    // third-party portion, the result is emitted so submitPay's subscriber reaches
                    // onPaySuccess.
                    if (payType == null || payData.discountAmount <= 0) {
                        emitter.onNext(orderPayResultBean);
                        return;
                    }
                    // The bundle carries the pay id and the full result under "id" and "json",
                    // which handlePayResult reads back. Each platform case completes without an
                    // item, so onPaySuccess waits for the activity result.
                    Bundle bundle = new Bundle();
                    switch (payType) {
                        case ALIPAY:
                            String sign = orderPayResultBean.getAlipaySignRet().getSign();
                            bundle.putString("id", payId);
                            bundle.putParcelable("json", orderPayResultBean);
                            PayLauncher.startAliPay((Activity) getContext(), sign, bundle);
                            emitter.onComplete();
                            break;
                        case WECHATPAY:
                            bundle.putString("id", payId);
                            bundle.putParcelable("json", orderPayResultBean);
                            PayLauncher.startWeChatPay((Activity) getContext(), orderPayResultBean.getWechatPaySignRet().toJson(), bundle);
                            emitter.onComplete();
                            break;
                        case CMBPAY:
                            bundle.putString("id", payId);
                            bundle.putParcelable("json", orderPayResultBean);
                            PayLauncher.startCmbPay((Activity) getContext(), orderPayResultBean.toJsonString(), bundle);
                            emitter.onComplete();
                            break;

                        default:
                            // A selector type not listed above fails the chain without launching
                            // anything.
                            emitter.onError(new IllegalStateException("无法获取支付方式"));
                            break;
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    // Request failures are forwarded so submitPay's subscriber sees them.
                    emitter.onError(throwable);
                }
            });
        }, BackpressureStrategy.BUFFER);
    }


    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // Only request code 1010 is consumed. Others return false so the host can handle them.
        if (requestCode == 1010) {
            handlePayResult(data);
            return true;
        }
        return false;
    }

    private void handlePayResult(Intent data) {
        // If the intent or its "EXTRA_BUNDLE" is null, nothing happens and no toast is shown.
        final Bundle bundle = data == null ? null : data.getBundleExtra("EXTRA_BUNDLE");

        if (bundle != null) {
            final String id = bundle.getString("id");
            Parcelable parcelable = bundle.getParcelable("json");
            String orderId;
            // The order id is taken from the stored OrderPayResultBean, else from a
            // BeforePayResultBean.DataBean, else from a plain "orderId" string.
            if (parcelable instanceof OrderPayResultBean) {
                orderId = ((OrderPayResultBean) parcelable).getOrderId();
            } else {
                orderId = parcelable instanceof BeforePayResultBean.DataBean ? ((BeforePayResultBean.DataBean) parcelable).getOrderId() : bundle.getString("orderId");
            }
            // Without a pay id the status cannot be queried, so only a failure toast is shown.
            if (TextUtils.isEmpty(id)) {

                ToastUtils.showShortToast("支付失败，请重试！");

            } else {
                queryOrderStatus(id, orderId, false);
            }
        }
    }

    @Override
    protected void queryOrderStatus(String payId, String orderId, boolean isRetry) {
        // isRetry is not read here. Any successful status response counts as paid.
        new PayStatusApi().queryPayStatus(payId, orderId, new BaseStateSubscriber<CBBean>(getContext(), true) {
            @Override
            public void onSuccess(CBBean data) {
                onPaySuccess();
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // Code 1005 suppresses the retry dialog, but the fail callback still runs for
                // every error.
                if (e.code != 1005) {
                    showRetryDialog(payId, orderId);
                }
                if (payFailListener != null) {
                    payFailListener.fail();
                }
            }

            @Override
            protected void showError(ApiException e) {
                super.showError(e);
            }
        });
    }

    /**
     * 支付成功，关闭并通知监听者
     */
    @Override
    protected void onPaySuccess() {
        // The dialog is dismissed before notifying. payResult can be null if success came through
        // the status query without a payOrder success in this instance.
        dismissFromHost();
        if (paySuccessListener != null) {
            paySuccessListener.success(payResult);
        }
    }

    public void setPaySucces(PaySuccessListener paySuccessListener) {
        this.paySuccessListener = paySuccessListener;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The close icon goes to closeListener when one is set. Every other click is left to the
        // base view.
        if (i == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.close();
            }
        } else {
            super.onClick(v);
        }
    }

    public void setPayFail(OrderPayPresenter.PayFailCallback payFailCallback) {
        this.payFailListener = payFailCallback;
    }

    /**
     * Receives the last payOrder response when payment is confirmed, either directly or after the
     * status query.
     */
    public interface PaySuccessListener {
        void success(OrderPayResultBean resultBean);
    }
}
