/*
 * Compound view that inflates its own layout and exposes setters that fill text fields and toggle
 * the visibility of the waiting-time text and the dispatch-price row. Each text setter ignores
 * null or empty input, so the text already shown stays rather than being cleared. The visibility
 * setters use GONE, so hidden parts take no space. TaxiSearchView reaches it through the
 * appointment panel.
 */
package com.torretro.brarolin.module.order.ui.view.taxisearch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

public class TaxiAppointmentView extends LinearLayout {
    private TextView waitDes;
    private TextView waitTime;
    private TextView reservationTime;
    private TextView dispatchPrice;
    private LinearLayout dispatchPriceLayout;

    public TaxiAppointmentView(Context context) {
        this(context, null);
    }

    public TaxiAppointmentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiAppointmentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot true makes the inflated children descendants of this
        // LinearLayout, which is what lets initViews find them by id right after.
        LayoutInflater.from(context).inflate(R.layout.view_taxi_appointment, this, true);
        initViews();
    }

    private void initViews() {
        waitDes = findViewById(R.id.tv_appointment_wait_des);
        waitTime = findViewById(R.id.tv_appointment_wait_time);
        reservationTime = findViewById(R.id.tv_appointment_reservation_time);
        dispatchPrice = findViewById(R.id.tv_appointment_dispatch_price);
        dispatchPriceLayout = findViewById(R.id.ll_appointment_dispatch_price);
    }

    public void setWaitDes(CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // findViewById returns null if the layout lacks the id, so each setter checks its target
        // before use and becomes a no-op instead of throwing.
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

    /**
     * Only this view has a reservation time; TaxiSearchView.setAppointmentReservationTime relies
     * on this method's empty check.
     */
    public void setReservationTime(CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (reservationTime == null) {
            return;
        }
        reservationTime.setText(str);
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
        // Hides only the time text; the waiting description is left as is.
        waitTime.setVisibility(enalbe ? VISIBLE : GONE);
    }
    public void setEnalbeDispatch(boolean enalbe){
        if(dispatchPriceLayout == null){
            return;
        }
        // Toggles the enclosing row rather than the dispatchPrice text, so anything else in that
        // row is hidden with it.
        dispatchPriceLayout.setVisibility(enalbe ? VISIBLE : GONE);
    }
}
