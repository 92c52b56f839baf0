package brarolin.dz.business.common.model;

import java.io.Serializable;

/** A point of an order's track. */
public class PositionResListBean implements Serializable {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
