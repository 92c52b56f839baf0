/*
 * Receives JPush callbacks and turns them into app actions. Custom messages arrive in
 * messageReceive as JSON text whose type field picks an action: most types post an EventBus event
 * carrying orderId, some open pages or dialogs, and one triggers a hot-fix patch check. After that
 * switch, two types also show a flight dialog, but only while the account is logged in. Tapped
 * notifications go to notificationOpened, which opens coupon, message-detail or order-list pages
 * for a logged-in user. Registration, plain notification arrival and other actions are ignored.
 */
package com.torretro.brarolin.component.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.galvalor.core.component.log.LoggerUtil;
import com.galvalor.core.component.push.jpush.JPushReceiver;
import com.teldebex.core.hotfix.FixConfigBean;
import com.teldebex.core.hotfix.HotFix;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.dialog.FlightDialogUtil;
import com.torretro.brarolin.component.order.ToSendEvent;
import com.torretro.brarolin.component.order.PickPassengerEvent;
import com.torretro.brarolin.component.order.OrderPayedEvent;
import com.torretro.brarolin.component.order.TailordPayEvent;
import com.torretro.brarolin.component.order.ServiceOrderEvent;
import com.torretro.brarolin.component.order.OrderAcceptedEvent;
import com.torretro.brarolin.component.order.OrderCanceledEvent;
import com.torretro.brarolin.component.order.PersonalOrderFinishEvent;
import com.torretro.brarolin.component.order.TaxiPayEvent;
import com.torretro.brarolin.component.order.PickpiEvent;
import com.torretro.brarolin.model.vo.result.SelectMessageListResultBean;
import com.torretro.brarolin.module.order.ui.activity.MovingCarActivity;
import com.torretro.brarolin.util.AppNavigator;

import android.util.Log;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.core.config.AccountManager;
import com.torretro.brarolin.widget.PopUpActivity.CommonDialogActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 处理消息推送
 */

public class DZCXPushReceiver extends JPushReceiver {

