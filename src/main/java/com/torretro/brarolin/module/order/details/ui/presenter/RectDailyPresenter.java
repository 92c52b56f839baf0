/*
 * Drives the day-rent order detail screen. loadOrderDetail fetches the order, and dispatchStatus
 * maps its status code to a local OrderType and to one StatusCallback method. That stored
 * OrderType later decides what onOrderAction does. Cancelling starts with a fee lookup, then shows
 * either a plain reason dialog when there is no fee, or a fee dialog whose success is handled by
 * CancelReasonCallback; both paths reload the details afterwards. One CountDownTimer, held here,
 * reports ticks to the same callback until stopCountDown releases it. The context must be an
 * Activity, because the dialogs and the timer's finish check cast it.
 */
package com.torretro.brarolin.module.order.details.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;

import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.dialog.FlightDialogUtil;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.model.vo.result.GetDayrentOrderDetailResultBean;
import com.torretro.brarolin.model.vo.result.RentCancelFeeResultBean;
import com.torretro.brarolin.module.order.ui.activity.ComplainActivityy;
import com.torretro.brarolin.util.OrderStatusEnum;
import com.torretro.brarolin.util.DateParser;

public class RectDailyPresenter {

    /**
     * Package-visible so CancelReasonCallback can reach it for its cause dialog.
     */
    Context context;
    private StatusCallback callback;
    private CountDownTimer countDownTimer;

    /**
     * Null until the first detail response is dispatched; onOrderAction does nothing while it is
     * null.
     */
    private OrderType orderType;

    public RectDailyPresenter(Context context, StatusCallback statusCallBack) {
        this.context = context;
        this.callback = statusCallBack;
    }

    public void loadOrderDetail(String orderId) {
        new OrderApi().getDayrentOrderDetail(orderId, new HttpCallback(context, true) {
            @Override
            public void onSuccess(Object result) {
                handleResult((GetDayrentOrderDetailResultBean) result);
            }

            public void handleResult(GetDayrentOrderDetailResultBean getDayrentOrderDetailResultBean) {
                dispatchStatus(getDayrentOrderDetailResultBean);
            }
        });
    }

    /**
     * Checks run in this order and the first match wins, so a status satisfying several predicates
     * goes to the earliest branch. A status matching none leaves orderType at its previous value
     * and fires no callback. Only six of the eight OrderType values are assigned here.
     */
    private void dispatchStatus(GetDayrentOrderDetailResultBean data) {
        int status = data.getStatus();
        if (OrderStatusEnum.isUnderWay(status)) {
            orderType = OrderType.DISTRIBUTED;
            callback.onDistributed(data);
        } else if (OrderStatusEnum.isOverTime(status)) {
            orderType = OrderType.CANCELED;
            callback.onCanceled(data);
        } else if (OrderStatusEnum.isOffTheStocks(status)) {
            orderType = OrderType.FINISHED;
            callback.onFinished(data);
        } else if (OrderStatusEnum.isDispatching(status)) {
            orderType = OrderType.SCHEDULING;
            callback.onScheduling(data);
        } else if (OrderStatusEnum.isCancel(status)) {
            orderType = OrderType.CANCELED_U;
            callback.onCanceledByUser(data);
        } else if (OrderStatusEnum.stayPay(status)) {
            orderType = OrderType.PAYMENT;
            callback.onPayment(data);
        }
    }

    public void onOrderAction(String orderId) {
        if (orderType == null) {
            return;
        }

        // Scheduling and distributed orders can be cancelled. A finished order opens the complaint
        // screen with the id under the extra key "OrderId". Any other state ignores the action.
        if (orderType == OrderType.SCHEDULING
                || orderType == OrderType.SCHEDULING_R
                || orderType == OrderType.DISTRIBUTED) {
            requestCancelFee(orderId);
        } else if(orderType == OrderType.FINISHED) {
            Intent intent = new Intent(context, ComplainActivityy.class);
            intent.putExtra("OrderId", orderId);
            context.startActivity(intent);
        }

    }

