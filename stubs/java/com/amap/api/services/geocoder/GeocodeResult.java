// Stand-in for AMap's GeocodeResult: a geocoding answer and its query.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private final GeocodeQuery query;

    GeocodeResult(GeocodeQuery query) {
        this.query = query;
    }

    public GeocodeQuery getGeocodeQuery() {
        return query;
    }
}
