package com.torretro.brarolin.widget.bottomview.pay;

import android.content.Context;

import com.torretro.brarolin.module.pay.ui.payment.OrderPayView;
import com.torretro.brarolin.module.pay.ui.payment.PayDialogView;
import com.torretro.brarolin.widget.bottomview.BottomView;

/** A pay panel in a bottom dialog: one of the app's pay views; closing the view dismisses the dialog. */
public class PayBottomView extends BottomView {
    protected final PayDialogView payView;

    public PayBottomView(Context context, int theme) {
        this(context, theme, new OrderPayView(context));
    }

    protected PayBottomView(Context context, int theme, PayDialogView payView) {
        super(context, theme, payView);
        this.payView = payView;
        payView.setOnCloseView(this::dismiss);
    }
}
