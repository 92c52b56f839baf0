package com.torretro.brarolin.widget.bottomview.pay;

import android.content.Context;

/** The pay panel of an order's payment (the app's order pay view). */
public class AslPayBottomView extends PayBottomView {
    public AslPayBottomView(Context context, int theme) {
        super(context, theme);
    }
}
