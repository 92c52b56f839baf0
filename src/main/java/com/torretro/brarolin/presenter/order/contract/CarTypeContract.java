package com.torretro.brarolin.presenter.order.contract;

import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.business.common.model.AddrInfoBean;

public interface CarTypeContract {
    /**
     * Bound to a CarTypeView through BinderAware's setBinder. It receives address changes, the
     * first loaded address and refresh requests.
     */
    interface CarTypePresenter extends BinderAware<CarTypeView> {
        void onAddressChanged(AddrInfoBean result);

        void onAddressLoaded(AddrInfoBean result);

        void onRefresh();
    }

    interface CarTypeView extends Releasable {

        void initMap(DZMap map, MapConfig mapConfig);

        void showCarType(SERVICE_CAR_TYPE type);

        void updateCarType(SERVICE_CAR_TYPE type);

        void setPointAndLocIndex(int locIndex);

        /**
         * Map access here is named getDZMapBinder, not getDZMap as in the other views.
         */
        MapMarkerContract.MapMarkerView2 getDZMapBinder();

    }
}
