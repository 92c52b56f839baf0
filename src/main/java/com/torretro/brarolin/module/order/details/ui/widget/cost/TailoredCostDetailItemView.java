/*
 * One two-column row of a cost list, with a label on the left and an amount on the right; its
 * texts and colors are set after construction.
 */
package com.torretro.brarolin.module.order.details.ui.widget.cost;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

/**
 * 专车费用详情单项View
 */

public class TailoredCostDetailItemView extends LinearLayout {

    private View rootView;
    private TextView leftText;
    private TextView rightText;

    public TailoredCostDetailItemView(Context context) {
        this(context, null);
    }

    public TailoredCostDetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so inflation happens once. Because the layout is
     * attached to this view, rootView is this view itself.
     */
    public TailoredCostDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout
                .item_tailored_order_cost_detail, this, true);
        leftText = (TextView) rootView.findViewById(R.id.tv_left_value);
        rightText = (TextView) rootView.findViewById(R.id.tv_right_value);

    }

    public void setLeftValue(String leftStr) {
        leftText.setText(leftStr);
    }


    public void setRightValue(String rightStr) {
        rightText.setText(rightStr);
    }

    /**
     * color is a color resource id resolved with ContextCompat.getColor; an id with no matching
     * resource throws Resources.NotFoundException.
     */
    public void setLeftColor(int color) {
        leftText.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setRightColor(int color) {
        rightText.setTextColor(ContextCompat.getColor(getContext(), color));
    }

}
