/*
 * Pairs two interfaces. CarTypeView receives start and end address changes and route refresh
 * requests. The Releasable Binder takes map readiness with its config, pickup and drop car types
 * and a location index, and exposes the map-marker binder.
 */
package com.torretro.brarolin.presenter.order.contract;

import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.business.common.model.AddrInfoBean;

public interface CarTypeContract {
    /**
     * Bound to a Binder through BinderAware's setBinder. It receives address changes, the
     * first loaded address and refresh requests.
     */
    interface CarTypeView extends BinderAware<Binder> {
        void onStartAddrChanged(AddrInfoBean result);

        void onEndAddrChanged(AddrInfoBean result);

        void refreshRoute();
    }

    interface Binder extends Releasable {

        void onMapReady(DZMap map, MapConfig mapConfig);

        void onPickupCarType(SERVICE_CAR_TYPE type);

        void onDropCarType(SERVICE_CAR_TYPE type);

        void setPointAndLocIndex(int locIndex);

        MapMarkerContract.MapMarkerView2 getDZMapBinder();

    }
}
