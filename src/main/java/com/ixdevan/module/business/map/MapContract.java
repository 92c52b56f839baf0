/*
 * Defines the contract between a map screen and its presenter. The view receives marker clicks and
 * camera movement updates, and it supplies the info-window views for markers. The presenter
 * exposes the map options and the last known coordinate.
 */
package com.ixdevan.module.business.map;

import android.view.View;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.BaseView;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.marker.MarkerWrapper;

public interface MapContract {

    interface MapView2 extends BaseView {

        void onMarkerClicked(MarkerWrapper marker);

        void onCameraChangeFinish(DZCameraPosition cameraPosition);

        void onCameraChange(DZCameraPosition cameraPosition);

        View getInfoWindow(MarkerWrapper marker);

        View getInfoContents(MarkerWrapper marker);

    }

    /**
     * Generic over the view type so subclasses can require a richer view while keeping these two
     * accessors.
     */
    abstract class AbstractMapPresenter<V extends MapView2> extends BasePresenter<V> {

        public abstract MapOptions getDZMapConfig();

        public abstract DZLatLon getLastLatLng();

    }
}
