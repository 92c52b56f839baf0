/*
 * Shows an order-payment panel that splits what the user owes between account balance, a coupon
 * and a third-party payment, then submits that split and follows the payment through to a status
 * check. Callbacks from NormalPayView and ThirdPlatformPayView write into the shared payData and
 * trigger refreshes. refreshPayMoney stores the amount left for third-party payment in
 * payData.discountAmount, and both steps of the submit chain read that value. When nothing is left
 * for a third party, the server response ends in onPaySuccess; otherwise an external payment is
 * launched, and its activity result leads to a pay-status query with a retry dialog.
 * payData.payable must be set through NormalPayView before submitting, and the host has to deliver
 * activity results through ActivityResultListener.
 */
package com.torretro.brarolin.module.pay.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.module.base.activityresult.ActivityResultListener;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderPayApi;
import com.torretro.brarolin.api.PayStatusApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.dialog.OrderDialogs;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.item.PayCanUserCouponsBean;
import com.torretro.brarolin.model.vo.requestbody.OrderPayRequesBody;
import com.torretro.brarolin.model.vo.result.BeforePayResultBean;
import com.torretro.brarolin.model.vo.result.CBBean;
import com.torretro.brarolin.model.vo.result.OrderPayResultBean;
import com.torretro.brarolin.widget.NormalPayView;
import com.torretro.brarolin.widget.ThirdPlatformPayView;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.rx.SThrowable;
import brarolin.dz.business.pay.PayLauncher;
import brarolin.dz.business.pay.PayOrder;
import brarolin.dz.business.pay.PayType;
import brarolin.dz.business.pay.base.payable.PayableCalculator;
import brarolin.dz.business.pay.base.payable.PayableKey;
import brarolin.dz.business.pay.base.payable.PayableType;
import brarolin.dz.business.pay.base.payable.PayableValue;
import brarolin.dz.business.pay.model.PayAmount;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.Map;

public class PayDialogView extends FrameLayout implements View.OnClickListener, ActivityResultListener {
    private Context context;
    /**
     * State shared by every refresh and by the submit chain: payable comes from the NormalPayView
     * callback, payableItems holds the chosen coupon, and discountAmount holds the remainder for
     * third-party payment computed by refreshPayMoney.
     */
    protected final PayOrder payData = new PayOrder();
    public ImageView closeButton;
    public ImageView normalSpace;
    public Space paySpace;
    public View thirdSpace1, thirdSpace2;
    public LinearLayout payTitleLayout;
    public TextView submitButton, payTitleText, payMoneyText, payMoneyCoinType, thirdPlatformPayText, choosePayTypeText;
    public NormalPayView normalPayView;
    public ThirdPlatformPayView thirdPlatformPayView;
    /**
     * Only the close button invokes this; while it is null, tapping close does nothing.
     */
    CloseListener closeListener;

    public PayDialogView(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Inflates dialog_order_pay into this frame and routes every child callback into
     * setPayableOrder, onThirdPayTypeSelected or onCouponSelected, so a change in either child
     * view reaches payData and the displayed amounts.
     */
    private void initViews(Context context) {
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_order_pay, this, true);
        this.context = context;
        submitButton = (TextView) findViewById(R.id.bt_submit);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        payTitleLayout = (LinearLayout) findViewById(R.id.ly_pay_title);
        normalSpace = (ImageView) findViewById(R.id.normal_space);
        paySpace = (Space) findViewById(R.id.pay_space);
        thirdSpace1 = (View) findViewById(R.id.third_space1);
        thirdSpace2 = (View) findViewById(R.id.third_space2);
        choosePayTypeText = (TextView) findViewById(R.id.tv_choosePayType);
        payTitleText = (TextView) findViewById(R.id.tv_pay_title);
        payMoneyText = (TextView) findViewById(R.id.tv_paymoney);
        payMoneyCoinType = (TextView) findViewById(R.id.tv_paymoney_cointype);
        thirdPlatformPayText = (TextView) findViewById(R.id.tv_thirdplatform_pay);
        normalPayView = (NormalPayView) findViewById(R.id.view_normalpay);
        thirdPlatformPayView = (ThirdPlatformPayView) findViewById(R.id.view_thirdplatformpay);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        normalPayView.setOnNormalPayListener(payable -> setPayableOrder(payable));
        thirdPlatformPayView.setOnThirdPaySelecterListener(payType -> onThirdPayTypeSelected(payType));
        normalPayView.setOnSelectVoucherListener(ticketResult -> onCouponSelected(ticketResult));

    }

