/*
 * Shows a remaining time as two-digit day, hour and minute fields inflated from
 * view_order_count_down. start is the only way to set the time, and the view has no timer of its
 * own. Each call converts the milliseconds, writes the digits and switches the unit labels between
 * 天/小时/分 and an hours:minutes clock form.
 */
package com.torretro.brarolin.module.order.details.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;

public class OrderCountDownView extends LinearLayout {
    /**
     * Index 0, 1 and 2 label days, hours and minutes in UNIT mode. In CLOCK mode separators[0]
     * follows the hours and separators[1] follows the minutes.
     */
    private String[] unitTexts = {"天", "小时", "分"};
    private String[] separators = {":", ""};

    private TextView dayDigit1;
    private TextView dayDigit2;
    private TextView dayUnit;

    private TextView hourDigit1;
    private TextView hourDigit2;
    private TextView hourUnit;

    private TextView minuteDigit1;
    private TextView minuteDigit2;
    private TextView minuteUnit;


    public OrderCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public OrderCountDownView(Context context) {
        this(context, null);
    }

    public OrderCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_order_count_down, this, true);

        dayDigit1 = (TextView) findViewById(R.id.day1);
        dayDigit2 = (TextView) findViewById(R.id.day2);
        dayUnit = (TextView) findViewById(R.id.day_style);

        hourDigit1 = (TextView) findViewById(R.id.hour1);
        hourDigit2 = (TextView) findViewById(R.id.hour2);
        hourUnit = (TextView) findViewById(R.id.hour_style);

        minuteDigit1 = (TextView) findViewById(R.id.minute1);
        minuteDigit2 = (TextView) findViewById(R.id.minute2);
        minuteUnit = (TextView) findViewById(R.id.minute_style);

    }

    /**
     * How the remaining time is labelled: UNIT shows days, hours and minutes with 天/小时/分,
     * CLOCK hides the days and shows hours:minutes.
     */
    public enum TimeType {
        UNIT, CLOCK
    }

    /** Shows the remaining time, millis long, as two digits per field; a negative time shows zero. */
    public void start(long millis, TimeType type) {
        // Seconds are dropped. For example, 90,061,000 ms gives 1501 minutes, which is 1 day. In
        // UNIT mode that is 1 hour (25 % 24) and 1 minute (1501 % 60).
        long minutes = Math.max(0, millis) / 60000;
        long days = minutes / (24 * 60);
        // Clock mode hides the days, so the hours are not wrapped at 24; the example above shows
        // 25:01.
        long hours = type == TimeType.CLOCK ? minutes / 60 : minutes / 60 % 24;
        setDigits(dayDigit1, dayDigit2, days);
        setDigits(hourDigit1, hourDigit2, hours);
        setDigits(minuteDigit1, minuteDigit2, minutes % 60);
        boolean clock = type == TimeType.CLOCK;
        int dayVisibility = clock ? GONE : VISIBLE;
        dayDigit1.setVisibility(dayVisibility);
        dayDigit2.setVisibility(dayVisibility);
        dayUnit.setVisibility(dayVisibility);
        dayUnit.setText(unitTexts[0]);
        hourUnit.setText(clock ? separators[0] : unitTexts[1]);
        minuteUnit.setText(clock ? separators[1] : unitTexts[2]);
    }

    /**
     * Only the last two digits are shown, so 125 displays as "2" and "5".
     */
    private static void setDigits(TextView tens, TextView ones, long value) {
        tens.setText(String.valueOf(value / 10 % 10));
        ones.setText(String.valueOf(value % 10));
    }
}