    private void requestCancelFee(final String orderId) {
        new OrderApi().getRentCancelFee(
                orderId,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((RentCancelFeeResultBean) result);
                    }

                    public void handleResult(RentCancelFeeResultBean rentCancelFeeResultBean) {
                        double fee = rentCancelFeeResultBean.getTotalPrice();
                        // A total of 0 or below skips the fee dialog. For example, 0.0 goes
                        // straight to the reason dialog, while 12.5 shows the fee dialog first.
                        if (fee <= 0) {
                            showCancelConfirm(orderId);
                        } else {
                            showCancelFeeDialog(orderId, rentCancelFeeResultBean);
                        }
                    }
                });
    }

    private void showCancelConfirm(final String orderId) {
        // 无取消费用：选择取消原因后直接取消订单
        FlightDialogUtil.showCancelReasonDialog((Activity) context, cause -> {
            // The second argument is 0 here and 1 on the fee path. Here the chosen cause travels
            // with the cancel call itself, whereas the fee path sends an empty reason and submits
            // causes afterwards.
            new OrderApi().cancelOrder(orderId, 0, cause.toString(), new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    handleResult((BaseRespose) result);
                }

                public void handleResult(BaseRespose baseRespose) {
                    loadOrderDetail(orderId);
                    FlightDialogUtil.showCancelSuccess(RectDailyPresenter.this.context);
                }
            });
        });
    }

    private void showCancelFeeDialog(final String orderId, RentCancelFeeResultBean cancelFeeDetail) {
        FlightDialogUtil.showCancelFeeDialog(
                context,
                "" + cancelFeeDetail.getTotalPrice(),
                "" + cancelFeeDetail.getCancelFee(),
                () -> new OrderApi().cancelOrder(orderId, 1, "", new CancelReasonCallback(this, orderId)));
    }

    /**
     * An existing timer is reused, so a second call restarts it with its first duration and
     * ignores the new millis; call stopCountDown first to apply a new length. Ticks arrive every
     * 1000 ms.
     */
    public void startCountDown(long millis) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(millis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    callback.onCountDownTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    // Skips the finish callback once the hosting Activity is finishing, so the
                    // screen is not updated while it is being closed.
                    if (!((Activity) context).isFinishing()) {
                        callback.onCountDownFinished();
                    }
                }
            };
        }
        countDownTimer.start();
    }

    public void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Clearing the reference lets the next startCountDown build a fresh timer with its own
            // duration.
            countDownTimer = null;
        }
    }

    /**
     * 获取倒计时时间
     *
     * @param bookTime 预约时间
     * @return 大于1时 30分钟 毫秒值 否则 1分30秒的毫秒值
     */
    public long getCountDownMillis(String bookTime) {
        // Example: a day difference of 2 gives 30*60*1000 = 1,800,000 ms, while a difference of 1
        // or less gives (60+30)*1000 = 90,000 ms.
        return DateParser.getDayDiff(bookTime) > 1 ? 30 * 60 * 1000 : (1 * 60 + 30) * 1000;
    }

    /**
     * A separate type from OrderStateView.OrderType; here the stored value only steers
     * onOrderAction.
     */
    public enum OrderType {
        SCHEDULING, DISTRIBUTED, PAYMENT, CANCELED, CANCELED_U, SCHEDULING_R, CANCELED_D, FINISHED
    }

    /**
     * At most one of the six status methods runs per detail response. The two countdown methods
     * are driven by startCountDown's timer.
     */
    public interface StatusCallback {

        void onScheduling(GetDayrentOrderDetailResultBean data);

        void onDistributed(GetDayrentOrderDetailResultBean data);

        void onPayment(GetDayrentOrderDetailResultBean data);

        void onCanceled(GetDayrentOrderDetailResultBean data);

        void onFinished(GetDayrentOrderDetailResultBean data);

        void onCanceledByUser(GetDayrentOrderDetailResultBean data);

        void onCountDownTick(long millisUntilFinished);

        void onCountDownFinished();
    }
}
