/*
 * A tappable cost-center picker row: taps on the chosen-value text go to an OnChooseClickListener,
 * and the host then sets the shown selection or the title. The view keeps no selection state of
 * its own and only shows the text the host supplies.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPCostCenterBean;

/**
 * @描述 企业服务-成本中心预约前获取
 */

public class EPCostCenterView extends LinearLayout {

    private TextView chooseText;                        // 已选的成本中心
    private OnChooseClickListener chooseListener;
    private TextView titleText;                         // 成本中心标题

    public EPCostCenterView(Context context) {
        this(context, null);
    }

    public EPCostCenterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPCostCenterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_cost_center, this, true);
        chooseText = findViewById(R.id.tv_cost_center_choose);
        titleText = findViewById(R.id.tv_cost_center_title);
        // Only the chosen-value text is clickable, not the whole row; with no listener set, a tap
        // does nothing.
        chooseText.setOnClickListener(view -> {
            onChooseClicked(view);
        });
    }

    private void onChooseClicked(View view) {
        if (chooseListener != null) {
            chooseListener.onChooseClick();
        }
    }

    /**
     * 设置已经选择的成本中心
     *
     * @param ep
     */
    public void setChooseItem(EPCostCenterBean ep) {
        if(chooseText!=null) {
            // Shows the bean's getCostCenterShow text; the bean itself is not kept.
            chooseText.setText(ep.getCostCenterShow());
        }
    }

    public void clearChoose() {
        if(chooseText!=null){
            // Clearing leaves empty text rather than a placeholder.
            chooseText.setText("");
        }
    }

    // 设置标题
    public void setCostCenterTitle(String text) {
        titleText.setText(text);
    }

    public interface OnChooseClickListener {
        void onChooseClick();
    }


    public void setChooseClickListener(OnChooseClickListener listener) {
        this.chooseListener = listener;
    }
}
