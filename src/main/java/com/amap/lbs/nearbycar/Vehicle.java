/*
 * Represents one vehicle returned by a nearby-vehicle query: an id, a type, its current position,
 * a history of HistoryLocation points and an upload timestamp. It parcels these in a fixed order,
 * nesting each history entry, and bases identity on the id alone, so equals and hashCode let
 * collections treat two snapshots of the same vehicle as one element.
 */
package com.amap.lbs.nearbycar;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class Vehicle implements Parcelable {

    private String vehicleID;//车辆id
    private int vehicleType;//车辆类型，当前的车辆类型
    private LatLng position;//当前的位置信息
    /**
     * Starts as an empty list for new instances, but the Parcel constructor and setHistory replace
     * it, and a parcelled null list reads back as null.
     */
    private List<HistoryLocation> history = new ArrayList<>();//包括时间戳和经纬度信息
    private long uploadTime;// 上传时间戳

    public Vehicle() {
    }

    protected Vehicle(Parcel in) {
        vehicleID = in.readString();
        vehicleType = in.readInt();
        position = in.readParcelable(LatLng.class.getClassLoader());
        // Each history entry is rebuilt through HistoryLocation.CREATOR in the order it was
        // written.
        history = in.createTypedArrayList(HistoryLocation.CREATOR);
        uploadTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vehicleID);
        dest.writeInt(vehicleType);
        dest.writeParcelable(position, flags);
        dest.writeTypedList(history);
        dest.writeLong(uploadTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Vehicle> CREATOR = new Creator<Vehicle>() {
        @Override
        public Vehicle createFromParcel(Parcel in) {
            return new Vehicle(in);
        }

        @Override
        public Vehicle[] newArray(int size) {
            return new Vehicle[size];
        }
    };

    /**
     * 获取车辆id
     *
     * @return 车辆id
     */
    public String getVehicleID() {
        return vehicleID;
    }

    /**
     * 设置车辆id
     *
     * @param vehicleID 车辆id
     */
    public void setVehicleID(String vehicleID) {
        this.vehicleID = vehicleID;
    }

    /**
     * 获取车辆类型
     *
     * @return 车辆类型
     */
    public int getVehicleType() {
        return vehicleType;
    }

    /**
     * 设置车辆类型
     *
     * @param vehicleType 车辆类型
     */
    public void setVehicleType(int vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * 获取位置信息
     *
     * @return 位置信息
     */
    public LatLng getPosition() {
        return position;
    }

    /**
     * 设置位置信息
     *
     * @param position 位置信息
     */
    public void setPosition(LatLng position) {
        this.position = position;
    }

    /**
     * 获取历史位置信息
     *
     * @return 历史位置信息
     */
    public List<HistoryLocation> getHistory() {
        return history;
    }

    /**
     * 设置历史位置信息
     *
     * @param history 历史位置信息
     */
    public void setHistory(List<HistoryLocation> history) {
        this.history = history;
    }

    /**
     * 获取上传时间戳
     *
     * @return 时间戳
     */
    public long getUploadTime() {
        return uploadTime;
    }

    /**
     * 设置上传时间戳
     *
     * @param uploadTime 时间戳
     */
    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    @Override
    public String toString() {
        // Prints only the history list, whose elements use the default Object toString since
        // HistoryLocation does not override it.
        return "history={" + history + "}";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Vehicle)){
            return false;
        }
        Vehicle vehicle = (Vehicle) obj;
        // Compares only vehicleID, ignoring position, type, history and upload time; for example
        // two snapshots of id "A" at different places are equal, so a HashSet keeps just the first
        // one added.
        if (vehicleID.equals(vehicle.getVehicleID())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal vehicles share a hash; a
        // null id hashes to 0.
        return vehicleID == null ? 0 : vehicleID.hashCode();
    }
}
