/*
 * Turns a personal (non-enterprise) order push into EventBus events, to-pay dialog pages or page
 * openings. PushManager sends every push here that is neither an sz_ type nor flagged enterprise,
 * including pushes without bizData. A notification tap goes to handleOpenedNotification, which
 * handles coupon, message and need-pay taps for logged-in users. A need-pay tap sends a broadcast
 * and then asks OrderApi for the order status before opening the pay page. Otherwise dispatch
 * matches bizType and posts events. The price-change and need-pay types open a to-pay dialog page
 * when the user is personal, no WeChat payment is running, and no ride or pay screen is on top.
 */
package com.torretro.brarolin_apk.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.order.ChangePriceEvent;
import com.torretro.brarolin.component.order.ToSendEvent;
import com.torretro.brarolin.component.order.CountryGuestCarSuccessEvent;
import com.torretro.brarolin.component.order.CarUserToStartPlaceEvent;
import com.torretro.brarolin.component.order.NoCarEvent;
import com.torretro.brarolin.component.order.PickPassengerEvent;
import com.torretro.brarolin.component.order.BackEndCancelEvent;
import com.torretro.brarolin.component.order.OrderPayedEvent;
import com.torretro.brarolin.component.order.TailordPayEvent;
import com.torretro.brarolin.component.order.ServiceOrderEvent;
import com.torretro.brarolin.component.order.OrderAcceptedEvent;
import com.torretro.brarolin.component.order.OrderCanceledEvent;
import com.torretro.brarolin.component.order.OrderTimeoutEvent;
import com.torretro.brarolin.component.order.PersonalOrderFinishEvent;
import com.torretro.brarolin.component.order.TaxiPayEvent;
import com.torretro.brarolin.component.order.ToDestinationEvent;
import com.torretro.brarolin.component.order.CountryGuestCarFailEvent;
import com.torretro.brarolin.component.order.PickpiEvent;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.SelectMessageListResultBean;
import com.torretro.brarolin.module.order.ui.activity.MovingCarActivity;
import com.torretro.brarolin.module.pay.ui.activity.CommonPayActivity;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.widget.dailog.dialogbean.CommomDialogBean;
import com.torretro.brarolin_apk.R;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.pay.WeChatChecker;

import org.greenrobot.eventbus.EventBus;

import java.math.BigDecimal;

public class OrderPushHandler {

