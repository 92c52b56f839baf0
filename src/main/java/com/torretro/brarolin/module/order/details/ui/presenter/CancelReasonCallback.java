/*
 * After a cancellation that carries a fee succeeds, reloads the order through the presenter. It
 * then asks the user for cancel causes and sends them in a second request only when at least one
 * cause was picked.
 */
package com.torretro.brarolin.module.order.details.ui.presenter;

import android.app.Activity;

import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.dialog.FlightDialogUtil;
import com.torretro.brarolin.component.http.HttpCallback;

/**
 * 有取消费用的订单取消成功后，刷新订单并提交用户选择的取消原因
 */
class CancelReasonCallback extends HttpCallback {

    final RectDailyPresenter presenter;
    final String orderId;

    CancelReasonCallback(RectDailyPresenter presenter, String orderId) {
        this.presenter = presenter;
        this.orderId = orderId;
    }

    @Override
    public void onSuccess(Object result) {
        // The reload is sent before the cause dialog opens, so the details refresh whether or not
        // a cause is later submitted.
        presenter.loadOrderDetail(orderId);
        FlightDialogUtil.showCancelCauseDialog((Activity) presenter.context, cause -> {
            if (cause != null && cause.size() != 0) {
                new OrderApi().submitCancelReason(orderId, cause.toString(), new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleResult((BaseRespose) response);
                    }

                    public void handleResult(BaseRespose baseRespose) {
                    }
                });
            }
        });
    }

}
