/*
 * Shows three linked wheels for day, hour and minute step, bounded by a TimeBuilder's start and
 * end dates, and turns the selection into a Date. Binding normalizes the builder's dates, creates
 * the two listeners once, and fills every wheel for the start day. Picking a day rebuilds the hour
 * wheel for that day and then calls the hour listener, which rebuilds the minute wheel, so each
 * change cascades downward. All steps share one Calendar, so each sets its time just before
 * reading fields from it. Head items added to the day wheel swap the hour and minute wheels for
 * no-argument adapters and are returned as-is by getResult.
 */
package sj.library.picker;

import android.content.Context;

import com.bigkoo.pickerview2.lib.WheelView;
import com.bigkoo.pickerview2.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sj.library.picker.adapter.HourWheelAdapter;
import sj.library.picker.adapter.MinuteWheelAdapter;
import sj.library.picker.adapter.MouthDayWheelAdapter;
import sj.library.picker.util.TimeUtils;

public class DHMTimePicker extends TimePickerWithHead {

    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    /**
     * Scratch Calendar reused by binding, both listeners and getResult; its time is only
     * meaningful right after a setTime in the same method.
     */
    private Calendar calendar;
    private OnItemSelectedListener hourListener;
    private OnItemSelectedListener dayListener;

    public DHMTimePicker(Context context) {
        super(context);
        addLayout(R.layout.view_picker_dhm);
        dayWheel = (WheelView) findViewById2(R.id.wv_day);
        hourWheel = (WheelView) findViewById2(R.id.wv_hour);
        minuteWheel = (WheelView) findViewById2(R.id.wv_minute);
        setOutsideTouchable(true);
        calendar = Calendar.getInstance();
    }

    public void bindBuilder(TimeBuilder builder) {
        bindBuilderWithItems(builder, null);
    }


    /**
     * Items may be null; the day wheel then starts at index 0, otherwise at items.size(), so one
     * head item gives index 1.
     */
    public void bindBuilderWithItems(TimeBuilder builder, List<String> items) {
        this.builder = builder;
        normalizeDates();
        createListeners();
        //bind date
        final MouthDayWheelAdapter adapter = new MouthDayWheelAdapter(this.builder.startDate, this.builder.endDate);
        // The builder's enabled flag is passed through to the day adapter.
        adapter.setShowSpecifiedTimeDescribe(this.builder.enabled);
        dayWheel.setAdapter(adapter);
        if (items != null) {
            adapter.addSpecialItems(items);
        }
        dayWheel.setCurrentItem((null == items) ? 0 : items.size());
        dayWheel.setCyclic(false);
        dayWheel.setOnItemSelectedListener(dayListener);
        dayWheel.setTextSize(16);

        //bind hour
        calendar.setTime(builder.startDate);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hours run from the start hour to the end hour when both dates are on one day, else from
        // the start hour to 23; a start at 22:10 with a later end day gives 22..23.
        if (TimeUtils.isSameDay(builder.startDate, builder.endDate)) {
            calendar.setTime(builder.endDate);
            int hour_end = calendar.get(Calendar.HOUR_OF_DAY);
            hourWheel.setAdapter(new HourWheelAdapter(hour, hour_end));
        } else {
            hourWheel.setAdapter(new HourWheelAdapter(hour, 23));
        }
        // Index 0 is the start hour, matching the start day selected above.
        hourWheel.setCurrentItem(0);
        hourWheel.setCyclic(false);
        hourWheel.setOnItemSelectedListener(hourListener);
        hourWheel.setTextSize(16);

        //bind minute
        calendar.setTime(builder.startDate);
        int minute = calendar.get(Calendar.MINUTE);
        calendar.setTime(builder.endDate);
        int minute_end = calendar.get(Calendar.MINUTE);

        // Minutes are in ten-minute steps rounded up, so minute 23 gives ceil(2.3) = 3 and minute
        // 0 gives 0.
        int from_index = (int) Math.ceil(minute / 10.0f);
        int to_index = (int) Math.ceil(minute_end / 10.0f);
        // The first minute range runs from the start step up to index 5, or up to the end step
        // when the start and end fall in the same hour of the same day.
        boolean sameHour = TimeUtils.isSameDay(builder.startDate, builder.endDate)
                && calendar.get(Calendar.HOUR_OF_DAY) == hour;
        minuteWheel.setAdapter(new MinuteWheelAdapter(from_index, sameHour ? to_index : 5));
        minuteWheel.setCurrentItem(0);
        minuteWheel.setCyclic(false);
        minuteWheel.setTextSize(16);

    }


