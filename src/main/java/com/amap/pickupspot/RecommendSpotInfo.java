/*
 * Describes one recommended pickup spot with a title, a LatLng location, a distance and a
 * descriptive text, parcelled in declaration order. Fields are public as well as reachable through
 * getters and setters, and equality and hashing depend only on title and location, so spots
 * differing only in distance or text count as the same spot.
 */
package com.amap.pickupspot;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.LatLng;

/**
 * 推荐上车点信息类
 */
public class RecommendSpotInfo implements Parcelable {

    public String title; // 上车点名称
    public LatLng location; // 上车点坐标
    public int distance; // 距离
    public String violateInfo;

    public RecommendSpotInfo() {
    }

    /**
     * Reads in the write order of writeToParcel; a null title or violateInfo written by
     * writeString reads back as null.
     */
    protected RecommendSpotInfo(Parcel in) {
        title = in.readString();
        location = in.readParcelable(LatLng.class.getClassLoader());
        distance = in.readInt();
        violateInfo = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeParcelable(location, flags);
        dest.writeInt(distance);
        dest.writeString(violateInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendSpotInfo> CREATOR = new Creator<RecommendSpotInfo>() {
        @Override
        public RecommendSpotInfo createFromParcel(Parcel in) {
            return new RecommendSpotInfo(in);
        }

        @Override
        public RecommendSpotInfo[] newArray(int size) {
            return new RecommendSpotInfo[size];
        }
    };

    /**
     * 获取标题
     * 
     * @return 标题
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     * 
     * @param title 标题
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取经纬度位置
     * 
     * @return 经纬度位置
     */
    public LatLng getLocation() {
        return location;
    }

    /**
     * 设置经纬度位置
     * 
     * @param location 经纬度位置
     */
    public void setLocation(LatLng location) {
        this.location = location;
    }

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
     * 获得上车点所在区域的通用描述信息
     * 
     * @return 通用描述信息
     */
    public String getViolateInfo() {
        return violateInfo;
    }

    /**
     * 设置上车点所在区域的通用描述信息
     * 
     * @param violateInfo 通用描述信息
     */
    public void setViolateInfo(String violateInfo) {
        this.violateInfo = violateInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof RecommendSpotInfo)) {
            return false;
        }
        RecommendSpotInfo ps = (RecommendSpotInfo) o;
        // Requires the other object's title and location to be non-null and equal to this one's;
        // for example a spot titled "Gate 1" with a null location is never equal to anything, not
        // even an identical copy.
        return ps != null && ps.title != null && ps.title.equals(title)
            && ps.location != null
            && ps.location.equals(location);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields equals compares, as 31 times the title hash plus the
        // location hash, with null fields counting as 0, so equal spots always share a hash code.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (location != null ? location.hashCode() : 0);
        return result;
    }

}
