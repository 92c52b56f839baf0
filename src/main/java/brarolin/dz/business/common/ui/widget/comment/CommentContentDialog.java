/*
 * Hosts the comment-entry content in a full-width, bottom-anchored, transparent Android Dialog. It
 * supplies the dialog-backed show, isShowing and dismiss that override those inherited from
 * CommentContentView. initDialog wraps the inherited contentView in a Dialog and keeps its Window.
 * Until it has run, dialog is null: both show methods and dismiss do nothing, and isShowing
 * returns false.
 */
package brarolin.dz.business.common.ui.widget.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import brarolin.dz.base.R;

/**
 * 评论页面-评论输入框弹窗
 */
public class CommentContentDialog extends CommentContentView {

    private Dialog dialog;
    private Window window;

    public CommentContentDialog(Context context) {
        super(context);
    }

    @Override
    protected void initDialog() {
        // The style comes from the base module's resources (brarolin.dz.base.R), not the business
        // module's R.
        dialog = new Dialog(context, R.style.Dialog_Bottom);
        dialog.setCanceledOnTouchOutside(false);
        // requestFeature has to come before setContentView, because Android throws once content is
        // added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setOnKeyListener((dialog, keyCode, event) -> onDialogKey(dialog, keyCode, event));

        dialog.setContentView(contentView);

        window = dialog.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // With ADJUST_RESIZE the window shrinks when the soft keyboard opens, so the remark editor
        // stays above it.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Width is taken from the default display in pixels, so the dialog spans the full screen
        // width.
        Display d = window.getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams lp = window.getAttributes();
        lp.width = d.getWidth();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) lp;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    private boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (isShowing()) {
                dismiss();
            }
        }
        // Returning false leaves the event unconsumed, so the Dialog's default back handling also
        // runs.
        return false;
    }

    @Override
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void show(int animResId) {
        if (dialog != null) {
            // The window animation is applied before show so that this appearance uses it.
            window.setWindowAnimations(animResId);
            dialog.show();
        }
    }

    @Override
    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismiss() {
        if (dialog != null) {
            // The listener runs before the Dialog closes, so it still sees the view as showing.
            if(dismissListener != null) {
                dismissListener.onDismiss(this);
            }
            dialog.dismiss();
        }
    }
}