    // normalize the start and end dates
    private void normalizeDates() {
        // The builder's own fields are replaced, so the caller's TimeBuilder keeps the normalized
        // dates afterwards.
        builder.startDate = TimeUtils.normalizeDate(builder.startDate);
        builder.endDate = TimeUtils.normalizeDate(builder.endDate);
    }

    /**
     * Each listener is built only once per picker; later binds reuse it, and since it reads
     * builder at call time it follows the newest builder.
     */
    private void createListeners() {

        if (dayListener == null) {
            dayListener = new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    if (hourWheel != null) {
                        // A head item at this index replaces the hour and minute wheels with
                        // no-argument adapters and skips the hour listener.
                        boolean isAllForbidden = ((MouthDayWheelAdapter) dayWheel.getAdapter()).hasSpecialItem(index);
                        if (isAllForbidden) {
                            hourWheel.setAdapter(new HourWheelAdapter());
                            minuteWheel.setAdapter(new MinuteWheelAdapter());
                        } else {
                            // The old hour index is turned into an hour value first, so it can be
                            // mapped into the new day's index space below.
                            int oldHourIndex = hourWheel.getCurrentItem();
                            Date currentDate = ((MouthDayWheelAdapter) dayWheel.getAdapter()).getDate(dayWheel.getCurrentItem());
                            int mHour = ((HourWheelAdapter) hourWheel.getAdapter()).getValue(oldHourIndex);
                            int dates = TimeUtils.daysBetween(builder.startDate, currentDate);
                            // On the start day the index is hour minus startHour, capped at
                            // lastHour; with startHour 14 and an old hour of 18 the index is 4,
                            // and an old hour below 14 gives 0.
                            if (dates == 0) {
                                calendar.setTime(builder.startDate);
                                int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                                calendar.setTime(builder.endDate);
                                int lastHour = TimeUtils.isSameDay(builder.startDate, builder.endDate)
                                        ? calendar.get(Calendar.HOUR_OF_DAY) : 23;
                                mHour = mHour >= startHour ? (Math.min(mHour, lastHour) - startHour) : 0;
                                hourWheel.setAdapter(new HourWheelAdapter(startHour, lastHour));
                            } else if (TimeUtils.isSameDay(builder.endDate, currentDate)) {
                                calendar.setTime(builder.endDate);
                                int endHour = calendar.get(Calendar.HOUR_OF_DAY);
                                mHour = mHour <= endHour ? mHour : endHour;
                                hourWheel.setAdapter(new HourWheelAdapter(0, endHour));
                            } else {
                                // On middle days the range is 0..23, so the old hour is reused
                                // directly as the index.
                                hourWheel.setAdapter(new HourWheelAdapter(0, 23));
                            }

                            hourWheel.setCurrentItem(mHour);
                            if (minuteWheel != null) {
                                // Passes the new hour index so the minute wheel is rebuilt for the
                                // new day and hour.
                                hourListener.onItemSelected(mHour);
                            }
                        }
                    }
                }
            };
        }

        if (hourListener == null) {
            hourListener = new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // Negative indexes are clamped to 0 before they are read from the hour
                    // adapter.
                    index = index < 0 ? 0 : index;
                    if (minuteWheel != null) {
                        Date currentDate = ((MouthDayWheelAdapter) dayWheel.getAdapter()).getDate(dayWheel.getCurrentItem());
                        // When the day adapter gives no Date for the current item, the minute
                        // wheel is left as it is.
                        if (null == currentDate) return;
                        calendar.setTime(builder.endDate);
                        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int mHour = ((HourWheelAdapter) hourWheel.getAdapter()).getValue(index);
                        // The end step applies only on the end day at the end hour; end minute 47
                        // gives ceil(4.7) = 5, and every other hour gets the full 5.
                        int to_index = TimeUtils.isSameDay(builder.endDate, currentDate) && mHour == endHour
                                ? (int) Math.ceil(calendar.get(Calendar.MINUTE) / 10.0f) : 5;
                        int dates = TimeUtils.daysBetween(builder.startDate, currentDate);
                        // The calendar is switched to startDate here; the start-minute read in the
                        // start-hour branch depends on it.
                        calendar.setTime(builder.startDate);
                        int startHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int oldIndex = minuteWheel.getCurrentItem();
                        int oldMinutes=((MinuteWheelAdapter)minuteWheel.getAdapter()).getValue(oldIndex);
                        // At the start hour of the start day, minutes begin at the start step, and
                        // end at the end step when that is also the end hour of the end day. The
                        // old value is shifted into the new index space, e.g. from_index 2 and
                        // oldMinutes 4 give index 2.
                        if (dates == 0 && mHour==startHour) {
                            int from_index = (int) Math.ceil(calendar.get(Calendar.MINUTE) / 10.0f);
                            oldIndex=oldMinutes >= from_index ? Math.min(oldMinutes, to_index)-from_index : 0;
                            minuteWheel.setAdapter(new MinuteWheelAdapter(from_index, to_index));
                        }else{
                            // Otherwise the range is 0..to_index (0..5 for a full hour) and the
                            // old value, capped at to_index, is used directly as the index.
                            oldIndex = Math.min(oldMinutes, to_index);
                            minuteWheel.setAdapter(new MinuteWheelAdapter(0, to_index));
                        }

                        minuteWheel.setCurrentItem(oldIndex);
                    }
                }
            };
        }
    }

    @Override
    public TimePicker setBuilder(TimeBuilder builder) {
        this.builder = builder;
        bindBuilder(this.builder);
        return this;
    }

    /**
     * Wraps the single string into a one-item list, making it the only head item on the day wheel.
     */
    public TimePicker bindBuilderWithHead(TimeBuilder builder, String items) {
        this.builder = builder;
        List<String> headItems = new ArrayList<>();
        headItems.add(items);
        bindBuilderWithItems(this.builder, headItems);
        return this;
    }

    /**
     * Returns getSpecialItem(...) for the current day when hasSpecialItem(...) holds. Otherwise it returns a Date combining
     * the selected day with the wheel hour and minute; seconds and milliseconds are kept from the
     * day's Date.
     */
    @Override
    public Object getResult() {
        if (null == dayWheel) return null;
        Object obj = null;
        boolean isAllForbidden = ((MouthDayWheelAdapter) dayWheel.getAdapter()).hasSpecialItem(dayWheel.getCurrentItem());
        if (isAllForbidden) {
            obj = ((MouthDayWheelAdapter) dayWheel.getAdapter()).getSpecialItem(dayWheel.getCurrentItem());
        } else {
            Date date_day = ((MouthDayWheelAdapter) dayWheel.getAdapter()).getDate(dayWheel.getCurrentItem());
            calendar.setTime(date_day);
            int oldHourIndex = hourWheel.getCurrentItem();
            int mHour = ((HourWheelAdapter) hourWheel.getAdapter()).getValue(oldHourIndex);
            calendar.set(Calendar.HOUR_OF_DAY, mHour);
            int mMinutes = ((MinuteWheelAdapter) minuteWheel.getAdapter()).getMinute(minuteWheel.getCurrentItem());
            calendar.set(Calendar.MINUTE, mMinutes);
            obj = calendar.getTime();
        }
        return obj;
    }


}
