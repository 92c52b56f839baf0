package com.torretro.brarolin.widget.bottomview;

import android.content.Context;
import android.view.View;

/** A view shown in a dialog at the bottom of the screen, with the show and dismiss the older screens call. */
public class BottomView extends com.tandong.bottomview.view.BottomView {

    public BottomView(Context context, int theme, int resource) {
        super(context, theme, resource);
    }

    public BottomView(Context context, int theme, View view) {
        super(context, theme, view);
    }

    public void show(boolean canceledOnTouchOutside) {
        showBottomView(canceledOnTouchOutside);
    }

    public void dismiss() {
        dismissBottomView();
    }
}
