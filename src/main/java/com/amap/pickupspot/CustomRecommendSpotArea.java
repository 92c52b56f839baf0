package com.amap.pickupspot;

import com.amap.api.maps.model.LatLng;

import java.util.List;

/**
 * coords are not parcelled; the inherited CREATOR yields a plain AreaInfo.
 */
public class CustomRecommendSpotArea extends AreaInfo {

    private List<LatLng> coords;//经纬度

    public List<LatLng> getCoords() {
        return coords;
    }

    public void setCoords(List<LatLng> coords) {
        this.coords = coords;
    }

}
