package com.torretro.brarolin.component.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.item.BaseDataItemBean;
import com.torretro.brarolin.model.vo.oldBean.BaseData;
import com.torretro.brarolin.model.vo.oldBean.FlightInformation;
import com.torretro.brarolin.widget.PopUpActivity.IdentityCardVerifyActivity;
import com.torretro.brarolin.widget.PopUpActivity.ServiceRecevingPopUpActiviyy;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.business.common.model.OrderDetailRequestBean;

import java.util.ArrayList;
import java.util.List;

/** Dialogs of the airport trips. */
public class FlightDialogUtil {
    /** Tells the passenger which driver and car have taken the order. */
    public static void show(Context context, OrderDetailRequestBean order) {
        new CommonDialog.MessageDialogBuilder(context)
                .setTitle(context.getString(R.string.dialog_title_dispatch))
                .setMessage(context.getString(R.string.dialog_message_dispatch, order.getCarUserName(),
                        order.getCarColor(), order.getCarBrand(), order.getCarNumber()))
                .setPositiveButton(context.getString(R.string.ep_button_know), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** A payment's result is not known yet: each tap on the button asks again through onRetry. */
    public static void show(Context context, Runnable onRetry) {
        new CommonDialog.MessageDialogBuilder(context)
                .setMessage(context.getString(R.string.dialog_message_pay_result_unknown))
                .setSingleButton(context.getString(R.string.dialog_button_query_again), (dialog, which) -> {
                    dialog.dismiss();
                    onRetry.run();
                })
                .show();
    }

    /** A driver took the airport service order: the pop-up that opens its details. */
    public static void showGrabOrderSuccess(Context context, String orderId) {
        ServiceRecevingPopUpActiviyy.start(context, orderId);
    }

    /** The service order failed on the passenger's ID card: the pop-up that offers to order again. */
    public static void showVerifyIdCardError(Context context, String orderId) {
        IdentityCardVerifyActivity.start(context, orderId);
    }

    /** The reasons the passenger ticked, in list order. */
    public interface CauseListener {
        void onCause(List<String> cause);
    }

    /** Before cancelling an order without fee: the passenger ticks the reasons, confirming hands them on. */
    public static void showCancelReasonDialog(Activity activity, CauseListener listener) {
        showCauseChoice(activity, activity.getString(R.string.title_order_canal_reason), listener);
    }

    /** After an order was cancelled with a fee: asks for the reasons, confirming hands them on. */
    public static void showCancelCauseDialog(Activity activity, CauseListener listener) {
        showCauseChoice(activity, activity.getString(R.string.dialog_title_cancel_cause), listener);
    }

    /** Shows the order's total and the fee that cancelling costs; confirming runs onConfirm. */
    public static void showCancelFeeDialog(Context context, String totalPrice, String cancelFee, Runnable onConfirm) {
        new CommonDialog.MessageDialogBuilder(context)
                .setTitle(context.getString(R.string.dialog_title_cancel_fee))
                .setMessage(context.getString(R.string.dialog_message_cancel_fee, totalPrice, cancelFee))
                .setNegativeButton(context.getString(R.string.common_cancel), (dialog, which) -> dialog.dismiss())
                .setPositiveButton(context.getString(R.string.common_enter), (dialog, which) -> {
                    dialog.dismiss();
                    onConfirm.run();
                })
                .show();
    }

    public static void showCancelSuccess(Context context) {
        new CommonDialog.MessageDialogBuilder(context)
                .setMessage(context.getString(R.string.dialog_message_cancel_success))
                .setPositiveButton(context.getString(R.string.ep_button_know), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /** The reasons are the base data's "乘客取消订单原因" entry: {"data":[{"desc":...},...]}. */
    private static void showCauseChoice(Activity activity, String title, CauseListener listener) {
        List<String> reasons = new ArrayList<>();
        BaseData baseData = DApplication.getInstance().getBaseData();
        if (baseData != null && baseData.getData() != null) {
            for (BaseDataItemBean item : baseData.getData()) {
                if ("乘客取消订单原因".equals(item.getDictType())) {
                    JSONObject value = JSONObject.parseObject(item.getDictValue());
                    JSONArray data = value == null ? null : value.getJSONArray("data");
                    for (int i = 0; data != null && i < data.size(); i++) {
                        reasons.add(data.getJSONObject(i).getString("desc"));
                    }
                }
            }
        }
        boolean[] checked = new boolean[reasons.size()];
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMultiChoiceItems(reasons.toArray(new String[0]), checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton(activity.getString(R.string.common_cancel), null)
                .setPositiveButton(activity.getString(R.string.common_enter), (dialog, which) -> {
                    List<String> cause = new ArrayList<>();
                    for (int i = 0; i < checked.length; i++) {
                        if (checked[i]) {
                            cause.add(reasons.get(i));
                        }
                    }
                    listener.onCause(cause);
                })
                .show();
    }

    /**
     * The notice the server attaches to a placed order (e.g. that it must be paid first): its
     * title, text and one button, whose tap goes to listener. style is the notice type the server
     * sends; every type shows the same way.
     */
    public static void showPromptDialog(Context context, int style, String title, String content, String btnContent,
                                        DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton(btnContent, listener)
                .show();
    }

    /** The flight looked up: number, state, airports and times; returns the dialog shown. */
    public static AlertDialog showFlightDialog(Activity activity, FlightInformation info) {
        StringBuilder message = new StringBuilder();
        message.append(nonNull(info.getFlightDep())).append(" ").append(nonNull(info.getFlightDepAirport()))
                .append(nonNull(info.getFlightHTerminal())).append("\n").append(nonNull(info.getDeptime())).append(" 起飞\n")
                .append(nonNull(info.getFlightArr())).append(" ").append(nonNull(info.getFlightArrAirport()))
                .append(nonNull(info.getFlightTerminal())).append("\n").append(nonNull(info.getArrtime())).append(" 到达");
        return new AlertDialog.Builder(activity)
                .setTitle(nonNull(info.getFlightNo()) + "  " + nonNull(info.getFlightState()))
                .setMessage(message.toString())
                .setPositiveButton(activity.getString(R.string.ep_button_know), (dialog, which) -> dialog.dismiss())
                .show();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }
}
