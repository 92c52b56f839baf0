// Replacement for tandong's BottomView: a layout shown in a dialog at the bottom of the screen.
package com.tandong.bottomview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class BottomView {
    private final Context context;
    private final int theme;
    private final View view;
    private Dialog dialog;
    private int animationStyle;

    public BottomView(Context context, int theme, int resource) {
        this(context, theme, LayoutInflater.from(context).inflate(resource, null));
    }

    public BottomView(Context context, int theme, View view) {
        this.context = context;
        this.theme = theme;
        this.view = view;
    }

    /** The window animation style the dialog opens and closes with (0 = the theme's). */
    public void setAnimation(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public View getView() {
        return view;
    }

    public void showBottomView(boolean canceledOnTouchOutside) {
        if (dialog == null) {
            dialog = new Dialog(context, theme);
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (animationStyle != 0) window.setWindowAnimations(animationStyle);
            }
        }
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public void dismissBottomView() {
        if (dialog != null) dialog.dismiss();
    }
}
