/*
 * A bottom payment panel for an order. It keeps the chosen deductions (balance, voucher) and the
 * third-party method in one shared PayInfo, and it submits the payment. Picks made in
 * NormalPayView and ThirdPlatformPayView write into payInfo and then call refreshPayMoney or
 * refreshPayView, which recompute needPayMoney. Submit runs a check stream and then a pay stream
 * that builds the request from payInfo.payable. Results from the external pay screen come back
 * through onActivityResultReceived, which asks the server for the order status. On success the
 * hosting ActivityResultHost is told through onPayFinished.
 */
package com.torretro.brarolin.module.pay.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.base.result.ActivityResultHandler;
import com.ixdevan.module.base.result.ActivityResultHost;
import com.ixdevan.util.ToastUtil;
import com.torretro.brarolin.R;
import com.torretro.brarolin.business.OrderBusiness;
import com.torretro.brarolin.business.UserBusiness;
import com.torretro.brarolin.common.dialog.RetryPayDialog;
import com.torretro.brarolin.common.http.ApiCallback;
import com.torretro.brarolin.model.vo.requestbody.OrderPayRequesBody;
import com.torretro.brarolin.model.vo.result.BeforePayResultBean;
import com.torretro.brarolin.model.vo.result.CBBean;
import com.torretro.brarolin.model.vo.result.OrderPayResultBean;
import com.torretro.brarolin.widget.NormalPayView;
import com.torretro.brarolin.widget.ThirdPlatformPayView;

import brarolin.dz.base.util.ArithUtil;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.rx.SThrowable;
import brarolin.dz.business.pay.PayInfo;
import brarolin.dz.business.pay.PayType;
import brarolin.dz.business.pay.base.payable.PayableItem;
import brarolin.dz.business.pay.base.payable.PayableKey;
import brarolin.dz.business.pay.base.payable.PayableType;
import brarolin.dz.business.pay.model.PayableMoney;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Acts as its own click listener for submit and close. It also handles activity results so a pay
 * screen it launches can report back here.
 */
public class BasePayBottomView extends FrameLayout implements View.OnClickListener , ActivityResultHandler {
    public TextView submitButton;
    public ImageView closeButton;
    public LinearLayout payTitleLayout;
    public ImageView normalSpace;
    public Space paySpace;

    public View thirdSpace1;
    public View thirdSpace2;

    public TextView choosePayTypeText;
    public TextView payTitleText;
    public TextView payMoneyText;
    public TextView payMoneyCoinTypeText;
    public TextView thirdPlatformPayText;

    public NormalPayView normalPayView;
    public ThirdPlatformPayView thirdPlatformPayView;

    /**
     * Kept so closeHostActivity can test whether the creating context is an ActivityResultHost.
     */
    private Context context;

    public BasePayBottomView(Context context) {
        super(context);
        this.initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's children sit under this FrameLayout and the
     * findViewById calls below resolve against it. payInfo is a field initialiser, so it already
     * exists when the constructor calls this method and the listeners capture it.
     */
    private void initView(Context context) {
        LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_order_pay, this, true);
        this.context = context;
        submitButton = (TextView) this.findViewById(R.id.bt_submit);
        closeButton = (ImageView) this.findViewById(R.id.iv_close);
        payTitleLayout = (LinearLayout) this.findViewById(R.id.ly_pay_title);
        normalSpace = (ImageView) this.findViewById(R.id.normal_space);
        paySpace = (Space) this.findViewById(R.id.pay_space);

        thirdSpace1 = this.findViewById(R.id.third_space1);
        thirdSpace2 = this.findViewById(R.id.third_space2);

        choosePayTypeText = (TextView) this.findViewById(R.id.tv_choosePayType);
        payTitleText = (TextView) this.findViewById(R.id.tv_pay_title);
        payMoneyText = (TextView) this.findViewById(R.id.tv_paymoney);
        payMoneyCoinTypeText = (TextView) this.findViewById(R.id.tv_paymoney_cointype);
        thirdPlatformPayText = (TextView) this.findViewById(R.id.tv_thirdplatform_pay);

        normalPayView = (NormalPayView) this.findViewById(R.id.view_normalpay);
        thirdPlatformPayView = (ThirdPlatformPayView) this.findViewById(R.id.view_thirdplatformpay);

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // A deduction choice replaces payInfo.payable wholesale and only recomputes the amount
        // left to pay. The rest of the panel is not rebound.
        normalPayView.setOnNormalPayListener(payable -> {
            payInfo.payable = payable;
            refreshPayMoney();
        });
        // A change of third-party method can switch the CMB pay state, which changes how
        // refreshPayMoney computes the total.
        thirdPlatformPayView.setOnThirdPaySelecterListener(type -> {
            updateCmbPay(type);
        });
        // A null voucher clears the coupon entry with money 0.0 and id "-1", which
        // getPayObservable treats as no coupon. A voucher change rebinds the whole panel through
        // refreshPayView, not just the amount.
        normalPayView.setOnSelectVoucherListener(bean -> {
            payInfo.payableMap.put(PayableType.COUPON,
                    new PayableMoney(bean == null ? 0.0 : bean.getMoney().doubleValue(),
                            bean == null ? "-1" : String.valueOf(bean.getId())));
            refreshPayView();
        });
    }

