/*
 * Decides whether to warn about trip distance before an order is created. It either shows a bottom
 * dialog with the distance or reports confirmation at once. The listener stored by checkAndShow is
 * read later by confirm, both directly and from the dialog's confirm button, so each new check
 * replaces the listener a pending dialog would call.
 */
package brarolin.dz.ep.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.TextView;

import brarolin.dz.base.dialog.BottomDialog;
import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.business.common.helper.DistanceChecker;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;

/**
 * 用车公里限制提示
 */
public class OverLimitDialog {

    private OverLimitListener listener;


    public void checkAndShow(EPCreateOrderRequestBody orderRequestBody, Context context, OverLimitListener listener) {
        this.listener = listener;
        DistanceChecker distanceHelper = new DistanceChecker();
        // The warning applies only when all three conditions hold: there is no booking date, no
        // passenger, and DistanceChecker judges the start address far away. Otherwise confirmation
        // is immediate.
        boolean overLimitErr = TextUtils.isEmpty(orderRequestBody.getBookDate())
                && orderRequestBody.getPassenger() == null
                && distanceHelper.isFarAway(orderRequestBody.getStartAddr());
        if (overLimitErr) {
            showOverLimitDialog(context, distanceHelper.getDistance(orderRequestBody.getStartAddr()));
        } else {
            confirm();
        }
    }

    private void showOverLimitDialog(final Context context, double actLimitDistance) {
        BottomDialog bottomDialog = new BottomDialog(context).setCustomView(R.layout.dialog_limit_distance)
                .addClickListener(R.id.tv_cancel_create_order, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // Cancelling also finishes the hosting screen when the context is an
                        // Activity, so the order flow is left entirely.
                        if (context instanceof Activity)
                            ((Activity) context).finish();
                    }
                })
                .addClickListener(R.id.tv_confirm_create_order, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        confirm();
                    }
                });
        bottomDialog.show();
        TextView tvMiles = (TextView) bottomDialog.findViewById(R.id.tv_miles);
        // The distance is divided by 1000 before formatting, so 12500 becomes 12.5 in the message.
        tvMiles.setText(String.format(context.getString(R.string.over_limit_distance_desc), DecimalUtil.formatMoney(actLimitDistance / 1000)));
    }

    private void confirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }


    public interface OverLimitListener {
        void onConfirm();
    }
}
