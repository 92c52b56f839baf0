/*
 * Builds CarMarkerOverlay objects for the map: animated car markers, static car markers, and
 * single start and end markers. Each builder first makes an icon config, then passes it with the
 * positions to the MarkerOptionsFactory singleton, and tags the overlay with a MarkerType. The two
 * animated builders share identical config steps and differ only in taking raw GPS records or
 * prepared MarkerOpt entries. MarkerType also supplies a z-index per marker kind.
 */
package com.torretro.brarolin.component.amap.marker;

import android.graphics.Bitmap;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.galvalor.core.component.map.overlay.marker.IconConfig;
import com.torretro.brarolin.model.vo.oldBean.GetCarGps2;
import com.torretro.brarolin.model.vo.result.DynaIconsBean;

import java.util.ArrayList;
import java.util.List;

public class MarkerHelper {

    public static CarMarkerOverlay buildDynaCarMarkers(DynaIconsBean dyna, List<GetCarGps2> carList, int carType) {
        // The config is filled from the icon bean: spin equal to 1 turns rotation on, any other
        // value leaves it off, time sets the frame time, and the loaded bitmaps become descriptors
        // chosen by carType.
        final MarkerConfig config = new MarkerConfig();
        config.setUseDynaIcons(true);
        config.setRotate(dyna.getSpin() == 1);
        config.setFrameTime(dyna.getTime());
        config.setBitmapDescriptors(MarkerIconProvider.getDescriptors(carType, DynaIconBitmapLoader.loadBitmaps(dyna)));

        return new CarMarkerOverlay.CarMarkerOverlayBuilder()
                .markers(MarkerOptionsFactory.getInstance().createDynaCarMarkers(carList, config))
                .markerType(MarkerType.CAR).build();
    }

    public static CarMarkerOverlay buildCarMarkers(List<GetCarGps2> carList, int carType, Bitmap bmpCar) {
        // One descriptor, made from the single bitmap for this car type, is shared by every car in
        // the list.
        final IconConfig config = new IconConfig.Builder()
                .setIcon(MarkerIconProvider.getDescriptor(carType, bmpCar))
                .build();
        return new CarMarkerOverlay.CarMarkerOverlayBuilder()
                .markers(MarkerOptionsFactory.getInstance().createCarMarkers(carList, config))
                .markerType(MarkerType.CAR).build();
    }

    public static CarMarkerOverlay buildDynaCarMarkersFromOptions(DynaIconsBean dyna, List<MarkerOptionsFactory.MarkerOpt> baseMarkerOption, int carType) {
        // Repeats the config steps of buildDynaCarMarkers so both animated paths render alike;
        // only the marker source differs.
        final MarkerConfig config = new MarkerConfig();
        config.setUseDynaIcons(true);
        config.setRotate(dyna.getSpin() == 1);
        config.setFrameTime(dyna.getTime());
        config.setBitmapDescriptors(MarkerIconProvider.getDescriptors(carType, DynaIconBitmapLoader.loadBitmaps(dyna)));
        return new CarMarkerOverlay.CarMarkerOverlayBuilder()
                .markers(MarkerOptionsFactory.getInstance().createDynaMarkers(baseMarkerOption, config))
                .markerType(MarkerType.CAR).build();
    }


    public static CarMarkerOverlay buildStartMarker(MarkerOptionsFactory.MarkerOpt baseMarkerOption, Bitmap startBitmap) {
        // The single option is wrapped in a one-element list because createMarkers takes a list.
        List<MarkerOptionsFactory.MarkerOpt> baseMarkerOpts = new ArrayList<>();
        baseMarkerOpts.add(baseMarkerOption);
        final IconConfig config = new IconConfig.Builder()
                .setIcon(BitmapDescriptorFactory.fromBitmap(startBitmap)).build();
        return new CarMarkerOverlay.CarMarkerOverlayBuilder()
                .markers(MarkerOptionsFactory.getInstance().createMarkers(baseMarkerOpts,config))
                .markerType(MarkerType.START).build();
    }

    public static CarMarkerOverlay buildEndMarker(MarkerOptionsFactory.MarkerOpt baseMarkerOption, Bitmap endBitmap) {
        // Same as buildStartMarker apart from the bitmap and the END type.
        List<MarkerOptionsFactory.MarkerOpt> baseMarkerOpts = new ArrayList<>();
        baseMarkerOpts.add(baseMarkerOption);
        final IconConfig config = new IconConfig.Builder()
                .setIcon(BitmapDescriptorFactory.fromBitmap(endBitmap)).build();
        return new CarMarkerOverlay.CarMarkerOverlayBuilder()
                .markers(MarkerOptionsFactory.getInstance().createMarkers(baseMarkerOpts,config))
                .markerType(MarkerType.END).build();
    }

    /**
     * Kinds of marker an overlay can hold.
     */
    public enum MarkerType {
        _DEFAULT,
        CAR,
        START,
        END,
        ME;

        /**
         * ME gets 1 and every other kind, including _DEFAULT, gets 0.
         */
        public int zIndex() {
            switch (this) {
                case ME:
                    return 1;
                default:
                    return 0;
            }
        }
    }
}
