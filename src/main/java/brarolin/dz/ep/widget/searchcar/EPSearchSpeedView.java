/*
 * Displays waiting information plus a tappable expedite area, whose taps are forwarded to a
 * listener supplied from outside. Inflation, child lookup and wiring of the click handler all
 * happen in the constructor chain. onExpediteClick reads the listener field at click time, so a
 * listener set later still receives taps. Each tap first passes a 3000 ms debounce that keeps its
 * state in lastClickTime across calls. Text setters ignore null or empty input and leave the
 * previous text.
 */
package brarolin.dz.ep.widget.searchcar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;

public class EPSearchSpeedView extends LinearLayout {


    private LinearLayout expediteLayout;
    private OnClickListener expediteClickListener;
    private TextView waitDes;
    private TextView waitTime;
    private TextView appointmentTime;
    /**
     * Wall-clock milliseconds of the most recent expedite tap, whether it was accepted or
     * rejected. 0 means no tap yet.
     */
    private long lastClickTime;

    public EPSearchSpeedView(Context context) {
        this(context,null);
    }

    public EPSearchSpeedView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EPSearchSpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_searchcar_speed, this, true);
        initViews();
    }

    private void initViews() {
        waitDes = findViewById(R.id.tv_searchCar_speed_wait_des);
        waitTime = findViewById(R.id.tv_searchCar_speed_wait_time);
        appointmentTime = findViewById(R.id.tv_searchCar_speed_appointment_time);
        expediteLayout = findViewById(R.id.ll_searchCar_speed_expedite);
        // Routing through onExpediteClick keeps the debounce inside this class, so outside
        // listeners never see taps that checkClickInterval rejects.
        expediteLayout.setOnClickListener(this::onExpediteClick);
    }

    private void onExpediteClick(View view) {
        // The debounce runs before the listener check, so taps made while no listener is set still
        // move the debounce clock.
        if (!checkClickInterval()) return;
        if (expediteClickListener != null) {
            expediteClickListener.onClick(view);
        }
    }


    public void setWaitDes(CharSequence charSequence) {
        if(TextUtils.isEmpty(charSequence)) return;
        if(waitDes == null) return;
        waitDes.setText(charSequence);
    }

    public void setWaitTime(CharSequence charSequence) {
        if(TextUtils.isEmpty(charSequence)) return;
        if(waitTime == null) return;
        waitTime.setText(charSequence);
    }

    /**
     * Replaces any earlier listener. Passing null makes taps do nothing beyond updating the
     * debounce.
     */
    public void setExpediteClickListen(OnClickListener listen) {
        this.expediteClickListener = listen;
    }
    public void setEnalbeAppointmentTime(boolean aFlag) {
        if (appointmentTime == null) return;
        appointmentTime.setVisibility(aFlag ? View.VISIBLE : View.GONE);
    }

    public void setReservationTime(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) return;
        if (appointmentTime == null) return;
        appointmentTime.setText(charSequence);
    }

    /**
     * Accepts a tap only if it comes more than 3000 ms after the previous tap. A rejected tap also
     * moves lastClickTime, so taps 2000 ms apart after the first one are all rejected, because
     * each gap is measured from the tap just before it.
     */
    private boolean checkClickInterval () {
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first tap is accepted without any interval check.
        if(lastClickTime <= 0) {
            lastClickTime = currentTime;
            return true;
        }
        long offset = currentTime - lastClickTime;
        if (offset > 3000) {
            lastClickTime = currentTime;
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }
}
