/*
 * Groups the two sides of the home map inside a plain class rather than an interface. MainMapView
 * issues requests for nearby cars, the customer image, message count, unfinished orders, pickup
 * time, address search and home data. MainMapPresenter binds to a MainMapView through BinderAware
 * and receives those results along with camera and marker events. Unlike the other request
 * interfaces here, MainMapView is not Releasable and offers detach instead.
 */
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
import brarolin.dz.business.common.model.AddrInfoBean;

public class MainMapContract {
    public interface MainMapPresenter extends BinderAware<MainMapView> {

        void onNoCars(int callback, Object result);

        void onMapZoom(int callback);

        void onAddressResolved(AddrInfoBean result);

        void onCameraChangeFinish(DZCameraPosition cameraPosition);

        void onCameraChangeStart(DZCameraPosition cameraPosition);

        void onMarkerClick(MarkerWrapper marker);


        /**
         * Takes a single GetCarGps from the oldBean model package, whereas DispatchPriceContract
         * passes lists of GetCarGps2.
         */
        void showNearbyCars(GetCarGps result, int resume);

        void onCustomerImage(GetCustomerImageResultBean result);

        void onUpLocation(Object result, boolean showProgress);

        void showDynaIcon(DynaIconsBean result);

        void onMsgCount(MsgCountResultBean result);

        void onAddressFailed(Object result);

        void onOrderNoFinish(OrderNoFinishResultBean result, boolean scrollToLoc);

        void showEpGoingDialog();

        void onSpecialIsShow(SpecialIsShowResultBean result);

    }

    public interface MainMapView {
        void detach();

        /**
         * Latitude and longitude are boxed Double objects, not primitives.
         */
        void getSuzhouCars(Double latitude, Double longitude, String city);

        void getCustomerImage();

        MapMarkerContract.MapMarkerView2 getDZMap();

        void getPickUpTime();

        void getMsgCount();

        void loadHomeData();

        void getNearbyCars(AddrInfoBean addrInfo, int locIndex);

        void updateStartPoint(AddrInfoBean addrInfo, DZLatLon latLng);

        void getOrderNoFinish(boolean visible);

        void loadSpecialIsShow(boolean enabled);

        void searchAddress(LatLonPoint latLonPoint);

        void checkOrderGoing();

    }
}
