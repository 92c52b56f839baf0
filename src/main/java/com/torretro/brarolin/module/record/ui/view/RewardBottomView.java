/*
 * Shows a bottom sheet that lets the user tip a driver 5 or 10 yuan from account balance, virtual
 * coin, WeChat Pay or Alipay, then reports the outcome. On construction it binds its views and
 * loads the user's balances, which also pick a default payment method. Tapping confirm sends the
 * reward request for the stored order id. Balance and coin payments go straight to a success
 * sheet. External payments store the returned reward id and start the payment SDK; the host must
 * then forward the activity result so the payment status can be checked.
 */
package com.torretro.brarolin.module.record.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InvoiceApi;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.api.PayStatusApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.dialog.FlightDialogUtil;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.item.WechatPaySignRetBean;
import com.torretro.brarolin.model.vo.result.CBBean;
import com.torretro.brarolin.model.vo.result.RewardAndroidResultBean;
import com.torretro.brarolin.model.vo.result.UserBagInfoBean;
import brarolin.dz.base.util.ColorUtil;
import com.torretro.brarolin.widget.bottomview.BottomView;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.pay.PayLauncher;
import brarolin.dz.business.pay.PayType;
import brarolin.dz.business.pay.WeChatChecker;

public class RewardBottomView extends BottomView implements View.OnClickListener{
    private Context context;
    View view;
    TextView fiveButton;
    TextView tenButton;
    ImageView remainIcon;
    ImageView appointmentIcon;
    ImageView wechatIcon;
    ImageView aliIcon;
    LinearLayout sureLayout;
    ImageView closeIcon;
    TextView remainText;
    TextView appointmentText;

    /**
     * Order being tipped, supplied through setOrderId; while it is null or empty, confirming shows
     * a toast and no request is sent.
     */
    private String orderId;

    /**
     * Selected amount, FIVE until the user taps the ten button; every balance check and the
     * request amount read it through value().
     */
    private RewardCountType countType = RewardCountType.FIVE;
    /**
     * Both balances start at -1 so that, before the bag info arrives, tapping a balance icon
     * always fails the check against any amount and shows the insufficient-funds toast.
     */
    private double balance = -1;
    private double virtualBalance = -1;

    /**
     * Stays null until the bag info response or a tap chooses a method, so confirming too early
     * shows the "choose a method" toast.
     */
    private PayType payType;

    private PayListener payListener;

    public RewardBottomView(Context context, int value) {
        super(context, value, R.layout.activity_new_reward_driver_details);
        this.context = context;
        view = getView();
        // initViews also starts the balance request, so the layout must already be inflated and
        // held in view before it runs.
        initViews();
        setAnimation(R.style.BottomToTopAnim);
    }
    private void initViews() {
        fiveButton = view.findViewById(R.id.tv_rewad_five);
        tenButton = view.findViewById(R.id.tv_rewad_ten);
        remainText = view.findViewById(R.id.tv_remaining_number);
        appointmentText = view.findViewById(R.id.tv_appointment_number);
        remainIcon = view.findViewById(R.id.iv_remaining_number);
        appointmentIcon = view.findViewById(R.id.iv_appointment_number);
        appointmentIcon = view.findViewById(R.id.iv_appointment_number);
        wechatIcon = view.findViewById(R.id.iv_wechat_pay);
        aliIcon = view.findViewById(R.id.iv_ali_pay);
        sureLayout = view.findViewById(R.id.ll_sure_rward);
        closeIcon = view.findViewById(R.id.iv_closed_window);
        remainText = view.findViewById(R.id.tv_remaining_number);
        appointmentText = view.findViewById(R.id.tv_appointment_number);

        fiveButton.setOnClickListener(this);
        tenButton.setOnClickListener(this);
        remainIcon.setOnClickListener(this);
        appointmentIcon.setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        aliIcon.setOnClickListener(this);
        sureLayout.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        getDataTask();
    }

    public void setOrderId(String orderId){
        this.orderId = orderId;
    }

    /**
     * Loads balance and virtual coin, shows both rounded to two decimals, and chooses the first
     * method that covers the current amount.
     */
    private void getDataTask(){
        new InvoiceApi().getUserBagInfo(new BaseStateSubscriber<DZBaseResponse<UserBagInfoBean>>(context, true) {
            @Override
            public void onSuccess(DZBaseResponse<UserBagInfoBean> data) {
                handleData(data);
            }

            public void handleData(DZBaseResponse<UserBagInfoBean> data) {
                if (data != null && data.isSuccess() && null != data.getData()) {
                    UserBagInfoBean bagInfoBean = data.getData();
                    balance = DecimalUtil.round(bagInfoBean.getBalance().doubleValue(), 2);
                    virtualBalance = DecimalUtil.round(bagInfoBean.getVirtualCurrenvyAvial().doubleValue(), 2);
                    remainText.setText(context.getString(R.string.common_money,
                            DecimalUtil.round(balance,2)));
                    appointmentText.setText(context.getString(R.string.common_money,
                            DecimalUtil.round(virtualBalance,2)));
                    // Picks the default method in order: balance, then coin, then Alipay. For
                    // example, with balance 3.00, coin 8.00 and FIVE selected, 3 < 5 but 8 >= 5,
                    // so VIRTUALCOIN is marked.
                    if (balance >= countType.value()){
                        setPayType(PayType.REMAIN);
                    } else {
                        if(virtualBalance >= countType.value()){
                            setPayType(PayType.VIRTUALCOIN);
                        } else {
                            setPayType(PayType.ALIPAY);
                        }
                    }
                }
            }
        });
    }

