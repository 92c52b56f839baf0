/*
 * One log record: a category string, free-text info, optional process and thread ids, and its
 * creation moment stored twice, as epoch milliseconds and as a "yyyy-MM-dd HH:mm:ss" string. It
 * passes between components as a Parcelable. toJson turns it into the single JSON line that
 * LogDBManager writes when exporting records to a text file. Both public constructors take the
 * timestamp from one Date, so time and formatTime describe the same instant. The Parcel
 * constructor, readFromParcel and writeToParcel share one field order.
 */
package com.ixdevan.module.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogInfo implements Parcelable {

    /**
     * Category values for the type field. type is a plain string, so values outside this list are
     * not rejected.
     */
    public static final String TYPE_CRASH = "crash";
    public static final String TYPE_ORDER_FLOW = "orderFlow";
    public static final String TYPE_PUSH = "push";
    public static final String TYPE_HTTP_EXCEPTION = "http_exception";
    public static final String TYPE_HTTP_NORMAL = "http_normal";
    public static final String TYPE_IFLYTEK = "iflytek";
    public static final String TYPE_MQTT = "mqtt";
    public static final String TYPE_EVENT = "event";
    public static final String TYPE_LIFECYCLE = "lifecycle";
    public static final String TYPE_OBD = "obd";
    public static final String TYPE_OBD_WARN = "obd_warn";
    public static final String TYPE_UPGRADE = "upgrade";

    /**
     * HH is the 24-hour clock, so 2:05:09 pm becomes "14:05:09" in the time part. The string uses
     * the device's default time zone, while time is zone-independent epoch milliseconds.
     */
    public LogInfo(String type, String info) {
        Date date = new Date();
        this.formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        this.time = date.getTime();
        this.type = type;
        this.info = info;
    }

    /**
     * Leaves type, info, processID and threadId null. LogDBManager uses this constructor and then
     * sets every field, including the stored timestamps.
     */
    public LogInfo() {
        Date date = new Date();
        this.formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        this.time = date.getTime();
    }


    private String formatTime;
    private long time;
    private String type;
    private String info;
    private String processID;
    private String threadId;

    public String getFormatTime() {
        return formatTime;
    }

    public void setFormatTime(String formatTime) {
        this.formatTime = formatTime;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getProcessID() {
        return processID;
    }

    public void setProcessID(String processID) {
        this.processID = processID;
    }

    public String getThreadId() {
        return threadId;
    }

    public void setThreadId(String threadId) {
        this.threadId = threadId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(formatTime);
        dest.writeLong(time);
        dest.writeString(type);
        dest.writeString(info);
        dest.writeString(processID);
        dest.writeString(threadId);
    }

    public void readFromParcel(Parcel source) {
        formatTime = source.readString();
        time = source.readLong();
        type = source.readString();
        info = source.readString();
        processID = source.readString();
        threadId = source.readString();
    }

    private LogInfo(Parcel in) {
        formatTime = in.readString();
        time = in.readLong();
        type = in.readString();
        info = in.readString();
        processID = in.readString();
        threadId = in.readString();
    }

    /**
     * Gson serializes the non-static fields by reflection, so the TYPE_ constants and CREATOR are
     * left out. Under Gson's default settings, null fields are omitted from the output.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }


    public static final Creator<LogInfo> CREATOR = new Creator<LogInfo>() {
        @Override
        public LogInfo createFromParcel(Parcel in) {
            return new LogInfo(in);
        }

        @Override
        public LogInfo[] newArray(int size) {
            return new LogInfo[size];
        }
    };

    @Override
    public String toString() {
        return "LogInfo{" +
                "formatTime='" + formatTime + '\'' +
                ", time=" + time +
                ", type='" + type + '\'' +
                ", info='" + info + '\'' +
                ", processID='" + processID + '\'' +
                ", threadId='" + threadId + '\'' +
                '}';
    }

}
