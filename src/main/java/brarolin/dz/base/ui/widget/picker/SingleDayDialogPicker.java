package brarolin.dz.base.ui.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import brarolin.dz.base.R;

/**
 * A single-day picker shown through a Dialog. Every display method does nothing while dialog is
 * null.
 */
public class SingleDayDialogPicker extends SingleDayPicker {
    private Dialog dialog;
    private Window window;


    public SingleDayDialogPicker(Context context) {
        super(context);
    }

    /**
     * Builds a bottom-aligned dialog that spans the screen width, around the shared contentView.
     */
    @Override protected void initDialog() {
        dialog = new Dialog(context, R.style.Dialog_Bottom);
        dialog.setCanceledOnTouchOutside(true);
        // requestFeature must run before setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);

        window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override public void show() {
        if (dialog != null) dialog.show();
    }

    /**
     * The animation is set on the window before show, so it applies to this showing.
     */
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
