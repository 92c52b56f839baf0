/*
 * Shows two order dialogs built with CommonDialog. The first asks whether the order is paid and
 * calls a listener only when the user confirms payment. The second is a cancellation notice whose
 * title and text come from the result bean. Every button dismisses its dialog.
 */
package com.torretro.brarolin.component.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.result.OrderCancelCountResultBean;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;

public class OrderDialogs {

    public interface PayClickListener {
        void onPaid();
    }

    /**
     * The positive slot carries the not-paid label and only dismisses the dialog. The negative
     * slot carries the paid label and calls onPaid before dismissing.
     */
    public static void showPaymentConfirm(Context context, final PayClickListener listener) {
        new CommonDialog.MessageDialogBuilder(context)
                .setTitle(context.getString(R.string.dialog_title_normol))
                .setMessage("是否已支付")
                .setPositiveButton("未支付", (dialog, index) -> {
                    OrderDialogs.onUnpaidClick(dialog, index);
                })
                .setNegativeButton("已支付", (dialog, index) -> OrderDialogs.onPaidClick(listener, dialog, index))
                .show();
    }

    private static void onUnpaidClick(DialogInterface dialog, int index) {
        dialog.dismiss();
    }

    /**
     * A null listener is allowed, and the dialog is then just closed.
     */
    private static void onPaidClick(PayClickListener listener, DialogInterface dialog, int index) {
        if (null != listener) {
            listener.onPaid();
        }
        dialog.dismiss();
    }

    /**
     * A null bean shows nothing. The bean's dialog object is dereferenced without a check, so it
     * must be present.
     */
    public static void showCancelDialog(Context context, OrderCancelCountResultBean.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        new CommonDialog.MessageDialogBuilder(context)
                .setTitle(dataBean.getDialog().getTitle())
                .setMessage(dataBean.getDialog().getText())
                .setNeutralButton(context.getString(R.string.dialog_button_know1), (dialog, index) -> {
                    OrderDialogs.onKnownClick(dialog, index);
                })
                .show();
    }

    private static void onKnownClick(DialogInterface dialog, int index) {
        dialog.dismiss();
    }

}
