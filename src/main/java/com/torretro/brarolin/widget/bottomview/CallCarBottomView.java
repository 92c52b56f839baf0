package com.torretro.brarolin.widget.bottomview;

import android.content.Context;

import com.torretro.brarolin.module.tailoredtaxi.view.TailoredCallCarBottomView;

/** The call-car panel (the app's tailored call-car view) in a bottom dialog. */
public class CallCarBottomView extends BottomView {
    public CallCarBottomView(Context context, int theme) {
        super(context, theme, new TailoredCallCarBottomView(context));
    }
}
