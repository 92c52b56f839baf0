package brarolin.dz.ep.bean.map;

/** A latitude/longitude pair sent to the map service. */
public class EPLatLonPoint {
    public double latitude;
    public double longitude;

    public EPLatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
