/*
 * Keeps enterprise order settings: whether one-tap calling is allowed, and a booking window where
 * checkTime adds minTime as minutes and maxTime as hours. checkTime compares the latest bookable
 * moment with the earliest one. It restores the defaults 30 and 72 when that window is empty or
 * the check throws, so it belongs after new values are set.
 */
package brarolin.dz.business.common.model;

import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;

import java.util.Calendar;
import java.util.Date;

/**
 * 企业出行订单配置bean
 */
public class EnterpriseDictConfigBean {
    /*** 是否可一键叫车*/
    private boolean isCanCallFor = true;
    /*** 预约时间外显范围(分钟)*/
    private int minTime = 30;
    private int maxTime = 72;

    public boolean isCanCallFor() {
        return isCanCallFor;
    }

    public void setCanCallFor(boolean canCallCar) {
        isCanCallFor = canCallCar;
    }

    public int getMinTime() {
        return minTime;
    }

    public void setMinTime(int minTime) {
        this.minTime = minTime;
    }

    public int getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(int maxTime) {
        this.maxTime = maxTime;
    }

    @Override
    public String toString() {
        return "EnterpriseDictConfigBean{" +
                "isCanCallFor=" + isCanCallFor +
                ", minTime=" + minTime +
                ", maxTime=" + maxTime +
                '}';
    }

    /**
     * Example with the defaults at 10:07: max is three days later floored to 10:00, min is 10:37
     * before normalizeDate, so max is later and nothing changes. With maxTime 0, max becomes 10:00
     * today, earlier than min, so both fields are reset.
     */
    public void checkTime() {
        try {
            Calendar beforeCalendar = Calendar.getInstance();
            beforeCalendar.add(Calendar.HOUR, getMaxTime());
            // Integer division floors the minute to a multiple of ten, e.g. 47 becomes 40.
            beforeCalendar.set(Calendar.MINUTE, beforeCalendar.get(Calendar.MINUTE) / 10 * 10);
            beforeCalendar.set(Calendar.SECOND, 0);
            Date maxDate = beforeCalendar.getTime();
            Calendar afterCalendar = Calendar.getInstance();
            afterCalendar.add(Calendar.MINUTE, getMinTime());
            afterCalendar.set(Calendar.SECOND, 0);
            Date minDate = DateDiffHelper.normalizeDate(afterCalendar.getTime());
            if (maxDate.getTime() <= minDate.getTime()) {
                resetData();
            }
        } catch (Exception e) {

            // Any exception during the check also restores the defaults rather than keeping values
            // that could not be checked.
            e.printStackTrace();
            resetData();
        }
    }

    private void resetData() {
        setMinTime(30);
        setMaxTime(72);
    }
}
