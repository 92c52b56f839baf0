/*
 * A reusable two-text row for the charter order detail: it inflates its layout into itself and
 * exposes setters for the left label and the right value, which EPChaterInfoView uses to fill each
 * of its labelled rows.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

/**
 * @描述 企业服务-包车订单详情
 */

public class EPChaterInfoItemView extends LinearLayout {
    private TextView leftText, rightText;

    public EPChaterInfoItemView(Context context) {
        this(context, null);
    }

    public EPChaterInfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPChaterInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the layout a child of this row, so the two
        // lookups below find their text views inside it.
        LayoutInflater.from(context).inflate(R.layout.ep_item_charter_info, this,true);
        leftText = findViewById(R.id.tv_charter_left);
        rightText = findViewById(R.id.tv_charter_right);
    }

    /**
     * 设置左侧标题信息
     * @param value
     */
    public void setLeftValue(String value){
        leftText.setText(value);
    }

    /**
     * 设置右侧信息
     * @param value
     */
    public void setRightValue(String value){
        rightText.setText(value);
    }
}
