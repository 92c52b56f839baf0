/*
 * Runs the payment dialog for an existing order. startPay records the order id and amount,
 * fetchOrderDetail reads the order and builds a coupon query, and loadPayInfo merges third-party
 * pay-way, wallet and coupon responses into the inherited payData before refreshing the view. On
 * submit, submitPay chains a method check, a placeholder order step and the payment request, which
 * either finishes directly or launches Alipay, WeChat or CMBPAY with a Bundle. That Bundle returns
 * through onActivityResultReceived, its pay id is checked with the pay status service, and
 * onPaySuccess closes the dialog and notifies callbacks. carUserChannel and the three availability
 * flags are written while loading and read again during submission.
 */
package com.torretro.brarolin.module.pay.ui.payment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import com.torretro.brarolin.api.PayApi;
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
import com.torretro.brarolin.model.vo.result.getThirdPartyPayWayResultBean;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.CXMode;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.rx.SThrowable;
import brarolin.dz.business.core.model.UserBean;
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
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Fills in the submit, check, status-query and success hooks of PayDialogView. startPay must run
 * before submitPay so that newOrder carries an order id.
 */
public class OrderPayPresenter extends PayDialogView{
    /**
     * Set once in the constructor by checkZcbEnabled, so a later account change does not reach
     * this instance.
     */
    private boolean zcbEnabled;
    /**
     * Only the order id and business type are used; created empty in initData, then filled by
     * startPay and fetchOrderDetail.
     */
    NewOrderResultBean.DataBean newOrder;
    /**
     * Last response from payOrder, handed to paySuccessListener by onPaySuccess; null until
     * payOrder has succeeded once.
     */
    OrderPayResultBean payResult;
    PaySuccessCallback paySuccessListener;
    PayFailCallback payFailListener;
    DriverPayCallback driverPayListener;
    OnLoadSuccessListener loadSuccessListener;
    /**
     * Copied from the order detail; the value 1 marks driver-paid orders and changes both which
     * third-party options are shown and how getCheckObservable treats a remaining amount.
     */
    private int  carUserChannel;
    /**
     * The three flags start false and are set only when a getThirdPartyPayWayResultBean arrives in
     * loadPayInfo; both WeChat flags are read from getWeChat.
     */
    private  boolean weChatAvailable;
    private  boolean alipayAvailable;
    private  boolean weChatPayable;



    public OrderPayPresenter(Context context) {
        super(context);
        initData();
    }

    private void initData(){
        newOrder = new NewOrderResultBean.DataBean();
        checkZcbEnabled();
    }

    /**
     * Both shouldPayTotal and originalTotal start at the same amount, for example 35.50 each. The
     * tailored row is shown only if zcbEnabled, and the rest of the data loads asynchronously
     * through fetchOrderDetail.
     */
    public void startPay(String orderId , BigDecimal amount){
        newOrder.setOrderId(orderId);
        payData.shouldPayTotal = amount;
        payData.originalTotal = amount;
        payData.mode = CXMode.TAILORED;
        normalPayView.setTailoredVisible(zcbEnabled);
        fetchOrderDetail(amount);
    }

    /*
    region 异步数据请求
     */
    private void checkZcbEnabled(){
        // A missing account counts as enabled; only a non-null account whose isOrderPayShowZCB is
        // false turns the balance off.
        UserBean account = AccountManager.getInstance().getAccount();
        if (account != null && !account.isOrderPayShowZCB()) { // 控制是否展示橙币
            zcbEnabled = false;
        } else {
            zcbEnabled = true;
        }
    }

    /**
     * amount is used as the lowest amount in the coupon query. An empty response or an error still
     * calls refreshPayInfo, so the dialog shows what payData already holds, but loadPayInfo is
     * then skipped and coupons and third-party flags stay unset.
     */
    public void fetchOrderDetail(final BigDecimal amount) {
        new OrderApi().getOrderDetail(newOrder.getOrderId(), new BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>>(){
            @Override
            public void onSuccess(DZBaseResponse<OrderDetailRequestBean> response) {
                if (response == null || response.getData() == null) {
                    refreshPayInfo();
                    return;
                }
                // Only a notice; payment still uses the amount passed to startPay.
                if (response.getData().isEditPrice()) {
                    ToastUtils.showShortToast("订单金额有变更，请确认");
                }
                // Stored before loadPayInfo so that its onComplete can filter third-party options
                // by channel.
                carUserChannel = response.getData().getCarUserChannel();
                int businessType = response.getData().getBusinessType();
                newOrder.setBusinessType(businessType);
                PayCouponsListRequesBody body = new PayCouponsListRequesBody();
                body.setLowestMoney(amount.toString());
                body.setPageNum(1);
                body.setUseBusinessType(1);
                body.setUseCarType(response.getData().getCarType());
                // Flags are sent as numbers: appointment orders send 1 and others 0; for transfer,
                // airport orders send 1 and all others 2.
                body.setUseRealFlag(OrderTypeEnum.isAppointment(response.getData().getOrderType()) ? 1 : 0);
                body.setUseTransferPlane(!OrderTypeEnum.isAirport(response.getData().getOrderType()) ? 2 : 1);
                // The same body is handed to the view and used for this first coupon load.
                normalPayView.setPayCouponsListRequesBody(body);
                loadPayInfo(body);
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                refreshPayInfo();
            }
        });
    }

