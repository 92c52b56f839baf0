/*
 * Turns the three sz_ push types into an OrderStatus EventBus event carrying the matching status
 * and the order id. PushManager routes these types here whatever the enterprise flag.
 */
package com.torretro.brarolin_apk.push;

import android.content.Context;
import android.text.TextUtils;

import com.torretro.brarolin.suzhou.event.OrderStatus;

import org.greenrobot.eventbus.EventBus;

public class SzPushHandler {

    public void dispatch(final Context context, DZPushModel pushModel, boolean isClick) {
        if (context == null || pushModel == null) {
            return;
        }
        try {
            String bizType = pushModel.getBizType();
            String orderId = pushModel.getBizData().getOrderId();
            // A push without an order id posts nothing. Missing bizData throws instead, and the
            // catch below swallows it.
            if (TextUtils.isEmpty(orderId)) return;
            if (bizType.equals("sz_ok")) {
                EventBus.getDefault().post(new OrderStatus(OrderStatus.ORDER_RECEIVED, orderId));
            } else if (bizType.equals("sz_no_car")) {
                EventBus.getDefault().post(new OrderStatus(OrderStatus.ORDER_UNRECEIVED, orderId));
            } else if (bizType.equals("sz_canceled")) {
                EventBus.getDefault().post(new OrderStatus(OrderStatus.ORDER_CANCELED, orderId));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

    }
}
