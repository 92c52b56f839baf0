/*
 * Implements every MapMarkerPresenter callback as a no-op: void methods do nothing, onMarkerClick
 * returns false, and the view and position getters return null. setBinder discards the binder, so
 * a subclass that needs it, such as OrderPresenter, must override setBinder to keep it. Because
 * onMarkerClick returns false, CarMarkerPresenter goes on to call onMarkerInfoClicked, which is
 * empty here too.
 */
package com.torretro.brarolin.binder.order;

import android.view.View;

import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;
import com.torretro.brarolin.component.amap.DynaIconsBean;

import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;

/**
 * MapMarkerPresenter 的空实现，供无需处理地图回调的页面继承。
 */
public class NoOpMapView implements MapMarkerContract.MapMarkerPresenter {

    @Override
    public void onIndexChanged(int index) {
        // noop
    }

    @Override
    public void onDynaIconsChanged(DynaIconsBean bean) {

    }

    @Override
    public void onCameraChangeStart(DZCameraPosition pos) {
        // noop
    }

    @Override
    public boolean onMarkerClick(MarkerWrapper marker) {
        return false;
    }

    @Override
    public View getInfoWindow(MarkerWrapper marker) {
        return null;
    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition pos) {
        // noop
    }

    @Override
    public View getInfoContents(MarkerWrapper marker) {
        return null;
    }

    @Override
    public void onMarkerInfoClicked(MarkerWrapper marker) {
        // noop
    }

    @Override
    public DZLatLon getInitPosition() {
        return null;
    }

    @Override
    public void setBinder(MapMarkerContract.MapMarkerView2 binder) {

    }
}
