/*
 * Decides whether a ride request's start address is too far away before the order continues.
 * checkOverLimit stores the caller's callback and, when getRideMan() and getBookDate() are both
 * null, asks DistanceChecker whether the start address is far away. If it is, a bottom dialog
 * shows the distance. Otherwise the callback runs at once. In the dialog, confirm continues to the
 * callback and cancel closes the hosting Activity.
 */
package com.torretro.brarolin.helper;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.callcar.data.CallCarCommonBean;

import brarolin.dz.base.dialog.BottomDialog;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.business.common.helper.DistanceChecker;

public class OverLimitChecker {

    /**
     * Kept from the latest checkOverLimit call so the dialog's confirm button can continue the
     * flow later. Each new check replaces it.
     */
    private ConfirmCallback confirmCallback;

    public interface ConfirmCallback {
        void onConfirm();
    }

    public void checkOverLimit(CallCarCommonBean mCallCarCommonBean, final Context context,
                               ConfirmCallback callback) {
        confirmCallback = callback;
        DistanceChecker distanceChecker = new DistanceChecker();
        // A non-null ride man or book date skips the distance check entirely and confirms straight
        // away.
        boolean isOutOfRange = mCallCarCommonBean.getRideMan() == null && mCallCarCommonBean.getBookDate() == null
                && distanceChecker.isFarAway(mCallCarCommonBean.getStartAddr());
        if (isOutOfRange) {
                double distance = distanceChecker.getDistance(mCallCarCommonBean.getStartAddr());
                showOverLimitDialog(context, distance);
        } else {
            notifyConfirm();
        }
    }

    private void showOverLimitDialog(final Context context, double dis) {
        BottomDialog dialog = new BottomDialog(context)
                .setCustomView(R.layout.dialog_limit_distance)
                .addClickListener(R.id.tv_cancel_create_order, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Cancelling finishes the screen only when the context is an Activity.
                        // With any other Context the dialog just closes, and the callback is never
                        // called.
                        if (dialog != null) {
                            dialog.dismiss();
                            if (context instanceof Activity) {
                                ((Activity) context).finish();
                            }
                        }
                    }
                }).addClickListener(R.id.tv_confirm_create_order, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // notifyConfirm runs even when the dialog reference is null.
                        notifyConfirm();
                    }
                });
        dialog.show();
        TextView tvMiles = (TextView) dialog.findViewById(R.id.tv_miles);
        String desc = context.getString(R.string.over_limit_distance_desc);
        // The distance is divided by 1000 and round-tripped through a string before
        // DecimalUtil.formatMoney formats it for the format placeholder in the string resource.
        // For example, 12345.0 becomes "12.345", is parsed back, and is then formatted.
        String dis_desc = dis / 1000 + "";
        dis_desc = DecimalUtil.formatMoney(Double.valueOf(dis_desc));
        String desc_end = String.format(desc, dis_desc);
        tvMiles.setText(desc_end);
    }

    private void notifyConfirm() {
        if (confirmCallback != null) {
            confirmCallback.onConfirm();
        }
    }

}
