package com.torretro.mobileanalytics.info;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/** Location listener that location updates are registered with; the SDK reads only the last known location. */
public class VmaLocationListener implements LocationListener {
    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