    public void dispatch(final Context context, final DZPushModel pushModel, boolean isClick) {
        if (context == null || pushModel == null) {
            return;
        }
        try {
            // A tap never reaches the event switch below. Only the types handled in
            // handleOpenedNotification react to a tap.
            if (isClick) {
                handleOpenedNotification(context, pushModel);
                return;
            }
            String pushCode = pushModel.getBizType();
            // This is read before the type check. A push without bizData gets a null order id.
            DZPushModel.BizData bizData = pushModel.getBizData();
            String orderId = bizData == null ? null : bizData.getOrderId();
            if (TextUtils.isEmpty(pushCode)) return;
            switch (pushModel.getBizType()) {
                case "countryGuestCar_success":
                    EventBus.getDefault().post(new CountryGuestCarSuccessEvent(orderId));
                    break;
                case "ordedPayed":
                    EventBus.getDefault().post(new OrderPayedEvent(orderId));
                    break;
                case "countryGuestCar_fail":
                    EventBus.getDefault().post(new CountryGuestCarFailEvent(orderId));
                    break;
                case "offline_notice":
                    // Unlike the order id above, this reads bizData directly. An offline_notice
                    // without bizData therefore throws, the catch swallows it, and no page opens.
                    String message = pushModel.getBizData().getMessage();
                    AppNavigator.openOffLinePage(AppContextHolder.getAppContext(), message);
                    break;
                case "carUserToStartPlace":
                    EventBus.getDefault().post(new CarUserToStartPlaceEvent(orderId));
                    break;
                case "toDestination":
                    EventBus.getDefault().post(new ToDestinationEvent(orderId));
                    break;
                case "pickpi":
                    EventBus.getDefault().post(new PickpiEvent());
                    break;
                case "notifyPatch":
                    break;
                case "no_car":
                    // Only NoCarEvent is posted here, whereas the enterprise handler also posts a
                    // price change for no_car.
                    EventBus.getDefault().post(new NoCarEvent(orderId));
                    break;
                case "orderFinish":
                    // Personal orders finish with PersonalOrderFinishEvent, while the enterprise
                    // handler posts OrderFinishEvent for the same type.
                    EventBus.getDefault().post(new PersonalOrderFinishEvent(orderId));
                    break;
                case "orderChangePrice":
                    // The three pay-related types act only when the stored preference marks the
                    // user as personal. They stay silent while WeChatChecker reports a payment in
                    // progress. Both checks return before anything is opened or posted.
                    if (!AppPreferences.getIsPersonal()) {
                        return;
                    }
                    if (WeChatChecker.isPaying(context)) {
                        return;
                    }
                    // If neither the moving-car screen nor the common pay screen is on top, the
                    // to-pay dialog page opens with the order id and no event is posted. Otherwise
                    // the visible screen gets a ChangePriceEvent with the bizData money and the
                    // id.
                    if (!DeviceUtils.isTopActivity(context, MovingCarActivity.class)
                            && !DeviceUtils.isTopActivity(context, CommonPayActivity.class)) {
                        // The dialog bean is filled the same way in all three pay-related cases:
                        // the to-pay message, the image, the to-pay and wait button texts, and the
                        // order id.
                        CommomDialogBean commomDialogBean = new CommomDialogBean();
                        commomDialogBean.setContent(context.getString(R.string.dialog_message_topay));
                        commomDialogBean.setImgtitle(R.drawable.go_pay_pic);
                        commomDialogBean.setPositiveButtonText(context.getString(R.string.dialog_button_topay));
                        commomDialogBean.setNegativeButtonText(context.getString(R.string.dialog_button_wait));
                        commomDialogBean.setOrderId(orderId);
                        AppNavigator.openOrderNeedPayPage(context, commomDialogBean);
                    } else {
                        BigDecimal money = pushModel.getBizData().getMoney();
                        EventBus.getDefault().post(new ChangePriceEvent(money, orderId));
                    }
                    break;
                case "orderCancel":
                    EventBus.getDefault().post(new OrderCanceledEvent(orderId));
                    break;
                case "backendCancel":
                    // The personal BackEndCancelEvent carries only the id, without the notify text
                    // the enterprise one receives.
                    EventBus.getDefault().post(new BackEndCancelEvent(orderId));
                    break;
                case "timeout":
                    EventBus.getDefault().post(new OrderTimeoutEvent(orderId));
                    break;
                case "orderNeedPay":
                    if (!AppPreferences.getIsPersonal()) {
                        return;
                    }
                    if (WeChatChecker.isPaying(context)) {
                        return;
                    }
                    // For example, if CommonPayActivity is on top, only a plain TailordPayEvent
                    // goes out. If some other screen is on top, the dialog page opens and the
                    // event is posted sticky.
                    if (!DeviceUtils.isTopActivity(context, MovingCarActivity.class)
                            && !DeviceUtils.isTopActivity(context, CommonPayActivity.class)) {
                        CommomDialogBean commomDialogBean = new CommomDialogBean();
                        commomDialogBean.setContent(context.getString(R.string.dialog_message_topay));
                        commomDialogBean.setImgtitle(R.drawable.go_pay_pic);
                        commomDialogBean.setPositiveButtonText(context.getString(R.string.dialog_button_topay));
                        commomDialogBean.setNegativeButtonText(context.getString(R.string.dialog_button_wait));
                        commomDialogBean.setOrderId(orderId);
                        AppNavigator.openOrderNeedPayPage(context, commomDialogBean);
                        // Unlike the else branch, the event here is posted sticky after the dialog
                        // is shown. The same order id is carried either way.
                        EventBus.getDefault().postSticky(new TailordPayEvent(orderId));
                    } else {
                        EventBus.getDefault().post(new TailordPayEvent(orderId));
                    }
                    break;
                case "orderNeedPay2Cz":
                    if (!AppPreferences.getIsPersonal()) {
                        return;
                    }
                    if (WeChatChecker.isPaying(context)) {
                        return;
                    }
                    // This follows the same flow as orderNeedPay, with TaxiPayEvent in place of
                    // TailordPayEvent.
                    if (!DeviceUtils.isTopActivity(context, MovingCarActivity.class)
                            && !DeviceUtils.isTopActivity(context, CommonPayActivity.class)) {
                        CommomDialogBean commomDialogBean = new CommomDialogBean();
                        commomDialogBean.setContent(context.getString(R.string.dialog_message_topay));
                        commomDialogBean.setImgtitle(R.drawable.go_pay_pic);
                        commomDialogBean.setPositiveButtonText(context.getString(R.string.dialog_button_topay));
                        commomDialogBean.setNegativeButtonText(context.getString(R.string.dialog_button_wait));
                        commomDialogBean.setOrderId(orderId);
                        AppNavigator.openOrderNeedPayPage(context, commomDialogBean);
                        EventBus.getDefault().postSticky(new TaxiPayEvent(orderId));
                    } else {
                        EventBus.getDefault().post(new TaxiPayEvent(orderId));
                    }
                    break;
                case "ok":
                    EventBus.getDefault().post(new OrderAcceptedEvent(orderId));
                    break;
                // The four service-order outcomes collapse into one ServiceOrderEvent that holds
                // only the order id.
                case "serviceOrder_cancelOrder_success":
                case "serviceOrder_createOrder_success":
                case "serviceOrder_createOrder_fail":
                case "serviceOrder_createOrder_verify_idcard_error":
                    EventBus.getDefault().post(new ServiceOrderEvent(orderId));
                    break;
                case "pickPassenger":
                    EventBus.getDefault().post(new PickPassengerEvent(orderId));
                    break;
                case "toSend":
                    EventBus.getDefault().post(new ToSendEvent());
                    break;
                default:
                    break;
            }
        } catch (final Exception e) {
            // Exceptions in either path, including those thrown inside handleOpenedNotification,
            // are printed here and not rethrown.
            e.printStackTrace();
        }

    }

