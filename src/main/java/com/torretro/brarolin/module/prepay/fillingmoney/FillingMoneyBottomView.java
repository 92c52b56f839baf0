/*
 * Bottom bar that shows an order's total price and a pay button whose label depends on whether
 * money is still owed. The pay button and the "more" area both forward the last order passed to
 * setOrderDetail to a single OnGoPayListener. If a tap comes before any order is set, the listener
 * receives null.
 */
package com.torretro.brarolin.module.prepay.fillingmoney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

import brarolin.dz.base.util.DecimalUtil;

public class FillingMoneyBottomView extends RelativeLayout implements View.OnClickListener {

    private OrderDetail orderDetail;

    private TextView priceText;
    private TextView goPayButton;
    private LinearLayout priceLayout;
    private OnGoPayListener payListener;

    public FillingMoneyBottomView(Context context) {
        this(context, null);
    }

    public FillingMoneyBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillingMoneyBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null parent the inflated root loses its XML layout params, so addView gives it
        // RelativeLayout's default wrap_content params.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_filling_money_bottom, null);
        addView(rootView);

        priceText = rootView.findViewById(R.id.tv_view_pay_bottom_price);
        priceLayout = rootView.findViewById(R.id.ll_view_pay_bottom_price);
        goPayButton = rootView.findViewById(R.id.tv_view_pay_bottom_go_pay);

        goPayButton.setOnClickListener(this);
        rootView.findViewById(R.id.ll_view_pay_bottom_more).setOnClickListener(this);
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        // The field is overwritten even when the order is null, but then the views keep whatever
        // state they had before, and later taps pass null to the listener.
        if (orderDetail != null) {
            priceLayout.setVisibility(VISIBLE);
            goPayButton.setEnabled(true);
            goPayButton.setClickable(true);
            // Shows the order's total price, not the final amount owed; getTotalPrice turns a
            // missing total into zero, so this shows a formatted zero.
            priceText.setText("¥" + DecimalUtil.formatMoney(orderDetail.getTotalPrice()));
            // A final price above zero, e.g. 12.50, shows "补足车费"; zero or a negative value, e.g.
            // -3, shows "确认车费".
            goPayButton.setText(orderDetail.getFinalPrice().doubleValue() > 0 ? "补足车费" : "确认车费");
        }

    }

    @Override
    public void onClick(View v) {
        // Both ids fall into the same branch, so either area starts payment with the same order.
        switch (v.getId()) {
            case R.id.tv_view_pay_bottom_go_pay:
            case R.id.ll_view_pay_bottom_more:
                if (payListener != null) {
                    payListener.onGoPay(orderDetail);
                }
                break;

        }
    }

    public void setOnPayBottomCLickListener(OnGoPayListener listener) {
        this.payListener = listener;
    }

    public interface OnGoPayListener {
        void onGoPay(OrderDetail orderDetail);

    }
}
