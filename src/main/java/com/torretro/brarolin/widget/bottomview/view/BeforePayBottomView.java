package com.torretro.brarolin.widget.bottomview.view;

import android.content.Context;

/** Pays an amount an order needs before it is placed, like a cancel fee: from the balance and a pay channel. */
public class BeforePayBottomView extends CancelPayBottomView {
    public BeforePayBottomView(Context context, int theme) {
        super(context, theme);
    }
}
