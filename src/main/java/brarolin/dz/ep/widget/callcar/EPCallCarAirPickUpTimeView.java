/*
 * Shows the airport-pickup departure time and the flight's predicted arrival time. setValue takes
 * an EPCallCarDateBean and reacts only when its order type is AIRPICK_UP. It then renders both
 * dates through formatTime, which picks either a relative-day form or a month-day form. A tap
 * anywhere on the view sends EVENT_TIME to the listener set through the base class.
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

public class EPCallCarAirPickUpTimeView extends EPBaseCallCarView {
    private EPCallCarDateBean dateBean;
    private TextView airPickUpTimeText;
    private TextView flightPredictTimeText;

    public EPCallCarAirPickUpTimeView(Context context) {
        this(context, null);
    }

    public EPCallCarAirPickUpTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ep_view_callcar_airpick_up_time, this, true);
        airPickUpTimeText = findViewById(R.id.tvAirPickUpTime);
        flightPredictTimeText = findViewById(R.id.tvFlightPredictTime);
        // The handler sits on this layout, not on a child, so any tap reports EVENT_TIME;
        // setListener has to run before the first tap because eventListener is read here.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventListener.onEvent(CallCarEventType.EVENT_TIME);
            }
        });

    }

    @Override
    public void setValue(Object o) {
        if (o != null && o instanceof EPCallCarDateBean) {
            if (((EPCallCarDateBean) o).getOrderType() == EPOrderType.AIRPICK_UP) {
                dateBean = (EPCallCarDateBean) o;
                // A null date means no booked time, so the fixed immediate-departure text is shown
                // instead of a formatted time.
                if (dateBean.getDate() == null) {
                    airPickUpTimeText.setText("立即出发");
                } else {
                    airPickUpTimeText.setText(formatTime(dateBean.getDate()));
                }
                // A null predicted date makes formatTime return an empty string, which is then
                // inserted into the ep_pickup_arrive_time template.
                flightPredictTimeText.setText(getContext().getString(R.string.ep_pickup_arrive_time, formatTime(dateBean.getPredictDate())));
            }
        }
    }

    private String formatTime(Date date) {
        String time = "";
        if (date != null) {
            // A diff of -1, 0 or 1 gives the yesterday, today or tomorrow label followed by the
            // hour-minute text; a diff of 3 gives month-day, a space, then hour-minute.
            int diff = DateUtils.daysBetween(new Date(), date);
            if (Math.abs(diff) <= 1) {
                time += relativeDayName(diff);
                time += DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE);
            } else {
                time = DateUtils.formatDate(date, DateUtils.FORMAT_CN_MONTH_DAY);
                time += " ";
                time += DateUtils.formatDate(date, DateUtils.FORMAT_HOUR_MINUTE);
            }
        }
        return time;
    }

    private String relativeDayName(int offset) {
        switch (offset) {
            case -1:
                return "昨天";
            case 0:
                return "今天";
            case 1:
                return "明天";
            default:
                return "";
        }
    }
}
