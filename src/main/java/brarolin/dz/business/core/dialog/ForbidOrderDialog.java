/*
 * Shows a blocking notice built from the dialog_forbid_order layout, with the given text and a
 * single OK button that closes it.
 */
package brarolin.dz.business.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.business.R;

public class ForbidOrderDialog {


    /**
     * 禁单弹窗
     */
    public Dialog showForbidOrderDialog(Context context, String resId) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_forbid_order, null);
        TextView forbidContent = view.findViewById(R.id.tv_dialog_forbid_content);
        // The string is set directly as text, not looked up as a resource.
        forbidContent.setText(resId);

        CommonDialog dialog = new CommonDialog.MessageDialogBuilder(context).setCustomView(view).create();
        // With both cancel paths off, back and outside taps do nothing, leaving the OK button as
        // the only way to close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        View viewById = view.findViewById(R.id.bt_dialog_forbid_ok);
        viewById.setOnClickListener(v -> dismissDialog(dialog, v));
        // Returned already showing, so callers can keep it and dismiss it themselves.
        return dialog;
    }

    private static void dismissDialog(CommonDialog dialog, View v) {
        dialog.dismiss();
    }
}
