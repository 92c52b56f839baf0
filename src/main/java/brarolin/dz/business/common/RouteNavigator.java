/*
 * Wraps ARouter navigation to the app's screens. Each method builds a route path, attaches its
 * arguments as named extras, and may set intent flags, transitions or a request code before
 * navigating. Methods that take an Activity and a request code start the target for a result that
 * is returned to that Activity. The alias methods at the end forward to the concrete methods, some
 * with renamed parameters, so changing an extra key or path in a concrete method also changes
 * every alias that uses it.
 */
package brarolin.dz.business.common;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;

import brarolin.dz.business.R;
import brarolin.dz.business.common.model.AddrInfoBean;

/**
 * Activity路由导航
 */
public class RouteNavigator {

    /**
     * 带动画唤起首页
     */
    public static void openMainWithAnimation(Activity activity) {
        // NEW_TASK together with CLEAR_TASK drops the existing activities in the task, so main
        // becomes the only one. The no-fade transition pair is applied, and no navigation callback
        // is passed.
        ARouter.getInstance()
                .build("/brarolin_cx/main")
                .withTransition(R.anim.anim_no_fade_in, R.anim.anim_no_fade_out)
                .withBoolean("useAnimation", true)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation(activity, null);
    }

    /**
     * 跳转到首页
     */
    public static void openMain() {
        // Only NEW_TASK is set, so activities already in the back stack are kept, unlike
        // openMainWithAnimation and openMainTab.
        ARouter.getInstance().build("/brarolin_cx/main")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withTransition(R.anim.activity_main_in, R.anim.login_slide_left_out)
                .navigation();
    }

