package sj.library.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * All display methods go through dialog. Each does nothing while dialog is null, and isShowing
 * then returns false.
 */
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
        dialog = new Dialog(context, R.style.Dialog_Bottom);
        dialog.setCanceledOnTouchOutside(true);
        // requestFeature must run before setContentView, otherwise Android throws.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);

        window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = display.getWidth();
        lp.gravity = Gravity.BOTTOM;

        window.setAttributes(lp);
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
