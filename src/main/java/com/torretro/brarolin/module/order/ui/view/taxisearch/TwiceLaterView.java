/*
 * Compound view for the stage TaxiSearchView shows when its search count is 2. It inflates its own
 * layout and offers setters for a waiting time and an increased dispatch price, along with
 * visibility toggles for both.
 */
package com.torretro.brarolin.module.order.ui.view.taxisearch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

public class TwiceLaterView extends LinearLayout {
    private TextView waitDes;
    private TextView waitTime;
    private TextView increaseDispatchPrice;


    public TwiceLaterView(Context context) {
        this(context, null);
    }

    public TwiceLaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwiceLaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true makes the inflated children part of this view, so initViews can find
        // them right away.
        LayoutInflater.from(context).inflate(R.layout.view_twice_later, this, true);
        initViews();
    }

    private void initViews() {
        waitDes = findViewById(R.id.tv_twice_later_wait_des);
        waitTime = findViewById(R.id.tv_twice_later_wait_time);
        increaseDispatchPrice = findViewById(R.id.tv_twice_later_increase_dispatch_price);
    }


    public void setWaitTime(CharSequence str) {
        // Null or empty input returns early and keeps the current text; a field left null by a
        // missing id is skipped the same way.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (waitTime == null) {
            return;
        }
        waitTime.setText(str);
    }

    public void setInCreaseDispatchPrice(CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (increaseDispatchPrice == null) {
            return;
        }
        increaseDispatchPrice.setText(str);
    }
    public void setEnalbeWaitTime(boolean enalbe){
        if(waitTime == null){
            return;
        }
        waitTime.setVisibility(enalbe ? VISIBLE : GONE);
    }
    public void setEnalbeInCreaseDispatchPrice(boolean enalbe){
        if(increaseDispatchPrice == null){
            return;
        }
        // GONE removes the text from layout, so the surrounding views close the gap.
        increaseDispatchPrice.setVisibility(enalbe ? VISIBLE : GONE);
    }
}
