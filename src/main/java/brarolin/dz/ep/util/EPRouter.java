/*
 * Central navigation for the EP screens: each static method builds an explicit Intent to one
 * activity, puts its arguments in extras under string keys that the target must read back by the
 * same names, and starts it. Methods that take a requestCode use startActivityForResult, so that
 * value comes back to the caller's onActivityResult and must not clash with the caller's other
 * request codes. Several methods first check DeviceUtils.isTopActivity and return early, so a
 * screen already in front is not stacked again. Methods that accept a plain Context add
 * FLAG_ACTIVITY_NEW_TASK when it is not an Activity, which Android requires for starts from a
 * non-activity context.
 */
package brarolin.dz.ep.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdevan.module.base.context.AppContextHolder;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.ui.FlightInfoActivity;
import brarolin.dz.business.common.ui.activity.EndCityPickerActivity;
import brarolin.dz.business.common.ui.activity.SelectPassengerNewActivity;
import brarolin.dz.business.common.ui.activity.SelectStartCityActivity;
import brarolin.dz.business.common.ui.activity.StartCityPickerActivity;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.callcar.CarExplainInfoEntity;
import brarolin.dz.ep.bean.callcar.EPCallCarCommonBean;
import brarolin.dz.ep.bean.order.EPCostCenterBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.pay.ui.EPWaitingPayActivity;
import brarolin.dz.ep.tailoredtaxi.callcar.EPTailoredCarCallCarActivity;
import brarolin.dz.ep.ui.EPMainActivity;
import brarolin.dz.ep.ui.EPSelectAddressActivity;
import brarolin.dz.ep.ui.order.EPCarExplainActivity;
import brarolin.dz.ep.ui.order.EPCharterChooseCarTypeActivity;
import brarolin.dz.ep.ui.order.EPCharterInfoConfirmActivity;
import brarolin.dz.ep.ui.order.EPCostCenterActivity;
import brarolin.dz.ep.ui.order.EPExportTripActivity;
import brarolin.dz.ep.ui.order.EPMonitorSeatActivity;
import brarolin.dz.ep.ui.order.EPOrderActivity;
import brarolin.dz.ep.ui.order.EPOrderDetailActivity;
import brarolin.dz.ep.ui.order.EPSearchCarActivity;
import brarolin.dz.ep.ui.user.EPCommonAddrActivity;
import brarolin.dz.ep.ui.user.EPGoingListActivity;
import brarolin.dz.ep.ui.user.EPOrderListActivity;
import brarolin.dz.ep.ui.user.EPSettingActivity;
import brarolin.dz.ep.ui.user.EPStandardActivity;
import brarolin.dz.ep.ui.user.EPStandardDetailActivity;
import brarolin.dz.ep.ui.user.EPUserCenterActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EPRouter {
    public static void openMain(Activity activity) {
        // The top check uses the application context from AppContextHolder rather than the passed
        // activity; when the main screen is already in front, nothing is started.
        if (!DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), EPMainActivity.class)) {
            activity.startActivity(new Intent(activity, EPMainActivity.class));
        }
    }

    public static void openTailoredCarCallCar(Activity activity, EPCallCarCommonBean epCallCarCommonBean) {
        Intent intent = new Intent(activity, EPTailoredCarCallCarActivity.class);
        intent.putExtra("extra_commonbean", epCallCarCommonBean);
        activity.startActivity(intent);
    }

    /**
     * The picked address is returned to the caller's onActivityResult under requestCode; type and
     * beforeType are passed on unchanged as plain ints.
     */
    public static void openSelectAddress(Activity activity, int requestCode, int type, int beforeType, String cityName, String address) {
        Intent intent = new Intent(activity, EPSelectAddressActivity.class);
        intent.putExtra("extra_type", type);
        intent.putExtra("extra_before_type", beforeType);
        intent.putExtra("extra_city", cityName);
        intent.putExtra("extra_address", address);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openEndCityPicker(Activity activity, int requestCode) {
        Intent endCityIntent = new Intent(activity, EndCityPickerActivity.class);
        activity.startActivityForResult(endCityIntent, requestCode);
    }

    public static void openStartCityPicker(Activity activity, int requestCode) {
        Intent endCityIntent = new Intent(activity, StartCityPickerActivity.class);
        activity.startActivityForResult(endCityIntent, requestCode);
    }

    /**
     * Because showType is a boxed Integer, Java resolves putExtra to the Serializable overload
     * without unboxing, so a null showType is stored rather than throwing.
     */
    public static void openSelectStartCity(Activity activity, int requestCode, boolean isOriginCity, Integer showType) {
        Intent intent = new Intent(activity, SelectStartCityActivity.class);
        intent.putExtra("extra_open", isOriginCity);
        intent.putExtra("extra_show_type", showType);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same target and beforeContact key as openSelectContact, but this variant always writes the
     * contact, adds isContactPassengerFirst and uses no custom animation.
     */
    public static void openSelectPassenger(Activity activity, ContactBean passenger, boolean isContactPassengerFirst, int requestCode) {
        Intent passengerIntent = new Intent(activity, SelectPassengerNewActivity.class);
        passengerIntent.putExtra("beforeContact", passenger);
        passengerIntent.putExtra("isContactPassengerFirst", isContactPassengerFirst);
        activity.startActivityForResult(passengerIntent, requestCode);
    }
    
    public static void openUserCenter(Activity activity) {
        activity.startActivity(new Intent(activity, EPUserCenterActivity.class));
    }

    public static void openStandardList(Activity activity) {
        activity.startActivity(new Intent(activity, EPStandardActivity.class));
    }

    public static void openStandardDetail(Activity activity, EPStandardListBean standardBean) {
        Intent intent = new Intent(activity, EPStandardDetailActivity.class);
        intent.putExtra("extra_standard_detail", standardBean);
        activity.startActivity(intent);
    }
    
    public static void openOrderList(Activity activity) {
        activity.startActivity(new Intent(activity, EPOrderListActivity.class));
    }

    public static void openGoingList(Activity activity) {
        activity.startActivity(new Intent(activity, EPGoingListActivity.class));
    }

    /**
     * Extra keys differ from the parameter names: extraObjKey travels as extra_source and date as
     * extra_data, so the flight screen must read those keys.
     */
    public static void openFlightInfo(Activity activity, int extraObjKey, AIR_SERVICE_TYPE air_service_type, String airPort, String date, String flightNumber, int requestCode) {
        Intent intent = new Intent(activity, FlightInfoActivity.class);
        intent.putExtra("extra_source", extraObjKey);
        intent.putExtra("air_service_type", air_service_type);
        intent.putExtra("extra_terminal", airPort);
        intent.putExtra("extra_data", date);
        intent.putExtra("extra_flight_number", flightNumber);
        activity.startActivityForResult(intent, requestCode);
        // Called right after the start so the flight screen enters with activity_from_up_open; the
        // 0 gives the calling activity no exit animation.
        activity.overridePendingTransition(R.anim.activity_from_up_open, 0);
    }

    public static void openMonitorSeat(Activity activity, String orderId) {
        Intent intent = new Intent(activity, EPMonitorSeatActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    public static void openSearchCar(Context context, String orderId, ArrayList<Integer> dispatchTypes) {
        // Returns early when the search screen is already on top, so repeated calls do not stack
        // copies of it.
        if (DeviceUtils.isTopActivity(context, EPSearchCarActivity.class)) {
            return;
        }
        Intent intent = new Intent(context, EPSearchCarActivity.class);
        Bundle bundle = new Bundle();
        // A Service or application context has no task to join, so without NEW_TASK Android
        // rejects the start.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Extras go through a Bundle here, and the order id key is mOrderId, unlike the orderId
        // key used by the other order screens.
        bundle.putString("mOrderId", orderId);
        bundle.putIntegerArrayList("dispatchTypes", dispatchTypes);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void openWaitingPay(Activity activity, String orderId) {
        // The waiting-pay screen is not started again while it is already in front.
        if (DeviceUtils.isTopActivity(activity, EPWaitingPayActivity.class)) {
            return;
        }
        Intent intent = new Intent(activity, EPWaitingPayActivity.class);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    public static void openSetting(Activity activity) {
        activity.startActivity(new Intent(activity, EPSettingActivity.class));
    }

    public static void openOrder(Context context, String orderId) {
        // No top-activity guard here, so each call issues a new start of the order screen.
        Intent intent = new Intent(context, EPOrderActivity.class);
        intent.putExtra("orderId", orderId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openOrderDetail(Context context, String orderId) {
        if (DeviceUtils.isTopActivity(context, EPWaitingPayActivity.class)) {
            return;
        }
        Intent intent = new Intent(context, EPOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openOrderDetailFromPay(Context context, String orderId, boolean isFromPay) {
        if (DeviceUtils.isTopActivity(context, EPWaitingPayActivity.class)) {
            return;
        }
        Intent intent = new Intent(context, EPOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        // The flag is written only when true, so a receiver reading it with a false default sees
        // the same value whether it was omitted or false.
        if (isFromPay) {
            intent.putExtra("extra_is_from_pay", true);
        }
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openCommonAddress(Activity activity) {
        activity.startActivity(new Intent(activity, EPCommonAddrActivity.class));
    }

    /**
     * The explain entity goes under extra_explain_key, and any result returns to the caller under
     * requestCode.
     */
    public static void openCarExplain(Activity activity, CarExplainInfoEntity carExplainInfoEntity, int requestCode) {
        Intent intent = new Intent(activity, EPCarExplainActivity.class);
        intent.putExtra("extra_explain_key", carExplainInfoEntity);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openSelectContact(Activity context, ContactBean contactBean, int callCar_request_code_select_contact) {
        Intent intent = new Intent();
        intent.setClass(context, SelectPassengerNewActivity.class);
        // A null contact is left out entirely, so the picker finds no beforeContact extra instead
        // of a null one.
        if (null != contactBean) {
            intent.putExtra("beforeContact", contactBean);
        }
        context.startActivityForResult(intent, callCar_request_code_select_contact);
        // Applied right after the start so the picker enters with activity_up_open; 0 means no
        // exit animation for the caller.
        context.overridePendingTransition(R.anim.activity_up_open, 0);
    }

    public static void openCostCenter(Activity activity, int key, List<EPCostCenterBean> costCenterList, int requestCode) {
        Intent intent = new Intent(activity, EPCostCenterActivity.class);
        intent.putExtra("cost_center_key", key);
        // List is not Serializable as a type, so the cast selects the Serializable overload; a
        // list whose runtime class is not Serializable fails here with ClassCastException, while
        // null passes through.
        intent.putExtra("cost_center_list_key", (Serializable) costCenterList);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openExportTrip(Activity activity) {
        activity.startActivity(new Intent(activity, EPExportTripActivity.class));
    }

    public static void openCharterChooseCarType(Activity activity, EPCreateOrderRequestBody bean) {
        Intent intent = new Intent(activity, EPCharterChooseCarTypeActivity.class);
        // This screen reads the request body under charter_info, whereas the confirm screen uses
        // charter_info_key for the same type.
        intent.putExtra("charter_info", bean);
        activity.startActivity(intent);
    }

    public static void openCharterInfoConfirm(Activity activity, EPCreateOrderRequestBody bean) {
        Intent intent = new Intent(activity, EPCharterInfoConfirmActivity.class);
        intent.putExtra("charter_info_key", bean);
        activity.startActivity(intent);
    }
    
}
