/*
 * Collects drawing options for recommended pickup spots: colours, text size, several radii, an
 * optional AreaStyle and a dot icon. A new instance loads its icon from an app asset, while an
 * unparcelled one takes every value, including the icon and the enabled flag, from the Parcel. The
 * class has getters only, so in the shown code values move away from the defaults only by
 * unparcelling.
 */
package com.amap.pickupspot;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

/**
 * 推荐上车点样式
 */
public class RecommendSpotOptions implements Parcelable {

    private int breatheCircleColor = 0xff3d6eff; // 可扩散面颜色
    private int textColor = 0xffbb5c00; // 上车点名称的颜色
    private float textSize = 12f; // 上车点名称的字体大小
    private int circleRadius = 6;//上车点标注中心的圆圈半径
    private int maxBreatheCircleRadius = 20; // 可扩散面的最大半径
    private int maxAttachCircleRadius = 40; // 附加气泡面的最大半径
    /**
     * No default: stays null on a new instance, so getAreaStyle can return null.
     */
    private AreaStyle areaStyle; // 区域样式
    private BitmapDescriptor dotIcon; // 上车点的icon图标样式
    private boolean dotIconEnabled = true;

    public RecommendSpotOptions() {
        // Any Throwable from loading the asset is caught and printed, leaving dotIcon null rather
        // than failing construction.
        try {
            dotIcon = BitmapDescriptorFactory.fromAsset("amap_spot.png");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not load the asset icon; dotIcon comes only from the parcel and is null if null was
     * written.
     */
    protected RecommendSpotOptions(Parcel in) {
        breatheCircleColor = in.readInt();
        textColor = in.readInt();
        textSize = in.readFloat();
        circleRadius = in.readInt();
        maxBreatheCircleRadius = in.readInt();
        maxAttachCircleRadius = in.readInt();
        // dotIcon is read before areaStyle, matching writeToParcel; swapping only one side would
        // hand each object the other's data.
        dotIcon = in.readParcelable(BitmapDescriptor.class.getClassLoader());
        areaStyle = in.readParcelable(AreaStyle.class.getClassLoader());
        // The boolean travels as an int: writeToParcel writes 1 or 0, and any positive value reads
        // back as true.
        dotIconEnabled = in.readInt() > 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(breatheCircleColor);
        dest.writeInt(textColor);
        dest.writeFloat(textSize);
        dest.writeInt(circleRadius);
        dest.writeInt(maxBreatheCircleRadius);
        dest.writeInt(maxAttachCircleRadius);
        dest.writeParcelable(dotIcon, flags);
        dest.writeParcelable(areaStyle, flags);
        dest.writeInt(dotIconEnabled ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecommendSpotOptions> CREATOR = new Creator<RecommendSpotOptions>() {
        @Override
        public RecommendSpotOptions createFromParcel(Parcel in) {
            return new RecommendSpotOptions(in);
        }

        @Override
        public RecommendSpotOptions[] newArray(int size) {
            return new RecommendSpotOptions[size];
        }
    };

    /**
     * 获取区域样式
     * @return 区域样式 {@link AreaStyle}
     */
    public AreaStyle getAreaStyle() {
        return areaStyle;
    }

    /**
     * 获取可扩散面颜色
     * @return 可扩散面颜色
     */
    public int getBreatheCircleColor() {
        return breatheCircleColor;
    }

    /**
     * 获取上车点名称的颜色
     * @return 上车点名称的颜色
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * 获取上车点名称的字体大小
     * @return 上车点名称的字体大小
     */
    public float getTextSize() {
        return textSize;
    }

    /**
     * 获取上车点标注中心的圆圈半径
     * @return 上车点标注中心的圆圈半径
     */
    public int getCircleRadius() {
        return circleRadius;
    }

    /**
     * 获取可扩散面的最大半径
     * @return 可扩散面的最大半径
     */
    public int getMaxBreatheCircleRadius() {
        return maxBreatheCircleRadius;
    }

    /**
     * 获取 附加气泡面的最大半径
     * @return 附加气泡面的最大半径
     */
    public int getMaxAttachCircleRadius() {
        return maxAttachCircleRadius;
    }

    /**
     * 获取图标样式
     * @return 图标样式 {@link BitmapDescriptor}
     */
    public BitmapDescriptor getDotIcon() {
        return dotIcon;
    }

}
