/*
 * Builds a titled block of cost rows, with one TailoredCostDetailItemView per CostItem, inside a
 * container from the inflated layout. setValue rebuilds the rows from the list. It prefixes each
 * amount with a yuan sign and colors rows whose label matches one of two fixed texts.
 */
package com.torretro.brarolin.module.order.details.ui.widget.cost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

import java.util.ArrayList;

/**
 * 专车独有的费用明细
 */

public class TailoredCostDetailView extends LinearLayout {

    private TextView titleText;
    private LinearLayout costContainer;

    public TailoredCostDetailView(Context context) {
        this(context, null);
    }

    public TailoredCostDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TailoredCostDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View rootView = LayoutInflater.from(context).inflate(R.layout
                .view_tailored_order_cost_detail, this, true);
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        costContainer = (LinearLayout) rootView.findViewById(R.id.ll_cost_detail);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setValue(ArrayList<CostItem> costItems) {
        // A null or empty list returns without clearing, so the rows from the previous call stay
        // on screen.
        if (costItems != null && costItems.size() > 0) {
            // Clearing first makes repeated calls replace the rows instead of appending
            // duplicates.
            costContainer.removeAllViews();
            for (CostItem item : costItems) {
                TailoredCostDetailItemView itemView = new TailoredCostDetailItemView(getContext());
                itemView.setLeftValue(item.getLeftValue());
                itemView.setRightValue("¥" + item.getRightValue());
                try {
                    // Label matches are exact string comparisons. A refund-in-progress row
                    // recolors only its label.
                    if ("退款中".equals(item.getLeftValue())) {
                        itemView.setLeftColor(R.color.color_ff00b8cc);
                    }
                    // A reduction row gets both columns recolored and its amount rewritten with a
                    // minus sign. For example, right value 5.00 first becomes ¥5.00 and then
                    // -¥5.00.
                    if ("减免金额".equals(item.getLeftValue())) {
                        itemView.setLeftColor(R.color.color_FF6035);
                        itemView.setRightColor(R.color.color_FF6035);
                        itemView.setRightValue("-" + "¥" + item.getRightValue());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                costContainer.addView(itemView);
            }
        }
    }


    /**
     * Holds one row: a label, and an amount without a currency sign, since setValue adds the sign.
     */
    public static class CostItem {

        private String leftValue;
        private String rightValue;

        public CostItem(String leftValue, String rightValue) {
            this.leftValue = leftValue;
            this.rightValue = rightValue;
        }

        public String getLeftValue() {
            return leftValue;
        }

        public void setLeftValue(String leftValue) {
            this.leftValue = leftValue;
        }

        public String getRightValue() {
            return rightValue;
        }

        public void setRightValue(String rightValue) {
            this.rightValue = rightValue;
        }
    }
}
