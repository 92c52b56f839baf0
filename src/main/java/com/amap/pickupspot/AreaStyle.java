/*
 * Holds the fill colour, stroke colour and stroke width used to draw an area, with defaults so a
 * new instance is usable without calling any setter. The three ints travel through a Parcel in
 * declaration order.
 */
package com.amap.pickupspot;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 区域样式参数
 */
public class AreaStyle implements Parcelable {

    /**
     * Each colour is packed into a single int; the setters store any int without validation.
     */
    private int fillColor = 0x5969bdff; //图形的填充颜色
    private int strokeColor = 0xe54b9eff; // 边框颜色
    private int strokeWidth = 1; // 边框的宽度

    public AreaStyle(){
    }

    /**
     * Reading a parcel overwrites all three defaults, so an unparcelled style reflects only what
     * was written.
     */
    protected AreaStyle(Parcel in) {
        fillColor = in.readInt();
        strokeColor = in.readInt();
        strokeWidth = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(fillColor);
        dest.writeInt(strokeColor);
        dest.writeInt(strokeWidth);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AreaStyle> CREATOR = new Creator<AreaStyle>() {
        @Override
        public AreaStyle createFromParcel(Parcel in) {
            return new AreaStyle(in);
        }

        @Override
        public AreaStyle[] newArray(int size) {
            return new AreaStyle[size];
        }
    };

    /**
     * 获取填充颜色
     * @return 填充颜色
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * 设置填充颜色
     * @param fillColor 填充颜色
     */
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * 获取边框颜色
     * @return 边框颜色
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * 设置边框颜色
     * @param strokeColor 边框颜色
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    /**
     * 获取边框宽度
     * @return 边框宽度
     */
    public int getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * 设置边框宽度
     * @param strokeWidth 边框宽度
     */
    public void setStrokeWidth(int strokeWidth) {
        // No range check: zero or negative widths are stored as given.
        this.strokeWidth = strokeWidth;
    }

}
