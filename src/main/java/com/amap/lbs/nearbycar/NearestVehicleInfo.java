/*
 * Holds the distance to, and estimated arrival time of, the closest vehicle in a NearCarResult,
 * parcelled as two ints.
 */
package com.amap.lbs.nearbycar;

import android.os.Parcel;
import android.os.Parcelable;

public class NearestVehicleInfo implements Parcelable {

    /**
     * Plain ints with no unit conversion here; both default to 0 until set or unparcelled.
     */
    private int time;//预计到达时间
    private int distance;//距离

    public NearestVehicleInfo() {
    }

    /**
     * Reads distance before time, unlike the field declaration order; this matches writeToParcel,
     * which writes distance first, and changing only one side would swap the two values.
     */
    protected NearestVehicleInfo(Parcel in) {
        distance = in.readInt();
        time = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(distance);
        dest.writeInt(time);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NearestVehicleInfo> CREATOR = new Creator<NearestVehicleInfo>() {
        @Override
        public NearestVehicleInfo createFromParcel(Parcel in) {
            return new NearestVehicleInfo(in);
        }

        @Override
        public NearestVehicleInfo[] newArray(int size) {
            return new NearestVehicleInfo[size];
        }
    };

    /**
     * 获取距离
     *
     * @return 距离
     */
    public int getDistance() {
        return distance;
    }

    /**
     * 设置距离
     *
     * @param distance 距离
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    /**
     * 获取预计到达时间
     *
     * @return 预计到达时间
     */
    public int getTime() {
        return time;
    }

    /**
     * 设置预计到达时间
     *
     * @param time 预计到达时间
     */
    public void setTime(int time) {
        this.time = time;
    }
}