    /**
     * A new payable changes the remainder, so it is recomputed at once; the submit check and
     * request read payData.discountAmount rather than recalculating it.
     */
    private void setPayableOrder(PayableCalculator payable) {
        this.payData.payable = payable;
        refreshPayMoney();
    }


    private void onThirdPayTypeSelected(PayType payType) {
        updatePayTypeUi(payType);
    }


    /**
     * A null ticket (coupon cleared) stores amount 0 with id "-1", the same marker requestOrderPay
     * skips when it reads coupon ids. Keying the entry by COUPON makes a new choice replace the
     * previous one.
     */
    private void onCouponSelected(PayCanUserCouponsBean ticketResult) {
        payData.payableItems.put(PayableType.COUPON, new PayAmount(ticketResult == null ? 0 : ticketResult.getMoney().doubleValue(), ticketResult == null ? "-1" : String.valueOf(ticketResult.getId())));
        refreshPayInfo();
    }


    /**
     * The CMB flag on the normal view is set only when a coupon is applied and CMBPAY is the
     * chosen type. The selection is cleared before refreshPayMoney recomputes the remainder from
     * payData.payable.
     */
    private void updatePayTypeUi(PayType payType) {
        this.normalPayView.setIsNeedCmbPay(payData.couponApplied && payType != null && payType == PayType.CMBPAY);


        normalPayView.clearSelection();
        refreshPayMoney();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.bt_submit) {
            submitPay();
        } else if (i == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.close();
            }
        }
    }


    /**
     * The toast appears only when the payable uses the new-pay mode and the remainder equals
     * exactly 1. Exceptions from this check are caught and dropped, so refreshPayMoney still
     * returns normally.
     */
    private void notifyBalanceIssue() {
        try {
            if (normalPayView.getDzPayableMoney().isUserNewPay() && this.payData.discountAmount == 1) {
                ToastUtils.showShortToast("");
            }
        } catch (Exception e1) {

        }
    }

    /**
     * Pushes the coupon state and order id to the third-party view, then the total and payable
     * items to the normal view. isNeedThirdPay is true only when CMBPAY is selected and a coupon
     * is applied.
     */
    protected void refreshPayInfo() {
        updateThirdPlatform(this.payData.couponApplied, this.payData.orderId);
        this.payMoneyText.setText(payData.getShouldPayTotalStr());
        boolean isNeedThirdPay = this.thirdPlatformPayView.getCurrentThirdPlatformPayType() == PayType.CMBPAY && this.payData.couponApplied;
        normalPayView.setPayData(payData.mode, payData.getShouldPayTotal(), payData.getCouponPrice(), payData.payableItems, isNeedThirdPay, payData.originalTotal);
    }

    /**
     * Does nothing while payable is unset, so discountAmount keeps its previous value.
     */
    protected void refreshPayMoney() {
        if (this.payData != null && this.payData.payable != null) {

            double payMoney = 0;
            if (payData.payable.isUserNewPay()) {
                // In new-pay mode the payable supplies the third-party amount directly, and the
                // map entries are not subtracted.
                payMoney = payData.payable.getCmbPayMoney();

                this.thirdPlatformPayText.setText(String.format(getContext().getString(R.string.dailyrental_topay_money), NumberUtils.formatDoubleClampNegative(payMoney >= 0 ? payMoney : 0, 2, false)));
            } else {
                // Every payable entry is subtracted from the total. Example: total 100, balance 30
                // and coupon 20 leave 50 for the third party.
                payMoney = payData.getShouldPayTotal();


                if (this.payData.payable != null) {
                    for (Map.Entry<PayableKey, PayableValue> item : this.payData.payable.getPayableMap().entrySet()) {
                        payMoney = DecimalUtil.subtract(payMoney, item.getValue().getMoney());
                    }
                }
                this.thirdPlatformPayText.setText(String.format(getContext().getString(R.string.dailyrental_topay_money), NumberUtils.formatDoubleClampNegative(payMoney >= 0 ? payMoney : 0, 2, false)));
            }
            // Stored without clamping, unlike the label. If the entries reach 120 against 100, the
            // label shows 0 but -20 is stored; the check then emits ALIPAY without requiring a
            // selection, and the request sends no third-party amount.
            this.payData.discountAmount = payMoney;

            notifyBalanceIssue();
        }
    }


    public void updateThirdPlatform(boolean needcmbPay, String orderNo) {
        if (this.thirdPlatformPayView != null) this.thirdPlatformPayView.selectCmbWithDesc(needcmbPay, orderNo);
    }


    /**
     * Runs the check, then the pay request. subscribeOn(io) makes both Flowable.create sources run
     * on an io thread, and results are observed on the main thread. onSuccess fires only when
     * requestOrderPay emits a value, which happens only when no third-party payment is launched.
     */
    protected void submitPay() {
        Flowable.just("").concatMap(new Function<String, Flowable<PayType>>() {
            @Override
            public Flowable<PayType> apply(String order) throws Exception {
                return getCheckObservable();
            }
        }).flatMap(new Function<PayType, Flowable<OrderPayResultBean>>() {
            @Override
            public Flowable<OrderPayResultBean> apply(PayType payType) throws Exception {
                return getPayObservable();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).toObservable().subscribe(new BaseStateSubscriber<OrderPayResultBean>() {
            public void onStart() {
                super.onStart();
            }

            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onSuccess(OrderPayResultBean orderPayResultBean) {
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

            @Override
            public void dispatchError(ApiException e) {

            }
        });
    }

    protected Flowable<PayType> getCheckObservable() {
        return Flowable.create(emitter -> checkPayTypeSelected(emitter), BackpressureStrategy.BUFFER);
    }

    /**
     * An SThrowable with code 1 is raised only when a positive remainder exists and no third-party
     * type is selected.
     */
    private void checkPayTypeSelected(FlowableEmitter emitter) throws Exception {
        if (!emitter.isCancelled()) {
            // With no third-party amount, ALIPAY is emitted only so the chain goes on;
            // requestOrderPay reads the type again and sends no third-party amount then.
            PayType basePayType = PayType.ALIPAY;
            if (payData.discountAmount > 0) {
                basePayType = thirdPlatformPayView.getCurrentThirdPlatformPayType();
                if (basePayType == null) {
                    emitter.onError(new SThrowable(1, "请选择支付方式!"));
                    return;
                }
            }
            emitter.onNext(basePayType);
        }
    }

    protected Flowable<OrderPayResultBean> getPayObservable() {
        return Flowable.create(emitter -> requestOrderPay(emitter), BackpressureStrategy.BUFFER);
    }

    /**
     * Builds the request from the current payable map and remainder. Either error path reaches the
     * submit subscriber.
     */
    private void requestOrderPay(FlowableEmitter emitter) throws Exception {
        if (!emitter.isCancelled()) {

            // The balance stays 0 when the map has no REMAIN entry.
            double useBalanceAmount = 0;
            if (payData.payable.getPayableMap() != null) {
                PayableValue balanceOptional = payData.payable.getPayableMap().get(new PayableKey(PayableType.REMAIN));
                if (balanceOptional != null) {
                    useBalanceAmount = balanceOptional.getMoney();
                }
            }

            String couponId = "";
            if (payData.payable.getPayableMap() != null) {

                PayableValue payableValue = payData.payable.getPayableMap().get(new PayableKey(PayableType.COUPON));
                if (payableValue != null) {
                    // An empty id or "-1" both mean that no coupon is sent.
                    if (!TextUtils.isEmpty(payableValue.getId()) && !"-1".equals(payableValue.getId())) {
                        couponId = payableValue.getId();
                    }
                }
            }

            OrderPayRequesBody.RzBuilder payRequesBody = new OrderPayRequesBody.RzBuilder()
                    .accountPay(useBalanceAmount)
                    .orderId(payData.title);
            if (!TextUtils.isEmpty(couponId))
                payRequesBody.couponId(Integer.parseInt(couponId));

            PayType payType = thirdPlatformPayView.getCurrentThirdPlatformPayType();
            // A third-party amount is added only for a positive remainder and one of these three
            // types. Any other selected type adds none, and the response handler's default case
            // then reports an error.
            if (payData.discountAmount > 0 && payType != null) {
                switch (payType) {
                    case ALIPAY:
                        payRequesBody.aliPay(payData.discountAmount);
                        break;
                    case WECHATPAY:
                        payRequesBody.wechatAppPay(payData.discountAmount);
                        break;
                    case CMBPAY:
                        payRequesBody.cmbPay(payData.discountAmount);
                        break;
                }
            }

            new OrderPayApi().payOrder(payRequesBody, new BaseStateSubscriber<DZBaseResponse<OrderPayResultBean>>() {
                @Override
                public void onSuccess(DZBaseResponse<OrderPayResultBean> orderPayResultBeanDZBaseResponse) {
                    String orderPayId = orderPayResultBeanDZBaseResponse.getData().getId();
                    // With nothing to pay through a third party, the response is emitted, and the
                    // submit subscriber calls onPaySuccess.
                    if (payType == null || payData.discountAmount <= 0) {
                        emitter.onNext(orderPayResultBeanDZBaseResponse.getData());
                    } else {
                        switch (payType) {
                            // Each branch casts the context to Activity, so the view must be
                            // hosted in one. The bundle keys ("", "orderId", "json") are the ones
                            // handlePayResult reads back. The emitter completes without a value,
                            // so onPaySuccess waits for the activity result.
                            case ALIPAY:
                                String sign = orderPayResultBeanDZBaseResponse.getData().getAlipaySignRet().getSign();
                                Bundle bundle = new Bundle();
                                bundle.putString("", orderPayId);
                                bundle.putString("orderId", payData.title);
                                bundle.putParcelable("json", orderPayResultBeanDZBaseResponse.getData());
                                PayLauncher.startAliPay((Activity) PayDialogView.this.getContext(), sign, bundle);
                                emitter.onComplete();
                                break;
                            case WECHATPAY:
                                Bundle bundleWx = new Bundle();
                                bundleWx.putString("", orderPayId);
                                bundleWx.putString("orderId", payData.title);
                                bundleWx.putParcelable("json", orderPayResultBeanDZBaseResponse.getData());
                                PayLauncher.startWeChatPay((Activity) PayDialogView.this.getContext(), orderPayResultBeanDZBaseResponse.getData().getWechatPaySignRet().toJson(), bundleWx);
                                emitter.onComplete();
                                break;
                            case CMBPAY:
                                Bundle bundleCmb = new Bundle();
                                bundleCmb.putString("", orderPayId);
                                bundleCmb.putString("orderId", payData.title);
                                bundleCmb.putParcelable("json", orderPayResultBeanDZBaseResponse.getData());
                                PayLauncher.startCmbPay((Activity) PayDialogView.this.getContext(), orderPayResultBeanDZBaseResponse.getData().toJsonString(), bundleCmb);
                                emitter.onComplete();
                                break;
                            default:
                                emitter.onError(new IllegalStateException("无法获取支付方式"));
                                break;
                        }
                    }

                }

                @Override
                public void onError(Throwable throwable) {
                    // Network and server errors are forwarded so the submit subscriber's error
                    // handling receives them.
                    emitter.onError(throwable);
                }
            });
        }
    }

    /**
     * Consumes only request code 1010, returning false for all others. On cancel, missing data or
     * a missing extra yields the default -1000 and a toast. Code -3 is still passed to
     * handlePayResult. Any other code shows the memo extra.
     */
    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1010) {
            if (resultCode != Activity.RESULT_CANCELED) {
                handlePayResult(data);
            } else {
                int payType = data == null ? -1000 : data.getIntExtra("extra_result_code", -1000);
                if (payType == -1000) {
                    ToastUtils.showShortToast("");
                } else if (payType == -3) {
                    handlePayResult(data);
                } else {
                    String memo = data.getStringExtra("extra_memo");
                    ToastUtils.showShortToast(TextUtils.isEmpty(memo) ? "" : memo);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Does nothing when the Intent or its EXTRA_BUNDLE is missing. The order id comes from the
     * parcelled response when it is one of the two known bean types, otherwise from the "orderId"
     * string. An empty pay id shows a toast instead of a query.
     */
    private void handlePayResult(Intent data) {
        Bundle bundle = data == null ? null : data.getBundleExtra("EXTRA_BUNDLE");
        if (bundle != null) {
            String payOrderId = bundle.getString("");
            Parcelable resultParcelable = bundle.getParcelable("json");
            String orderId = "";
            if (resultParcelable instanceof OrderPayResultBean) {
                orderId = ((OrderPayResultBean) resultParcelable).getOrderId();
            } else if (resultParcelable instanceof BeforePayResultBean.DataBean) {
                orderId = ((BeforePayResultBean.DataBean) resultParcelable).getOrderId();
            } else {
                orderId = bundle.getString("orderId");
            }
            if (TextUtils.isEmpty(payOrderId)) {
                ToastUtils.showShortToast("");
            } else {
                queryOrderStatus(payOrderId, orderId, false);
            }
        }
    }


    /**
     * Success ends in onPaySuccess. Any error code other than 1005 opens a confirm dialog whose
     * action reruns this query, so repeated failures keep offering a retry.
     */
    protected void queryOrderStatus(String payId, String orderId, boolean isRetry) {
        new PayStatusApi().queryPayStatus(payId, orderId, new BaseStateSubscriber<CBBean>(getContext(), true) {
            @Override
            public void onSuccess(CBBean data) {
                onPaySuccess();
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (e.code != 1005) {
                    showRetryDialog(payId, orderId);
                }
            }

            @Override
            protected void showError(ApiException e) {
                super.showError(e);

            }
        });
    }

    /**
     * Shows a toast and unregisters from the host; the view itself is not hidden here.
     */
    protected void onPaySuccess() {
        ToastUtils.showShortToast("");
        dismissFromHost();
    }

    private void retryQuery(String payId, String orderId) {
        queryOrderStatus(payId, orderId, true);
    }

    protected void showRetryDialog(String payId, String orderId) {
        OrderDialogs.showPaymentConfirm(getContext(), () -> {
            retryQuery(payId, orderId);
        });
    }


    /**
     * Adds the money of every payableItems entry with DecimalUtil. Example: a coupon of 20 and a
     * balance of 30 give 50; an empty map gives 0.
     */
    public double getMaxMapSum() {
        Double result = 0D;
        for (Map.Entry temp : this.payData.payableItems.entrySet()) {
            result = DecimalUtil.add(result, ((PayAmount) temp.getValue()).getMoney());
        }
        return result;
    }


    /**
     * Showing slides the three views from one own-height above into place over 500 ms, and hiding
     * slides them up by one height. Visibility is set right after the animation starts.
     */
    public void toggleThirdPay(boolean isshow) {
        TranslateAnimation showAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        showAnimation.setDuration(500);
        TranslateAnimation hidenAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        hidenAnimation.setDuration(500);
        thirdPlatformPayView.startAnimation(isshow ? showAnimation : hidenAnimation);
        choosePayTypeText.startAnimation(isshow ? showAnimation : hidenAnimation);
        paySpace.startAnimation(isshow ? showAnimation : hidenAnimation);

        thirdPlatformPayView.setVisibility(isshow ? View.VISIBLE : View.GONE);
        choosePayTypeText.setVisibility(isshow ? View.VISIBLE : View.GONE);
        paySpace.setVisibility(isshow ? View.VISIBLE : View.GONE);
    }

    /**
     * Unregisters only when the context is an ActivityResultHost; afterwards
     * onActivityResultReceived stops receiving results from that host.
     */
    public void dismissFromHost() {
        if (context != null && context instanceof ActivityResultHost) {
            ((ActivityResultHost) context).removeListener(this);
        }
    }

    public  void setOnCloseView(CloseListener closeView){
        this.closeListener=closeView;
    }

    public interface CloseListener {
        void close();
    }
}
