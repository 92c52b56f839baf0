/*
 * One row of a trip cost breakdown, with a description on the left and a value on the right. Each
 * setter writes text or a color resource to one side.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

/**
 * 行程费用明细项
 */
public class EPTailoredCostDetailItemView extends LinearLayout {
    private View rootView;
    private TextView leftValueView;//描述
    private TextView rightValueView;//数值

    public EPTailoredCostDetailItemView(@NonNull Context context) {
        this(context, null);
    }

    public EPTailoredCostDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPTailoredCostDetailItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attach=true returns this view itself, so the two lookups search its
        // inflated children.
        rootView = LayoutInflater.from(context).inflate(R.layout.ep_item_tailored_order_cost_detail, this, true);
        leftValueView = (TextView) rootView.findViewById(R.id.tv_left_value);
        rightValueView = (TextView) rootView.findViewById(R.id.tv_right_value);
    }

    public void setLeftValue(String value) {
        leftValueView.setText(value);
    }

    public void setRightValue(String value) {
        rightValueView.setText(value);
    }

    /**
     * Takes a color resource id, not a color value; ContextCompat resolves it against this view's
     * context.
     */
    public void setLeftColor(@ColorRes int color) {
        leftValueView.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setRightColor(@ColorRes int color) {
        rightValueView.setTextColor(ContextCompat.getColor(getContext(), color));
    }
}
