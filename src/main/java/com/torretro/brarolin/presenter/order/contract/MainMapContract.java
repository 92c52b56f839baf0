package com.torretro.brarolin.presenter.order.contract;

import com.amap.api.services.core.LatLonPoint;
import com.torretro.brarolin.component.amap.DynaIconsBean;
import com.torretro.brarolin.model.vo.oldBean.GetCarGps;
import com.torretro.brarolin.model.vo.result.GetCustomerImageResultBean;
import com.torretro.brarolin.model.vo.result.MsgCountResultBean;
import com.torretro.brarolin.model.vo.result.OrderNoFinishResultBean;
import com.torretro.brarolin.model.vo.result.SpecialIsShowResultBean;

import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.business.common.model.AddrInfoBean;

/**
 * A class rather than an interface, holding the two public nested interfaces.
 */
public class MainMapContract {
    public interface MainMapPresenter extends BinderAware<MainMapView> {

        /**
         * There are two state-change entry points, one with a payload and one without.
         */
        void onStateChangedWith(int callback, Object result);

        void onStateChanged(int callback);

        void onAddressSelected(AddrInfoBean result);

        void onCameraChangeFinish(DZCameraPosition cameraPosition);

        void onCameraChangeStart(DZCameraPosition cameraPosition);

        /**
         * Returns void here, unlike MapMarkerPresenter.onMarkerClick, which returns a boolean.
         */
        void onMarkerClick(MarkerWrapper marker);


        /**
         * Takes a single GetCarGps, where DispatchPriceContract.onCarGps takes a list of
         * GetCarGps2.
         */
        void onCarGps(GetCarGps result, int resume);

        void onCustomerImage(GetCustomerImageResultBean result);

        void onDataChanged(Object result, boolean showProgress);

        void onIconsLoaded(DynaIconsBean result);

        void onMsgCount(MsgCountResultBean result);

        void onDataLoaded(Object result);

        void onOrderNoFinish(OrderNoFinishResultBean result, boolean scrollToLoc);

        void onRefresh();

        void onSpecialIsShow(SpecialIsShowResultBean result);

    }

    public interface MainMapView extends Releasable {
        /**
         * The coordinates are boxed Doubles, so null can be passed for either.
         */
        void estimateAt(Double latitude, Double longitude, String city);

        void getCustomerImage();

        MapMarkerContract.MapMarkerView2 getDZMap();

        void getPickUpTime();

        void getUnReadMsgCount();

        void refreshMap();

        void setAddress(AddrInfoBean addrInfo, int locIndex);

        /**
         * Sets an address by an explicit DZLatLon instead of by location index as setAddress does.
         */
        void setAddressWithLatLng(AddrInfoBean addrInfo, DZLatLon latLng);

        void setCarVisible(boolean visible);

        void setRefreshEnabled(boolean enabled);

        void showLocation(LatLonPoint latLonPoint);

        void stopRefresh();

    }
}
