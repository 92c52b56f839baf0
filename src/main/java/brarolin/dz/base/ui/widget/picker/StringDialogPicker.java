/*
 * Shows the string wheel in a dialog pinned to the bottom of the screen. bottomDialog builds that
 * dialog for both this class and the single-day variant. initDialog keeps the dialog and its
 * window and forwards dismissal to notifyDismissed.
 */
package brarolin.dz.base.ui.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import brarolin.dz.base.R;

public class StringDialogPicker extends StringPicker {
    private Dialog dialog;
    private Window window;


    public StringDialogPicker(Context context) {
        super(context);
    }

    @Override protected void initDialog() {
        dialog = bottomDialog(context, contentView);
        dialog.setOnDismissListener(d -> notifyDismissed());
        window = dialog.getWindow();
    }

    /** Also builds SingleDayDialogPicker's dialog. */
    static Dialog bottomDialog(Context context, View content) {
        Dialog dialog = new Dialog(context, R.style.Dialog_Bottom);

        dialog.setCanceledOnTouchOutside(true);
        // Android requires window features to be requested before content is set, so this call
        // must precede setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);

        Window window = dialog.getWindow();
        // FLAG_FULLSCREEN hides the status bar while the dialog is up.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The transparent background and full display width let the content layout's own
        // background span the bottom edge of the screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        WindowManager windowManager = window.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);
        return dialog;
    }

    @Override public void show() {
        if (dialog != null) dialog.show();
    }

    @Override public void showWithAnimation(int animationStyleResId) {
        if (dialog != null) {
            window.setWindowAnimations(animationStyleResId);
            dialog.show();
        }
    }

    @Override public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
