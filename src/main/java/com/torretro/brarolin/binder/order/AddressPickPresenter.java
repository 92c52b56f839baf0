/*
 * Handles pick-up and drop-off address selection for a car-type screen and passes map marker calls
 * on to a binder. The car-type view calls onPickupCarType or onDropCarType. These open either the
 * airport terminal picker or the ordinary address picker through HomeServicePresenter, tagged with
 * request code 1 or 2. Results from either picker come back through the two listeners into
 * applyAddr. applyAddr updates the matching address on the view and asks it to redraw the route.
 * Map work goes to the MapMarkerView2 handed in through setBinder.
 */
package com.torretro.brarolin.binder.order;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.torretro.brarolin.presenter.order.contract.CarTypeContract;
import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;
import com.torretro.brarolin.component.amap.DynaIconsBean;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.module.home.ui.presenter.HomeServicePresenter;

import brarolin.dz.base.component.ViewRef;
import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.config.ConfigCache;

public class AddressPickPresenter
        implements CarTypeContract.Binder, MapMarkerContract.MapMarkerPresenter {

    private Activity activity;
    private ViewRef lifecycle;
    /**
     * Null until setBinder runs; onMapReady, release and setPointAndLocIndex all dereference it,
     * so setBinder must be called before any of them.
     */
    private MapMarkerContract.MapMarkerView2 mapBinder;

    private final HomeServicePresenter addrSelector;
    /**
     * Request codes that tag a selection as pick-up (1) or drop-off (2); applyAddr checks the
     * returned type against pickType only.
     */
    private final int pickType = 1, dropType = 2;

    private CarTypeContract.CarTypeView view;

    /**
     * Registers itself as the view's binder and wires both picker listeners; the activity must
     * implement ActivityResultHost or the cast throws ClassCastException.
     */
    public AddressPickPresenter(Activity activity, CarTypeContract.CarTypeView view) {
        this.activity = activity;
        this.lifecycle = new ViewRef();

        this.view = view;
        this.view.setBinder(this);

        addrSelector = new HomeServicePresenter((ActivityResultHost) this.activity, 1);
        // Both listeners lead into the same applyAddr path, so airport and ordinary results are
        // applied identically.
        addrSelector.setAddrSelectListener((bean, type) -> onAddrSelected(bean, type));
        addrSelector.setTerminalSelectListener((addr, type) -> onTerminalSelected(addr, type));
    }

    /**
     * 非机场服务类型
     */
    private boolean onAddrSelected(AddrInfoBean bean, int type) {
        applyAddr(bean, type);
        return true;
    }

    /**
     * 机场服务类型
     */
    private boolean onTerminalSelected(AddrInfoBean bean, int type) {
        applyAddr(bean, type);
        return true;
    }

    /**
     * TextUtils.isEmpty treats null as empty, so a bean missing either coordinate string is
     * rejected.
     */
    private boolean isValidAddr(AddrInfoBean bean) {
        return bean != null &&
                !TextUtils.isEmpty(bean.getAddrLat()) &&
                !TextUtils.isEmpty(bean.getAddrLot());
    }


    /**
     * Invalid beans are ignored without any call to the view, so the route is only refreshed after
     * a usable address. Type 1 sets the start address; any other value, not just 2, sets the end
     * address.
     */
    private void applyAddr(AddrInfoBean bean, int type) {
        if (!isValidAddr(bean)) {
            return;
        }
        if (type == pickType) {
            view.onStartAddrChanged(bean);
        } else {
            view.onEndAddrChanged(bean);
        }
        view.refreshRoute();
    }

    @Override
    public void onMapReady(DZMap map, MapConfig config) {
        mapBinder.initMap(map, config);
    }

    /**
     * Each call creates a new CarMarkerPresenter attached to v, with this object as its callback
     * target.
     */
    public void bindView(View v) {
        lifecycle.setView(v);
        CarMarkerPresenter carMarker = new CarMarkerPresenter(activity, this);
        carMarker.attachView(v);
    }

    /**
     * Clears the view reference before releasing the map binder; throws NullPointerException if
     * setBinder never ran.
     */
    @Override
    public void release() {
        lifecycle.clear();
        mapBinder.release();
    }

    @Override
    public MapMarkerContract.MapMarkerView2 getDZMapBinder() {
        return mapBinder;
    }

    @Override
    public void setPointAndLocIndex(int position) {
        mapBinder.setPointAndLocIndex(position);
    }

    @Override
    public void onPickupCarType(SERVICE_CAR_TYPE carType) {
        // Airport pick-up opens the terminal picker. Every other car type, including null, opens
        // the address picker with the cached city name.
        if (carType == SERVICE_CAR_TYPE.AirServicePICK_UP) {
            addrSelector.setTerminalRequestCode(pickType);
            addrSelector.selectServiceAddr(true, true);
        } else {
            addrSelector.setAddrRequestCode(pickType);
            addrSelector.selectAddr(AddrInfoBean.Type.UP,
                                    ConfigCache.getInstance().getUse_cityName());
        }
    }

    @Override
    public void onDropCarType(SERVICE_CAR_TYPE carType) {
        // Same split as onPickupCarType: airport drop-off uses the terminal picker, and all other
        // types use the address picker tagged as DROP.
        if (carType == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {
            addrSelector.setTerminalRequestCode(dropType);
            addrSelector.selectServiceAddr(false, false);
        } else {
            addrSelector.setAddrRequestCode(dropType);
            addrSelector.selectAddr(AddrInfoBean.Type.DROP,
                                    ConfigCache.getInstance().getUse_cityName());
        }
    }

    @Override
    public void setBinder(MapMarkerContract.MapMarkerView2 binder) {
        this.mapBinder = binder;
    }

    /**
     * The index, icon, camera and marker callbacks below do nothing. Because onMarkerClick returns
     * false, CarMarkerPresenter goes on to call onMarkerInfoClicked, which is also empty here.
     */
    @Override
    public void onIndexChanged(int index) {

    }

    @Override
    public void onDynaIconsChanged(DynaIconsBean bean) {

    }


    @Override
    public void onCameraChangeStart(DZCameraPosition pos) {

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

    }

    @Override
    public View getInfoContents(MarkerWrapper marker) {
        return null;
    }

    @Override
    public void onMarkerInfoClicked(MarkerWrapper marker) {

    }

    @Override
    public DZLatLon getInitPosition() {
        return null;
    }
}
