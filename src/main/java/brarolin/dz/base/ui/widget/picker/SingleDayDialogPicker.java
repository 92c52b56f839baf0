/*
 * Shows the single-day wheel inside the bottom-anchored dialog built by
 * StringDialogPicker.bottomDialog, and forwards dialog dismissal to notifyDismissed. Until
 * initDialog has run, show, showWithAnimation and dismiss do nothing and isShowing reports false.
 */
package brarolin.dz.base.ui.widget.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class SingleDayDialogPicker extends SingleDayPicker {
    private Dialog dialog;
    private Window window;


    public SingleDayDialogPicker(Context context) {
        super(context);
    }

    @Override protected void initDialog() {
        dialog = StringDialogPicker.bottomDialog(context, contentView);
        dialog.setOnDismissListener(d -> notifyDismissed());
        window = dialog.getWindow();
    }

    @Override public void show() {
        if (dialog != null) dialog.show();
    }

    @Override public void showWithAnimation(int animationStyleResId) {
        if (dialog != null) {
            // The animation style is set on the window before show so that this appearance uses
            // it.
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
