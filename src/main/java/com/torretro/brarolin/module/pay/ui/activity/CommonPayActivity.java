/*
 * Shows one payment sheet chosen by the launching intent's pay type. It reads the order id, the
 * amounts and the pay type from extras, builds the matching presenter or view into payContainer,
 * and finishes with a result when that sheet reports close, success or pay-for-driver. EventBus
 * events for the same order either close the activity or refresh the price through
 * onCommonUsedSaved. That refresh also runs after a failed taxi or tailored payment and after a
 * pull-down gesture on those two sheets. pullStatus is shared by the gesture and the refresh
 * request, so the gesture cannot start another refresh until the current request ends.
 * onActivityResult passes results for request code 1010 on to the pay views that exist.
 */
package com.torretro.brarolin.module.pay.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.component.order.ChangePriceEvent;
import com.torretro.brarolin.component.order.BackEndCancelEvent;
import com.torretro.brarolin.component.order.OrderPayedEvent;
import com.torretro.brarolin.component.order.PersonalOrderFinishEvent;
import com.torretro.brarolin.component.order.TaxiPayEvent;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.GetTotalPriceResultBean;
import com.torretro.brarolin.model.vo.result.OrderPayResultBean;
import com.torretro.brarolin.module.pay.ui.payment.OrderPayPresenter;
import com.torretro.brarolin.module.pay.ui.payment.OrderPayView;
import com.torretro.brarolin.module.pay.ui.payment.PayFlowPresenter;
import com.torretro.brarolin.module.pay.ui.payment.RechargePayView;
import com.torretro.brarolin.util.PullStatus;

import brarolin.dz.business.common.PayTypeEnum;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.http.exception.ApiException;

