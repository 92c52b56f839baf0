/*
 * Carries the answer to a nearby-vehicle query: a vehicle count, a terminal id, the list of
 * Vehicle objects and the NearestVehicleInfo, all moved across Parcel boundaries in a fixed order.
 * Each field is set on its own, so count is not derived from the vehicles list.
 */
package com.amap.lbs.nearbycar;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NearCarResult implements Parcelable {

    private int count;//周边车辆的数量
    private String customerDeviceId;//终端id
    private List<Vehicle> vehicles;//周边车辆列表
    private NearestVehicleInfo nearestVehicleInfo;//距离最近的车辆信息

    public NearCarResult() {
    }


    /**
     * Field order mirrors writeToParcel; a new field has to be added at the same position on both
     * sides.
     */
    protected NearCarResult(Parcel in) {
        count = in.readInt();
        customerDeviceId = in.readString();
        // Each element is rebuilt through Vehicle.CREATOR; a null list written by writeTypedList
        // comes back null rather than empty.
        vehicles = in.createTypedArrayList(Vehicle.CREATOR);
        // readParcelable resolves the parcelled class with NearestVehicleInfo's class loader; a
        // written null stays null.
        nearestVehicleInfo = in.readParcelable(NearestVehicleInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeString(customerDeviceId);
        // writeTypedList writes each Vehicle through its own writeToParcel, nesting every
        // vehicle's history list inside this parcel.
        dest.writeTypedList(vehicles);
        dest.writeParcelable(nearestVehicleInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NearCarResult> CREATOR = new Creator<NearCarResult>() {
        @Override
        public NearCarResult createFromParcel(Parcel in) {
            return new NearCarResult(in);
        }

        @Override
        public NearCarResult[] newArray(int size) {
            return new NearCarResult[size];
        }
    };

    /**
     * 获取周边车辆的数量
     *
     * @return 周边车辆的数量
     */
    public int getCount() {
        return count;
    }

    /**
     * 设置周边车辆的数量
     *
     * @param count 周边车辆的数量
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 获取终端id
     *
     * @return 终端id
     */
    public String getCustomerDeviceId() {
        return customerDeviceId;
    }

    /**
     * 设置终端id
     *
     * @param customerDeviceId 终端id
     */
    public void setCustomerDeviceId(String customerDeviceId) {
        this.customerDeviceId = customerDeviceId;
    }

    /**
     * 获取周边车辆
     *
     * @return 周边车辆
     */
    public List<Vehicle> getVehicles() {
        return vehicles;
    }

    /**
     * 设置周边车辆
     *
     * @param vehicles 周边车辆
     */
    public void setVehicles(List<Vehicle> vehicles) {
        this.vehicles = vehicles;
    }

    /**
     * 获取距离最接近的车辆信息
     *
     * @return 距离最接近的车辆信息
     */
    public NearestVehicleInfo getNearestVehicleInfo() {
        return nearestVehicleInfo;
    }

    /**
     * 设置距离最接近的车辆信息
     *
     * @param nearestVehicleInfo 距离最接近的车辆信息
     */
    public void setNearestVehicleInfo(NearestVehicleInfo nearestVehicleInfo) {
        this.nearestVehicleInfo = nearestVehicleInfo;
    }

}
