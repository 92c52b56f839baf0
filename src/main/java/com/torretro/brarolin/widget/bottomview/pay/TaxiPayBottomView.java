package com.torretro.brarolin.widget.bottomview.pay;

import android.content.Context;

import com.torretro.brarolin.module.pay.ui.payment.PayFlowPresenter;

/** The pay panel of a taxi trip (the app's taxi pay flow). */
public class TaxiPayBottomView extends PayBottomView {
    private TaxiPayBottomView(Context context, int theme) {
        super(context, theme, new PayFlowPresenter(context));
    }

    public static TaxiPayBottomView create(Context context, int theme) {
        return new TaxiPayBottomView(context, theme);
    }
}
