/*
 * Turns car GPS records into a MarkerSet of car-type marker options, one option per record, in
 * record order. Animated sets take their frame interval from a DynaIconsBean and their frame
 * bitmaps from the on-disk cache through DynaIconUtils. The static set reuses one bitmap for every
 * car. Both kinds go through BitmapCache keyed by company id. Heading is read from each record's
 * orientation string, and a value that fails to parse is logged and left at the option's default.
 */
package com.torretro.brarolin.component.amap.frames;

import android.graphics.Bitmap;

import com.torretro.brarolin.component.amap.DynaIconsBean;

import brarolin.dz.base.map.marker.BitmapCache;
import brarolin.dz.base.map.marker.MarkerConfig;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.map.marker.MarkerSet;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.model.GetCarGps2;

import java.util.ArrayList;
import java.util.List;

public class CarMarkerFactory {

    /**
     * The GPS list must not be null; an empty list yields a set with no markers. Frame bitmaps are
     * decoded again for every car, and loadFrameBitmaps passes null to BitmapCache when any frame
     * is not yet cached.
     */
    public static MarkerSet buildDynaMarkers(DynaIconsBean dynaIconsBean, List<GetCarGps2> gps2s, int companyId){
        List<MarkerConfig> configs=new ArrayList<>();
        for (GetCarGps2 car:gps2s){
            DynaMarkerOptions options=new DynaMarkerOptions();
            options.setUseDynaIcons(true);
            options.setRotate(dynaIconsBean.getSpin()==1);
            options.setFrameTime(dynaIconsBean.getTime());
            options.setIcons(BitmapCache.getIconList(companyId, DynaIconUtils.loadFrameBitmaps(dynaIconsBean)));
            options.setPosition(new DZLatLon(car.getLat(),car.getLon()));
            options.setTitle(car.getCarNum());
            // The marker id comes from the record's company id, not from a per-car value, so cars
            // of one company share it.
            options.setMarkerId(car.getCompanyId());
            options.setMakerCarNum(car.getCarNum());
            // Orientation is parsed only when spin is 1; otherwise the rotate angle is never set.
            if(options.isRotate()){
                try {
                    options.setRotateAngle(Float.parseFloat(car.getOrientation()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            configs.add(options);
        }

        return new MarkerSet.Builder()
                .setOptions(configs)
                .setType(MarkerHelper.MarkerType.CAR)
                .build();
    }

    /**
     * The rotation angle is always attempted here. The dyna flag is left unset, so init() reports
     * false for these options.
     */
    public static MarkerSet buildCarMarkers(List<GetCarGps2> gps2s, int companyId, android.graphics.Bitmap bitmap){
        List<MarkerConfig> configs=new ArrayList<>();
        for (GetCarGps2 car:gps2s){
            DynaMarkerOptions options=new DynaMarkerOptions();
            options.setIcon(BitmapCache.getCarIcon(companyId, bitmap));
            options.setPosition(new DZLatLon(car.getLat(),car.getLon()));
            options.setTitle(car.getCarNum());
            options.setMarkerId(car.getCompanyId());
            options.setMakerCarNum(car.getCarNum());
            try {
                options.setRotateAngle(Float.parseFloat(car.getOrientation()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            configs.add(options);
        }

        return new MarkerSet.Builder()
                .setOptions(configs)
                .setType(MarkerHelper.MarkerType.CAR)
                .build();
    }

    /**
     * Places one animated marker at a given point. No marker id, car number or rotate angle is
     * set, even when spin turns rotation on.
     */
    public static MarkerSet buildSingleDynaMarker(DynaIconsBean dynaIconsBean, String title, DZLatLon dzLatLon, int companyId){
        List<MarkerConfig> configs=new ArrayList<>();
        DynaMarkerOptions options=new DynaMarkerOptions();
        options.setUseDynaIcons(true);
        options.setRotate(dynaIconsBean.getSpin()==1);
        options.setFrameTime(dynaIconsBean.getTime());
        options.setIcons(BitmapCache.getIconList(companyId, DynaIconUtils.loadFrameBitmaps(dynaIconsBean)));
        options.setPosition(dzLatLon);
        options.setTitle(title);
        configs.add(options);

        return new MarkerSet.Builder()
                .setOptions(configs)
                .setType(MarkerHelper.MarkerType.CAR)
                .build();
    }
}