    /**
     * The CMB flag is on only when payInfo.showCmb is set and the chosen type is CMBPAY. A null
     * type turns it off. The normal view is refreshed before the amount is recomputed.
     */
    private void updateCmbPay(PayType type) {
        normalPayView.setIsNeedCmbPay(payInfo.showCmb
                && type != null && type == PayType.CMBPAY);
        normalPayView.refresh();
        refreshPayMoney();
    }

    /**
     * The hint appears only in CMB pay mode when exactly 1.0 is left to pay. Any exception from
     * the lookup is caught and ignored, so the hint never blocks payment.
     */
    private void checkMinPay() {
        //选择支付减免且需支付金额为1元时给出提示
        try {
            if (normalPayView.getDzPayableMoney().isCmbPay()
                    && payInfo.needPayMoney == 1.0){
                ToastUtil.show("支付减免至少需支付1元");
            }
        }catch (Exception e){

        }
    }

    /**
     * Flowable.just("") only seeds the chain so the check runs on an io thread at subscribe time.
     * Because of concatMap, the pay stream is built only after the check emits a type. A check
     * error, such as no method chosen, ends the chain in the ApiCallback error path, and the pay
     * request is never sent.
     */
    protected void startPay() {
        Flowable.just("")
                .concatMap(new Function<String, Flowable<PayType>>() {
                    @Override
                    public Flowable<PayType> apply(String type) throws Exception {
                        return getCheckObservable();
                    }
                }).flatMap(new Function<PayType, Flowable<OrderPayResultBean>>() {
            @Override
            public Flowable<OrderPayResultBean> apply(PayType type) throws Exception {
                return getPayObservable();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<OrderPayResultBean>() {

                    @Override
                    public void onSuccess(OrderPayResultBean resultBean) {
                        // Any emitted result counts as success and closes the flow through
                        // onPaySuccess.
                        onPaySuccess();
                    }

                    @Override
                    protected void onApiError(ApiException body) {
                        super.onApiError(body);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onRequestEnd() {
                        super.onRequestEnd();
                    }

                    @Override
                    protected void onException(ApiException body) {
                        super.onException(body);
                    }

                    @Override
                    public void onFail(ApiException body) {
                        // 此处不处理失败
                    }

                });
    }

    /**
     * Does nothing until a deduction choice has set payInfo.payable. In CMB mode the amount comes
     * straight from the payable. Otherwise each deduction is subtracted from the order total.
     * Example: total 100 with balance 30 and voucher 20 gives 100 − 30 − 20 = 50, shown as 50.00.
     */
    protected void refreshPayMoney() {
        if (payInfo == null || payInfo.payable == null) {
            return;
        }
        double shouldPayTotal;
        if (payInfo.payable.isCmbPay()) {
            shouldPayTotal = payInfo.payable.getCmbPayMoney();
            thirdPlatformPayText.setText(String.format(getContext().
                    getString(R.string.dailyrental_topay_money), DecimalUtil.format(shouldPayTotal >= 0 ? shouldPayTotal : 0, 2, false)));
        } else {
            shouldPayTotal = payInfo.getShouldPayTotal();
            if (payInfo.payable != null) {

                //已支付
                Map<PayableKey, PayableItem> payableMap = payInfo.payable.getPayableMap();

                for (Map.Entry<PayableKey, PayableItem> entry : payableMap.entrySet()) {

                    double money = entry.getValue().getMoney();

                    shouldPayTotal = ArithUtil.subtract(shouldPayTotal, money);
                }
            }
            // Only the displayed text is clamped at zero. Example: total 10 with deductions of 15
            // shows 0.00, yet needPayMoney becomes −5. The check and pay streams treat that as
            // nothing to pay because they test for a value above 0.
            thirdPlatformPayText.setText(String.format(getContext().
                    getString(R.string.dailyrental_topay_money), DecimalUtil.format(shouldPayTotal >= 0 ? shouldPayTotal : 0, 2, false)));
        }

        // Must be set before checkMinPay, which reads it. The submit streams also read this value.
        payInfo.needPayMoney = shouldPayTotal;
        checkMinPay();
    }

    /**
     * Rebinds the method list, the order total and the normal pay view from payInfo. The CMB flag
     * given to the normal view needs both the current third-party type to be CMBPAY and
     * payInfo.showCmb.
     */
    protected void refreshPayView() {
        updateThirdPlatformPay(payInfo.showCmb,payInfo.showCmbTip);
        payMoneyText.setText(payInfo.getShouldPayTotalStr());

        normalPayView.bindPayInfo(payInfo.payMode, payInfo.getShouldPayTotal(), payInfo.getCouponPrice(),
                payInfo.payableMap,thirdPlatformPayView.getCurrentThirdPlatformPayType() == PayType.CMBPAY && payInfo.showCmb
        ,payInfo.canCombine);
    }

    /**
     * Emits exactly one PayType or one error. It never calls onComplete.
     */
    protected Flowable<PayType> getCheckObservable() {
        return Flowable.create(new FlowableOnSubscribe<PayType>() {
            @Override
            public void subscribe(FlowableEmitter<PayType> e) throws Exception {
                // A third-party type is required only when something is left to pay. When nothing
                // is left, ALIPAY is emitted only so payment goes ahead with deductions only.
                if (!e.isCancelled()) {
                    PayType type = PayType.ALIPAY;
                    if (payInfo.needPayMoney > 0) {
                        type = thirdPlatformPayView.getCurrentThirdPlatformPayType();
                        if (type == null) {
                            // Code 1 and this message reach ApiCallback as an error, so startPay
                            // stops before any request is built.
                            SThrowable mThrowable = new SThrowable(1, "请选择支付方式!");
                            e.onError(mThrowable);
                            return;
                        }
                    }
                    e.onNext(type);
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Shared state for the panel. The listeners, both refresh methods and both submit streams all
     * read or write this one instance.
     */
    protected final PayInfo payInfo = new PayInfo();
    /**
     * Adds every value in payInfo.payableMap with ArithUtil.add, starting from 0. An empty map
     * gives 0.
     */
    public double getMaxMapSum(){
        Double sum = 0D;
        for (Map.Entry entry : payInfo.payableMap.entrySet()) {
            sum = ArithUtil.add(sum, (Double) entry.getValue());
        }
        return sum;
    }

    /**
     * Reads payInfo.payable without a null check, so a deduction choice must have been made before
     * submit. Any exception thrown inside subscribe here, such as a non-numeric coupon id in
     * parseInt, is delivered by Flowable.create as onError.
     */
    protected Flowable<OrderPayResultBean> getPayObservable() {
        return Flowable.create(new FlowableOnSubscribe<OrderPayResultBean>() {
            @Override
            public void subscribe(FlowableEmitter<OrderPayResultBean> e) throws Exception {
                if (!e.isCancelled()) {
                    PayableItem remain;
                    double accountCost = 0.0f;//抵扣

                    // The REMAIN entry supplies the balance deduction. When it is missing, 0 is
                    // sent.
                    if (payInfo.payable.getPayableMap() != null &&
                            (remain = payInfo.payable.getPayableMap().get(new PayableKey(PayableType.REMAIN))) != null) {
                        accountCost = remain.getMoney();
                    }

                    // A coupon id is sent only when the COUPON entry exists with a non-empty id
                    // other than the "-1" cleared marker. Example: id "57" becomes couponId 57,
                    // while "-1" or "" sends no coupon.
                    String couponId = payInfo.payable.getPayableMap() != null &&
                            payInfo.payable.getPayableMap().get(new PayableKey(PayableType.COUPON)) != null
                            && !TextUtils.isEmpty(payInfo.payable.getPayableMap().
                            get(new PayableKey(PayableType.COUPON)).getId())
                            && !"-1".equals(payInfo.payable.getPayableMap().get(new PayableKey(PayableType.COUPON)).getId()) ?
                            payInfo.payable.getPayableMap().
                                    get(new PayableKey(PayableType.COUPON)).getId() : "";

                    OrderPayRequesBody.RzBuilder rzBuilder = new OrderPayRequesBody.RzBuilder()
                            .accountPay(accountCost)
                            .orderId(payInfo.orderId);

                    if (!TextUtils.isEmpty(couponId)) {
                        rzBuilder.couponId(Integer.parseInt(couponId));
                    }

                    // The type is read again from the view; the type emitted by the check is not
                    // used. A third-party amount goes into the request only when money is left.
                    // ALIPAY and WECHATPAY each get the full needPayMoney, and any other type,
                    // CMBPAY included, adds no third-party amount.
                    PayType payType = thirdPlatformPayView.getCurrentThirdPlatformPayType();
                    if (payInfo.needPayMoney > 0 && payType != null) {
                        switch (payType) {
                            case ALIPAY:
                                rzBuilder.aliPay(payInfo.needPayMoney);
                                break;
                            case WECHATPAY:
                                rzBuilder.wechatAppPay(payInfo.needPayMoney);

                                break;
                            default:
                                break;

                        }
                    }
                    UserBusiness mBsUser = new UserBusiness();
                    // The view, the chosen type and the emitter go to OrderPayCallback. The
                    // stream's result depends on what that callback emits.
                    mBsUser.orderPay(rzBuilder, new OrderPayCallback(BasePayBottomView.this, payType, e));
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                startPay();
                break;
            case R.id.iv_close:
                if (closeListener != null) {
                    closeListener.close();
                }
                break;
        }
    }

    /**
     * Optional. While it is null, the close button does nothing.
     */
    OnCloseViewListener closeListener;

    public void setOnCloseView(OnCloseViewListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Reached both from a direct submit and from a confirmed status check. Either way the host is
     * notified after the toast.
     */
    protected void onPaySuccess() {
        ToastUtil.show("支付成功");
        closeHostActivity();
    }

    /**
     * A retry runs the status check again with showProgress true, and a failed retry can open this
     * dialog again.
     */
    protected void showRetryPayDialog(final String orderId, final String payNo) {
        RetryPayDialog.show(getContext(), () -> checkOrderStatus(orderId, payNo, true));
    }
    //招行切换
    public void updateThirdPlatformPay(boolean isShowCmbPayType,String tipMsg) {
        if (thirdPlatformPayView != null) {
            thirdPlatformPayView.showCmbPayType(isShowCmbPayType,tipMsg);
        }
    }


    /**
     * Only request code 1010 is handled, and it returns true. Other codes return false so other
     * handlers can take them. Any result code except RESULT_CANCELED goes straight to the status
     * check.
     */
    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1010: {

                switch (resultCode) {
                    default:
                        handlePayResultBundle(data);
                        break;
                    case Activity.RESULT_CANCELED:
                        // 结果码为-3时仍需核实订单支付状态
                        int payCode = data == null ? -1000 : data.getIntExtra("extra_result_code", -1000);
                        if (payCode == -1000) {
                            ToastUtil.show("支付失败，请重试！");
                        } else
                        if (payCode == -3) {
                            handlePayResultBundle(data);
                        }else{
                            // data is non-null here, because only a null intent or a missing extra
                            // yields −1000. The memo is shown when present, otherwise the generic
                            // failure text.
                            String memo = data.getStringExtra("extra_memo");
                            ToastUtil.show(TextUtils.isEmpty(memo) ? "支付失败，请重试！" : memo);
                        }

                        break;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Does nothing when the intent or its bundle is missing. payNo is taken, in order of
     * preference, from an OrderPayResultBean, then a BeforePayResultBean.DataBean, then the
     * bundle's "orderId" string. Without an "id" the user sees a failure toast and no check is
     * made.
     */
    private void handlePayResultBundle(Intent data) {
        Bundle extras = data == null ? null : data.getBundleExtra("EXTRA_BUNDLE");
        if (extras != null) {
            String orderId = extras.getString("id");
            String payNo = "";

            Parcelable parcelable = extras.getParcelable("json");
            if (parcelable instanceof OrderPayResultBean) {
                payNo = ((OrderPayResultBean) parcelable).getOrderId();
            } else if (parcelable instanceof BeforePayResultBean.DataBean) {
                payNo = ((BeforePayResultBean.DataBean) parcelable).getOrderId();
            } else {
                payNo = extras.getString("orderId");
            }
            if (TextUtils.isEmpty(orderId)) {
                ToastUtil.show("支付失败，请重试！");
            } else {
                checkOrderStatus(orderId, payNo, false);
            }
        }
    }

    /**
     * Success always ends in onPaySuccess. A failure with any code other than 1005 also opens the
     * retry dialog, which calls back into this method. A 1005 failure gets only ApiCallback's
     * default handling.
     */
    protected void checkOrderStatus(final String orderId, final String payNo, boolean showProgress) {
        OrderBusiness bsOrder = new OrderBusiness();
        bsOrder.checkPayStatus(orderId, payNo, new ApiCallback<CBBean>(getContext(), true) {
            @Override
            public void onSuccess(CBBean response) {
                onPaySuccess();
            }

            @Override
            protected void onApiError(ApiException exception) {
                super.onApiError(exception);
            }

            @Override
            public void onFail(ApiException exception) {
                super.onFail(exception);
                if(exception.code != 1005) {
                    showRetryPayDialog(orderId, payNo);
                }
            }
        });
    }

    /**
     * Both animations last 500 ms. Showing slides from one own height above into place (−1 to 0).
     * Hiding slides from place up by one height (0 to −1). The same animation object is shared by
     * the three views, and visibility is set right after the animations start.
     */
    public void switchPayView(boolean showNormalAnim) {
        TranslateAnimation showNormalAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        showNormalAnimation.setDuration(500);
        TranslateAnimation hideNormalAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        hideNormalAnimation.setDuration(500);

        thirdPlatformPayView.startAnimation(showNormalAnim ? showNormalAnimation : hideNormalAnimation);
        choosePayTypeText.startAnimation(showNormalAnim ? showNormalAnimation : hideNormalAnimation);
        paySpace.startAnimation(showNormalAnim ? showNormalAnimation : hideNormalAnimation);
        thirdPlatformPayView.setVisibility(showNormalAnim ? VISIBLE : GONE);
        choosePayTypeText.setVisibility(showNormalAnim ? VISIBLE : GONE);
        paySpace.setVisibility(showNormalAnim ? VISIBLE : GONE);
    }
    /**
     * Does nothing unless the context given to the constructor implements ActivityResultHost.
     */
    public void closeHostActivity(){
        if (context != null && context instanceof ActivityResultHost) {
            ((ActivityResultHost) context).onPayFinished(this);
        }
    }

    /**
     * Implemented by the owner to dismiss the panel when the close icon is tapped.
     */
    public interface OnCloseViewListener {
        void close();
    }
}
