// Stand-in for AMap's GeocodeQuery: an address to look up, in a city.
package com.amap.api.services.geocoder;

public class GeocodeQuery {
    private final String city;

    public GeocodeQuery(String locationName, String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
