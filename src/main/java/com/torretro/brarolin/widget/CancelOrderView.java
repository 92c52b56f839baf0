/*
 * A compound view with two choices, cancelling the order or continuing to call, that reports the
 * chosen one as an int status to a single registered listener.
 */
package com.torretro.brarolin.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

public class CancelOrderView extends LinearLayout implements View.OnClickListener{


    private TextView tvCancelOrder;
    private TextView tvGoOnCall;
    private OrderStatusListener orderStatusListener;

    public CancelOrderView(Context context) {
        this(context, null);
    }

    public CancelOrderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here. The layout is inflated into this view itself, so the
     * two text views already exist as children when onFinishInflate looks them up.
     */
    public CancelOrderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_cancel_order, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tvCancelOrder = (TextView) this.findViewById(R.id.tv_cancel_order);
        tvGoOnCall = (TextView) this.findViewById(R.id.tv_go_on_call);

        tvCancelOrder.setOnClickListener(this);
        tvGoOnCall.setOnClickListener(this);
    }

    public void setOnOrderStatusListener(OrderStatusListener orderStatusListener) {
        this.orderStatusListener = orderStatusListener;
    }

    @Override
    public void onClick(View view) {
        if (orderStatusListener == null) {
            return;
        }
        if (view.getId() == R.id.tv_cancel_order) {
            orderStatusListener.onStatusSelected(8);
        } else {
            orderStatusListener.onStatusSelected(9);
        }
    }

    public interface OrderStatusListener{
        void onStatusSelected(int status);
    }
}
