/*
 * Measures how far the device's last known location is from an address, using AMap's straight-line
 * distance in metres. getDistance returns the raw distance, and isFarAway compares it with a 1000
 * m threshold. Both methods read the location from LocationManager at call time and treat a
 * missing location or address as no distance.
 */
package brarolin.dz.business.common.helper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.util.LocationManager;

import brarolin.dz.business.common.model.AddrInfoBean;

/**
 * 距离校验
 */
public class DistanceChecker {

    /**
     * 获取当前位置与指定地址的距离
     */
    @SuppressWarnings("ConstantConditions")
    public double getDistance(AddrInfoBean startAddr) {
        DZLocation location = LocationManager.getInstance().getDZLocation();

        LatLng currentLatLng = null;
        LatLng startLatLng = null;

        if (location != null && location.latLon != null) {
            currentLatLng = new LatLng(location.latLon.latitude, location.latLon.longitude);
        }

        if (startAddr != null) {
            startLatLng = new LatLng(startAddr.getAddrLatDouble(), startAddr.getAddrLotDouble());
        }

        if (currentLatLng != null && startLatLng != null) {
           return calculateDistance(currentLatLng, startLatLng);
        }
        // This is reached when the location, its coordinates or the address is null, so 0.0 can
        // also mean the distance is unknown.
        return 0.0;
    }

    /**
     * 判断当前位置是否跟指定地址是否太远
     */
    @SuppressWarnings("ConstantConditions")
    public boolean isFarAway(AddrInfoBean startAddr) {
        DZLocation location = LocationManager.getInstance().getDZLocation();

        LatLng currentLatLng = null;
        LatLng startLatLng = null;

        if (location != null && location.latLon != null) {
            currentLatLng = new LatLng(location.latLon.latitude, location.latLon.longitude);
        }

        if (startAddr != null) {
            startLatLng = new LatLng(startAddr.getAddrLatDouble(), startAddr.getAddrLotDouble());
        }

        if (currentLatLng != null && startLatLng != null) {
            double distance = calculateDistance(currentLatLng, startLatLng);

            // All four coordinates must be positive, so a 0,0 position or any point with a
            // negative latitude or longitude never counts as far. For example, 1000 m gives true
            // and 999.9 m gives false.
            if (currentLatLng.latitude > 0 && currentLatLng.longitude > 0
                    && startLatLng.latitude > 0 && startLatLng.longitude > 0
                    && distance >= 1000) {
                return true;
            }
        }
        return false;
    }

    private Double calculateDistance(LatLng currentLatLng, LatLng startLatLng) {
        // calculateLineDistance returns metres as a float, which is made non-negative and widened
        // to double.
        return (double) Math.abs(AMapUtils.calculateLineDistance(currentLatLng, startLatLng));
    }
}
