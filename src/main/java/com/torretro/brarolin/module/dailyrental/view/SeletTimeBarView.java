/*
 * Shows a tappable bar for choosing when the car is needed: either immediately or at a reserved
 * time picked in a day-hour-minute dialog. The chosen time is kept as a formatted string in
 * selectedTime. That string drives the bar's title and right-hand text, and getDate parses it back
 * into a Date.
 */
package com.torretro.brarolin.module.dailyrental.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galvalor.core.component.log.LogUtil;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.user.ui.widget.CommonJmpView;
import com.torretro.brarolin.util.DrawableUtil;
import com.torretro.brarolin.util.ExceptionUtil;
import com.torretro.brarolin.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import time.library.picker.TimeConfig;
import time.library.picker.TimePickerDialog;
import time.library.picker.TimePickerFactory;

public class SeletTimeBarView extends CommonJmpView implements View.OnClickListener {

    private String selectedTime;

    public SeletTimeBarView(Context context) {
        this(context, null);
    }

    public SeletTimeBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeletTimeBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        // A default icon is assigned only if none is present, and before super.init runs.
        if (null == icon) {
            icon = DrawableUtil.getDrawable(R.drawable.new_usetime_icon, null);
        }
        super.init(context);
        // The bar starts in the immediate state.
        updateTimeText((String) null);
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v == this) {
            showTimePicker();
        }
    }


    private void showTimePicker() {
        TimePickerDialog helper = (TimePickerDialog) TimePickerFactory.create(getContext(), TimePickerFactory.Type.DHM_DIALOG);
        // The picker starts 1800 seconds, that is 30 minutes, after now, with a range of 24 and an
        // extra option carrying the immediate label.
        helper.setConfig(
                new TimeConfig.Builder(
                        sj.library.picker.util.DateUtil.addSeconds(new Date(), 1800))
                        .setRange(24)
                        .build(), "立即用车")
                .setOnTimeSelectListener(data -> onTimeSelected(this, helper, data))
                .setTitle("用车时间");
        helper.show(R.style.BottomToTopAnim);
    }

    /**
     * Formats a picked Date with the pattern below; any other data leaves the string empty, which
     * returns the bar to the immediate state.
     */
    static void onTimeSelected(SeletTimeBarView timeBar, TimePickerDialog picker, Object data) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = "";
        if (data instanceof Date)
            date = simpleDateFormat.format((Date) data);
        timeBar.updateTimeText(date);
        picker.dismiss();
    }

    /**
     * An empty time means immediate use: the title shows the immediate label and the right text is
     * cleared. Otherwise the title shows the time and the right text shows the reservation label.
     */
    private void updateTimeText(String time) {
        selectedTime = time;
        if (TextUtils.isEmpty(selectedTime)) {
            super.setTitle("立即用车");
            super.setRightText("");
        } else {
            super.setTitle(selectedTime);
            super.setRightText("预约");
        }
    }

    /**
     * Returns the current time for immediate use, and also when the stored text cannot be parsed,
     * after logging the error.
     */
    public Date getDate() {
        if (TextUtils.isEmpty(selectedTime)) {
            return new Date();
        }
        try {
            return TimeUtil.parse(selectedTime);
        } catch (Exception e) {
            LogUtil.e(ExceptionUtil.getStackTrace(e));
        }
        return new Date();
    }

}