import java.math.BigDecimal;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonPayActivity extends BaseEventActivity {

    private LinearLayout payContainer;
    /**
     * onRetry sets at most one of these four, matching payType, and leaves the rest null;
     * onActivityResult relies on the nulls to skip absent views.
     */
    PayFlowPresenter taxiPay;
    OrderPayPresenter tailoredPay;
    OrderPayView cancelPayView;
    RechargePayView rechargePay;

    private String orderId;
    /**
     * Amounts arrive as string extras; a missing or empty extra becomes BigDecimal.ZERO.
     */
    private BigDecimal amountToBePaid;
    private BigDecimal couponPrice;
    private String cmbDescription;
    private BigDecimal reduceMoney;


    /**
     * Only the CancelPay sheet uses balance.
     */
    private BigDecimal balance;

    private PayTypeEnum payType;
    private String title;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commonpay);

        setEnableTitleBar(false);
        setEnableEvent(true);

        setRootViewBackground(android.R.color.transparent);

        payContainer = (LinearLayout) findViewById(R.id.fl_commonpay);


        // payContainer must be looked up before this call, because onRetry clears it and adds the
        // pay view to it.
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }



    /**
     * Parses the intent, finishes early on invalid input, and otherwise builds the sheet for
     * payType. Reward, a null payType or any other value builds nothing, which leaves the
     * container empty.
     */
    private void onRetry() {
        if (getIntent() == null) {
            finish();
            return;
        }

        orderId = getIntent().getStringExtra("orderId");
        // A non-empty string that is not a number makes new BigDecimal throw
        // NumberFormatException. "12.50", for example, parses to 12.50.
        amountToBePaid = TextUtils.isEmpty(getIntent().getStringExtra("amountToBePaid"))?BigDecimal.ZERO
                :new BigDecimal(getIntent().getStringExtra("amountToBePaid"));
        couponPrice = TextUtils.isEmpty(getIntent().getStringExtra("couponPrice"))?BigDecimal.ZERO
                :new BigDecimal(getIntent().getStringExtra("couponPrice"));
        balance = TextUtils.isEmpty(getIntent().getStringExtra("balance"))?BigDecimal.ZERO
                :new BigDecimal(getIntent().getStringExtra("balance"));

        payType = (PayTypeEnum) getIntent().getSerializableExtra("payType");
        title = getIntent().getStringExtra("title");
        cmbDescription = getIntent().getStringExtra("cmbDescription");
        reduceMoney = TextUtils.isEmpty(getIntent().getStringExtra("reduceMoney"))?BigDecimal.ZERO
                :new BigDecimal(getIntent().getStringExtra("reduceMoney"));
        // ReCharge is the only type allowed to run without an order id.
        if (TextUtils.isEmpty(orderId) && payType != PayTypeEnum.ReCharge) {
            finish();
            return;
        }

        // compareTo is used instead of equals so that "0.00" also counts as zero;
        // BigDecimal.equals would treat 0.00 and 0 as different because their scales differ.
        // Negative amounts pass this check.
        if (amountToBePaid.compareTo(BigDecimal.ZERO) == 0){
            finish();
            return;
        }

        payContainer.removeAllViews();

        if (payType == PayTypeEnum.Reward) {
            // rewards show no pay view here

        } else if (payType == PayTypeEnum.TaxiPay) {
            // The taxi sheet also takes the coupon price, the cmb description and the reduce
            // amount; onCommonUsedSaved later restarts it with fresh values of the same fields.
            taxiPay = new PayFlowPresenter(this);
            taxiPay.startTaxiPay(orderId, amountToBePaid,couponPrice,cmbDescription,reduceMoney);
            taxiPay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            payContainer.addView(taxiPay);

            taxiPay.setOnCloseView(this::onTaxiPayClose);
            taxiPay.setPaySucces(this::onTaxiPaySuccess);
            taxiPay.setPayFail(this::onTaxiPayFail);

        } else if (payType == PayTypeEnum.TailoredPay) {
            tailoredPay = new OrderPayPresenter(this);
            tailoredPay.startPay(orderId, amountToBePaid);
            tailoredPay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            payContainer.addView(tailoredPay);

            tailoredPay.setOnCloseView(this::onTailoredPayClose);
            tailoredPay.setPaySucces(this::onTailoredPaySuccess);
            // The tailored sheet is the only one with a pay-for-driver callback, and that callback
            // produces its own result extra.
            tailoredPay.setPayForDriver(this::onTailoredPayForDriver);
            tailoredPay.setPayFail(this::onTailoredPayFail);

        } else if (payType == PayTypeEnum.CancelPay) {
            cancelPayView = new OrderPayView(this);
            cancelPayView.setTitle(title);
            // The cancel sheet gets the balance along with the amount and the order id.
            cancelPayView.setupBalancePay(balance,amountToBePaid,orderId);
            cancelPayView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            payContainer.addView(cancelPayView);

            cancelPayView.setOnCloseView(this::onCancelPayClose);
            cancelPayView.setPaySucces(this::onCancelPaySuccess);

        } else if (payType == PayTypeEnum.ReCharge) {
            rechargePay = new RechargePayView(this);
            rechargePay.setTitle(title);
            // The recharge sheet gets only the amount, with no order id.
            rechargePay.setupRecharge(amountToBePaid);
            rechargePay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            payContainer.addView(rechargePay);

            rechargePay.setOnCloseView(this::onRechargeClose);
            rechargePay.setPaySucces(this::onRechargeSuccess);
        }

    }


    /**
     * Finishes without calling setResult, so the caller receives the default
     * Activity.RESULT_CANCELED.
     */
    private void onTaxiPayClose() {
        taxiPay.dismissFromHost();
        finish();
    }

    private void onTaxiPaySuccess(OrderPayResultBean resultBean) {
        setResult(Activity.RESULT_OK);
        taxiPay.dismissFromHost();
        finish();
    }

    /**
     * A failed payment does not close the activity; the price is fetched again and the taxi sheet
     * restarts with the new figures.
     */
    private void onTaxiPayFail(){
        onCommonUsedSaved();
    }



    private void onTailoredPayClose() {
        tailoredPay.dismissFromHost();
        finish();
    }

    /**
     * extra_tailored_pay_type tells the caller which path ended the payment: 0 for this success
     * callback and 1 for onTailoredPayForDriver.
     */
    private void onTailoredPaySuccess(OrderPayResultBean resultBean) {
        Intent data = new Intent();
        data.putExtra("extra_tailored_pay_type", 0);
        setResult(Activity.RESULT_OK, data);
        tailoredPay.dismissFromHost();
        finish();
    }


    private void onTailoredPayForDriver() {
        Intent data = new Intent();
        data.putExtra("extra_tailored_pay_type", 1);
        setResult(Activity.RESULT_OK, data);
        tailoredPay.dismissFromHost();
        finish();
    }

    private void onTailoredPayFail(){
        onCommonUsedSaved();
    }


    /**
     * The cancel and recharge views have no dismissFromHost step, so these handlers only finish.
     */
    private void onCancelPayClose() {
        finish();
    }

    private void onCancelPaySuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void onRechargeClose() {
        finish();
    }
    private void onRechargeSuccess() {
        ToastUtils.showShortToast("支付成功 您可继续下单");
        setResult(Activity.RESULT_OK);
        finish();
    }





    @Override
    public void onDestroy() {
        // The pay views are removed from the container before the base class tears the activity
        // down.
        payContainer.removeAllViews();
        super.onDestroy();
        LogAutoHelper.onActivityDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1010 with non-null data is forwarded. For RESULT_CANCELED only one
        // presenter is told, the tailored one first. Any other code
        // reaches every pay view that exists.
        if (requestCode == 1010 && data != null){
            if (resultCode == RESULT_CANCELED){
                if (tailoredPay != null){
                    tailoredPay.onActivityResultReceived(requestCode, resultCode, data);
                }else if (taxiPay != null){
                    taxiPay.onActivityResultReceived(requestCode, resultCode, data);
                }
            }else {
                if (tailoredPay != null){
                    tailoredPay.onActivityResultReceived(requestCode, resultCode, data);
                }
                if (taxiPay != null) {
                    taxiPay.onActivityResultReceived(requestCode, resultCode, data);
                }
                if (cancelPayView != null) {
                    cancelPayView.onActivityResultReceived(requestCode, resultCode, data);
                }
                if (rechargePay != null) {
                    rechargePay.onActivityResultReceived(requestCode, resultCode, data);
                }
            }
        }
    }



    /**
     * Each event handler ignores events for other order ids. PersonalOrderFinishEvent and OrderPayedEvent close
     * the sheet, BackEndCancelEvent also shows a cancel toast, and ChangePriceEvent and TaxiPayEvent re-fetch
     * the price.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(PersonalOrderFinishEvent event) {

        // When orderId is null, which a ReCharge launch allows, this handler and the other event
        // handlers ignore every event.
        if (orderId == null || !orderId.equals(event.getOrderId())) {
            return;
        }

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPayed(OrderPayedEvent event) {

        if (orderId == null || !orderId.equals(event.getOrderId())) {
            return;
        }

        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackEndCancelEvent event) {

        if (orderId == null || !orderId.equals(event.getOrderId())) {
            return;
        }

        ToastUtils.showShortToast("订单已取消");
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangePrice(ChangePriceEvent event) {

        if (orderId == null || !orderId.equals(event.getOrderId())) {
            return;
        }

        onCommonUsedSaved();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaxiPay(TaxiPayEvent event) {

        if (orderId == null || !orderId.equals(event.getOrderId())) {
            return;
        }

        onCommonUsedSaved();
    }

    /**
     * downY and moveY hold the start and the latest Y position of the current gesture, in pixels.
     */
    private float downY;
    private float moveY;
    /**
     * Set to DOWN when a pull starts a refresh, and set back to NORMAL in both callbacks of
     * onCommonUsedSaved.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the taxi and tailored sheets support pull-down refresh; other pay types get the
        // default touch handling.
        if (payType != PayTypeEnum.TailoredPay && payType != PayTypeEnum.TaxiPay) {
            return super.onTouchEvent(event);
        }

        // ignore touches while a pull-down refresh is running
        if (pullStatus==PullStatus.DOWN){
            return true;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // Resetting moveY to the start point makes a tap with no moves measure 0 rather
                // than a distance left over from an earlier gesture.
                moveY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a downward drag longer than 100 pixels triggers a refresh. A press at y=200
                // released after moving to y=350 gives 150 and refreshes, while an upward drag
                // gives a negative value and does nothing.
                if ((moveY - downY) > 100) {
                    pullStatus = PullStatus.DOWN;
                    onCommonUsedSaved();
                }
                break;
        }
        // Consumes every touch event while the taxi or tailored sheet is shown.
        return true;

    }




    /**
     * Fetches the current totals for orderId and restarts the live presenter with them. It is
     * called after a failed taxi or tailored payment, after ChangePriceEvent and TaxiPayEvent, and
     * after a pull-down gesture.
     */
    private void onCommonUsedSaved() {
        OrderApi api = new OrderApi();
        api.getTotalPrice(orderId, new BaseStateSubscriber<GetTotalPriceResultBean>(this, true) {
            @Override
            public void onSuccess(GetTotalPriceResultBean result) {
                // Only the presenter that matches payType is restarted; for other pay types the
                // request only resets pullStatus.
                if (payType == PayTypeEnum.TailoredPay)
                    tailoredPay.startPay(orderId, new BigDecimal(result.getTotalPrice()));
                if (payType == PayTypeEnum.TaxiPay){
                    // The taxi sheet is restarted with every field from the response: total,
                    // coupon price, cmb description and reduce amount, with the numbers parsed
                    // from strings.
                    BigDecimal fee = new BigDecimal(result.getTotalPrice());
                    BigDecimal couponPrice = new BigDecimal(result.getCouponPrice());
                    String  cmbDes = result.getCmbDescription();
                    BigDecimal  reduceM = new BigDecimal(result.getReduceMoney());
                    taxiPay.startTaxiPay(orderId, fee,couponPrice,cmbDes,reduceM);
                }
                pullStatus = PullStatus.NORMAL;
            }

            @Override
            public void dispatchError(ApiException exception) {
                super.dispatchError(exception);
                // pullStatus is reset on error as well, so that touches are not ignored forever
                // after a failed request.
                pullStatus = PullStatus.NORMAL;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish path, the event handlers included, passes through here, so the activity
        // leaves with activity_down_close as its exit animation and no enter animation.
        overridePendingTransition(0, R.anim.activity_down_close);
    }





}
