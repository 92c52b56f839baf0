/*
 * Handles map and location requests through five API clients and pushes each result to the view.
 * handleLocation reverse-geocodes a coordinate into an AddrInfoBean. selectLocation asks for
 * nearby cars around an address. startLocating loads scenarios and falls back to showLocating.
 * setLocationEnabled checks for an ongoing order, but only when the previous call was more than
 * 500 ms earlier. lastClickTime is the only state kept between calls, and only setLocationEnabled
 * uses it, through shouldThrottle.
 */
package brarolin.dz.ep.presenter.map;

import android.app.Activity;
import android.text.TextUtils;

import com.ixdevan.module.base.bean.DZLatLon;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.ep.api.CarGpsApi;
import brarolin.dz.ep.api.EPMapApi;
import brarolin.dz.ep.api.EPOrderApi;
import brarolin.dz.ep.api.EPUserApi;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.EPMapPoiResult;
import brarolin.dz.ep.bean.EPOrderGoingResultBean;
import brarolin.dz.ep.bean.EPPoi;
import brarolin.dz.ep.bean.EPQueryScenariosResultBean;
import brarolin.dz.ep.bean.map.EPGetCarGps;
import brarolin.dz.ep.bean.requestbody.EPGetCarGpsRequestBody;
import brarolin.dz.ep.contract.location.LocationContract;

import java.util.List;

public class MapPresenter extends LocationContract.LocationPresenter {

    private final EPMapApi geocodeApi;
    private final CarGpsApi gpsApi;
    private final EPOrderApi scenarioApi;
    private final OrderApi orderGoingApi;
    private final EPUserApi userApi;
    /**
     * Time in epoch milliseconds of the previous setLocationEnabled call; it stays 0 until the
     * first call.
     */
    private long lastClickTime;

    private final Activity activity;

    public MapPresenter(Activity activity) {
        geocodeApi = new EPMapApi();
        gpsApi = new CarGpsApi();
        scenarioApi = new EPOrderApi();
        orderGoingApi = new OrderApi();
        userApi = new EPUserApi();
        this.activity = activity;
    }

    @Override
    public void selectLocation(AddrInfoBean addrInfoBean, int pointAndLocIndex) {
        // The second argument is null, and the third is "1" on a large screen and "0" otherwise.
        EPGetCarGpsRequestBody carGpsParam = new EPGetCarGpsRequestBody(addrInfoBean, null, DeviceUtils.isLargeScreen() ? "1" : "0");
        gpsApi.queryCarGps(carGpsParam, new HttpObserver<EPGetCarGps>() {
            @Override
            public void onSuccess(EPGetCarGps ePGetCarGps) {
                // Cars are drawn only when the response holds at least one car; pointAndLocIndex
                // is passed through unchanged.
                if (ePGetCarGps != null && ePGetCarGps.getCars() != null && !ePGetCarGps.getCars().isEmpty()) {
                    view.showCarPosition(ePGetCarGps, pointAndLocIndex);
                }
            }
        });
    }

    @Override
    public void startLocating() {
        scenarioApi.getScenarios(new HttpObserver<BaseResponse<List<EPQueryScenariosResultBean>>>() {
            @Override
            public void onSuccess(BaseResponse<List<EPQueryScenariosResultBean>> listBaseResponse) {
                // A null response returns without touching the view, while empty data shows the
                // locating state.
                if (listBaseResponse == null)
                    return;
                if (listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                    view.showScenarios(listBaseResponse.getData());
                } else {
                    view.showLocating();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showLocating();
            }
        });
    }

    @Override
    public void setLocationEnabled(final boolean enabled) {
        // The request goes ahead only when shouldThrottle returns true, meaning more than 500 ms
        // have passed since the previous call.
        if (!shouldThrottle())
            return;
        orderGoingApi.getGoingOrder(new HttpObserver<BaseResponse<EPOrderGoingResultBean>>(activity, enabled) {
            @Override
            public void onSuccess(BaseResponse<EPOrderGoingResultBean> result) {
                // An order counts as ongoing only when its orderId is not empty; otherwise the map
                // progress is hidden.
                if (result != null && result.getData() != null && !TextUtils.isEmpty(result.getData().getOrderId())) {
                    view.showOrderGoing(result.getData(), enabled);
                } else {
                    view.hideMapProgress();
                }
            }

            // The empty override stops the default error display; onError below still hides the
            // progress.
            @Override
            protected void showError(ApiException e) {
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.hideMapProgress();
            }
        });
    }

    @Override
    public void getUserInfo() {
        userApi.getUserInfo(new HttpObserver<BaseResponse<EPUserInfoBean>>() {
            @Override
            public void onSuccess(BaseResponse<EPUserInfoBean> baseResponse) {
                if (baseResponse != null && baseResponse.getData() != null) {
                    view.showLocationUser(baseResponse.getData());
                }
            }
        });
    }

    @Override
    public void handleLocation(final DZLatLon location) {
        geocodeApi.getPoi(location, new HttpObserver<EPMapPoiResult>() {
            @Override
            public void onSuccess(EPMapPoiResult result) {
                EPMapPoiResult.RegeocodeBean regeocode = result.getRegeocode();
                if (regeocode == null) {
                    return;
                }
                EPPoi poi = null;
                // The first POI, when present, supplies the short address name; without one, the
                // formatted address is used for both fields.
                if (regeocode.getPois() != null && !regeocode.getPois().isEmpty()) {
                    poi = regeocode.getPois().get(0);
                }
                AddrInfoBean info = new AddrInfoBean();
                info.setConnectionSwitch(regeocode.getConnectionSwitch());
                info.setAddrDetail(regeocode.getFormatted_address());
                info.setAddrCityName(regeocode.getCity());
                info.setAddrCityId(regeocode.getCityIdInt());
                // The coordinates come from the input location, not from the geocoder, and are
                // stored as decimal strings.
                info.setAddrLat(location.latitude + "");
                info.setAddrLot(location.longitude + "");
                info.setHas7Seats(regeocode.getHas7Seats());
                info.setFeeFor7Seats(regeocode.getFeeFor7Seats());
                info.setAddr(poi == null ? regeocode.getFormatted_address() : poi.getName());
                view.showLocationAddress(info);
            }

            // The default error display is silenced here; dispatchError hands the ApiException to
            // showResult instead.
            @Override
            protected void showError(ApiException e) {
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                view.showResult(e);
            }
        });
    }

    // Returns true when the previous call was more than 500 ms ago; every call restarts the interval.
    private boolean shouldThrottle() {
        // Calls at 1000, 1300 and 1900 ms return true, false and true, because 1900 is measured
        // from 1300, not from 1000.
        long millis = System.currentTimeMillis();
        // The first call always passes and sets the starting time.
        if (lastClickTime <= 0) {
            lastClickTime = millis;
            return true;
        }
        long inteval = 500;
        // The test is strictly greater, so a gap of exactly 500 ms is rejected.
        if (millis - lastClickTime > inteval) {
            lastClickTime = millis;
            return true;
        } else {
            // A rejected call still resets the time, so calls spaced less than 500 ms apart keep
            // being rejected.
            lastClickTime = millis;
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // Disposes all five API clients after the base cleanup.
        super.onDestroy();
        geocodeApi.dispose();
        gpsApi.dispose();
        scenarioApi.dispose();
        orderGoingApi.dispose();
        userApi.dispose();
    }

}
