/*
 * Static helpers that build an Intent for each app screen, fill it with named extras and start it;
 * the target activities read those extras back under the same keys. Payment and several order
 * pages are handed off to RouteNavigator instead of being started here. openUnfinishedOrder and
 * routeOrderByStatus choose a destination from an order's source, status, dispatch types and
 * degraded type, and then call the other open methods. Several helpers that accept a plain Context
 * add FLAG_ACTIVITY_NEW_TASK when that context is not an Activity, because starting an activity
 * from a non-activity context needs a new task. No state is kept between calls.
 */
package com.torretro.brarolin.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.item.CustomerImagesBean;
import com.torretro.brarolin.model.vo.oldBean.NewName;
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.requestbody.PayCouponsListRequesBody;
import com.torretro.brarolin.model.vo.result.AboutListResultBean;
import com.torretro.brarolin.model.vo.result.OrderNoFinishResultBean;
import com.torretro.brarolin.model.vo.result.PriceDataBean;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultV2Bean;
import com.torretro.brarolin.model.vo.result.SelectMessageListResultBean;
import com.torretro.brarolin.module.airport.data.FlightBean;
import com.torretro.brarolin.module.callcar.ui.activity.CallCarActivity;
import com.torretro.brarolin.module.common.activity.GBEstimatedPriceActivity;
import com.torretro.brarolin.module.common.activity.SelectAddressActivity;
import com.torretro.brarolin.module.common.activity.TailoreEstimatedPriceActivity;
import com.torretro.brarolin.module.coupon.ui.activity.CouponActivity;
import com.torretro.brarolin.module.coupon.ui.activity.CouponCostActivity;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.torretro.brarolin.module.home.ui.activity.MainAdActivity;
import com.torretro.brarolin.module.message.ui.activity.MessageDetailsActivity;
import com.torretro.brarolin.module.order.details.ui.activity.TailoredDetailsActivity;
import com.torretro.brarolin.module.order.ui.activity.GoingListActivity;
import com.torretro.brarolin.module.order.ui.activity.MonitorSeatActivity;
import com.torretro.brarolin.module.order.ui.activity.MovingCarActivity;
import com.torretro.brarolin.module.order.ui.activity.OrderListActivity;
import com.torretro.brarolin.module.order.ui.activity.OrderNeedPayActivity;
import com.torretro.brarolin.module.order.ui.activity.SearchTaxiCarActivity;
import com.torretro.brarolin.module.order.ui.activity.TailoredSearchCarActivity;
import com.torretro.brarolin.module.realname.RealNameActivity;
import com.torretro.brarolin.module.realname.RealNameInfoActivity;
import com.torretro.brarolin.module.remover.ui.activity.MoveWriteInformationActivity;
import com.torretro.brarolin.module.setting.ui.activity.CancelAccountActivity;
import com.torretro.brarolin.module.setting.ui.activity.CheckCanCancelAccountActivity;
import com.torretro.brarolin.module.setting.ui.activity.FeedbackDetailActivity;
import com.torretro.brarolin.module.setting.ui.activity.ManagermentPersonalizationActivity;
import com.torretro.brarolin.module.tailoredtaxi.callcar.TailoredCarCallCarActivity;
import com.torretro.brarolin.module.user.ui.activity.UserCenterActivity;
import com.torretro.brarolin.widget.dailog.dialogbean.CommomDialogBean;

import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.PayTypeEnum;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.ui.FlightInfoActivity;
import brarolin.dz.business.common.ui.activity.EndCityPickerActivity;
import brarolin.dz.business.common.ui.activity.StartCityPickerActivity;
import brarolin.dz.business.common.ui.activity.user.OffLineActivity;
import brarolin.dz.business.core.model.UserBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields and every method is static, so any caller with a Context can use it without
 * setup; extra keys such as "orderId" and "extra_data" are literals repeated per method and must
 * match what each target activity reads.
 */
