/*
 * A filter panel for the start and end dates of an order query. Tapping a date field asks the
 * TimeClickListener to pick a date, with true for the start field. The caller returns the chosen
 * Calendar through setStartTime or setEndTime, which stores it and shows it in bold.
 * setQueryOrderReqBean fills both fields from the request's saved strings. Reset clears the fields
 * and calendars. Confirm writes each calendar to the request, or an empty string if it is unset,
 * and passes the request on.
 */
package brarolin.dz.ep.widget.pdf;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPQueryOrderReqBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EPUseCarTimeView extends LinearLayout implements View.OnClickListener {

    private     EPPDFBottomView bottomView;
    private     TextView         endTimeView;
    private     Calendar endCalendar;
    /**
     * Used only to show dates in the two fields. The request uses dateTimeFormat, which parseDate
     * also expects, so a field showing yyyy-MM-dd is sent as yyyy-MM-dd HH:mm:ss with its hour,
     * minute and second kept.
     */
    private     SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private     SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private     EPQueryOrderReqBean queryOrderReqBean;
    /**
     * Null until a start date is set, and null again after reset; confirm then sends an empty
     * start date.
     */
    private     Calendar         startCalendar;
    private TimeClickListener typeListener;
    private TextView startTimeView;


    public EPUseCarTimeView(Context context) {
        this(context, null);
    }

    public EPUseCarTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPUseCarTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ep_view_use_car_time, this, true);
        bottomView = findViewById(R.id.bottom_view);
        endTimeView = findViewById(R.id.tv_end_time);
        startTimeView = findViewById(R.id.tv_start_time);
        setupListeners();
    }

    private void setupListeners() {
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        bottomView.setBottomClickListener(new EPPDFBottomView.BottomClickListener() {
            @Override
            public void onReset() {
                startTimeView.setText("");
                endTimeView.setText("");
                // The plain typeface marks a cleared field; setStartTime and setEndTime make a set
                // field bold.
                startTimeView.setTypeface(Typeface.DEFAULT);
                endTimeView.setTypeface(Typeface.DEFAULT);
                startCalendar = null;
                endCalendar = null;
            }

            @Override
            public void onDetermine() {
                if (queryOrderReqBean == null) {
                    // Creating a request when none was set means onConfirm always receives a
                    // non-null request.
                    queryOrderReqBean = new EPQueryOrderReqBean();
                }
                if (startCalendar != null) {
                    Date time = startCalendar.getTime();
                    String dateStr = dateTimeFormat.format(time);
                    queryOrderReqBean.setStartDate(dateStr);
                } else {
                    // The empty string overwrites any date the request held, so a reset followed
                    // by confirm clears that bound.
                    queryOrderReqBean.setStartDate("");
                }
                if (endCalendar != null) {
                    Date time = endCalendar.getTime();
                    String dateStr = dateTimeFormat.format(time);
                    queryOrderReqBean.setEndDate(dateStr);
                } else {
                    queryOrderReqBean.setEndDate("");
                }
                if (typeListener != null) {
                    typeListener.onConfirm(queryOrderReqBean);
                }
            }
        });
    }

    public void setStartTime(Calendar calendar){
        // calendar must not be null. It is kept by reference, so if the caller later changes it,
        // confirm sends the changed value.
        this.startCalendar = calendar;
        Date time = calendar.getTime();
        String dateStr = dateFormat.format(time);
        startTimeView.setText(dateStr);
        startTimeView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setEndTime(Calendar calendar){
        this.endCalendar = calendar;
        Date time = calendar.getTime();
        String dateStr = dateFormat.format(time);
        endTimeView.setText(dateStr);
        endTimeView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTypeClickListener(TimeClickListener typeListener){
        this.typeListener = typeListener;
    }

    public void setQueryOrderReqBean(EPQueryOrderReqBean queryOrderReqBean) {
        this.queryOrderReqBean = queryOrderReqBean;
        // queryOrderReqBean must be non-null here, because updateTimeViews reads from it without a
        // check.
        updateTimeViews();
    }

    private void updateTimeViews() {
        Calendar startCalendar = parseDate(queryOrderReqBean.getStartDate());
        // An empty or unparseable date leaves the field and the stored calendar as they were
        // rather than clearing them.
        if (startCalendar != null) {
            setStartTime(startCalendar);
        }
        Calendar endCalendar = parseDate(queryOrderReqBean.getEndDate());
        if (endCalendar != null) {
            setEndTime(endCalendar);
        }
    }

    private Calendar parseDate(String dateStr) {
        Date date;
        Calendar calendar = null;
        // TextUtils.isEmpty is true for both null and the empty string, so neither is parsed and
        // both give null.
        if (!TextUtils.isEmpty(dateStr)) {
            try {
                // A date-only string in the yyyy-MM-dd form does not match this pattern, so it
                // ends in the catch and null is returned.
                date = dateTimeFormat.parse(dateStr);
                calendar = Calendar.getInstance();
                calendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return calendar;
    }

    @Override
    public void onClick(View v) {
        // Only the ids of the two date fields are handled; any other id is ignored.
        int id = v.getId();
        if (id == R.id.tv_start_time) {
            if (typeListener != null) {
                typeListener.onTimeClick(true);
            }
        } else if (id == R.id.tv_end_time) {
            if (typeListener != null) {
                typeListener.onTimeClick(false);
            }
        }
    }

    public interface TimeClickListener{
        public void onTimeClick(boolean isStart);
        void onConfirm(EPQueryOrderReqBean queryOrderReqBean);
    }
}
