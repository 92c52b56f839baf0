package com.torretro.brarolin.widget.bottomview.pay;

import android.content.Context;

import com.torretro.brarolin.module.pay.ui.payment.OrderPayPresenter;

/** The pay panel of a tailored-car trip (the app's order pay flow). */
public class TailoredPayBottomView extends PayBottomView {
    private TailoredPayBottomView(Context context, int theme) {
        super(context, theme, new OrderPayPresenter(context));
    }

    public static TailoredPayBottomView create(Context context, int theme) {
        return new TailoredPayBottomView(context, theme);
    }
}
