/*
 * Holds one log record: a type tag, free text, optional process and thread ids, and the creation
 * time both as epoch milliseconds and as text. The class is Parcelable so records can travel in an
 * Intent or across processes, and it can also render itself as JSON through Gson. Both
 * constructors stamp the current time. Field order must match in the three places that touch a
 * Parcel: writeToParcel, readFromParcel and the private Parcel constructor.
 */
package com.ixdevan.module.business.log;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Details: 日志信息
 */


@Keep
public class LogInfo implements Parcelable {

    /**
     * These constants are the values meant for the type field.
     */
    public static final String TYPE_HTTP_EXCEPTION = "http_exception";
    public static final String TYPE_HTTP_NORMAL = "http_normal";
    public static final String TYPE_OBD = "obd";//OBD 日志
    public static final String TYPE_OBD_WARN = "obd_warn";//OBD告警日志
    public static final String TYPE_LIFECYCLE = "lifecycle";
    public static final String TYPE_PUSH = "push";
    public static final String TYPE_UPGRADE = "upgrade";// 升级

    public static final String TYPE_IFLYTEK = "iflytek";
    public static final String TYPE_CRASH = "crash";
    public static final String TYPE_ORDER_FLOW = "orderFlow";//订单生命周期
    public static final String TYPE_EVENT = "event";


    /**
     * Both constructors set formatTime and time from the same Date, so they describe the same
     * instant; the setters can change one without the other.
     */
    private String formatTime;
    private long time;
    private String type;
    private String info;
    /**
     * Neither constructor sets processID or threadId, so they stay null until their setters run.
     */
    private String processID;
    private String threadId;


    public LogInfo(String type, String info) {
        Date date = new Date();
        // The formatter uses the device's default time zone with a 24-hour clock and one-second
        // precision, while time keeps full millisecond precision.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.formatTime = sdf.format(date);
        this.time = date.getTime();
        this.type = type;
        this.info = info;
    }

    /**
     * Unlike the two-argument constructor, this one leaves type and info null.
     */
    public LogInfo() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.formatTime = sdf.format(date);
        this.time = date.getTime();
    }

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


    /**
     * 实现 Parcelable 接口
     */

    @Override
    public int describeContents() {
        // Zero reports that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is formatTime, time, type, info, processID, threadId; the readers depend
        // on this exact order, so any new field has to be added at the same position in all three
        // places.
        dest.writeString(formatTime);
        dest.writeLong(time);
        dest.writeString(type);
        dest.writeString(info);
        dest.writeString(processID);
        dest.writeString(threadId);
    }

    /**
     * Overwrites every field of an existing instance, using the same order as writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        formatTime = source.readString();
        time = source.readLong();
        type = source.readString();
        info = source.readString();
        processID = source.readString();
        threadId = source.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds LogInfo objects from a
     * Parcel.
     */
    public static final Parcelable.Creator<LogInfo> CREATOR = new Parcelable.Creator<LogInfo>() {
        public LogInfo createFromParcel(Parcel source) {
            return new LogInfo(source);
        }

        public LogInfo[] newArray(int size) {
            return new LogInfo[size];
        }

    };


    /**
     * Used only by CREATOR, and reads in the same order as readFromParcel.
     */
    private LogInfo(Parcel in) {
        formatTime = in.readString();
        time = in.readLong();
        type = in.readString();
        info = in.readString();
        processID = in.readString();
        threadId = in.readString();
    }

    /**
     * 以 JSON 字符串的格式输出
     *
     * @return String
     */
    public String toJson() {

        // Gson reads the instance fields by reflection and skips static ones, so the type
        // constants and CREATOR are left out; by default it also leaves out fields that are null,
        // such as an unset processID.
        return new Gson().toJson(this);

    }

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