    /**
     * The registration id is not stored or sent anywhere here.
     */
    @Override
    public void onRegister(Context context, String id) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Defers entirely to the JPush base receiver.
        super.onReceive(context, intent);
    }

    @Override
    public void messageReceive(Context context, String extras) {
        // A null context or empty payload is dropped before any parsing.
        if (TextUtils.isEmpty(extras) || context == null) {
            return;
        }
        JSONObject object;
        try {
            // The text is parsed again for each field read; absent fields come back as null, so
            // orderId may be null in the events below.
            object = JSON.parseObject(extras);
            String type = JSON.parseObject(extras).getString("type");
            String data = JSON.parseObject(extras).getString("data");
            String orderId = JSON.parseObject(extras).getString("orderId");
            // An empty JSON object stops here before any event is posted.
            if (object == null || object.size() <= 0) {
                return;
            }
            if (TextUtils.isEmpty(type)) return;
            // Unknown types fall through to default and do nothing in the switch, but still reach
            // the logged-in checks below.
            switch(type) {
                case "orderCancel":
                    EventBus.getDefault().post(new OrderCanceledEvent(orderId));
                    break;
                case "orderFinish":
                    EventBus.getDefault().post(new PersonalOrderFinishEvent(orderId));
                    break;
                case "ordedPayed":
                    EventBus.getDefault().post(new OrderPayedEvent(orderId));
                    break;
                case "toSend":
                    EventBus.getDefault().post(new ToSendEvent());
                    break;
                case "pickpi":
                    EventBus.getDefault().post(new PickpiEvent());
                    break;
                case "ok":
                    EventBus.getDefault().post(new OrderAcceptedEvent(orderId));
                    break;
                case "pickPassenger":
                    EventBus.getDefault().post(new PickPassengerEvent(orderId));
                    break;
                case "orderNeedPay":
                    // When the moving-car screen is in front, a normal event lets it handle
                    // payment; otherwise the user is asked first.
                    if (DeviceUtils.isTopActivity(context, MovingCarActivity.class)) {
                        EventBus.getDefault().post(new TailordPayEvent(orderId));
                    } else {
                        // 1. 弹出对话框，确认跳转到支付
                        CommonDialogActivity.Builder payDialogBuilder = new CommonDialogActivity.Builder(context);
                        // The positive button opens the pay page for this order; the wait button
                        // does nothing.
                        payDialogBuilder
                                .setTitle(R.drawable.go_pay_pic)
                                .setContent(context.getString(R.string.dialog_message_topay))
                                .setPositiveButton(context.getString(R.string.dialog_button_topay), () -> RouteNavigator.openPayPage(orderId, true))
                                .setNegativeButton(context.getString(R.string.dialog_button_wait), () -> {
                                })
                                .build();
                        // 2. 发送粘性事件
                        EventBus.getDefault().postSticky(new TailordPayEvent(orderId));
                    }
                    break;
                case "orderNeedPay2Cz":
                    EventBus.getDefault().post(new TaxiPayEvent(orderId));
                    break;
                case "notifyPatch":
                    // The force-restart flag is set from data before the patch query; a parse
                    // failure is only logged and the query still runs.
                    if(!TextUtils.isEmpty(data)){
                        try {
                            FixConfigBean fixConfigBean = new Gson().fromJson(data, FixConfigBean.class);
                            HotFix.setIsForceRestart(fixConfigBean.isForce());
                        }catch (Exception e){
                            LoggerUtil.e(Log.getStackTraceString(e));
                        }
                    }
                    HotFix.queryNewPatch();
                    break;
                // All four service-order outcomes post the same event, so subscribers tell them
                // apart only by re-querying the order.
                case "serviceOrder_cancelOrder_success":
                case "serviceOrder_createOrder_verify_idcard_error":
                case "serviceOrder_createOrder_success":
                case "serviceOrder_createOrder_fail":
                    EventBus.getDefault().post(new ServiceOrderEvent(orderId));
                    break;
                case "offline_notice":
                    // Reads a separate message field, used only by this type, as the text of the
                    // offline page.
                    String message = JSON.parseObject(extras).getString("message");
                    RouteNavigator.openOffline(message);
                    break;
                default:
                    break;
            }
            // The grab-order type has no case in the switch, so this dialog is its only effect.
            if(AccountManager.getInstance().isLoggedIn()){
                if("serviceOrder_grabOrder_success".equals(type)){
                    FlightDialogUtil.showGrabOrderSuccess(context,orderId);
                }
            }
            // This type has also posted a ServiceOrderEvent above, so a logged-in user gets both
            // the event and the dialog.
            if(AccountManager.getInstance().isLoggedIn()){
                if("serviceOrder_createOrder_verify_idcard_error".equals(type)){//客户下单验证身份证信息失败
                    FlightDialogUtil.showVerifyIdCardError(context,orderId);
                }
            }
        } catch (JSONException e){
            // Only JSONException is caught here; any other exception thrown above leaves the
            // method.
            LoggerUtil.log(new Object[]{});
        }
    }

    @Override
    public void notificationReceive(Context context, String s) {
    }

    @Override
    public void notificationOpened(Context context, String s) {
        // A null or empty payload opens nothing.
        if(TextUtils.isEmpty(s)){return;}
        try {
            if (JSON.parseObject(s).getString("type")!=null) {
                String result = JSON.parseObject(s).getString("type");
                // type 1：优惠券，2：消息详情
                if (AccountManager.getInstance().isLoggedIn() && result.equals("1")) {
                    // Type "1" opens the coupon page and type "2" opens the message detail; other
                    // type values, or a logged-out user, open nothing.
                    AppNavigator.openCouponPage(context, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, 0);
                } else if (AccountManager.getInstance().isLoggedIn() && result.equals("2")) {
                    // The whole notification payload is mapped onto the message bean, so its
                    // fields must match that bean's names.
                    SelectMessageListResultBean.DataBean mDataBean = JSON.parseObject(s, SelectMessageListResultBean.DataBean.class);
                    AppNavigator.openMessageDetailsPage(context, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, mDataBean, 1);
                }
            } else  {
                // A payload with no type goes by dataType; if dataType is missing too, equals
                // throws and the catch below swallows it, so nothing opens.
                if (AccountManager.getInstance().isLoggedIn() && JSON.parseObject(s).getString("dataType").equals("bookOrderRemid")) {
                    AppNavigator.openOrderListPage(context, Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, null, 0);
                }
            }
        } catch (Exception e) {
            // Any failure while parsing or navigating is only printed, so a bad payload never
            // crashes the receiver.
            e.printStackTrace();
        }

    }

    @Override
    public void onOtherAction(Context context, Intent intent) {
    }
}
