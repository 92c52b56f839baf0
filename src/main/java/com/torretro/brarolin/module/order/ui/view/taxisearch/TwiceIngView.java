/*
 * Compound view for the stage TaxiSearchView shows when its search count is 1. It has text setters
 * for a waiting description, a waiting time and an increased dispatch price, and a tappable
 * expedite row. Taps on that row pass a 3-second throttle and then reach whichever listener was
 * last set through setExpediteClickListen.
 */
package com.torretro.brarolin.module.order.ui.view.taxisearch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

public class TwiceIngView extends LinearLayout {
    private TextView waitDes;
    private TextView waitTime;
    private TextView increaseDispatchPrice;
    private LinearLayout expediteLayout;
    private OnClickListener expediteClickListener;

    public void setExpediteClickListen(OnClickListener listener) {
        expediteClickListener = listener;
    }

    public TwiceIngView(Context context) {
        this(context, null);
    }

    public TwiceIngView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwiceIngView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_twice_ing, this, true);
        initViews();
    }

    private void initViews() {
        waitDes = findViewById(R.id.tv_twice_ing_wait_des);
        waitTime = findViewById(R.id.tv_twice_ing_wait_time);
        increaseDispatchPrice = findViewById(R.id.tv_twice_ing_increase_dispatch_price);
        expediteLayout = findViewById(R.id.ll_twice_ing_expedite);
        // The row listener is bound once here; the outer listener is read at tap time, so it may
        // be set after construction.
        expediteLayout.setOnClickListener((v)->onExpediteClick(v));
    }

    private void onExpediteClick(View v) {
        // Throttled taps are dropped before the listener is consulted.
        if (!isExpediteClickAllowed()) {
            return;
        }
        if (expediteClickListener != null) {
            expediteClickListener.onClick(v);
        }
    }

    public void setWaitDes(CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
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
        increaseDispatchPrice.setVisibility(enalbe ? VISIBLE : GONE);
    }


    /**
     * Epoch milliseconds of the last tap, whether it was allowed or not; 0 until the first tap.
     */
    private long lastClickTime;

    /**
     * 判断是否允许点击（两次点击间隔需超过 3 秒）
     */
    private boolean isExpediteClickAllowed() {
        long nowTime = System.currentTimeMillis();
        // The first tap after construction is always allowed, since the field starts at 0.
        if (lastClickTime <= 0) {
            lastClickTime = nowTime;
            return true;
        }
        // Example: an allowed tap at 10000 ms, a tap at 12000 is rejected, a tap at 14500 is
        // rejected because 14500 - 12000 = 2500, a tap at 18000 is allowed. A gap of exactly 3000
        // ms is rejected.
        if (nowTime - lastClickTime > 3 * 1000) {
            lastClickTime = nowTime;
            return true;
        }
        // Rejected taps also move the timestamp, so steady tapping less than 3 seconds apart keeps
        // every tap after the first one blocked.
        lastClickTime = nowTime;
        return false;
    }
}