    /**
     * 支付
     * @param payType
     */
    private void payByType(final PayType payType){
        if (payType == null){
            ToastUtil.show("请选择打赏方式!");
        } else if(TextUtils.isEmpty(orderId)){
            ToastUtil.show("无法获取订单号，请稍后重试!");
        } else {
            // Sends the current amount and the selected method; the response carries the reward id
            // and, for external methods, the signing data the SDK needs.
            new OrderApi().rewardDriver(orderId,countType.value(), this.payType, new HttpCallback<RewardAndroidResultBean>(context, true) {
                @Override
                public void onSuccess(RewardAndroidResultBean data) {
                    handleReward(data);
                }

                public void handleReward(RewardAndroidResultBean rewardAndroidResultBean) {
                    if (rewardAndroidResultBean == null) {
                        ToastUtil.show("非法数据,支付失败");
                    } else {
                        // Cleared first so a later status check never uses the id from an earlier
                        // attempt; it is set again only when an external payment actually starts.
                        rewardId = "";
                        switch (payType) {
                            case ALIPAY:
                                if (rewardAndroidResultBean.getAlipaySignRet() == null) {
                                    ToastUtil.show("非法数据,支付失败");
                                } else {
                                    rewardId = rewardAndroidResultBean.getId();
                                    // Casts the context to Activity, so this view must be built
                                    // with an Activity context for external payments.
                                    PayLauncher.startAliPay((Activity) context, rewardAndroidResultBean.getAlipaySignRet().getSign(), null);
                                }
                                break;
                            case WECHATPAY:
                                // If WeChat is not available, nothing is launched and no message
                                // is shown here.
                                if (WeChatChecker.isWeChatAvailable()) {
                                    WechatPaySignRetBean wechatPaySignRetBean = rewardAndroidResultBean.getWechatPaySignRet();
                                    if (wechatPaySignRetBean == null) {
                                        ToastUtil.show("非法数据,支付失败");
                                    } else {
                                        rewardId = rewardAndroidResultBean.getId();
                                        PayLauncher.startWeChatPay((Activity) context, wechatPaySignRetBean.toJson(), null);
                                    }


                                }
                                break;
                            case VIRTUALCOIN:
                                // Balance and coin payments need no external step, so a successful
                                // response goes straight to the success sheet.
                                showRewardSuccess(PayType.VIRTUALCOIN);
                                break;
                            case REMAIN:
                                showRewardSuccess(PayType.REMAIN);
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Reward id of the external payment in progress, read by onActivityResult when the payment
     * screen returns.
     */
    private String rewardId;

    /**
     * Shows a dialog whose action re-runs the status check with showMessage true, so the user can
     * retry until the check succeeds or fails with code 1005.
     */
    private void openOrderDetail(final String rewardId) {
        FlightDialogUtil.show(context, () -> checkOrderStatus(rewardId, true));
    }

    /**
     * Asks the server for the payment status of the reward and order. On success it shows the
     * success sheet with a null method, so the listener cannot tell which external method was
     * used.
     */
    final void checkOrderStatus(final String rewardId, final boolean showMessage) {
        new PayStatusApi().queryPayStatus(rewardId, orderId, new BaseStateSubscriber<CBBean>(context, true) {
            @Override
            public void onSuccess(CBBean data) {
                handleResult(data);
            }

            public void handleResult(CBBean jsonObject) {
                showRewardSuccess(null);
            }

            @Override
            public void dispatchError(ApiException error) {
                super.dispatchError(error);
                // any error other than code 1005 lets the user check the payment again
                if (error.code != 1005) {
                    openOrderDetail(rewardId);
                }
            }

            @Override
            protected void onBizError(ApiException e) {
                if (showMessage) {
                }
                super.onBizError(e);
            }
        });
    }

    /**
     * 打赏成功显示
     */
    private void showRewardSuccess(final PayType payType){
        dismissBottomView();
        final BottomView bottomView = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.view_reward_success);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(false);
        View bottomView1 = bottomView.getView();
        TextView rewardPrice = (TextView) bottomView1.findViewById(R.id.tv_reward_price);
        // The amount is a double, so concatenation gives text like "10.0元" for TEN.
        rewardPrice.setText(countType.value() + "元");
        TextView rewardFinished = (TextView) bottomView1.findViewById(R.id.tv_reward_finished);
        rewardFinished.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomView.dismissBottomView();
                if (payListener != null){
                    // Called only from the finish button, so the listener hears nothing when the
                    // user leaves the success sheet another way.
                    payListener.onPayConfirm(payType);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_closed_window:
                dismissBottomView();
                break;
            case R.id.tv_rewad_five:
                setSelectCountType(RewardCountType.FIVE);
                break;
            case R.id.tv_rewad_ten:
                setSelectCountType(RewardCountType.TEN);
                break;
            case R.id.iv_remaining_number:
                // Tapping the balance or coin icon checks funds against the amount selected at
                // that moment; changing the amount afterwards does not re-check the method already
                // chosen.
                if (balance < countType.value()){
                    ToastUtil.show("账户余额不足,请选择其他支付方式");
                } else {
                    setPayType(PayType.REMAIN);
                }
                break;
            case R.id.iv_appointment_number:
                if (virtualBalance < countType.value()){
                    ToastUtil.show("专车币不足,请选择其他支付方式");
                } else {
                    setPayType(PayType.VIRTUALCOIN);
                }
                break;
            case R.id.iv_wechat_pay:
                // WeChat can be chosen only when the checker reports it available; otherwise the
                // tap is ignored silently.
                if (WeChatChecker.isWeChatAvailable()) {
                    setPayType(PayType.WECHATPAY);
                }
                break;
            case R.id.iv_ali_pay:
                setPayType(PayType.ALIPAY);
                break;
            case R.id.ll_sure_rward:
                // Passes the field, so the method used is whatever the last setPayType call
                // stored.
                payByType(payType);
                break;
                default:
                    break;

        }
    }

    /**
     * 设置打赏金额的选择
     * @param countType
     */
    private void setSelectCountType(RewardCountType countType){
        switch (countType){
            case FIVE:
                this.countType = RewardCountType.FIVE;
                fiveButton.setBackgroundResource(R.drawable.bg_layout_shape2);
                tenButton.setBackgroundResource(R.drawable.bg_layout_shape);
                fiveButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tenButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                fiveButton.setTextColor(ColorUtil.getColor(R.color.white));
                tenButton.setTextColor(ColorUtil.getColor(R.color.black));
                break;
            case TEN:
                this.countType = RewardCountType.TEN;
                fiveButton.setBackgroundResource(R.drawable.bg_layout_shape);
                tenButton.setBackgroundResource(R.drawable.bg_layout_shape2);
                fiveButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tenButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                fiveButton.setTextColor(ColorUtil.getColor(R.color.black));
                tenButton.setTextColor(ColorUtil.getColor(R.color.white));
                break;
        }
    }

    /**
     * The two tip amounts; value() maps FIVE to 5 and TEN to 10, and those values are used both
     * for the balance checks and the request.
     */
    enum RewardCountType{
        FIVE, TEN;

        public double value(){
            double count = 0;
            switch (this){
                case FIVE:
                    count = 5;
                    break;
                case TEN:
                    count = 10;
                    break;
            }
            return count;
        }

    }

    /**
     * Stores the method and marks exactly one of the four icons as chosen. Each caller passes one
     * of the four constants handled here.
     */
    private void setPayType(PayType payType){
        this.payType = payType;
        switch (payType){
            case ALIPAY:
                remainIcon.setImageResource(R.drawable.new_unchoosed);
                appointmentIcon.setImageResource(R.drawable.new_unchoosed);
                wechatIcon.setImageResource(R.drawable.new_unchoosed);
                aliIcon.setImageResource(R.drawable.new_choosed);
                break;
            case WECHATPAY:
                remainIcon.setImageResource(R.drawable.new_unchoosed);
                appointmentIcon.setImageResource(R.drawable.new_unchoosed);
                wechatIcon.setImageResource(R.drawable.new_choosed);
                aliIcon.setImageResource(R.drawable.new_unchoosed);
                break;
            case VIRTUALCOIN:
                remainIcon.setImageResource(R.drawable.new_unchoosed);
                appointmentIcon.setImageResource(R.drawable.new_choosed);
                wechatIcon.setImageResource(R.drawable.new_unchoosed);
                aliIcon.setImageResource(R.drawable.new_unchoosed);
                break;
            case REMAIN:
                remainIcon.setImageResource(R.drawable.new_choosed);
                appointmentIcon.setImageResource(R.drawable.new_unchoosed);
                wechatIcon.setImageResource(R.drawable.new_unchoosed);
                aliIcon.setImageResource(R.drawable.new_unchoosed);
                break;
        }
    }

    public void setPayListener(PayListener payListener){
        this.payListener = payListener;
    }

    /**
     * Gets the method of a finished reward when the user taps finish: REMAIN or VIRTUALCOIN for
     * direct payments, null after an external payment was confirmed by the status check.
     */
    public interface PayListener{

        void onPayConfirm(PayType payType);
    }


    /**
     * Must be called by the host activity, because this view only learns the payment result
     * through it.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // 1010: result of the payment screen; RESULT_CANCELED means the payment was cancelled
        if (requestCode == 1010) {
            if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtil.show("您已经取消了支付");
            } else {
                // Uses the reward id stored when the SDK was launched, and passes showMessage
                // false because this check starts on its own rather than from the retry dialog.
                checkOrderStatus(rewardId, false);
            }
        }

    }
}
