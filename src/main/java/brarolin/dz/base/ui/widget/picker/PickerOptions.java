/*
 * Carries the date range and display flags that a wheel picker is built from. An OptionsBuilder is
 * created with a required start date, and at most one end-date setter may be called on it. build
 * then copies every builder field into a new PickerOptions.
 */
package brarolin.dz.base.ui.widget.picker;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 滚轮控件初始化参数的option 【滚轮控件公有】
 */

public class PickerOptions {
    public HashMap<Integer, List<Integer>> itemsMap;
    public boolean rangeMode = false; // 是否是区间选择,默认不是
    public boolean cyclic = false;//能否循环
    public boolean showSpecifiedDescribe = true;
    public int itemsVisible = 2; // 滚轮显示的item个数
    public int offset = 0;// 初始化选中日期的偏移

    public Date startDate, endDate;

    /**
     * A null builder leaves the field defaults declared above. build always passes itself, so
     * every builder value, including the builder's own defaults, replaces them.
     */
    private PickerOptions(OptionsBuilder builder) {
        if (builder != null) {
            this.itemsMap = builder.itemsMap;
            this.startDate = builder.startDate;
            this.endDate = builder.endDate;
            this.showSpecifiedDescribe = builder.showSpecifiedDescribe;
            this.cyclic = builder.cyclic;
            this.rangeMode = builder.rangeMode;
            this.offset = builder.offset;
            this.itemsVisible = builder.itemsVisible;
        }
    }

    public static class OptionsBuilder {
        public HashMap<Integer, List<Integer>> itemsMap;
        boolean rangeMode = false; // 否是区间选择
        /**
         * Unlike the PickerOptions default, this starts false. Built options therefore show no day
         * descriptions unless setShowSpecifiedDescribe(true) is called.
         */
        boolean showSpecifiedDescribe;
        public boolean cyclic = false; // 否可循环滚动
        Date endDate;
        int itemsVisible = 2; // 滚轮显示的item个数
        int offset = 0;// 初始化选中日期的偏移
        Date startDate;

        public OptionsBuilder(Date startDate) {
            if (startDate == null) throw new NullPointerException("startDate can't be null!");
            this.startDate = startDate;
        }

        /**
         * Adds calendar days to startDate and keeps its time of day. For example, days 6 from the
         * 10th ends on the 16th.
         */
        public OptionsBuilder setEndDays(int days) {
            if (this.endDate != null) throw new IllegalStateException("Can only be set once!");
            this.endDate = startDate;
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(endDate);
            calendar.add(Calendar.DATE, days);
            this.endDate = calendar.getTime();
            return this;
        }

        /**
         * 距离当前x小时 结束日期
         */
        public OptionsBuilder setEndHoursFromNow(int hours) {
            if (this.endDate != null) throw new IllegalStateException("Can only be set once!");
            // The end is counted from the current clock, not from startDate. Minutes are then
            // floored to a multiple of ten and seconds are zeroed, so at 14:37:52 with hours 2 the
            // end is 16:30:00.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, hours);
            calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) / 10 * 10);
            calendar.set(Calendar.SECOND, 0);
            this.endDate = calendar.getTime();
            return this;
        }

        public OptionsBuilder setMaxTime(int hours) {
            return setEndHoursFromNow(hours);
        }

        public OptionsBuilder setHourSpan(int hours) {
            // Measured in hours from startDate. Every end setter shares the once-only check, so
            // calling a second one throws IllegalStateException.
            if (this.endDate != null) throw new IllegalStateException("Can only be set once!");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startDate);
            calendar.add(Calendar.HOUR, hours);
            this.endDate = calendar.getTime();
            return this;
        }

        public OptionsBuilder setShowSpecifiedDescribe(boolean showSpecifiedDescribe) {
            this.showSpecifiedDescribe = showSpecifiedDescribe;
            return this;
        }

        public PickerOptions build() {
            return new PickerOptions(this);
        }

    }
}
