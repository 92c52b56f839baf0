/*
 * Hosts the single-day picker in the shared bottom Dialog; show, dismiss and isShowing go to that
 * Dialog and do nothing or return false while it is null.
 */
package sj.library.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class SingleDayTimePickerDialog extends SingleDayTimePicker {

    private Dialog dialog;
    private Window window;

    public SingleDayTimePickerDialog(Context context) {
        super(context);

    }

    /**
     * Runs from the base constructor; dialog and window have no initializers, so the values set
     * here are kept.
     */
    @Override
    protected void initWindow() {
        dialog = DHMTimePickerDiaglog.bottomDialog(context, rootView);
        window = dialog.getWindow();
    }

    @Override
    public void show() {
        if (null != dialog)
            dialog.show();
    }

    @Override
    public void setWindowAnimations(int resId) {
        // Applies the animation resource and also shows the dialog, so calling this opens the
        // picker.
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