    /**
     * 通知打开
     */
    private void handleOpenedNotification(final Context context, DZPushModel pushModel) {
        // Of the type names handled on a tap, only orderNeedPay also appears in dispatch; any
        // other type is ignored.
        String action = pushModel.getBizType();
        if (action == null) return;
        // A null type returns before the login check, and a logged-out user gets no page or
        // request.
        if (!AccountManager.getInstance().isLoggedIn()) return;
        switch (action) {
            case "NewCoupon":
                // Both page openings pass NEW_TASK and CLEAR_TOP combined into a single flags
                // value, followed by the argument 1.
                AppNavigator.openCouponPage(context,
                        Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, 1);
                break;
            case "NewMsg":
                DZPushModel.BizData extras = pushModel.getBizData();
                // A NewMsg tap without bizData opens nothing. The message detail is built from the
                // push fields, with 0 as the first constructor argument, and not fetched from the
                // server.
                if (extras != null) {
                    SelectMessageListResultBean.DataBean dataBean = new SelectMessageListResultBean.DataBean(0, extras.getTitle(),
                            extras.getDescription(), extras.getBody(), extras.getDate(),
                            extras.getCreateDate(), extras.isWhetherRead(), extras.getSendDate());
                    AppNavigator.openMessageDetailsPage(context,
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, dataBean, 1);
                }
                break;
            case "orderNeedPay":
                Intent intent = new Intent();
                // The broadcast goes out before the order id is read. It is therefore sent even
                // when the id is empty, and even when a missing bizData makes the next line throw.
                intent.setAction("finsh_activity_OrderNeedPay");
                context.sendBroadcast(intent);
                final String orderId = pushModel.getBizData().getOrderId();
                // With an id present, whether the pay page opens depends on the order status
                // returned by the server.
                if (TextUtils.isEmpty(orderId)) return;
                checkPendingPayment(context, orderId);
                break;
            default:
                break;
        }
    }

    /**
     * 检查订单支付状态
     */
    private void checkPendingPayment(final Context context, String orderId) {
        // The result is handled in the subscriber's callbacks, which use the captured context and
        // orderId.
        new OrderApi().getOrderDetail(orderId, new BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>>() {

            @Override
            public void onSuccess(DZBaseResponse<OrderDetailRequestBean> response) {
                // A null response or null data does nothing.
                if (response != null && response.getData() != null) {
                    // A status still awaiting payment opens the pay page only when neither the
                    // ride screen nor the pay screen is on top. A status matched by isOffTheStocks
                    // shows a toast saying payment is complete. Any other status does nothing.
                    if (OrderStatusEnum.stayPay(response.getData().getStatus())) {
                        if (!DeviceUtils.isTopActivity(context, MovingCarActivity.class)
                                && !DeviceUtils.isTopActivity(context, CommonPayActivity.class)) {
                            RouteNavigator.openPayPage(orderId, true);
                        }
                        return;
                    } else if (OrderStatusEnum.isOffTheStocks(response.getData().getStatus())) {
                        ToastUtils.showShortToast("订单已完成支付");
                    }
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // On a request error, the pay page opens anyway, without the top-screen check that
                // the success path applies.
                RouteNavigator.openPayPage(orderId, true);
            }
        });
    }
}
