/*
 * Renders a titled list of cost rows. The constructor inflates a fixed layout that holds a title
 * and a row container. setValue then rebuilds that container with one EPTailoredCostDetailItemView
 * per CostItem. Amounts get a ¥ prefix, and two left-hand labels, matched by exact text, get
 * special colouring.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

import java.util.ArrayList;

/**
 * @描述 用车详情费用
 */
public class EPTailoredCostDetailView extends LinearLayout {
    private TextView title;
    private LinearLayout detailContainer;

    public EPTailoredCostDetailView(Context context) {
        this(context, null);
    }

    public EPTailoredCostDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPTailoredCostDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.ep_view_tailored_order_cost_detail, this, true);
        title = view.findViewById(R.id.tv_title);
        detailContainer = view.findViewById(R.id.ll_cost_detail);
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }

    /**
     * A null or empty list returns early without clearing, so rows from an earlier call stay on
     * screen. A non-empty list replaces every existing row, keeping list order.
     */
    public void setValue(ArrayList<CostItem> costItemList) {
        if (costItemList != null && costItemList.size() > 0) {
            detailContainer.removeAllViews();
            for (CostItem costItem : costItemList) {
                EPTailoredCostDetailItemView itemView = new EPTailoredCostDetailItemView(getContext());
                itemView.setLeftValue(costItem.getLeftValue());
                String rightValue = "¥" + costItem.getRightValue();
                itemView.setRightValue(rightValue);
                try {
                    // Labels are compared as literal strings, so a caller must pass exactly this
                    // text. If setting a colour throws, the stack trace is printed and the row is
                    // still added below.
                    if ("退款中".equals(costItem.getLeftValue())) {
                        itemView.setLeftColor(R.color.color_ff00b8cc);
                    }
                    if ("减免金额".equals(costItem.getLeftValue())) {
                        itemView.setLeftColor(R.color.color_FF6035);
                        itemView.setRightColor(R.color.color_FF6035);
                        // The sign goes in front of the currency mark: a right value of 5.00
                        // becomes ¥5.00, then -¥5.00.
                        itemView.setRightValue("-" + rightValue);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                detailContainer.addView(itemView);
            }
        }
    }


    /**
     * Plain holder for one row: leftValue is the label and rightValue is the amount text without a
     * currency mark, which setValue adds.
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
