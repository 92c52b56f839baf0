package brarolin.dz.base.ui.widget.picker;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import brarolin.dz.base.R;
import brarolin.dz.base.ui.widget.picker.adapter.DateAdapter;
import brarolin.dz.base.ui.widget.picker.adapter.HourAdapter;
import brarolin.dz.base.ui.widget.picker.adapter.MinuteAdapter;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.ui.widget.pickerview.lib.WheelView;

/** Day, hour and ten-minute wheels between the options' start and end, optionally led by a "now" item. */
public class TimePickerDialog extends PickerDialog {
    private final WheelView dayWheel, hourWheel, minuteWheel;
    private final Calendar calendar = Calendar.getInstance();

    public TimePickerDialog(Context context) {
        super(context);
        LinearLayout wheels = new LinearLayout(context);
        dayWheel = addWheel(wheels, 2);
        hourWheel = addWheel(wheels, 1);
        minuteWheel = addWheel(wheels, 1);
        ((ViewGroup) findView(R.id.ly_picker_parent)).addView(wheels);
        dayWheel.setOnItemSelectedListener(index -> updateHours());
        hourWheel.setOnItemSelectedListener(index -> updateMinutes());
    }

    private WheelView addWheel(LinearLayout parent, float weight) {
        WheelView wheel = new WheelView(context);
        wheel.setTextSize(16);
        wheel.setCyclic(false);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight));
        return wheel;
    }

    @Override
    public TimePickerDialog setOptionsWithDescribe(PickerOptions options, String nowItem) {
        options.startDate = DateDiffHelper.normalizeDate(options.startDate);
        this.options = options;
        DateAdapter adapter = new DateAdapter(options);
        if (nowItem != null && nowItem.length() > 0) {
            adapter.addSpecialItems(Arrays.asList(nowItem));
        }
        dayWheel.setAdapter(adapter);
        dayWheel.setCurrentItem(0);
        updateHours();
        return this;
    }

    private int field(Date date, int field) {
        calendar.setTime(date);
        return calendar.get(field);
    }

    private boolean isFirstDay() {
        return ((DateAdapter) dayWheel.getAdapter()).getSpecialDataSize() == dayWheel.getCurrentItem();
    }

    private boolean isLastDay() {
        return dayWheel.getCurrentItem() == dayWheel.getAdapter().getItemsCount() - 1;
    }

    private void updateHours() {
        DateAdapter adapter = (DateAdapter) dayWheel.getAdapter();
        if (adapter.hasSpecialItem(dayWheel.getCurrentItem())) {
            hourWheel.setAdapter(new HourAdapter());
        } else {
            int start = isFirstDay() ? field(options.startDate, Calendar.HOUR_OF_DAY) : 0;
            int end = isLastDay() && options.endDate != null ? field(options.endDate, Calendar.HOUR_OF_DAY) : 23;
            hourWheel.setAdapter(new HourAdapter(start, Math.max(start, end)));
        }
        updateMinutes();
    }

    private void updateMinutes() {
        HourAdapter hours = (HourAdapter) hourWheel.getAdapter();
        int hour = hours.getValue(hourWheel.getCurrentItem());
        if (hour < 0) {
            minuteWheel.setAdapter(new MinuteAdapter());
            return;
        }
        int start = isFirstDay() && hour == hours.getValue(0) ? field(options.startDate, Calendar.MINUTE) / 10 : 0;
        int end = isLastDay() && options.endDate != null && hour == field(options.endDate, Calendar.HOUR_OF_DAY)
                ? field(options.endDate, Calendar.MINUTE) / 10 : 5;
        minuteWheel.setAdapter(new MinuteAdapter(start, Math.max(start, end)));
    }

    @Override
    public Object getSelectDate() {
        DateAdapter days = (DateAdapter) dayWheel.getAdapter();
        if (days == null) return null;
        int day = dayWheel.getCurrentItem();
        if (days.hasSpecialItem(day)) return days.getSpecialItem(day);
        calendar.setTime(days.getDate(day));
        calendar.set(Calendar.HOUR_OF_DAY, ((HourAdapter) hourWheel.getAdapter()).getValue(hourWheel.getCurrentItem()));
        calendar.set(Calendar.MINUTE, ((MinuteAdapter) minuteWheel.getAdapter()).getMinute(minuteWheel.getCurrentItem()));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
