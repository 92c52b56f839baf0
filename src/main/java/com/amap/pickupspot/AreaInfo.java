/*
 * Base record for a named area with an id and a name, parcelled as two strings;
 * CustomRecommendSpotArea extends it and appends its own data after these fields.
 */
package com.amap.pickupspot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 区域信息
 */
public class AreaInfo implements Parcelable {

    /**
     * Protected so subclasses can read and set the fields directly.
     */
    protected String id; // 区域ID
    protected String name; // 区域名称

    public AreaInfo() {
    }

    /**
     * Reads id then name, the order writeToParcel uses; subclass constructors call this first, so
     * changing the order or count here shifts every subclass field.
     */
    protected AreaInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AreaInfo> CREATOR = new Creator<AreaInfo>() {
        @Override
        public AreaInfo createFromParcel(Parcel in) {
            return new AreaInfo(in);
        }

        @Override
        public AreaInfo[] newArray(int size) {
            return new AreaInfo[size];
        }
    };

    /**
     * 获取区域ID
     * @return 区域ID
     */
    public String getId() {
        return id;
    }

    /**
     * 设置区域id
     * @param id 区域id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 获取区域名称
     * @return 区域名称
     */
    public String getName() {
        return name;
    }

    /**
     * 设置区域名称
     * @param name 区域名称
     */
    public void setName(String name) {
        this.name = name;
    }

}
