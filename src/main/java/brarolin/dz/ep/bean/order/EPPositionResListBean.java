package brarolin.dz.ep.bean.order;

/** A car position of the order's track. */
public class EPPositionResListBean {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
