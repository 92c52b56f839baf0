/*
 * Asks whether payment has been made and reports only a confirmed payment back through
 * PaidCallback.
 */
package brarolin.dz.ep.util;

import android.content.Context;
import android.content.DialogInterface;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;

public class PaymentConfirmDialog {

    public interface PaidCallback {
        void onPaid();
    }

    public static void showPaymentConfirm(Context context, PaidCallback paidCallback){
        // The positive button carries the not-paid answer and only closes the dialog; the negative
        // button carries the paid answer and runs the callback before closing.
        new CommonDialog.MessageDialogBuilder(context)
                .setTitle("提示")
                .setMessage("是否已支付")
                .setPositiveButton("未支付", (dialog, which) -> {
                    dismissDialog(dialog, which);
                })
                .setNegativeButton("已支付", (dialog, which) -> {
                    confirmPaid(paidCallback, dialog, which);
                })
                .show();
    }

    private static void dismissDialog(DialogInterface dialog, int which){
        dialog.dismiss();
    }

    private static void confirmPaid(PaidCallback paidCallback, DialogInterface dialog, int which){
        // A null callback is tolerated, and the dialog still closes.
        if(paidCallback != null){
            paidCallback.onPaid();

        }
        dialog.dismiss();
    }
}
