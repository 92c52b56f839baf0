/*
 * A single two-column row for trip data. The constructor inflates a layout with a left and a right
 * TextView and keeps both, and setLeft and setRight write text into each one separately.
 * EPTransportTimeView creates one of these per TimeLine.
 */
package brarolin.dz.ep.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

/**
 * @描述 行程数据
 */

public class EPTransportTimeItemView extends RelativeLayout{

    private TextView tvLeft;
    private TextView tvRight;

    public EPTransportTimeItemView(Context context) {
        this(context,null);
    }

    public EPTransportTimeItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EPTransportTimeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_transprot_time_item, this, true);
        tvLeft = (TextView) findViewById(R.id.tv_view_sprot_left);
        tvRight = (TextView) findViewById(R.id.tv_view_sprot_right);
    }

    /**
     * Either setter can be called any number of times; each call replaces that side's text.
     */
    public void setLeft(String leftValue){
        tvLeft.setText(leftValue);
    }

    public void setRight(String rightValue){
        tvRight.setText(rightValue);
    }
}
