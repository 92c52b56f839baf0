package time.library.picker;

import java.util.Date;

import sj.library.picker.TimeBuilder;

/** Dialog picker range: the start time and how many hours after it can be picked. */
public class TimeConfig {
    final Date startDate;
    final int range;

    private TimeConfig(Builder builder) {
        startDate = builder.startDate;
        range = builder.range;
    }

    TimeBuilder toTimeBuilder() {
        return new TimeBuilder.Builder(startDate).addHours(range).setEnabled(true).build();
    }

    public static class Builder {
        private final Date startDate;
        private int range;

        public Builder(Date startDate) {
            this.startDate = startDate;
        }

        public Builder setRange(int hours) {
            this.range = hours;
            return this;
        }

        public TimeConfig build() {
            return new TimeConfig(this);
        }
    }
}
