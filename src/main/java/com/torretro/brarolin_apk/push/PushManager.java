/*
 * Single dispatch point that parses a push message's extras into a DZPushModel and hands it to one
 * of three handlers. The handlers are created once in the constructor and reused. getManager
 * builds the instance lazily under a static lock. dispatch marks the push as a tap when the
 * message operation equals the notification-opened code, then routes by bizType and the enterprise
 * flag. A message whose extras fail to parse is dropped.
 */
package com.torretro.brarolin_apk.push;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.torrofen.push.model.DZPushMessage;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 推送管理分发类
 * 根据推送类型分发到具体处理类中
 */
public class PushManager {

    private final OrderPushHandler orderHandler;
    private final SzPushHandler szHandler;
    private final EnterprisePushHandler enterpriseHandler;

    private static PushManager instance = null;

    private static final ReentrantLock lock = new ReentrantLock();

    /**
     * Every caller takes the lock, so the null check and construction act as one step. Concurrent
     * first calls therefore create a single instance, and later reads see the set field.
     */
    static PushManager getManager() {
        lock.lock();
        try {
            if (instance == null) {
                instance = new PushManager();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    private PushManager() {
        orderHandler = new OrderPushHandler();
        szHandler = new SzPushHandler();
        enterpriseHandler = new EnterprisePushHandler();
    }

    void dispatch(final Context context, DZPushMessage message) {
        if (context == null || message == null) {
            return;
        }
        final boolean isClick = DZPushMessage.CREATOR.getOPERATION_NOTIFICATION_OPENED() == message.getOperation();
        try {
            DZPushModel pushModel = parseModel(message.getExtras());
            if (pushModel == null) return;
            // 解析订单model
            String bizType = pushModel.getBizType();
            DZPushModel.BizData bizData = pushModel.getBizData();
            boolean isEnterprise = bizData != null && bizData.isEnterprise();
            // sz_ types go to SzPushHandler whatever the enterprise
            // flag. The rest go to EnterprisePushHandler when bizData marks the order as
            // enterprise, and to OrderPushHandler otherwise, including when bizData is null. A
            // null bizType throws here and is swallowed.
            if (bizType.equals("sz_ok") || bizType.equals("sz_no_car") || bizType.equals("sz_canceled")) {
                //sz_ 类型推送
                szHandler.dispatch(context, pushModel, isClick);
            } else if (isEnterprise) {
                //企业用户推送
                enterpriseHandler.dispatch(context, pushModel, isClick);
            } else {
                //个人用户推送
                orderHandler.dispatch(context, pushModel, isClick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when fastjson throws on malformed text, and the caller treats null as nothing
     * to dispatch.
     */
    private DZPushModel parseModel(String extras) {
        try {
            return JSON.parseObject(extras, DZPushModel.class);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
