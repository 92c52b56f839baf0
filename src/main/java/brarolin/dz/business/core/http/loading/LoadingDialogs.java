/*
 * Shows a transparent, undimmed loading dialog with a frame animation and an optional text, and
 * gives back a handle for closing it. The handle dismisses the dialog only while the owning
 * Activity is not finishing. Pressing back cancels the dialog, which stops the animation and
 * notifies the caller's listener. The animation starts when the window gains focus, because only
 * then is the dialog on screen.
 */
package brarolin.dz.business.core.http.loading;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import brarolin.dz.business.R;

public class LoadingDialogs {
    public static DismissCallback showLoading(final Context context,
                                              final DialogCancelListener listener, String message) {
        // Returns null for a null context or a finishing Activity, so every caller has to check
        // the handle before using it.
        if (context == null) {
            return null;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        final LoadingDialog dialog = new LoadingDialog(context, message);
        dialog.setDialogCancelListener(listener);
        dialog.setCanceledOnTouchOutside(false);
        // Back can close the dialog, but a tap outside it cannot.
        dialog.setCancelable(true);
        // A dim amount of 0 leaves the screen behind the dialog undarkened.
        dialog.getWindow().setDimAmount(0);
        dialog.show();
        return new DismissCallback() {
            @Override
            public void dismiss() {
                if (context != null) {
                    // Contexts that are not an Activity always dismiss; for a finishing Activity
                    // the call is skipped and the dialog is left to close with its window.
                    if (!(context instanceof Activity)
                            || !((Activity) context).isFinishing()) {
                        dialog.dismiss();
                    }
                }

            }
        };
    }

    public interface DismissCallback {
        void dismiss();
    }

    public interface DialogCancelListener {
        void onCancel();
    }

    public static class LoadingDialog extends AlertDialog {
        private Context context;
        private String message;
        private AnimationDrawable animation;

        public LoadingDialog(Context context, String message) {
            super(context, R.style.TransparentDialogStyle);
            this.context = context;
            this.message = message;
        }

        /**
         * Runs on the first show(), so the message passed to the constructor is already available
         * here.
         */
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View contentView = LayoutInflater.from(context).inflate(
                    R.layout.dialog_loading_custom_layout, null);
            // With an empty or null message the tips view keeps the visibility set in its layout,
            // which is the case for LoadingManager because it passes "".
            if (!TextUtils.isEmpty(message)) {
                TextView tips = (TextView) contentView
                        .findViewById(R.id.dialog_loading_custom_tv_tips);
                tips.setVisibility(View.VISIBLE);
                tips.setText(message);
            }

            ImageView iv = (ImageView) contentView.findViewById(R.id.iv_loading);
            iv.setBackgroundResource(R.drawable.drawable_anim_load);
            // The cast relies on drawable_anim_load being an animation-list resource.
            animation = (AnimationDrawable) iv.getBackground();
            getWindow().setContentView(contentView);
            // cancelListener is read when the cancel happens, not when it is installed, so a
            // listener set after show() still takes effect.
            this.setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (animation != null) {
                        animation.stop();
                    }
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            });
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            super.onWindowFocusChanged(hasFocus);
            // Starting here instead of in onCreate ensures the window is attached when the frame
            // animation begins.
            if (animation != null) {
                animation.start();
            }
        }

        private DialogCancelListener cancelListener;

        public DialogCancelListener getDialogCancelListener() {
            return cancelListener;
        }

        public void setDialogCancelListener(DialogCancelListener cancelListener) {
            this.cancelListener = cancelListener;
        }
    }
}
