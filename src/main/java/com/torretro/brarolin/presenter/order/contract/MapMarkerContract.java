/*
 * Extends the generic map contract with dynamic-icon support. MapMarkerPresenter adds index, icon,
 * marker-click and info-window-click callbacks to MapContract.MapView2. MapMarkerView2 adds
 * updating, loading and receiving loaded car icons to MapContract.MapPresenter.
 */
package com.torretro.brarolin.presenter.order.contract;

import com.torretro.brarolin.component.amap.DynaIconsBean;
import com.torretro.brarolin.component.amap.MapCarInfo;

import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.business.common.map.contract.MapContract;

import java.util.List;

public interface MapMarkerContract {
    /**
     * 有动态图标的地图 接口
     */
    interface MapMarkerPresenter extends MapContract.MapView2<MapMarkerView2> {
        void onIndexChanged(int locIndex);

        void onDynaIconsChanged(DynaIconsBean result);

        /**
         * The boolean result is left to implementers; OrderPresenter2 returns false.
         */
        boolean onMarkerClick(MarkerWrapper marker);

        void onMarkerInfoClicked(MarkerWrapper marker);
    }

    interface MapMarkerView2 extends MapContract.MapPresenter {

        void updateDynaIcons(DynaIconsBean dynaIcons);

        void loadDynaIcons();

        void onIconsLoaded(List<MapCarInfo> mapCarInfos);
    }
}
