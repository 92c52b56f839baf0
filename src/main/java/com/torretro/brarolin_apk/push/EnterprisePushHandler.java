/*
 * Turns an enterprise-order push into EventBus events for the enterprise order screens.
 * PushManager calls dispatch only when bizData is present and flagged enterprise, and it sends the
 * sz_ types elsewhere. dispatch matches the bizType string and usually posts one event, most of
 * them carrying the order id. The exceptions are no_car, which posts two events, offline_notice,
 * which opens a page, and the two need-pay types, which may first open the enterprise pay page.
 * notifyPatch and unknown types do nothing, and any exception is printed and swallowed.
 */
package com.torretro.brarolin_apk.push;

import android.content.Context;
import android.text.TextUtils;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.ep.component.event.OrderAcceptedEvent;
import brarolin.dz.ep.component.event.OrderPayedEvent;
import brarolin.dz.ep.component.event.OrderFinishEvent;
import brarolin.dz.ep.component.event.PickPassengerEvent;
import brarolin.dz.ep.component.event.ChangePriceEvent;
import brarolin.dz.ep.component.event.BackEndCancelEvent;
import brarolin.dz.ep.component.event.PickpiEvent;
import brarolin.dz.ep.component.event.CarUserToStartPlaceEvent;
import brarolin.dz.ep.component.event.NoCarEvent;
import brarolin.dz.ep.component.event.TailordPayEvent;
import brarolin.dz.ep.component.event.CountryGuestCarFailEvent;
import brarolin.dz.ep.component.event.ToSendEvent;
import brarolin.dz.ep.component.event.OrderTimeoutEvent;
import brarolin.dz.ep.component.event.TaxiPayEvent;
import brarolin.dz.ep.component.event.CountryGuestCarSuccessEvent;
import brarolin.dz.ep.component.event.ToDestinationEvent;
import brarolin.dz.ep.component.event.OrderCanceledEvent;
import brarolin.dz.ep.pay.ui.EPWaitingPayActivity;
import brarolin.dz.ep.ui.order.EPOrderActivity;
import com.torretro.brarolin.component.order.ServiceOrderEvent;
import com.torretro.brarolin.util.AppNavigator;

import org.greenrobot.eventbus.EventBus;

public class EnterprisePushHandler {

    public void dispatch(final Context context, DZPushModel pushModel, boolean isClick) {
        if (context == null || pushModel == null) {
            return;
        }
        try {
            String pushCode = pushModel.getBizType();
            // The order id is read before the empty-type check. A null bizData would throw here,
            // but the PushManager route always supplies a non-null one.
            String orderId = pushModel.getBizData().getOrderId();
            // A null or empty bizType ends dispatch with nothing posted.
            if (TextUtils.isEmpty(pushCode)) return;
            switch (pushModel.getBizType()) {
                case "orderFinish":
                    EventBus.getDefault().post(new OrderFinishEvent(orderId));
                    break;
                case "orderCancel":
                    EventBus.getDefault().post(new OrderCanceledEvent(orderId));
                    break;
                case "backendCancel":
                    // The enterprise backend-cancel event carries the notify text from bizData
                    // along with the id.
                    EventBus.getDefault().post(new BackEndCancelEvent(orderId, pushModel.getBizData().getNotify()));
                    break;
                case "orderNeedPay":
                    // Need-pay pushes are ignored when the stored preference marks the user as
                    // personal. The personal handler requires the opposite flag for the same
                    // types.
                    if (AppPreferences.getIsPersonal()) {
                        return;
                    }
                    // There are three outcomes. With the waiting-pay screen on top, only the event
                    // is posted. With the order screen on top, the event is posted without
                    // navigation. With any other screen on top, the enterprise pay page for this
                    // id is opened first and the event is posted after it. TailordPayEvent is
                    // posted in every path that passes the personal check.
                    if (DeviceUtils.isTopActivity(context, EPWaitingPayActivity.class)) {
                        EventBus.getDefault().post(new TailordPayEvent(orderId));
                    } else {
                        if (!DeviceUtils.isTopActivity(context, EPOrderActivity.class)) {
                            RouteNavigator.openEpPayPage(orderId);
                        }
                        EventBus.getDefault().post(new TailordPayEvent(orderId));
                    }
                    break;
                // This follows the same flow as orderNeedPay, but posts TaxiPayEvent instead of
                // TailordPayEvent.
                case "orderNeedPay2Cz":
                    if (AppPreferences.getIsPersonal()) {
                        return;
                    }
                    if (DeviceUtils.isTopActivity(context, EPWaitingPayActivity.class)) {
                        EventBus.getDefault().post(new TaxiPayEvent(orderId));
                    } else {
                        if (!DeviceUtils.isTopActivity(context, EPOrderActivity.class)) {
                            RouteNavigator.openEpPayPage(orderId);
                        }
                        EventBus.getDefault().post(new TaxiPayEvent(orderId));
                    }
                    break;
                case "orderChangePrice":
                    EventBus.getDefault().post(new ChangePriceEvent(orderId));
                    break;
                case "ordedPayed":
                    EventBus.getDefault().post(new OrderPayedEvent(orderId));
                    break;
                case "pickpi":
                    EventBus.getDefault().post(new PickpiEvent());
                    break;
                case "timeout":
                    EventBus.getDefault().post(new OrderTimeoutEvent(orderId));
                    break;
                case "pickPassenger":
                    EventBus.getDefault().post(new PickPassengerEvent(orderId));
                    break;
                case "notifyPatch":
                    // notifyPatch is matched so that it ends quietly, and it has no action here.
                    break;
                case "toSend":
                    EventBus.getDefault().post(new ToSendEvent());
                    break;
                case "ok":
                    EventBus.getDefault().post(new OrderAcceptedEvent(orderId));
                    break;
                // The four service-order outcomes share one ServiceOrderEvent, so subscribers
                // receive only the order id and not which outcome it was.
                case "serviceOrder_cancelOrder_success":
                case "serviceOrder_createOrder_success":
                case "serviceOrder_createOrder_fail":
                case "serviceOrder_createOrder_verify_idcard_error":
                    EventBus.getDefault().post(new ServiceOrderEvent(orderId));
                    break;
                case "offline_notice":
                    String message = pushModel.getBizData().getMessage();
                    // The offline page is opened with the context from AppContextHolder rather
                    // than the context passed in, and it gets the bizData message text.
                    AppNavigator.openOffLinePage(AppContextHolder.getAppContext(), message);
                    break;
                case "countryGuestCar_success":
                    EventBus.getDefault().post(new CountryGuestCarSuccessEvent(orderId));
                    break;
                case "countryGuestCar_fail":
                    EventBus.getDefault().post(new CountryGuestCarFailEvent(orderId));
                    break;
                case "no_car":
                    EventBus.getDefault().post(new NoCarEvent(orderId));
                    // no_car also posts the price-change event
                    EventBus.getDefault().post(new ChangePriceEvent(orderId));
                    break;
                case "carUserToStartPlace":
                    EventBus.getDefault().post(new CarUserToStartPlaceEvent(orderId));
                    break;
                case "toDestination":
                    EventBus.getDefault().post(new ToDestinationEvent(orderId));
                    break;
                default:
                    break;
            }
        } catch (final Exception e) {
            // Exceptions from reading fields, navigating or posting are printed here and not
            // rethrown to PushManager. Events posted before the failure stay posted.
            e.printStackTrace();
        }

    }
}
