/*
 * A bottom-anchored dialog with three linked wheels (year, month, day) that picks a date between
 * the fixed start 2019-01-01 and today. onCreateDialog binds the views, creates the wheel
 * listeners and then builds the date range, the label lists and the wheels, in that order. Every
 * wheel change writes its field into the shared `selected` Calendar. Year and month changes also
 * rebuild the lists below them and reset those wheels to their first entry. On submit, `selected`
 * is snapped to the start or end of its day and passed to the confirm listener.
 */
package brarolin.dz.ep.widget.pdf;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import brarolin.dz.base.ui.widget.pickerview.lib.WheelView;
import brarolin.dz.base.ui.widget.pickerview.listener.OnItemSelectedListener;
import brarolin.dz.ep.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DateTimePickerDialog extends DialogFragment implements View.OnClickListener {

    /**
     * The listener is called at most once per dialog, on submit, with the startTime flag and the
     * picked Calendar.
     */
    public void setConfirmButtonClick(DateTimeConfirmListener dateTimeConfirmListener) {
        confirmListener = dateTimeConfirmListener;
    }

    private DateTimeConfirmListener confirmListener;

    private boolean startTime; //时间类型 true:开始时间 ，false:结束时间

    /**
     * Must be called before the dialog is created, because bindViews reads the flag to choose the
     * title and onClick reads it to choose the time of day.
     */
    public void setStartTime(boolean time) {
        startTime = time;
    }

    private Calendar startCalendar;//开始时间
    private Calendar endCalendar;//结束时间;
    /**
     * The one mutable Calendar that the wheel listeners update field by field and that submit
     * hands out.
     */
    private Calendar selected;//用户选择时间

    private int startYear;//开始年
    private int startMonth;//开始月
    private int startDay;//开始日

    private int endYear;//结束年
    private int endMonth;//结束月
    private int endDay;//结束日

    /**
     * differentMonth can only be true inside one year. sameMonthDiffDay ignores differentYear, so
     * it can also be true across years, but buildItemLists tests differentYear first.
     */
    private boolean differentYear;//是否不同年
    private boolean differentMonth;//是否不同月
    private boolean sameMonthDiffDay;//是否同月 不同日


    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    /**
     * The adapters hold these same list objects, so clearing and refilling them changes what the
     * wheels show once setData is called.
     */
    private ArrayList<String> years;
    private ArrayList<String> months;
    private ArrayList<String> days;

    private WheelStringAdapter monthAdapter;
    private WheelStringAdapter dayAdapter;

    private Button cancelButton;
    private Button submitButton;
    private TextView titleView;

    private Dialog dialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.dialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ep_dialog_date_time, null, false);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        // Removes the decor's default padding so the MATCH_PARENT width really reaches both screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        //更新界面
        bindViews(view);
        // Must run before initDateRange, because setupWheels attaches these listener fields; if
        // they were created later, null listeners would be attached.
        initWheelListeners();
        initDateRange();
        return dialog;
    }

    private OnItemSelectedListener yearListener;
    private OnItemSelectedListener monthListener;
    private OnItemSelectedListener dayListener;

    /**
     * Each listener is created only once and then reused if the dialog is recreated.
     */
    private void initWheelListeners() {
        if (yearListener == null) {
            yearListener = index -> onYearChanged(index);
        }
        if (monthListener == null) {
            monthListener = index -> onMonthChanged(index);
        }
        if (dayListener == null) {
            dayListener = index -> onDayChanged(index);
        }
    }

    private void onYearChanged(int index) {
        // The number is taken from the text before "年", for example "2020年" gives 2020.
        int newYear = Integer.parseInt(years.get(index).substring(0, years.get(index).indexOf("年")));
        selected.set(Calendar.YEAR, newYear);
        // Changing the year changes which months are allowed, so the month list, and through it
        // the day list, is rebuilt.
        updateMonths();
    }

    private void onMonthChanged(int index) {
        // Day 1 is set first so that a day beyond the new month's length (31 moving to month 2)
        // cannot let the lenient Calendar roll over into the next month before updateDays reads
        // it.
        selected.set(Calendar.DAY_OF_MONTH, 1);
        // The label "03月" gives 3, which is stored as the 0-based month 2.
        int newMonth = Integer.parseInt(months.get(index).substring(0, months.get(index).indexOf("月")));
        selected.set(Calendar.MONTH, newMonth - 1);
        updateDays();
    }

    private void onDayChanged(int index) {
        // Only the day field changes and no list is rebuilt, for example "05日" sets day 5.
        int newDay = Integer.parseInt(days.get(index).substring(0, days.get(index).indexOf("日")));
        selected.set(Calendar.DAY_OF_MONTH, newDay);
    }

    private void bindViews(View view) {
        cancelButton = view.findViewById(R.id.btn_cancel);
        submitButton = view.findViewById(R.id.btn_submit);
        yearWheel = view.findViewById(R.id.wv_year);
        monthWheel = view.findViewById(R.id.wv_month);
        dayWheel = view.findViewById(R.id.wv_day);
        titleView = view.findViewById(R.id.tv_title);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        if (startTime) {
            titleView.setText(getString(R.string.ep_choose_start_time));
        } else {
            titleView.setText(getString(R.string.ep_choose_end_time));
        }
    }

    private void initDateRange() {
        long currentTimeMillis = System.currentTimeMillis();//当前时间
        selected = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // If parsing fails, both calendars keep the current time they got from getInstance.
            startCalendar.setTime(format.parse("2019-01-01"));
            //结束时间为当前时间
            endCalendar.setTimeInMillis(currentTimeMillis);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The order matters: computeDateRange sets the bounds and `selected`, buildItemLists reads
        // those bounds, and setupWheels needs the filled lists.
        computeDateRange();//计算开始-结束 同月 同日 同年
        buildItemLists();
        setupWheels();
    }

    private void setupWheels() {
        //年
        WheelStringAdapter yearAdapter = new WheelStringAdapter(years);
        yearWheel.setAdapter(yearAdapter);
        // Index 0 on every wheel matches `selected`, which computeDateRange set to the start date.
        yearWheel.setCurrentItem(0);
        yearWheel.setCyclic(false);
        yearWheel.setOnItemSelectedListener(yearListener);
        yearWheel.setTextSize(20f);
        //月
        monthAdapter = new WheelStringAdapter(months);
        monthWheel.setAdapter(monthAdapter);
        monthWheel.setCurrentItem(0);
        monthWheel.setCyclic(false);
        monthWheel.setOnItemSelectedListener(monthListener);
        monthWheel.setTextSize(20f);
        //日
        dayAdapter = new WheelStringAdapter(days);
        dayWheel.setAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);
        dayWheel.setCyclic(false);
        dayWheel.setOnItemSelectedListener(dayListener);
        dayWheel.setTextSize(20f);
    }

    private void computeDateRange() {
        startYear = startCalendar.get(Calendar.YEAR);
        startMonth = startCalendar.get(Calendar.MONTH) + 1; // Calendar.MONTH is 0-based
        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH) + 1; // Calendar.MONTH is 0-based
        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        differentYear = startYear != endYear;
        differentMonth = !differentYear && startMonth != endMonth;
        // Example: start 2019-01-01 and end 2024-03-15 gives differentYear true and differentMonth
        // false.
        sameMonthDiffDay = !differentMonth && startDay != endDay;
        //初始选择-开始时间
        selected.setTime(startCalendar.getTime());
    }

    private void buildItemLists() {
        resetLists();
        // Example with start 2019-01-01 across several years: the years run from "2019年" to the
        // current year, the months are "01月" to "12月", and the days are "01日" to "31日", because
        // January has 31 days.
        if (differentYear) {
            for (int y = startYear; y <= endYear; y++) {
                years.add(y + "年");
            }
            //完整月
            for (int m = startMonth; m <= 12; m++) {
                months.add(formatTwoDigits(m) + "月");
            }
            //完整日
            for (int d = startDay; d <= startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                days.add(formatTwoDigits(d) + "日");
            }
        } else if (differentMonth) {
            years.add(startYear + "年");
            for (int m = startMonth; m <= endMonth; m++) {
                months.add(formatTwoDigits(m) + "月");
            }
            //完整日
            for (int d = startDay; d <= startCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                days.add(formatTwoDigits(d) + "日");
            }
        } else if (sameMonthDiffDay) {
            years.add(startYear + "年");
            months.add(formatTwoDigits(startMonth) + "月");
            // Only one year and one month are offered, and the days run from startDay to endDay.
            for (int d = startDay; d <= endDay; d++) {
                days.add(formatTwoDigits(d) + "日");
            }
        }
    }

    /**
     * The existing list objects are cleared rather than replaced, so the adapters that already
     * hold them stay linked.
     */
    private void resetLists() {
        if (years == null) years = new ArrayList<>();
        if (months == null) months = new ArrayList<>();
        if (days == null) days = new ArrayList<>();
        years.clear();
        months.clear();
        days.clear();
    }

    private String formatTwoDigits(int number) {
        // Pads to two digits, so 7 becomes "07" and 12 stays "12".
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    private void updateMonths() {
        months.clear();
        int selectedYear = selected.get(Calendar.YEAR);
        // The start year offers startMonth to 12, the end year offers 1 to endMonth, and any year
        // in between offers all 12 months.
        if (selectedYear == startYear) {
            for (int m = startMonth; m <= 12; m++) months.add(formatTwoDigits(m) + "月");
        } else if (selectedYear == endYear) {
            for (int m = 1; m <= endMonth; m++) months.add(formatTwoDigits(m) + "月");
        } else {
            for (int m = 1; m <= 12; m++) months.add(formatTwoDigits(m) + "月");
        }
        //更新第一个月
        selected.set(Calendar.MONTH, Integer.parseInt(months.get(0).substring(0, months.get(0).indexOf("月"))) - 1);
        monthAdapter.setData(months);
        monthWheel.setCurrentItem(0);
        // A different month can have a different length or bound, so the days are rebuilt every
        // time.
        updateDays();
    }

    private void updateDays() {
        days.clear();
        int selectedYear = selected.get(Calendar.YEAR);
        int selectedMonth = selected.get(Calendar.MONTH) + 1;
        // Example: in the start year and month (2019-01), the days run from 01 to 31, the real
        // length from getActualMaximum. In the end month they stop at endDay.
        if (selectedYear == startYear && selectedMonth == startMonth) {
            for (int d = startDay; d <= selected.getActualMaximum(Calendar.DAY_OF_MONTH); d++) days.add(formatTwoDigits(d) + "日");
        } else if (selectedYear == endYear && selectedMonth == endMonth) {
            for (int d = 1; d <= endDay; d++) days.add(formatTwoDigits(d) + "日");
        } else {
            for (int d = 1; d <= selected.getActualMaximum(Calendar.DAY_OF_MONTH); d++) days.add(formatTwoDigits(d) + "日");
        }
        //选中第一天
        selected.set(Calendar.DAY_OF_MONTH, Integer.parseInt(days.get(0).substring(0, days.get(0).indexOf("日"))));
        dayAdapter.setData(days);
        dayWheel.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_submit) {
            if (startTime) {
                // A start time is set to midnight, the very beginning of the picked day.
                selected.set(Calendar.HOUR_OF_DAY, 0);
                selected.set(Calendar.MINUTE, 0);
                selected.set(Calendar.SECOND, 0);
                selected.set(Calendar.MILLISECOND, 0);
            } else {
                // An end time is set to 23:59:59.000, so the picked day is fully included.
                selected.set(Calendar.HOUR_OF_DAY, 23);
                selected.set(Calendar.MINUTE, 59);
                selected.set(Calendar.SECOND, 59);
                selected.set(Calendar.MILLISECOND, 0);
            }
            if (confirmListener != null) {
                // The listener receives this dialog's own `selected` object, not a copy.
                confirmListener.onConfirmButtonClick(startTime, selected);
            }
            dismiss();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    /**
     * startTime repeats the flag given to setStartTime, so the receiver can tell which bound was
     * picked.
     */
    public interface DateTimeConfirmListener {
        //@param startTime: true:开始时间 false:结束时间
        void onConfirmButtonClick(boolean startTime, Calendar selected);
    }
}