    /**
     * 跳转到主页指定tab
     *
     * @param tag tag指示
     */
    public static void openMainTab(int tag) {
        // The tag travels as the index extra. Because the task is cleared, pressing back from the
        // opened tab leaves the app instead of returning to the caller.
        ARouter.getInstance().build("/brarolin_cx/main")
                .withInt("index", tag)
                .withBoolean("useAnimation", true)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    /**
     * 跳转接送机详情
     *
     * @param orderId  订单id
     * @param againBuy 是否重新下单
     */
    public static void openAirpickDetail(String orderId, String againBuy) {
        ARouter.getInstance().build("/brarolin_cx/airpick_detail")
                .withString("orderId", orderId)
                .withString("againBuy", againBuy)
                .navigation();
    }

    /**
     * 跳转到行程页面
     *
     * @param orderId 订单id
     */
    public static void openMovingCar(String orderId) {
        ARouter.getInstance().build("/brarolin_cx/moving_car")
                .withString("orderId", orderId)
                .navigation();
    }

    /**
     * 跳转到行程页面是否跳转支付
     *
     * @param orderId 订单id
     * @param showPay 是够弹出支付
     */
    public static void openMovingCarWithPay(String orderId, boolean showPay) {
        // Same route as openMovingCar, with the showPay boolean added.
        ARouter.getInstance().build("/brarolin_cx/moving_car")
                .withString("orderId", orderId)
                .withBoolean("showPay", showPay)
                .navigation();
    }

    /**
     * 支付页面
     */
    public static void openPay(Activity activity, int requestCode, String orderId, String amount, String couponPrice, String balance, String title,
                               PayTypeEnum type, String cmbDescription, String cmbPayTimes, String reduceMoney) {
        // Amounts travel as strings, and the type travels as the Serializable extra payType.
        // CLEAR_TOP closes any activities above an existing pay screen in the task, and
        // requestCode lets the activity receive the result.
        ARouter.getInstance().build("/brarolin_cx/pay")
                .withString("orderId", orderId)
                .withString("amountToBePaid", amount)
                .withString("couponPrice", couponPrice)
                .withString("balance", balance)
                .withString("title", title)
                .withString("cmbDescription", cmbDescription)
                .withString("cmbPayTimes", cmbPayTimes)
                .withString("reduceMoney", reduceMoney)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withTransition(R.anim.activity_up_open, R.anim.activity_down_close)
                .withSerializable("payType", type)
                .navigation(activity, requestCode);
    }

    /**
     * 选择地址
     *
     * @param requestCode 请求码
     * @param extraType   返回类型
     * @param beforeType  原始显示类型
     * @param currentCity 当前城市
     * @param text        默认输入
     */
    public static void openSelectAddress(
            Activity activity,
            int requestCode,
            int extraType,
            int beforeType,
            String currentCity,
            String text) {
        // The picked address comes back to the caller's activity through requestCode.
        ARouter.getInstance()
                .build("/brarolin_cx/select_address")
                .withInt("extra_type", extraType)
                .withInt("extra_before_type", beforeType)
                .withString("extra_city", currentCity)
                .withString("extra_address", text)
                .navigation(activity, requestCode);
    }

    /*************** base ******************/

    public static void openLogin(String direct) {
        // Clears the whole task, so the login screen starts with an empty back stack. The direct
        // argument arrives as the phone extra.
        ARouter.getInstance()
                .build("/brarolin_base/login")
                .withString("phone", direct)
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .navigation();
    }

    public static void openOffline(String msg) {
        ARouter.getInstance()
                .build("/brarolin_base/offline")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString("msg", msg)
                .navigation();
    }

    /**
     * The json string is passed unparsed under the json key.
     */
    public static void openDownloadVersion(String json) {
        ARouter.getInstance()
                .build("/brarolin_base/download_version")
                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .withString("json", json)
                .navigation();
    }

    /*************** sz ******************/

    /**
     * 打开叫车页面
     */
    public static void openCallTaxi(int flag, int carType, AddrInfoBean startAddr, AddrInfoBean endAddr,
                                    String mobilePhone, int orderType, int type) {
        // A positive flag is applied as the intent flags; zero or a negative value leaves the
        // flags unset. A carType of 0 or below becomes 1, so -3 sends 1 and 5 sends 5. mobilePhone
        // goes out under the date key.
        if (flag > 0) { //需要单独设置flag
            ARouter.getInstance()
                    .build("/brarolin_sz/call_taxi")
                    .withFlags(flag)
                    .withInt("carType", carType <= 0 ? 1 : carType)
                    .withParcelable("startAddr", startAddr)
                    .withParcelable("endAddr", endAddr)
                    .withString("date", mobilePhone)
                    .withInt("orderType", orderType)
                    .withInt("carBusinessType", type)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build("/brarolin_sz/call_taxi")
                    .withInt("carType", carType <= 0 ? 1 : carType)
                    .withParcelable("startAddr", startAddr)
                    .withParcelable("endAddr", endAddr)
                    .withString("date", mobilePhone)
                    .withInt("orderType", orderType)
                    .withInt("carBusinessType", type)
                    .navigation();
        }
    }

    /**
     * 打开找车页面
     */
    public static void openSearchCar(int flag, String orderId) {
        // Uses the same flag rule as openCallTaxi, where only a positive flag reaches the intent;
        // openSzMovingCar and openOrderDetail below follow it too.
        if (flag > 0) {
            ARouter.getInstance()
                    .build("/brarolin_sz/search_car")
                    .withFlags(flag)
                    .withString("orderId", orderId)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build("/brarolin_sz/search_car")
                    .withString("orderId", orderId)
                    .navigation();
        }
    }

    /**
     * 行程中
     */
    public static void openSzMovingCar(int flag, String orderId) {
        if (flag > 0) {
            ARouter.getInstance()
                    .build("/brarolin_sz/moving_car")
                    .withFlags(flag)
                    .withString("orderId", orderId)
                    .navigation();
        } else {
            ARouter.getInstance()
                    .build("/brarolin_sz/moving_car")
                    .withString("orderId", orderId)
                    .navigation();
        }
    }

    /**
     * 行程详情
     */
    public static void openOrderDetail(int flag, String orderId) {
        if (flag > 0) {
            ARouter.getInstance().build("/brarolin_sz/order_detail")
                    .withFlags(flag)
                    .withString("orderId", orderId)
                    .navigation();
        } else {
            ARouter.getInstance().build("/brarolin_sz/order_detail")
                    .withString("orderId", orderId)
                    .navigation();
        }
    }

    /*************** business ******************/

    /**
     * 功能帮助页面
     */
    public static void openHelper(boolean route) {
        ARouter.getInstance()
                .build("/brarolin_business/helper")
                .withBoolean("extra_route", route)
                .navigation();
    }

    /*************** ep ******************/

    /**
     * 打开申请页面
     */
    public static void openEpApply(Activity activity) {
        ARouter.getInstance()
                .build("/brarolin_ep/apply_url")
                .withTransition(R.anim.anim_no_fade_in, R.anim.anim_no_fade_out)
                .navigation(activity, null);
    }

    /**
     * 跳转ep主页
     */
    public static void openEpMain(Activity activity, int requestCode) {
        // Started for a result, so the activity receives requestCode back when the ep main screen
        // closes.
        ARouter.getInstance()
                .build("/brarolin_ep/main")
                .withTransition(R.anim.anim_no_fade_in, R.anim.anim_no_fade_out)
                .navigation(activity, requestCode);
    }

    /**
     * 待支付订单
     */
    public static void openEpWaitingPay(String orderId) {
        ARouter.getInstance()
                .build("/brarolin_ep/waiting_pay")
                .withString("orderId", orderId)
                .withTransition(R.anim.anim_no_fade_in, R.anim.anim_no_fade_out)
                .navigation();
    }

    /**
     * Forwards to openMovingCarWithPay with the same arguments.
     */
    public static void openPayPage(String orderId, boolean showPay) {
        openMovingCarWithPay(orderId, showPay);
    }

    public static void openUnderWayOrder(String orderId) {
        openMovingCar(orderId);
    }

    public static void openOrderPage(int flag, String orderId) {
        // openOrderPage, openOrderPageForStatusOne and openOrderPageForStatusTwo open search_car,
        // the sz moving_car route and order_detail respectively, each keeping the positive-flag
        // rule.
        openSearchCar(flag, orderId);
    }

    public static void openOrderPageForStatusOne(int flag, String orderId) {
        openSzMovingCar(flag, orderId);
    }

    public static void openOrderPageForStatusTwo(int flag, String orderId) {
        openOrderDetail(flag, orderId);
    }

    public static void openCarBusinessPage(int flag, int bizType, AddrInfoBean startAddr, AddrInfoBean endAddr,
                                           String arrivalTime, int busId, int routeType) {
        // Arguments are renamed on the way through. bizType becomes carType, so 0 or below becomes
        // 1. arrivalTime goes out as the date extra, busId as orderType, and routeType as
        // carBusinessType.
        openCallTaxi(flag, bizType, startAddr, endAddr, arrivalTime, busId, routeType);
    }

    public static void openEpPayPage(String orderId) {
        openEpWaitingPay(orderId);
    }

    public static void openAlarm(boolean route) {
        // Opens the helper route and passes route as extra_route.
        openHelper(route);
    }
}
