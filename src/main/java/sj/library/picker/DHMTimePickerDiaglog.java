/*
 * Shows the day, hour and minute picker inside a bottom-aligned Dialog instead of adding it to the
 * activity's content view. show, dismiss and isShowing all go to that Dialog and do nothing or
 * return false while it is null.
 */
package sj.library.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class DHMTimePickerDiaglog extends DHMTimePicker {
    private Dialog dialog;
    private Window window;

    public DHMTimePickerDiaglog(Context context) {
        super(context);
    }

    @Override
    protected void initWindow() {
        dialog = bottomDialog(context, rootView);
        window = dialog.getWindow();
    }

    /** A full-width, bottom-aligned Dialog around content; SingleDayTimePickerDialog uses it too. */
    static Dialog bottomDialog(Context context, View content) {
        Dialog dialog = new Dialog(context, R.style.Dialog_Bottom);
        dialog.setCanceledOnTouchOutside(true);
        // requestFeature is called before setContentView, as Android requires window features to
        // be requested before content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);

        Window window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the window width to the full display width; with bottom gravity the picker spans
        // the screen's lower edge.
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void show() {
        if (null != dialog)
            dialog.show();
    }

    @Override
    public void setWindowAnimations(int resId) {
        if (null != dialog) {
            window.setWindowAnimations(resId);
            dialog.show();
        }
    }


    @Override
    public boolean isShowing() {
        boolean result = false;
        if (null != dialog) {
            result = dialog.isShowing();
        }

        return result;
    }

    @Override
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }
}
