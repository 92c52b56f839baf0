package com.torretro.brarolin.util;

import android.content.Context;

import com.tandong.bottomview.view.BottomView;
import com.torretro.brarolin.R;

/** Builds the bottom dialogs of the older screens: a layout shown at the bottom of the screen. */
public class WXUtils {
    private static final WXUtils INSTANCE = new WXUtils();

    public static WXUtils getInstance() {
        return INSTANCE;
    }

    public BottomView createBottomView(Context context, int layoutId) {
        return new BottomView(context, R.style.BottomViewTheme_Defalut, layoutId);
    }
}
