/*
 * Describes a nearby-vehicle query: vehicle type or types, a start point, search radius, result
 * cap, refresh interval and marker icon. The sole constructor is protected and reads a Parcel, so
 * each instance starts from parcelled data, normally through CREATOR. Only radius and maxCount are
 * normalised by their setters, and the other setters store values as given.
 */
package com.amap.lbs.nearbycar;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;

/**
 * 周边车辆查询请求类
 */
public class NearCarRequest implements Parcelable {

    private int carType;//车辆类型
    private int[] carTypes;//车辆类型
    private String startName;//起始点名称
    private LatLng startPosition; //起始点经纬度
    private int radius = 2;//搜索半径
    private int maxCount = 5;//周围车辆最多返回个数
    private int flushTime = 15000;// 刷新时间间隔，默认15秒
    private BitmapDescriptor carImage;// 车辆图标

    /**
     * Reads in the write order of writeToParcel; the field initialisers for radius, maxCount and
     * flushTime run first but are then overwritten by the parcelled values, without the clamping
     * the setters apply.
     */
    protected NearCarRequest(Parcel in) {
        carType = in.readInt();
        // createIntArray returns null when a null array was written, so getCarTypes may return
        // null.
        carTypes = in.createIntArray();
        startName = in.readString();
        startPosition = in.readParcelable(LatLng.class.getClassLoader());
        radius = in.readInt();
        maxCount = in.readInt();
        flushTime = in.readInt();
        carImage = in.readParcelable(BitmapDescriptor.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(carType);
        dest.writeIntArray(carTypes);
        dest.writeString(startName);
        dest.writeParcelable(startPosition, flags);
        dest.writeInt(radius);
        dest.writeInt(maxCount);
        dest.writeInt(flushTime);
        dest.writeParcelable(carImage, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NearCarRequest> CREATOR = new Creator<NearCarRequest>() {
        @Override
        public NearCarRequest createFromParcel(Parcel in) {
            return new NearCarRequest(in);
        }

        @Override
        public NearCarRequest[] newArray(int size) {
            return new NearCarRequest[size];
        }
    };

    /**
     * 设置车辆标记
     *
     * @param carImage 车辆图标的样式
     */
    public void setCarImage(BitmapDescriptor carImage) {
        this.carImage = carImage;
    }

    /**
     * 获得车辆标记
     */
    public BitmapDescriptor getCarImage() {
        return carImage;
    }

    /**
     * 设置自动刷新时间间隔
     *
     * @param freshTime 刷新时间间隔
     */
    public void setFlushTime(int freshTime) {
        // Stores any int unchecked, including zero or negative intervals.
        this.flushTime = freshTime;
    }

    /**
     * 获得刷新时间间隔
     */
    public int getFlushTime() {
        return flushTime;
    }

    /**
     * 获取起始点的经纬度
     *
     * @return 起始点的经纬度
     */
    public LatLng getStartPosition() {
        return startPosition;
    }

    /**
     * 获取车辆类型
     *
     * @return 车辆类型
     */
    public int getCarType() {
        return carType;
    }

    /**
     * 获取车辆类型(支持多个车辆类型)
     *
     * @return 车辆类型
     */
    public int[] getCarTypes() {
        return carTypes;
    }

    /**
     * 获取起始点的名称
     *
     * @return 起始点的名称
     */
    public String getStartName() {
        return startName;
    }

    /**
     * 设置搜索半径
     *
     * @param radius 搜索半径，限制范围为2~20
     */
    public void setRadius(int radius) {
        // Clamps to 2..20 and then rounds odd values up to the next even number: 1 becomes 2, 7
        // becomes 8, 25 becomes 20, and 20 stays 20. Clamping first keeps the increment from
        // passing 20, since the upper bound is even.
        if (radius < 2) {
            radius = 2;
        }
        if (radius > 20) {
            radius = 20;
        }
        if (radius % 2 == 1) {//保证为偶数
            radius++;
        }
        this.radius = radius;
    }

    /**
     * 设置最大数量
     *
     * @param maxCount 数量限制为1~20，超出范围时使用5
     */
    public void setMaxCount(int maxCount) {
        // Values outside 1..20 fall back to the default 5 instead of being clamped: 0 and 25 both
        // become 5, while 1 and 20 are kept.
        if (maxCount <= 0 || maxCount > 20) {
            maxCount = 5;
        }
        this.maxCount = maxCount;
    }

    /**
     * 获取周围车辆最多返回个数
     *
     * @return 个数
     */
    public int getMaxCount() {
        return maxCount;
    }

    /**
     * 获取搜索半径
     *
     * @return 搜索半径
     */
    public int getRadius() {
        return radius;
    }
}