    public void loadPayInfo(PayCouponsListRequesBody payCouponsListRequesBody){
        // Each of the three responses reaches onSuccess in whatever order it finishes. onComplete
        // runs once after all three are done, so logic needing every result sits there. An error
        // in any request ends the merge and goes to dispatchError instead.
        Observable.merge(
                new PayApi().getThirdPartyPayWay(newOrder.getOrderId())
                , new InvoiceApi().getInvoiceInfo()
                , new CouponApi().getPayCouponsRx(payCouponsListRequesBody))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseStateSubscriber<Object>(getContext(),true){

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Refreshes from payableItems before the third-party visibility changes
                        // below.
                        refreshPayInfo();
                    // 显示默认的第三方支付方式
                    if(carUserChannel ==1){     //是否是司机代付
                        // If neither Alipay nor WeChat is available but weChatPayable is set, the
                        // whole third-party section is toggled off. Otherwise each option whose
                        // flag is false is hidden, with setZsBankVisible following weChatPayable.
                        if(!weChatAvailable && !alipayAvailable && weChatPayable){
                            toggleThirdPay(false);
                        }else {
                            if(!alipayAvailable ) thirdPlatformPayView.setAlipayVisible(false);
                            if(!weChatAvailable ) thirdPlatformPayView.setWechatVisible(false);
                            if(!weChatPayable) thirdPlatformPayView.setZsBankVisible(false);
                        }
                    }
                        // Fires only after a fully successful load, never on the error path.
                        if (loadSuccessListener != null) {
                            loadSuccessListener.onLoadSuccess();
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        //初始化 payables
                        if (payData.payableItems == null) payData.payableItems = new HashMap<>();
                        // Responses are told apart by type. A DZBaseResponse carrying
                        // UserBagInfoBean fills REMAIN and possibly TAILORED, a
                        // getThirdPartyPayWayResultBean sets the flags, and anything else is
                        // treated as a coupon response. payableItems is created lazily on the
                        // first emission.
                        if(o instanceof DZBaseResponse){
                            DZBaseResponse base =  ((DZBaseResponse)o);
                            if(base.getData() != null &&  base.getData() instanceof UserBagInfoBean){
                                 UserBagInfoBean object = (UserBagInfoBean)base.getData();
                                // VIP accounts get a warning when the total exceeds the balance,
                                // because compareTo returns 1 there; for example, a total of 50.00
                                // against a balance of 30.00. The balance is still stored.
                                if (AccountManager.getInstance().getAccount().isVip()) {
                                    if  (payData.shouldPayTotal.compareTo(object.getBalance()) == 1){
                                        ToastUtils.showLongToast("余额不足抵车费，请联系00000充值或使用第三方支付");
                                    }
                                }
                                payData.payableItems.put(PayableType.REMAIN,
                                        new PayAmount(NumberUtils.roundBigDecimal(object.getBalance(),2), null));
                                // TAILORED is added only when enabled, so otherwise that option
                                // has no entry in payableItems.
                                if (zcbEnabled){
                                    payData.payableItems.put(PayableType.TAILORED,
                                            new PayAmount(NumberUtils.roundBigDecimal(object.getVirtualCurrenvyAvial(),2), null));
                                }
                                // Returning here keeps the wallet response from falling through to
                                // the coupon cast below.
                                return;
                            }
                        }
                        if(o instanceof getThirdPartyPayWayResultBean){//第三方支付统一接口
                            alipayAvailable = ((getThirdPartyPayWayResultBean)o).getAlipay() == 1;
                            weChatAvailable =  ((getThirdPartyPayWayResultBean)o).getWeChat() == 1;
                            weChatPayable =  ((getThirdPartyPayWayResultBean)o).getWeChat() == 1;
                        }else {                                                   //优惠券
                            // Only the first coupon is preselected; an empty list stores money 0
                            // with id "0". Null data or money inside the try is caught, which
                            // leaves COUPON unset instead of ending the load.
                            CouponBean<PayCanUserCouponsBean> data = ((DZBaseResponse<CouponBean<PayCanUserCouponsBean>>)o).getData();
                            double money = 0; int id = 0;
                            try{
                                if (data.getData()!=null && data.getData().size()>0) {
                                    PayCanUserCouponsBean couponsBean = data.getData().get(0);
                                    money = couponsBean.getMoney().doubleValue();
                                    id = couponsBean.getId();
                                }
                                payData.payableItems.put(PayableType.COUPON, new PayAmount(money, "" + id));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void dispatchError(ApiException e) {
                        super.dispatchError(e);
                        refreshPayInfo();
                    }
                });
    }

    /*
    * endregion
    * */

    /*
    region 界面回调监听
     */

    @Override
    protected void submitPay(){
        // The three steps run in order: getCheckObservable yields a PayType or fails,
        // getNewOrderObservable yields a placeholder, and createPayObservable sends the payment.
        // If a step emits nothing, the later steps never run. The PayType is not passed on,
        // because createPayObservable reads the selection from the view again.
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

                    // After the base error handling, cancelRequests stops any outstanding
                    // requests.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        cancelRequests();
                    }

                    // Reached only when createPayObservable emits, which happens for payments
                    // without a third-party part. Third-party flows complete without a value, and
                    // their outcome is handled by handlePayResult when request code 1010 returns.
                    @Override
                    public void onSuccess(OrderPayResultBean result) {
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

    /**
     * A discountAmount above zero leaves part of the total for outside payment. Normal orders then
     * need a selected third-party type, or they fail with the choose-method error. Driver-paid
     * orders never pick a type. If the total is below getMaxMapSum, for example 20 against 30,
     * they get the same error. Otherwise, for example 50 against 30, the insufficient dialog
     * appears, the button switches to driver pay, and nothing is emitted. With discountAmount at
     * zero, ALIPAY is emitted only as a default.
     */
    @Override
    protected Flowable<PayType> getCheckObservable(){
        return Flowable.create(new FlowableOnSubscribe<PayType>() {
            @Override
            public void subscribe(FlowableEmitter<PayType> e) throws Exception {
                if (e.isCancelled()) return;

                PayType payType = PayType.ALIPAY;

                if (payData.discountAmount > 0){

                    if (carUserChannel == 1) {
                        double total = payData.getShouldPayTotal();
                        double selfPayCap = getMaxMapSum();
                        if (total < selfPayCap){
                            e.onError(new SThrowable(1, "请选择支付方式!"));
                            return;
                        }
                        showInsufficientDialog(false);
                        submitButton.setText("司机代付");
                        return;
                    }
                    payType = thirdPlatformPayView.getCurrentThirdPlatformPayType();
                    if (payType == null){
                        e.onError(new SThrowable(1, "请选择支付方式!"));
                        return;
                    }
                }

                e.onNext(payType);
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Emits a fresh empty NewOrderResultBean so the chain keeps its three steps;
     * createPayObservable receives it but reads newOrder instead.
     */
    protected Flowable<NewOrderResultBean> getNewOrderObservable(){

        return Flowable.create(new FlowableOnSubscribe<NewOrderResultBean>() {
            @Override
            public void subscribe(FlowableEmitter<NewOrderResultBean> e) throws Exception {
                if (e.isCancelled()) return;

                e.onNext(new NewOrderResultBean());
                e.onComplete();
            }
        }, BackpressureStrategy.BUFFER);
    }

    protected Flowable<OrderPayResultBean> createPayObservable(final NewOrderResultBean newOrderResultBean){
        return Flowable.create(new FlowableOnSubscribe<OrderPayResultBean>() {
            @Override
            public void subscribe(FlowableEmitter<OrderPayResultBean> e) throws Exception {
                if (e.isCancelled()) return;
                // The wallet amount comes from the user's selection in payData.payable, not from
                // the loaded payableItems; it is zero when nothing is selected.
                double remainMoney = 0;
                if (payData.payable.getPayableMap() != null) {
                    PayableValue value = payData.payable.getPayableMap().get(new PayableKey(PayableType.REMAIN));
                    if (value != null) {
                        remainMoney = value.getMoney();
                    }
                }

                final OrderPayRequesBody.RzBuilder builder = new OrderPayRequesBody.RzBuilder()
                        .accountPay(remainMoney)
                        .orderId(newOrder.getOrderId());

                // The selection is read again here. The outside amount goes to the one channel
                // matching the type; with no selection or a zero discountAmount, no channel amount
                // is set.
                final PayType payType = thirdPlatformPayView.getCurrentThirdPlatformPayType();
                if (payData.discountAmount > 0) {
                    if (payType != null) {
                        switch (payType) {
                            case ALIPAY:
                                builder.aliPay(payData.discountAmount);
                                break;
                            case WECHATPAY:
                                builder.wechatAppPay(payData.discountAmount);
                                break;
                            case CMBPAY:
                                builder.cmbPay(payData.discountAmount);
                                break;
                        }
                    }
                }
                OrderPayRequesBody body = builder.build();
                // The TAILORED amount is sent as a string only when it is selected.
                if (payData.payable.getPayableMap() != null
                        && payData.payable.getPayableMap().get(new PayableKey(PayableType.TAILORED)) != null) {
                    body.setVirtualCurrenvyPay("" + payData.payable.getPayableMap().get(new PayableKey(PayableType.TAILORED)).getMoney());
                }

                body.setBusinessType(newOrder.getBusinessType()+"");
                body.setTotalPrice(payData.shouldPayTotal.doubleValue());

                //优惠券
                if (payData.payable.getPayableMap() != null
                        && payData.payable.getPayableMap().get(new PayableKey(PayableType.COUPON)) != null) {
                    // An empty id or "-1" means no coupon and is skipped. Any other id is sent,
                    // including the "0" stored for an empty coupon list.
                    String cid = payData.payable.getPayableMap().get(new PayableKey(PayableType.COUPON)).getId();
                    if (!TextUtils.isEmpty(cid) && !"-1".equals(cid)){
                        body.setCouponsPay(cid);
                    }
                }

                // Runs inside the Flowable's subscribe, so the emitter e is completed or failed
                // from this callback.
                new OrderApi().payOrder(body ,
                        new BaseStateSubscriber<OrderPayResultBean>(getContext(), true) {
                    @Override
                    public void onSuccess(OrderPayResultBean result) {
                        payResult = result;
                        final String orderId = result.getId();
                        // This branch runs only when a type is selected and an outside amount
                        // remains. The signed data goes to PayLauncher with a Bundle holding "id"
                        // and the whole result under "json", the keys handlePayResult reads back.
                        // The emitter then completes without a value.
                        if (payType != null && !(payData.discountAmount <= 0))
                            switch (payType) {
                                case ALIPAY:
                                    String infoStr = result.getAlipaySignRet().getSign();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", orderId);
                                    bundle.putParcelable("json", result);
                                    PayLauncher.startAliPay((Activity) OrderPayPresenter.this.getContext(), infoStr, bundle);
                                    e.onComplete();
                                    return;
                                case WECHATPAY:
                                    bundle = new Bundle();
                                    bundle.putString("id", orderId);
                                    bundle.putParcelable("json", result);
                                    PayLauncher.startWeChatPay((Activity) OrderPayPresenter.this.getContext(), result.getWechatPaySignRet().toJson(), bundle);
                                    e.onComplete();
                                    return;
                                case CMBPAY:
                                    bundle = new Bundle();
                                    bundle.putString("id", orderId);
                                    bundle.putParcelable("json", result);
                                    PayLauncher.startCmbPay((Activity) OrderPayPresenter.this.getContext(), result.toJsonString(), bundle);
                                    e.onComplete();
                                    return;
                                // A type outside the three known channels fails the chain instead
                                // of leaving it waiting.
                                default:
                                    String errStr = "无法获取支付方式";
                                    e.onError(new IllegalStateException(errStr));
                                    return;
                            }
                        else
                            e.onNext(result);
                    }

                    // Forwards failures so submitPay's subscriber sees them and calls
                    // cancelRequests.
                    @Override
                    public void onError(Throwable e1) {
                        e.onError(e1);
                    }
                });

            }
        }, BackpressureStrategy.BUFFER);
    }

    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data){
        // Only request code 1010 is consumed; returning false lets other handlers take other
        // results.
        if (requestCode == 1010) {
            handlePayResult(data);
            return true;
        }
        return false;
    }

    private void handlePayResult(Intent intent){
        // A missing intent or bundle is ignored silently. The order number comes from whichever
        // result type was stored under "json", falling back to an "orderId" string, and may end up
        // null.
        Bundle bundle = intent == null ? null : intent.getBundleExtra("EXTRA_BUNDLE");
        if (bundle != null) {
            final String payId = bundle.getString("id");
            Parcelable payInfo = bundle.getParcelable("json");
            String orderNo;
            if (payInfo instanceof OrderPayResultBean) {
                orderNo = ((OrderPayResultBean) payInfo).getOrderId();
            } else if (payInfo instanceof BeforePayResultBean.DataBean) {
                orderNo = ((BeforePayResultBean.DataBean) payInfo).getOrderId();
            } else {
                orderNo = bundle.getString("orderId");
            }

            // Without a pay id there is nothing to query, so a failure toast is shown instead.
            if (TextUtils.isEmpty(payId)) {
                ToastUtils.showShortToast("支付失败，请重试！");
                return;
            }
            queryOrderStatus(payId, orderNo, false);
        }
    }

    @Override
    protected void queryOrderStatus(final String payId, final String orderId, boolean isRetry){
        // Any successful status reply counts as paid. On error, the retry dialog is shown unless
        // the code is 1005, and the fail listener is called in both cases.
        new PayStatusApi().queryPayStatus(payId, orderId , new BaseStateSubscriber<CBBean>(getContext(),true){

            @Override
            public void onSuccess(CBBean result) {
                onPaySuccess();
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (e.code != 1005) showRetryDialog(payId, orderId);
                if (payFailListener != null) payFailListener.fail();
            }

            @Override
            protected void showError(ApiException e) {
                super.showError(e);
            }
        });
    }

    @Override
    protected void onPaySuccess() {
        // Dismisses before notifying, so the callback runs with the dialog already gone.
        dismissFromHost();
        if (paySuccessListener != null) paySuccessListener.success(payResult);
    }

    /**
     * Each setter replaces the previous listener; null turns that notification off, since every
     * call site checks for null.
     */
    public void setPaySucces(PaySuccessCallback listener){
        paySuccessListener = listener;
    }

    public void setPayFail(PayFailCallback listener){
       this.payFailListener = listener;
    }


    /**
     * Called here only with false, which shows the driver-pay message without calling the service;
     * true would also call requestDriverPay on confirm.
     */
    private void showInsufficientDialog(final boolean showDriverPayHint){
        final String msg = showDriverPayHint? "余额不足,已通知司机代付" : "支付金额不足,请司机代付";
        new CommonDialog.MessageDialogBuilder(getContext())
                .setTitle(getContext().getString(R.string.dialog_title_normol))
                .setMessage(msg)
                .setPositiveButton(getContext().getString(R.string.common_enter), (dialog, which) ->
                        onInsufficientConfirm(showDriverPayHint, dialog, which)).show();
    }

    /**
     * The dialog is dismissed whether or not a driver-pay request was sent.
     */
    private void onInsufficientConfirm(boolean showDriverPayHint, DialogInterface dialog, int which){
        if (showDriverPayHint){
            requestDriverPay();
        }
        dialog.dismiss();
    }

    /**
     * Asks the server to collect from the driver; only success is handled here, and errors follow
     * BaseStateSubscriber's defaults.
     */
    private void requestDriverPay(){
        new PayApi().collectCarUser(newOrder.getOrderId(), new BaseStateSubscriber(){

            @Override
            public void onSuccess(Object result) {
                if (driverPayListener != null) driverPayListener.driverPaySuccess();
            }
        });
    }

    public void setPayForDriver(DriverPayCallback listener){
        driverPayListener = listener;
    }

    public void setLoadSuccess(OnLoadSuccessListener listener){
        loadSuccessListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The close icon goes to the inherited closeListener without dismissing here; every other
        // view uses the base handling.
        if (v.getId() == R.id.iv_close) {
            if (closeListener != null) {
                closeListener.close();
            }
        } else {
            super.onClick(v);
        }
    }
    //region 类

  /*
  * 定义管理者使用的接口
  * */
    
    public interface PaySuccessCallback{
        /**
         * Receives payResult from onPaySuccess.
         */
        void success(OrderPayResultBean result);
    }

    public interface PayFailCallback{
        /**
         * Called each time a status query fails.
         */
        void fail();
    }

    public interface DriverPayCallback{
        /**
         * Called when requestDriverPay succeeds.
         */
        void driverPaySuccess();
    }

    public interface OnLoadSuccessListener {
        /**
         * Called after loadPayInfo completes without error.
         */
        void onLoadSuccess();
    }
    //endregion
}
