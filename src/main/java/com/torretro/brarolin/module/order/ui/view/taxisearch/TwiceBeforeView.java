/*
 * Compound view for the stage TaxiSearchView shows when its search count is 0. It inflates its own
 * layout and offers setters for a waiting description, a waiting time and a dispatch price, plus
 * visibility toggles for the time text and the price row.
 */
package com.torretro.brarolin.module.order.ui.view.taxisearch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

public class TwiceBeforeView extends LinearLayout {
    private TextView waitDes;
    private TextView waitTime;
    private TextView dispatchPrice;
    private LinearLayout dispatchPriceLayout;

    public TwiceBeforeView(Context context) {
        this(context, null);
    }

    public TwiceBeforeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwiceBeforeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true places the children under this view, so the ids looked
        // up in initViews resolve immediately.
        LayoutInflater.from(context).inflate(R.layout.view_twice_before, this, true);
        initViews();
    }

    private void initViews() {
        waitDes = findViewById(R.id.tv_twice_before_wait_des);
        waitTime = findViewById(R.id.tv_twice_before_wait_time);
        dispatchPrice = findViewById(R.id.tv_twice_before_dispatch_price);
        dispatchPriceLayout = findViewById(R.id.ll_twice_before_dispatch_price);
    }

    public void setWaitDes(CharSequence str) {
        // Null or empty text returns early, keeping whatever the field showed before rather than
        // blanking it.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // A missing id in the layout leaves the field null, and this guard turns the call into a
        // no-op.
        if (waitDes == null) {
            return;
        }
        waitDes.setText(str);
    }

    public void setWaitTime(CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (waitTime == null) {
            return;
        }
        waitTime.setText(str);
    }

    public void setDispatchPrice(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (dispatchPrice == null) {
            return;
        }
        dispatchPrice.setText(str);
    }
    public void setEnalbeWaitTime(boolean enalbe){
        if(waitTime == null){
            return;
        }
        waitTime.setVisibility(enalbe ? VISIBLE : GONE);
    }
    public void setEnalbeDispatch(boolean enalbe){
        if(dispatchPriceLayout == null){
            return;
        }
        // GONE rather than INVISIBLE, so the hidden row gives up its space in the LinearLayout.
        dispatchPriceLayout.setVisibility(enalbe ? VISIBLE : GONE);
    }
}
