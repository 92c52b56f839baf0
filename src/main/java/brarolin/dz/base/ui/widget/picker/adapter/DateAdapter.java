/*
 * Supplies wheel labels for a run of days taken from PickerOptions, optionally preceded by
 * free-text special items. Each label combines a month-day format with an optional relative or
 * weekday suffix. getItem caches each label against its Date so that indexOf can map a displayed
 * label back to a position, and getDate turns a wheel index back into a Date by skipping the
 * special items.
 */
package brarolin.dz.base.ui.widget.picker.adapter;

import com.ixdevan.utils.DateUtils;

import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.ui.widget.pickerview.adapter.WheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 时间范围选择器的数据集适配器<br/>
 */

public class DateAdapter implements WheelAdapter {
    private final List<String> specialItems = new ArrayList<>();
    private Date startDate; // 起始时间
    private List<Date> dates;
    private HashMap<String, Date> dateByLabel;
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance.
     */
    private ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal() {
        @Override protected Object initialValue() {
            return createFormat();
        }

        protected SimpleDateFormat createFormat() {
            return new SimpleDateFormat("MM月dd日");
        }
    };
    boolean showSpecifiedDescribe;

    public DateAdapter(PickerOptions options) {
        this.startDate = options.startDate;

        if (options.rangeMode) {
            // 区间选择时起止日期各后移一天
            dates = DateDiffHelper.getDateRange(DateDiffHelper.addDays(startDate, 1), DateDiffHelper.addDays
                    (options.endDate, 1));
        } else {
            // 日期的最大值由设置参数决定
            dates = DateDiffHelper.getDateRange(startDate, options.endDate);
        }
        setShowSpecifiedTimeDescribe(options.showSpecifiedDescribe);
    }

    /**
     * 可以添加一些特别重要的Item
     */
    public void addSpecialItems(List<String> specialItems) {
        if (specialItems != null) {
            this.specialItems.addAll(specialItems);
        }

    }

    @Override public Object getItem(int index) {

        // Special items take the first positions and dates follow them. With two special items,
        // index 3 shows dates.get(1).
        if (hasSpecialItem(index)) {
            return specialItems.get(index);
        }
        int currentSize = index - specialItems.size();
        if (dates == null) {
            return "";
        } else {
            String value = dateFormat.get().format(dates.get(currentSize)) + describeDate(dates.get(currentSize));
            putDate(value, dates.get(currentSize));
            return value;
        }
    }

    public boolean hasSpecialItem(int index) {
        return specialItems != null && specialItems.size() > 0 && index < specialItems.size();
    }

    public String getSpecialItem(int index) {
        return specialItems.get(index);
    }

    public int getSpecialDataSize() {
        return specialItems == null || specialItems.isEmpty() ? 0 : specialItems.size();
    }

    public Date getDate(int index) {
        if (dates == null) return null;
        // Subtracting the special-item count aligns the wheel index with dates. An index that
        // lands on a special item clamps to 0 and so yields the first date.
        int currentSize = index - specialItems.size();
        if (currentSize < 0) {
            currentSize = 0;
        }
        return dates.get(currentSize);

    }

    @Override public int getItemsCount() {
        return dates == null ? specialItems.size() : specialItems.size() + dates.size();
    }

    @Override public int indexOf(Object o) {
        // The cache holds only labels that getItem has already produced, so the lookup works only
        // for labels the wheel has rendered.
        return specialItems.size() + dates.indexOf(getDateByLabel(o.toString()));
    }


    private void putDate(String label, Date date) {
        if (dateByLabel == null) {
            dateByLabel = new HashMap<>();
        }
        // The first Date seen for a label wins, and a later date producing the same text does not
        // replace it.
        if (!dateByLabel.containsKey(label)) {
            dateByLabel.put(label, date);
        }
    }

    private Object getDateByLabel(String label) {
        if (dateByLabel == null) return null;
        return dateByLabel.get(label);
    }

    public void setShowSpecifiedTimeDescribe(boolean showSpecifiedDescribe) {
        this.showSpecifiedDescribe = showSpecifiedDescribe;
    }

    private String describeDate(Date date) {
        if (!showSpecifiedDescribe) return "";
        // The day difference from now picks the suffix: 0 gives today, 1 tomorrow, -1 yesterday,
        // and any other value the weekday name, each preceded by a space.
        int diff = DateDiffHelper.daysBetween(new Date(), date);
        switch (diff) {
            case 0:
                return " 今天";
            case 1:
                return " 明天";
            case -1:
                return " 昨天";
            default:
                return " " + DateDiffHelper.weekDayName(date);
        }
    }

    public List<Integer> getDayList() {
        List<Integer> days = new ArrayList<>();
        // Returns the day of the month of each listed date in order, ignoring special items.
        for (Date date : dates) {
            days.add(DateUtils.getDayOfMonth(date));
        }
        return days;

    }
}
