/*
 * Turns a list of car GPS records into one MarkerGroup of type CAR for the map. Each record
 * becomes a marker placed at its latitude and longitude, titled with its car number, identified by
 * its company id, rotated by its orientation, and given an icon chosen from its car-type code.
 */
package brarolin.dz.ep.map.marker;

import android.graphics.Bitmap;

import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.map.marker.MarkerFactory;
import com.ixdevan.module.base.map.marker.MarkerGroup;
import com.ixdevan.module.base.map.marker.MarkerOptionsWrapper;
import com.ixdevan.module.base.map.marker.MarkerType;

import brarolin.dz.base.map.marker.BitmapCache;
import brarolin.dz.ep.bean.map.EPGetCarGps2;

import java.util.ArrayList;
import java.util.List;

/**
 * 车类型的生成工厂
 */
public class CarMarkerFactory extends MarkerFactory{

    public static MarkerGroup buildCarMarkers(List<EPGetCarGps2> gpsList, Bitmap bmCar) {
        List<MarkerOptionsWrapper> carOptionsList = new ArrayList<>();
        // 未识别的车型沿用上一辆车的图标类型
        int carType = 4;
        for (EPGetCarGps2 gpsBean : gpsList) {
            MarkerOptionsWrapper options = new MarkerOptionsWrapper();

            // Codes "5" and "7" give icon type 0, "4" gives 4, and "0", "1", "2" give 1; for
            // example, records with codes "5" then "9" both use type 0, and a first record with an
            // unknown code uses 4.
            if ("5".equals(gpsBean.getCarType()) || "7".equals(gpsBean.getCarType()))
                carType = 0;
            else if ("4".equals(gpsBean.getCarType()))
                carType = 4;
            else if ("0".equals(gpsBean.getCarType()) || "1".equals(gpsBean.getCarType()) || "2".equals(gpsBean.getCarType()))
                carType = 1;

            options.setIcon(BitmapCache.getCarIcon(carType, bmCar));
            options.setPosition(new DZLatLon(gpsBean.getLat(), gpsBean.getLon()));
            options.setTitle(gpsBean.getCarNum());
            options.setMarkerId(gpsBean.getCompanyId());

            try {
                // A null or non-numeric orientation throws here; the exception is printed and the
                // marker is still added, just without a rotation angle.
                options.setRotateAngle(Float.parseFloat(gpsBean.getOrientation()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            carOptionsList.add(options);
        }

        return new MarkerGroup.MarkerGroupBuilder()
                .setOptions(carOptionsList)
                .setType(MarkerType.CAR)
                .build();
    }
}
