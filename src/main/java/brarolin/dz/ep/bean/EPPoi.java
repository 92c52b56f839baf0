package brarolin.dz.ep.bean;

/** A point of interest from the enterprise map service. */
public class EPPoi {
    private String name;
    private String address;
    private String lat;
    private String lon;

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
