// Stand-in for AMap's GeocodeSearch: reverse geocoding without network; a point gets the configured city and an address naming its coordinates, or the configured address within 100 m of the configured position.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.LocationSetting;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        String[] p = LocationSetting.get();
        String city = p.length > 2 ? p[2] : "";
        LatLonPoint q = query.point;
        boolean here = LocationSetting.distance(q.getLatitude(), q.getLongitude(), Double.parseDouble(p[0]), Double.parseDouble(p[1])) < 100;
        String address = here && p.length > 3 ? p[3] : city + "(" + q.getLatitude() + "," + q.getLongitude() + ")";
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(address, city, city));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onRegeocodeSearched(result, AMapException.CODE_AMAP_SUCCESS);
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
