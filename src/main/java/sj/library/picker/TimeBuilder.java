/*
 * Carries a picker's date range and enabled flag, built through the nested Builder. The Builder
 * requires a start date and derives the end date once, by adding days or hours to the start; a
 * second call throws IllegalStateException. endDate stays null when neither method is called.
 */
package sj.library.picker;

import java.util.Calendar;
import java.util.Date;

/**
 * 创建日历PickerView时需要传入的参数包装类
 */

public class TimeBuilder {

    //开始的日期
    public Date startDate;
    public Date endDate;
    /**
     * The true default survives only when the constructor gets null; build() always copies
     * Builder.enabled, which is false unless setEnabled(true) was called.
     */
    boolean enabled = true;
    private TimeBuilder(Builder builder) {
        if (null != builder) {
            startDate = builder.startDate;
            endDate = builder.endDate;
            enabled = builder.enabled;
        }
    }

    public static class Builder {
        Date startDate;
        Date endDate;
        boolean enabled;

        public Builder(Date startDate) {
            if (null == startDate) {
                throw new NullPointerException("startDate can't be null!");
            }
            this.startDate = startDate;
        }


        /**
         * Negative days are accepted and give an end before the start; addDays(2) from a Monday at
         * 10:00 gives Wednesday at 10:00.
         */
        public Builder addDays(int days) {
            if (null != endDate){
                throw new IllegalStateException("Can only be set once!");
            }
            endDate = startDate;
            Calendar end = Calendar.getInstance();
            end.setTime(endDate);
            end.add(Calendar.DATE, days);
            endDate = end.getTime();
            return this;
        }

        public Builder addHours(int hours) {
            if (null != endDate){
                throw new IllegalStateException("Can only be set once!");
            }
            endDate = startDate;
            Calendar end = Calendar.getInstance();
            end.setTime(endDate);
            // Adding to HOUR moves the time by that many hours, rolling over days; 30 hours from
            // 10:00 gives 16:00 on the next day.
            end.add(Calendar.HOUR, hours);
            endDate = end.getTime();
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public TimeBuilder build() {
            TimeBuilder timeBuilder = new TimeBuilder(this);
            return timeBuilder;
        }
    }
}
