/*
 * Holds one timestamped position from a vehicle's past track and carries it across Parcel
 * boundaries; Vehicle keeps a list of these as its history.
 */
package com.amap.lbs.nearbycar;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

public class HistoryLocation implements Parcelable {

    private LatLng position;//经纬度位置
    private long timestamp;//时间戳

    /**
     * Leaves position null and timestamp 0 until the setters are called.
     */
    public HistoryLocation() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; reordering one side alone would misread
     * the parcel.
     */
    protected HistoryLocation(Parcel in) {
        // A null position written by writeParcelable reads back as null, so getPosition can return
        // null after unparcelling.
        position = in.readParcelable(LatLng.class.getClassLoader());
        timestamp = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(position, flags);
        dest.writeLong(timestamp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryLocation> CREATOR = new Creator<HistoryLocation>() {
        @Override
        public HistoryLocation createFromParcel(Parcel in) {
            return new HistoryLocation(in);
        }

        @Override
        public HistoryLocation[] newArray(int size) {
            return new HistoryLocation[size];
        }
    };

    /**
     * 获取经纬度位置
     *
     * @return 经纬度位置
     */
    public LatLng getPosition() {
        return position;
    }

    /**
     * 设置经纬度位置
     *
     * @param position 经纬度位置
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 设置时间戳
     *
     * @param timestamp 时间戳
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

}
