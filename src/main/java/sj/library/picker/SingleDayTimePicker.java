/*
 * Shows one wheel of days between the builder's start and end dates and returns the Date at the
 * current position as its result.
 */
package sj.library.picker;

import android.content.Context;

import brarolin.dz.base.ui.widget.pickerview.lib.WheelView;

import java.util.Date;

import sj.library.picker.adapter.MouthDayWheelAdapter;

public class SingleDayTimePicker extends TimePickerWithHead {

    private WheelView dayWheel;

    public SingleDayTimePicker(Context context) {
        super(context);
        addLayout(R.layout.view_picker_singleday);
        dayWheel = (WheelView) findViewById2(R.id.wv_day);
        setOutsideTouchable(true);
    }

    /**
     * Unlike the day, hour and minute picker, the dates are used as given without normalizing, and
     * always start at index 0.
     */
    public void bindBuilder(TimeBuilder builder) {

        dayWheel.setAdapter(new MouthDayWheelAdapter(builder.startDate, builder.endDate));
        dayWheel.setCurrentItem(0);
        dayWheel.setCyclic(false);
    }

    @Override
    public TimePicker setBuilder(TimeBuilder builder) {
        this.builder = builder;
        bindBuilder(this.builder);
        return this;
    }

    @Override
    public Object getResult() {
        return getSelectedDate();
    }

    /**
     * @return Date
     */
    public Date getSelectedDate() {
        // Returns null only when the wheel view was not found in the layout.
        if (dayWheel == null) {
            return null;
        }
        return ((MouthDayWheelAdapter) dayWheel.getAdapter()).getDate(dayWheel.getCurrentItem());
    }




}
