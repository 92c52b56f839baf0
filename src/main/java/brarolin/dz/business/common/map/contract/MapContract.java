package brarolin.dz.business.common.map.contract;

import android.view.View;

import com.amap.api.maps.AMap;

import java.util.List;

import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.map.marker.MarkerSet;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;

/** Contract between a map screen (MapView2) and the map presenter that drives the map, markers and location. */
public interface MapContract {

    interface MapPresenter extends Releasable {
        void initMap(DZMap map, MapConfig config);

        void onAttach();

        List<MarkerWrapper> loadMarkers(MarkerHelper.MarkerType type);

        MapConfig getDZMapConfig();

        void setMarkerClickListener(MarkerSet markerSet);

        void switchMarkerType(MarkerHelper.MarkerType type);

        void refreshMap();

        void moveToPosition(DZLatLon latLng);

        DZLatLon getLastLatLng();

        void startLocating();

        List<MarkerWrapper> queryMarkers(MarkerHelper.MarkerType type);

        void zoomToPosition(DZLatLon latLng, int level);

        void animateToPosition(DZLatLon latLng, int level, AMap.CancelableCallback callback);

        void setPointAndLocIndex(int index);

        void startLocation();

        void pauseMap();

        void resumeMap();

        void destroyMap();
    }

    interface MapView2<B> extends BinderAware<B> {
        void onCameraChangeStart(DZCameraPosition cameraPosition);

        void onCameraChangeFinish(DZCameraPosition cameraPosition);

        View getInfoWindow(MarkerWrapper marker);

        View getInfoContents(MarkerWrapper marker);

        DZLatLon getInitPosition();
    }
}