public class AppNavigator {
    public static void openMainPage(Activity context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Flags are added only when positive, so 0 or -1 keeps the default launch mode; orderId and
     * nextAction are always put, even when orderId is null, so the list page always finds both
     * keys.
     */
    public static void openOrderListPage(Context context, int flags, String orderId, int nextAction) {
        Intent intent = new Intent(context, OrderListActivity.class);
        if (flags > 0) {
            intent.addFlags(flags);
        }
        intent.putExtra("orderId", orderId);
        intent.putExtra("extra_next_action", nextAction);
        context.startActivity(intent);
    }

    public static void openGoingListPage(Context context) {
        context.startActivity(new Intent(context, GoingListActivity.class));
    }

    /**
     * Opens the same picker as pickStartCity, differing only by the "isTailored" extra set to
     * true; the chosen city comes back to the caller's onActivityResult under requestCode.
     */
    public static void pickTailoredStartCity(Activity context, int requestCode) {
        Intent intent = new Intent(context, StartCityPickerActivity.class);
        intent.putExtra("isTailored", true);
        context.startActivityForResult(intent, requestCode);
    }

    public static void pickStartCity(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, StartCityPickerActivity.class), requestCode);
    }

    public static void pickEndCity(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, EndCityPickerActivity.class), requestCode);
    }

    /**
     * Passes couponType -1 and a null request body, so buildCouponPageIntent skips both extras and
     * only flags and nextAction can reach the coupon page.
     */
    public static void openCouponPage(Context context, int flags, int nextAction) {
        buildCouponPageIntent(context, flags, -1, null, nextAction);
    }

    public static void openCouponPageWithRequest(Context context, int couponType,
            GetPriceCouponsListRequesBody couponsListRequesBody, int nextAction) {
        // Passes flags 0; buildCouponPageIntent adds flags when they are >= 0, and adding 0 leaves
        // the intent unchanged.
        buildCouponPageIntent(context, 0, couponType, couponsListRequesBody, nextAction);
    }

    /**
     * Starts CouponActivity itself and returns nothing. Each extra is put only when meaningful:
     * nextAction and couponType only when > 0, the body only when non-null, so the coupon page
     * must cope with any of them missing. Flags use >= 0 rather than > 0, so only a negative value
     * skips addFlags; for example openCouponPage(ctx, 0, 0) yields an intent with no extras at
     * all.
     */
    private static void buildCouponPageIntent(Context context, int flags, int couponType,
            GetPriceCouponsListRequesBody couponsListRequesBody, int nextAction) {
        Intent intent = new Intent(context, CouponActivity.class);
        if (flags >= 0) {
            intent.addFlags(flags);
        }
        if (nextAction > 0) {
            intent.putExtra("extra_next_action", nextAction);
        }
        if (couponType > 0) {
            intent.putExtra("extra_coupon_type", couponType);
        }
        if (couponsListRequesBody != null) {
            intent.putExtra("extra_estimate_coupon_reques", couponsListRequesBody);
        }
        context.startActivity(intent);
    }

    public static void openMainAdPage(Context context, ArrayList<CustomerImagesBean> data) {
        Intent intent = new Intent(context, MainAdActivity.class);
        // putParcelableArrayListExtra needs elements that are Parcelable, so CustomerImagesBean
        // has to stay Parcelable for this call to compile.
        intent.putParcelableArrayListExtra("extra_data", data);
        context.startActivity(intent);
    }

    public static void openTailoredDetailsPage(Activity context, String orderID) {
        Intent intent = new Intent(context, TailoredDetailsActivity.class);
        intent.putExtra("orderId", orderID);
        context.startActivity(intent);
    }

    /**
     * Same target and orderId key as openTailoredDetailsPage, plus extra_is_from_pay set to true,
     * so the details page can tell it was reached after paying.
     */
    public static void openTailoredDetailsFromPay(Activity context, String orderId) {
        Intent intent = new Intent(context, TailoredDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("extra_is_from_pay", true);
        context.startActivity(intent);
    }

    public static void openOrderNeedPayPage(Context context, CommomDialogBean commomDialogBean) {
        Intent intent = new Intent(context, OrderNeedPayActivity.class);
        intent.putExtra("extra_data", commomDialogBean);
        // The flag is always added, so this can be called from an application or service context
        // as well as from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * All four payment helpers call RouteNavigator.openPay with the argument order context,
     * requestCode, tip, payWay, extraJson, orderId, orderSerial, payType, businessLine,
     * settlementId, vTimestamp; each fills the slots it does not take with empty strings, and the
     * helpers without a requestCode pass -1.
     */
    public static void startPaymentWithOrder(Activity context, String tip, String payWay,
            String orderId, String orderSerial, PayTypeEnum payType) {
        RouteNavigator.openPay(context, -1, tip, payWay, "", orderId, orderSerial, payType, "", "",
                "");
    }

    public static void startPaymentWithRequest(Activity context, String tip, String payWay,
            PayTypeEnum payType, int requestCode, String businessLine, String settlementId,
            String vTimestamp) {
        // Leaves extraJson, orderId and orderSerial empty and forwards the caller's requestCode
        // and settlement fields.
        RouteNavigator.openPay(context, requestCode, tip, payWay, "", "", "", payType, businessLine,
                settlementId, vTimestamp);
    }

    public static void startPaymentWithExtras(Activity context, String tip, String payWay,
            String extraJson, PayTypeEnum payType, int requestCode, String businessLine,
            String settlementId, String vTimestamp) {
        // Differs from startPaymentWithRequest only by forwarding extraJson in the fifth slot.
        RouteNavigator.openPay(context, requestCode, tip, payWay, extraJson, "", "", payType,
                businessLine, settlementId, vTimestamp);
    }

    public static void startPayment(Activity context, String payWay, PayTypeEnum payType) {
        // The minimal form: only payWay and payType are real, and tip is empty as well.
        RouteNavigator.openPay(context, -1, "", payWay, "", "", "", payType, "", "", "");
    }

    /**
     * Flags are added only when positive; the message bean is put under extra_data and nextAction
     * is always put.
     */
    public static void openMessageDetailsPage(Context context, int flags,
            SelectMessageListResultBean.DataBean messageBean, int nextAction) {
        Intent intent = new Intent(context, MessageDetailsActivity.class);
        if (flags > 0) {
            intent.addFlags(flags);
        }
        intent.putExtra("extra_data", messageBean);
        intent.putExtra("extra_next_action", nextAction);
        context.startActivity(intent);
    }

    public static void openMessageDetailsDefault(Context context,
            SelectMessageListResultBean.DataBean messageBean, int nextAction) {
        // Passing -1 means no flags are added, so the launch uses the default mode.
        openMessageDetailsPage(context, -1, messageBean, nextAction);
    }

    /**
     * Same extras as openSelectAddress plus extra_is_tailored set to true; mIndex is sent as
     * extra_type and laseFragmentIndex as extra_before_type, and the picked address returns to
     * onActivityResult under requestCode.
     */
    public static void openTailoredSelectAddress(Activity context, int requestCode, int mIndex,
            int laseFragmentIndex, String city, String address) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra("extra_type", mIndex);
        intent.putExtra("extra_before_type", laseFragmentIndex);
        intent.putExtra("extra_city", city);
        intent.putExtra("extra_address", address);
        intent.putExtra("extra_is_tailored", true);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openSelectAddress(Activity context, int requestCode, int mIndex,
            int laseFragmentIndex, String city, String address) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra("extra_type", mIndex);
        intent.putExtra("extra_before_type", laseFragmentIndex);
        intent.putExtra("extra_city", city);
        intent.putExtra("extra_address", address);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Only the enum's type field is sent, not the enum itself, so moveType must be non-null or
     * reading it throws NullPointerException before anything starts.
     */
    public static void openMoveWriteInformation(Activity context,
            MoveWriteInformationActivity.MoveType moveType, NewName newName, int requestCode) {
        Intent intent = new Intent(context, MoveWriteInformationActivity.class);
        intent.putExtra("moveType", moveType.type);
        intent.putExtra("newName", newName);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openFeedbackDetailPage(Activity context, AboutListResultBean.DataBean data) {
        Intent intent = new Intent(context, FeedbackDetailActivity.class);
        intent.putExtra("extra_data", data);
        context.startActivity(intent);
    }

    /**
     * Because couponId is an Integer, Java picks the Serializable overload of putExtra instead of
     * unboxing, so a null id is stored as null rather than throwing.
     */
    public static void openCouponCostPage(Activity context, Integer couponId,
            PayCouponsListRequesBody body, int requestCode) {
        Intent intent = new Intent(context, CouponCostActivity.class);
        intent.putExtra("extra_coupon_id", couponId);
        intent.putExtra("extra_paycoupon_reques", body);
        context.startActivityForResult(intent, requestCode);
    }

    public static void openFlightInfoPage(Activity context, int source, AIR_SERVICE_TYPE airServiceType,
            String terminal, String data, String flightNumber, int requestCode) {
        Intent intent = new Intent(context, FlightInfoActivity.class);
        intent.putExtra("extra_source", source);
        intent.putExtra("air_service_type", airServiceType);
        intent.putExtra("extra_terminal", terminal);
        intent.putExtra("extra_data", data);
        intent.putExtra("extra_flight_number", flightNumber);
        context.startActivityForResult(intent, requestCode);
        // overridePendingTransition has to come right after the start call to apply to that
        // transition; the new screen uses activity_from_up_open and the exit animation 0 gives the
        // caller no animation.
        context.overridePendingTransition(R.anim.activity_from_up_open, 0);
    }

    /**
     * The context only decides the flag, since the RouteNavigator calls take no context: status 0
     * or 4 opens the general order page, 1 and 2 open their own pages, and any other status opens
     * nothing.
     */
    public static void openOrderByStatus(Context context, int orderStatus, String orderId) {
        int flag = !(context instanceof Activity) ? Intent.FLAG_ACTIVITY_NEW_TASK : 0;
        if (orderStatus == 0 || orderStatus == 4) {
            RouteNavigator.openOrderPage(flag, orderId);
        } else if (orderStatus == 1) {
            RouteNavigator.openOrderPageForStatusOne(flag, orderId);
        } else if (orderStatus == 2) {
            RouteNavigator.openOrderPageForStatusTwo(flag, orderId);
        }
    }

    /**
     * Always goes to the general order page whatever the status, adding FLAG_ACTIVITY_NEW_TASK
     * only for a non-activity context.
     */
    public static void openOrderDetailPage(Context context, String orderID) {
        int flag = !(context instanceof Activity) ? Intent.FLAG_ACTIVITY_NEW_TASK : 0;
        RouteNavigator.openOrderPage(flag, orderID);
    }

    public static void openCarBusinessPage(Activity activity, int bizType, AddrInfoBean startAddr,
            AddrInfoBean endAddr, String arrivalTime, int busId, int routeType) {
        // FLAG_ACTIVITY_NEW_TASK is passed every time here, and the activity argument is not
        // forwarded to RouteNavigator.
        RouteNavigator.openCarBusinessPage(Intent.FLAG_ACTIVITY_NEW_TASK, bizType, startAddr, endAddr,
                arrivalTime, busId, routeType);
    }

    public static void openExternalBrowser(Context context) {
        try {
            Uri uri = Uri.parse("");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openMonitorSeatPage(Context context, String orderID) {
        Intent intent = new Intent(context, MonitorSeatActivity.class);
        Bundle bundle = new Bundle();
        if (!(context instanceof Activity)) {
            // setFlags replaces any flags rather than adding them; with an Activity context no
            // flag is set at all.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        bundle.putString("orderId", orderID);
        // The order id goes through a Bundle and putExtras, which the monitor page reads from its
        // extras exactly like a direct putExtra of "orderId".
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The tailored estimate page receives the raw GetPriceRequestBody, while openEstimatedPrice
     * sends an already fetched PriceDataBean; both share the coupon request, business type and
     * show-coupon keys and the same slide-up animation.
     */
    public static void openTailoredEstimatedPrice(Activity activity,
            GetPriceRequestBody getPriceRequestBody, GetPriceCouponsListRequesBody couponsListRequesBody,
            int bussinessType, boolean isShowEstimateCouponFragment) {
        Intent intentPrivate = new Intent(activity, TailoreEstimatedPriceActivity.class);
        intentPrivate.putExtra("extra_estimate_coupon_reques",
                couponsListRequesBody);
        intentPrivate.putExtra("extra_estimate_request_body",
                getPriceRequestBody);
        intentPrivate.putExtra("extra_car_business_type", bussinessType);
        intentPrivate.putExtra("extra_show_coupon",
                isShowEstimateCouponFragment);
        activity.startActivity(intentPrivate);
        activity.overridePendingTransition(R.anim.activity_up_open, 0);
    }

    public static void openEstimatedPrice(Activity activity, PriceDataBean priceDataBean,
            GetPriceCouponsListRequesBody couponsListRequesBody, int bussinessType,
            boolean isShowEstimateCouponFragment) {
        // Builds an empty intent and sets the class afterwards, which ends up with the same
        // explicit component as the constructor form used elsewhere.
        Intent intentQuote = new Intent();
        intentQuote.setClass(activity, GBEstimatedPriceActivity.class);
        intentQuote.putExtra("extra_car_business_type", bussinessType);
        intentQuote.putExtra("extra_data", priceDataBean);
        intentQuote.putExtra("extra_show_coupon",
                isShowEstimateCouponFragment);
        intentQuote.putExtra("extra_estimate_coupon_reques",
                couponsListRequesBody);
        activity.startActivity(intentQuote);
        activity.overridePendingTransition(R.anim.activity_up_open, 0);
    }

    public static void openCallCarPage(Activity activity, AddrInfoBean startAddr, AddrInfoBean endAddr,
            String timeString, int type, int carBussinessType, int serviceType, FlightBean flightBean) {
        // Puts exactly the same seven extras as openTailoredCallCarPage; the two differ only in
        // the target activity, so a key changed in one usually has to change in both.
        Intent intentCallCarInCityActivity = new Intent();
        intentCallCarInCityActivity.setClass(activity, CallCarActivity.class);
        intentCallCarInCityActivity.putExtra("extra_car_business_type", carBussinessType);
        intentCallCarInCityActivity.putExtra("extra_service_cartype", serviceType);
        intentCallCarInCityActivity.putExtra("extra_start_addr", startAddr);
        intentCallCarInCityActivity.putExtra("extra_end_addr", endAddr);
        intentCallCarInCityActivity.putExtra("extra_order_type", type);
        intentCallCarInCityActivity.putExtra("extra_use_car_time", timeString);
        intentCallCarInCityActivity.putExtra("extra_flight_bean", flightBean);
        activity.startActivity(intentCallCarInCityActivity);
    }

    public static void openTailoredCallCarPage(Activity activity, AddrInfoBean startAddr, AddrInfoBean endAddr,
            String timeString, int type, int carBusinessType,
            int serviceType, FlightBean flightBean) {
        Intent intentPrivate = new Intent();
        intentPrivate.setClass(activity, TailoredCarCallCarActivity.class);
        intentPrivate.putExtra("extra_car_business_type", carBusinessType);
        intentPrivate.putExtra("extra_service_cartype", serviceType);
        intentPrivate.putExtra("extra_start_addr", startAddr);
        intentPrivate.putExtra("extra_end_addr", endAddr);
        intentPrivate.putExtra("extra_order_type", type);
        intentPrivate.putExtra("extra_use_car_time", timeString);
        intentPrivate.putExtra("extra_flight_bean", flightBean);
        activity.startActivity(intentPrivate);
    }

    public static void openUserCenterPage(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, UserCenterActivity.class);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_up_open, 0);
    }

    public static void openUserCenterWithReveal(Activity context, View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The reveal centre is the anchor's position in its parent plus half its size; the
            // width is halved with integer division before being added to the float x, so an
            // anchor at x=100 with width 41 gives 100+20=120.
            int x = (int)(anchor.getX() + anchor.getWidth() / 2);
            int y = (int)(anchor.getY() + anchor.getHeight() / 2);
            Intent intent = new Intent(context, UserCenterActivity.class);
            intent.putExtra("EXTRA_CIRCULAR_REVEAL_X", x);
            intent.putExtra("EXTRA_CIRCULAR_REVEAL_Y", y);
            // ActivityCompat.startActivity with null options behaves like a plain startActivity,
            // and overridePendingTransition(0, 0) turns off the system transition for this launch.
            ActivityCompat.startActivity(context, intent, null);
            context.overridePendingTransition(0, 0);
        } else {
            // Before Lollipop there are no reveal extras, so the normal slide-up launch is used
            // instead.
            openUserCenterPage(context);
        }
    }

    public static void openOffLinePage(Context context, String msg) {
        Intent intent = new Intent();
        intent.setClass(context, OffLineActivity.class);
        intent.putExtra("msg", msg);
        // FLAG_ACTIVITY_NEW_TASK is always added, so this works from a non-activity context; the
        // text is passed under "msg".
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openUnfinishedOrder(Activity context, OrderNoFinishResultBean orderBean) {
        // Without an order id there is nothing to open, so a null bean or an empty id returns
        // without starting any screen.
        if (orderBean == null || TextUtils.isEmpty(orderBean.getOrderId())) {
            return;
        }
        Context activity = context;
        // Source 1 goes to the order detail page when a countdown (seconds > 0) or a deadline
        // string is present; otherwise the page is chosen by status through openOrderByStatus.
        if (orderBean.getSource() == 1) {
            if ((orderBean.getSeconds() > 0 || !TextUtils.isEmpty(orderBean.getDeadLine()))) {
                openOrderDetailPage(activity, orderBean.getOrderId());
            } else {
                openOrderByStatus(context, orderBean.getStatus(), orderBean.getOrderId());
            }
        } else {
            // For other sources, statuses 0, 7 and 18 are handled here and then the method
            // returns: 18 opens the monitor seat page, while 0 and 7 open a search page only when
            // dispatch types exist, the taxi one for business type "0" and the tailored one
            // otherwise. For example status 7, business type "1" and dispatch types [1] opens
            // TailoredSearchCarPage; status 0 with null dispatch types opens nothing.
            if (orderBean.getStatus() == 0
                    || orderBean.getStatus() == 7
                    || orderBean.getStatus() == 18) {
                if (orderBean.getStatus() == 18) {
                    openMonitorSeatPage(context, orderBean.getOrderId());
                } else if (orderBean.getDispatchTypes() != null) {
                    if ("0".equals(orderBean.getBusinessType())) {
                        openSearchingCar(context, orderBean.getOrderId(),
                                (ArrayList<Integer>) orderBean.getDispatchTypes());
                    } else {
                        openTailoredSearchCarPage(context, orderBean.getOrderId(),
                                (ArrayList<Integer>) orderBean.getDispatchTypes());
                    }
                }
                return;
            }

            // Every other status falls through to routeOrderByStatus with the first degraded type
            // and a null animation type; the dispatch-type list is cast to ArrayList on the way to
            // the search pages, so it has to be an ArrayList.
            routeOrderByStatus(context,
                    orderBean.getStatus(),
                    orderBean.getOrderType(),
                    orderBean.getOrderId(),
                    (String) orderBean.getDegradedType().get(0),
                    null,
                    orderBean.getDispatchTypes(),
                    orderBean.getBusinessType());
        }

    }

    public static void openOrderFallback(Context context, int type, int status, String orderId) {
        // Type and status are not used; this always opens the under-way order page through
        // RouteNavigator.
        openUnderWayOrder(context, orderId);
    }

    public static void openUnderWayOrder(Context context, String orderId) {
        RouteNavigator.openUnderWayOrder(orderId);
    }

    public static void openMovingCarPage(Activity context, String orderId) {
        Intent intent = new Intent(context, MovingCarActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    public static void openMovingCarWithPay(Activity context, String orderId, boolean isShowPay) {
        Intent intent = new Intent(context, MovingCarActivity.class);
        intent.putExtra("orderId", orderId);
        // Same target and key as openMovingCarPage, plus the showPay flag for the moving page.
        intent.putExtra("showPay", isShowPay);
        context.startActivity(intent);
    }

    public static final void routeOrderByStatus(Context context, int orderStatus, int type,
            String orderID, String degradedType, Integer animationTypeInt,
            List<Integer> dispatchTypes, String businessType) {
        // Only the CreateEp status reaches these checks, and each of the three matches returns
        // early; when none matches, the status falls through to the general checks below.
        if (orderStatus == OrderStatusEnum.CreateEp.status) {
            if (OrderStatusEnum.isLocatingCar(orderStatus)) {
                openMonitorSeatPage(context, orderID);
                return;
            } else if (OrderStatusEnum.isCancel(orderStatus)
                    && null == animationTypeInt) {
                return;
            } else if (OrderStatusEnum.isNotAvailable(orderStatus)) {
                return;
            }
        }


        // With a null dispatch-type list a locating order opens nothing. Otherwise degradedType
        // must be non-null, because contains is called on it once the equals checks fail, and a
        // value such as "57" or "15" counts as 5 or 7 and goes to the taxi search page.
        if (OrderStatusEnum.isLocatingCar(orderStatus)) {
            if (dispatchTypes != null) {
                // degraded types 5 and 7 go to the taxi search page, all others to the tailored one
                if ("5".equals(degradedType) || "7".equals(degradedType)
                        || degradedType.contains("5")
                        || degradedType.contains("7")) {
                    openSearchingCar(context, orderID, (ArrayList<Integer>) dispatchTypes);
                } else {
                    openTailoredSearchCarPage(context, orderID,
                            (ArrayList<Integer>) dispatchTypes);
                }
            }

        } else if (OrderStatusEnum.isOffTheStocks(
                orderStatus) || OrderStatusEnum.isCancel(orderStatus)) {
            // The context is cast to Activity here, so finished or cancelled orders can only be
            // routed from an Activity; statuses matching none of these branches open nothing.
            openTailoredDetailsPage((Activity) context, orderID);

        } else if (OrderStatusEnum.isUnderWay(orderStatus)) {
            openUnderWayOrder(context, orderID);

        }
    }

    public static void openSearchingCar(Context context, String orderID,
            ArrayList<Integer> dispatchTypes) {
        // The taxi search page is opened with no dispatch price bean, so
        // "dispatchPriceSettingDtoBean" is stored as null.
        openSearchTaxiCarPage(context, orderID, dispatchTypes, null);
    }

    public static void openSearchTaxiCarPage(Context context,
            String orderId, ArrayList<Integer> mDispatchTypes,
            SearchDispatchPriceResultV2Bean.DispatchPriceSettingDtoBean bean) {
        Intent intent = new Intent(context, SearchTaxiCarActivity.class);
        Bundle bundle = new Bundle();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        bundle.putString("orderId", orderId);
        bundle.putIntegerArrayList("dispatchTypes", mDispatchTypes);
        // putSerializable requires the bean type to be Serializable; null is accepted and stored
        // as null.
        bundle.putSerializable("dispatchPriceSettingDtoBean", bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Mirrors openSearchTaxiCarPage without the price bean: same "orderId" and "dispatchTypes"
     * keys and the same new-task rule for non-activity contexts.
     */
    public static void openTailoredSearchCarPage(Context mActivity,
            String orderId, ArrayList<Integer> mDispatchTypes) {
        Intent mTailoredSearchCarIntent = new Intent(mActivity,
                TailoredSearchCarActivity.class);
        Bundle mTailoredSearchCarBundle = new Bundle();
        if (!(mActivity instanceof Activity)) {
            mTailoredSearchCarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mTailoredSearchCarBundle.putString("orderId", orderId);
        mTailoredSearchCarBundle.putIntegerArrayList("dispatchTypes",
                mDispatchTypes);
        mTailoredSearchCarIntent.putExtras(mTailoredSearchCarBundle);
        mActivity.startActivity(mTailoredSearchCarIntent);
    }

    public static Intent buildOpenPdfIntent(Context mActivity, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the provider's configured paths, so the file must sit in one of those directories.
        Uri uri = FileProvider.getUriForFile(mActivity, "", file);
        // The read grant lets the viewer app open the content URI, which it could not read
        // otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(uri, "application/pdf");
        // The viewer is started here and the intent is also returned; no ActivityNotFoundException
        // is caught, so a device without a PDF viewer passes that exception to the caller.
        mActivity.startActivity(intent);
        return intent;
    }

    /**
     * 打开实名认证页面
     */
    public static void openRealNamePage(Activity activity, UserBean.RealAuthConfigDto realAuthConfigDto) {
        Intent intent = new Intent(activity, RealNameActivity.class);
        // The config goes under "realNameConfig", the same key openRealNamePageForResult uses, so
        // both launches look the same to the page.
        intent.putExtra("realNameConfig", realAuthConfigDto);
        activity.startActivity(intent);
    }

    /**
     * Same intent as openRealNamePage, but started for a result so the caller's onActivityResult
     * gets requestCode when the page finishes.
     */
    public static void openRealNamePageForResult(Activity activity,
            UserBean.RealAuthConfigDto realAuthConfigDto, int requestCode) {
        Intent intent = new Intent(activity, RealNameActivity.class);
        intent.putExtra("realNameConfig", realAuthConfigDto);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openRealNameInfoPage(Activity activity) {
        // Sends no extras, unlike the two real-name launches above.
        Intent intent = new Intent(activity, RealNameInfoActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开检查是否能注销的页面
     */
    public static void openCheckCancelAccountPage(Activity activity) {
        // Sends no extras, so the check page has to work out by itself whether the account can be
        // cancelled.
        Intent intent = new Intent(activity, CheckCanCancelAccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开注销页面
     */
    public static void openCancelAccountPage(Activity activity) {
        // Started with no extras, so the page receives nothing from the check step through this
        // intent.
        Intent intent = new Intent(activity, CancelAccountActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开个性化管理页面
     */
    public static void openPersonalizationPage(Activity activity) {
        // Started with no extras or flags from the caller's activity.
        Intent intent = new Intent(activity, ManagermentPersonalizationActivity.class);
        activity.startActivity(intent);
    }

}
