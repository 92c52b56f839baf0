/*
 * Bundles one GPS upload request so it can pass between Android components as a Parcelable: header
 * and body JSON strings, a target URL and a millisecond timestamp. The no-arg constructor stamps
 * the current time. The Parcel constructor and readFromParcel instead restore the time that was
 * written. Both read paths and writeToParcel share the order url, head, body, time, which differs
 * from the field declaration order.
 */
package com.ixdevan.module.business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GPSUpload implements Parcelable {

    private String headJson;
    private String bodyJson;
    private String gpsUploadUrl;
    /**
     * Epoch milliseconds. It comes from the system clock on plain construction and can be replaced
     * through setTime.
     */
    private long time;

    public String getGpsUploadUrl() {
        return gpsUploadUrl;
    }

    public void setGpsUploadUrl(String gpsUploadUrl) {
        this.gpsUploadUrl = gpsUploadUrl;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getHeadJson() {
        return headJson;
    }

    public void setHeadJson(String headJson) {
        this.headJson = headJson;
    }

    public String getBodyJson() {
        return bodyJson;
    }

    public void setBodyJson(String bodyJson) {
        this.bodyJson = bodyJson;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gpsUploadUrl);
        dest.writeString(headJson);
        dest.writeString(bodyJson);
        // Time is written last as a long, so both readers must call readLong at that same
        // position.
        dest.writeLong(time);
    }

    /**
     * Reuses an existing instance and replaces all four fields, including the creation time.
     */
    public void readFromParcel(Parcel source) {
        gpsUploadUrl = source.readString();
        headJson = source.readString();
        bodyJson = source.readString();
        time = source.readLong();
    }

    public GPSUpload() {
        time = System.currentTimeMillis();
    }

    protected GPSUpload(Parcel in) {
        gpsUploadUrl = in.readString();
        headJson = in.readString();
        bodyJson = in.readString();
        time = in.readLong();
    }

    public static final Creator<GPSUpload> CREATOR = new Creator<GPSUpload>() {
        @Override
        public GPSUpload createFromParcel(Parcel in) {
            return new GPSUpload(in);
        }

        @Override
        public GPSUpload[] newArray(int size) {
            return new GPSUpload[size];
        }
    };

    @Override
    public String toString() {
        return "GPSUpload{" +
                "headJson='" + headJson + '\'' +
                ", bodyJson='" + bodyJson + '\'' +
                ", gpsUploadUrl='" + gpsUploadUrl + '\'' +
                ", time=" + time +
                '}';
    }
}
