package time.library.picker;

import java.util.Date;

import sj.library.picker.TimeBuilder;

/** Picker range: the start time and how many days after it can be picked, and whether "now" is offered. */
public class PickerConfig {
    final Date startDate;
    final int range;
    final boolean showNow;

    private PickerConfig(PickerConfigBuilder builder) {
        startDate = builder.startDate;
        range = builder.rangeLimited ? builder.dayCount - 1 : builder.range;
        showNow = builder.showNow;
    }

    TimeBuilder toTimeBuilder() {
        return new TimeBuilder.Builder(startDate).addDays(range).setEnabled(true).build();
    }

    public static class PickerConfigBuilder {
        private final Date startDate;
        private int range;
        private boolean showNow;
        private boolean rangeLimited;
        private int dayCount;

        public PickerConfigBuilder(Date startDate) {
            this.startDate = startDate;
        }

        public PickerConfigBuilder setRange(int days) {
            this.range = days;
            return this;
        }

        public PickerConfigBuilder setShowNow(boolean showNow) {
            this.showNow = showNow;
            return this;
        }

        public PickerConfigBuilder setRangeLimited(boolean rangeLimited) {
            this.rangeLimited = rangeLimited;
            return this;
        }

        public PickerConfigBuilder setDayCount(int dayCount) {
            this.dayCount = dayCount;
            return this;
        }

        public PickerConfig build() {
            return new PickerConfig(this);
        }
    }
}
