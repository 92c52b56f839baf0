/*
 * Composite panel that shows one of two modes, an immediate-order panel holding three stage views
 * or an appointment panel, and fans each data setter out to whichever child views carry that
 * field. showSearchState picks the mode and, in immediate mode, chooses one visible stage view
 * from the search count. The setters do not check the mode, so data pushed while a panel is hidden
 * is already in place when it is shown. Expedite taps from the middle stage view are forwarded to
 * a listener the host registers here.
 */
package com.torretro.brarolin.module.order.ui.view.taxisearch;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torretro.brarolin.R;

public class TaxiSearchView extends LinearLayout {
    private RelativeLayout nowLayout;
    private TwiceBeforeView twiceBeforeView;
    private TwiceIngView twiceIngView;
    private TwiceLaterView twiceLaterView;
    private LinearLayout appointmentLayout;
    private TaxiAppointmentView appointmentView;

    /**
     * Kept here rather than handed to the child; the child always calls back through
     * dispatchExpediteClick, which reads the current value, so the host can set or replace it at
     * any time.
     */
    private OnClickListener expediteClickListener;

    public void setExpediteClickListen(OnClickListener listener) {
        expediteClickListener = listener;
    }

    public TaxiSearchView(Context context) {
        this(context, null);
    }

    public TaxiSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaxiSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_taxi_search, this, true);
        initViews();
    }

    private void initViews() {
        nowLayout = findViewById(R.id.rl_now);
        twiceBeforeView = findViewById(R.id.view_twice_before);
        twiceIngView = findViewById(R.id.view_twice_ing);
        twiceLaterView = findViewById(R.id.view_twice_later);

        appointmentLayout = findViewById(R.id.ll_appointment);
        appointmentView = findViewById(R.id.view_taxi_appointment);
        // Registered once at construction and forwards the child's tapped view; that child applies
        // its own 3-second throttle before this is reached.
        twiceIngView.setExpediteClickListen(newSpeedTimeView ->dispatchExpediteClick(newSpeedTimeView));
    }
    private void dispatchExpediteClick(View v) {
        // With no listener set the tap is dropped silently.
        if (expediteClickListener != null) {
            expediteClickListener.onClick(v);
        }
    }

    /**
     * 切换即时单与预约单的搜索状态
     *
     * @param isNew true 显示即时单状态，false 显示预约单状态
     * @param searchCount 当前单叫几次车
     */
    public void showSearchState(boolean isNew, int searchCount) {
        if (isNew) {
            nowLayout.setVisibility(VISIBLE);
            appointmentLayout.setVisibility(GONE);
            // Example: searchCount 1 shows only twiceIngView. Values other than 0, 1 or 2 match no
            // branch, so the three stage views keep whatever visibility they had while the
            // immediate panel is still shown.
            if (searchCount == 0) {
                twiceBeforeView.setVisibility(VISIBLE);
                twiceIngView.setVisibility(GONE);
                twiceLaterView.setVisibility(GONE);
            } else if (searchCount == 1) {
                twiceBeforeView.setVisibility(GONE);
                twiceIngView.setVisibility(VISIBLE);
                twiceLaterView.setVisibility(GONE);

            } else if (searchCount == 2) {
                twiceBeforeView.setVisibility(GONE);
                twiceIngView.setVisibility(GONE);
                twiceLaterView.setVisibility(VISIBLE);
            }

        } else {
            nowLayout.setVisibility(GONE);
            appointmentLayout.setVisibility(VISIBLE);
            // The stage views' visibility is not touched in this branch.
            appointmentView.setVisibility(VISIBLE);
        }
    }

    /**
     * Empty text is ignored here before fanning out; twiceLaterView is not among the targets.
     */
    public void setWaitDes(CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (twiceBeforeView != null) {
            twiceBeforeView.setWaitDes(str);
        }
        if (twiceIngView != null) {
            twiceIngView.setWaitDes(str);

        }
        if (appointmentView != null) {
            appointmentView.setWaitDes(str);
        }
    }

    /**
     * All four children show a waiting time, so each receives it.
     */
    public void setWaitTime(CharSequence str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (twiceBeforeView != null) {
            twiceBeforeView.setWaitTime(str);
        }
        if (twiceIngView != null) {
            twiceIngView.setWaitTime(str);
        }
        if (twiceLaterView != null) {
            twiceLaterView.setWaitTime(str);
        }
        if (appointmentView != null) {
            appointmentView.setWaitTime(str);
        }

    }

    /**
     * Only the count-0 stage and the appointment view carry a base dispatch price; the later
     * stages take an increased price through setInCreaseDispatchPrice.
     */
    public void setDispatchPrice(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (twiceBeforeView != null) {
            twiceBeforeView.setDispatchPrice(str);
        }
        if (appointmentView != null) {
            appointmentView.setDispatchPrice(str);
        }
    }

    /**
     * No empty check here, unlike the other text setters; each child applies its own, so empty
     * text still leaves their current value.
     */
    public void setInCreaseDispatchPrice(CharSequence str) {
        if (twiceIngView != null) {
            twiceIngView.setInCreaseDispatchPrice(str);
        }
        if (twiceLaterView != null) {
            twiceLaterView.setInCreaseDispatchPrice(str);

        }
    }
    /**
     * Only the appointment view holds a reservation time; its setter handles empty input.
     */
    public void setAppointmentReservationTime(CharSequence str){
        if (appointmentView != null) {
            appointmentView.setReservationTime(str);
        }
    }

    public void setEnableWaitTime(boolean enalbe){
        if(twiceBeforeView != null){
            twiceBeforeView.setEnalbeWaitTime(enalbe);
        }
        if(twiceIngView != null){
            twiceIngView.setEnalbeWaitTime(enalbe);
        }
        if(twiceLaterView != null){
            twiceLaterView.setEnalbeWaitTime(enalbe);
        }
        if(appointmentView != null){
            appointmentView.setEnalbeWaitTime(enalbe);
        }
    }
    /**
     * Affects only the two children that have a dispatch-price row; the later stages' increased
     * price is toggled by setEnableInCreaseDispatchPrice.
     */
    public void setEnableDispatchPrice(boolean enalbe){
        if(twiceBeforeView != null){
            twiceBeforeView.setEnalbeDispatch(enalbe);
        }
        if(appointmentView != null){
            appointmentView.setEnalbeDispatch(enalbe);
        }
    }
    public void setEnableInCreaseDispatchPrice(boolean enalbe){
        if(twiceIngView != null){
            twiceIngView.setEnalbeInCreaseDispatchPrice(enalbe);
        }
        if(twiceLaterView != null){
            twiceLaterView.setEnalbeInCreaseDispatchPrice(enalbe);
        }
    }
}
