package com.torretro.brarolin.widget.bottomview.view;

import android.content.Context;

import com.torretro.brarolin.module.pay.ui.payment.OrderPayView;
import com.torretro.brarolin.widget.bottomview.pay.PayBottomView;

import java.math.BigDecimal;

/** Pays an amount due on an order (a cancel fee) from the balance and a pay channel; tells the listener when paid. */
public class CancelPayBottomView extends PayBottomView {

    public CancelPayBottomView(Context context, int theme) {
        super(context, theme, new OrderPayView(context));
    }

    public void setTitle(String title) {
        ((OrderPayView) payView).setTitle(title);
    }

    public void setPayInfo(BigDecimal balance, BigDecimal amount, String orderId) {
        ((OrderPayView) payView).setupBalancePay(balance, amount, orderId);
    }

    public void setPaySucces(OrderPayView.PaySuccessListener listener) {
        ((OrderPayView) payView).setPaySucces(listener);
    }
}
