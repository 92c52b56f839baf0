/*
 * Shows the booked departure time for scheduled orders and reports taps as EVENT_TIME. setValue
 * accepts an EPCallCarDateBean but returns early for NOW and AIRPICK_UP orders. In those cases the
 * last accepted value stays on screen.
 */
package brarolin.dz.ep.widget.callcar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.callcar.EPCallCarDateBean;
import brarolin.dz.ep.enums.EPOrderType;
import brarolin.dz.ep.inf.CallCarEventType;

import java.util.Date;

public class EPCallCarAppointmentTimeView extends EPBaseCallCarView {
    private EPCallCarDateBean dateBean;
    private TextView timeText;

    public EPCallCarAppointmentTimeView(Context context) {
        this(context, null);
    }

    public EPCallCarAppointmentTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ep_view_callcar_appointment_time, this, true);
        timeText = findViewById(R.id.tv_time);
        // The method reference reads eventListener at click time, so the listener only has to be
        // set before the first tap, not before construction.
        setOnClickListener(this::onTimeClicked);
    }

    private void onTimeClicked(View view) {
        eventListener.onEvent(CallCarEventType.EVENT_TIME);
    }

    @Override
    public void setValue(Object o) {
        if (o != null && o instanceof EPCallCarDateBean) {
            EPCallCarDateBean dateBean = (EPCallCarDateBean) o;
            // Skipping these types leaves both dateBean and the shown text unchanged from the
            // previous accepted value.
            if (dateBean.getOrderType() == EPOrderType.NOW || dateBean.getOrderType() == EPOrderType.AIRPICK_UP)
                return;
            this.dateBean = dateBean;
            if (this.dateBean.getDate() == null) {
                timeText.setText("立即出发");
            } else {
                timeText.setText(formatTime(this.dateBean.getDate()));
            }
        }
    }

    /**
     * Uses the same two forms as the airport view, but takes the relative-day label from
     * DateUtils.relativeDayName. For example, a diff of 0 gives that label plus hour-minute, and a
     * diff of 5 gives month-day, a space and hour-minute.
     */
    private String formatTime(Date date) {
        String time = "";
        if (date != null) {
            int diff = DateUtils.daysBetween(new Date(), date);
            if (Math.abs(diff) <= 1) {
                time += DateUtils.relativeDayName(diff);
                time += DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE);
            } else {
                time = DateUtils.formatDate(date, DateUtils.FORMAT_CN_MONTH_DAY);
                time += " ";
                time += DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE);
            }
        }
        return time;
    }
}
