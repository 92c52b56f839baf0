package brarolin.dz.base.model;

//用来在get location后有city 和 latlon
public class DZLocation {
    /**
     * Both fields are public and start unset, so either may be null.
     */
    public DZLatLon latLon;
    public String city;

}
