/*
 * Adds a list of LatLng coordinates to the id and name inherited from AreaInfo, reusing the
 * parent's parcel handling and describeContents.
 */
package com.amap.pickupspot;

import android.os.Parcel;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * coords are parcelled after the inherited id and name; CREATOR yields this class.
 */
public class CustomRecommendSpotArea extends AreaInfo {

    /**
     * May be null: it has no default, and a null list written by writeTypedList reads back as
     * null.
     */
    private List<LatLng> coords;//经纬度

    public CustomRecommendSpotArea() {
    }

    protected CustomRecommendSpotArea(Parcel in) {
        // Calling super first keeps the read position aligned with writeToParcel.
        super(in);
        coords = in.createTypedArrayList(LatLng.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(coords);
    }

    public static final Creator<CustomRecommendSpotArea> CREATOR = new Creator<CustomRecommendSpotArea>() {
        @Override
        public CustomRecommendSpotArea createFromParcel(Parcel in) {
            return new CustomRecommendSpotArea(in);
        }

        @Override
        public CustomRecommendSpotArea[] newArray(int size) {
            return new CustomRecommendSpotArea[size];
        }
    };

    public List<LatLng> getCoords() {
        return coords;
    }

    public void setCoords(List<LatLng> coords) {
        this.coords = coords;
    }

}
