/*
 * Loads one order, then draws the car's route to the order's start point on a map and frames the
 * camera around it. showOrderId fetches the order detail, parses its start and end coordinates
 * into startLatLng and endLatLng, and calls loadCarGps. loadCarGps stores the car position in
 * carLatLng and calls drawRoute. drawRoute asks DirectionRepository for a route from the car to
 * the start, places a car marker at the start titled with distance and time, adds a RouteOverlay
 * and calls showLoading to move the camera. getInfoContents later splits that marker title back
 * into its two numbers.
 */
package com.torretro.brarolin.suzhou.presenter.order;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.suzhou.R;
import com.torretro.brarolin.suzhou.api.CarGpsRepository;
import com.torretro.brarolin.suzhou.api.DirectionRepository;
import com.torretro.brarolin.suzhou.api.OrderRepository;
import com.torretro.brarolin.suzhou.bean.CarGpsOneBean;
import com.torretro.brarolin.suzhou.bean.OrderCancelResultBean;
import com.torretro.brarolin.suzhou.bean.OrderDetailBean;
import com.torretro.brarolin.suzhou.bean.SuZhouGetDirectionBean;
import com.torretro.brarolin.suzhou.geo.GeoPoint;
import com.torretro.brarolin.suzhou.presenter.order.contract.OrderCancelContract;

import brarolin.dz.base.component.ViewRef;
import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.MarkerUtil;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.map.marker.MarkerSet;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.amap.overlay.RouteOverlay;
import brarolin.dz.business.common.amap.overlay.route.DriveRoute;
import brarolin.dz.business.common.map.contract.MapContract;
import brarolin.dz.business.common.js.MapPresenter;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

import java.math.BigDecimal;
import java.util.ArrayList;

public class OrderDetailPresenter implements OrderCancelContract.View2, MapContract.MapView2 {

    private OrderCancelContract.Presenter view;
    private Activity activity;
    private ViewRef lifecycle;
    private MapContract.MapPresenter mapBinder;
    private DZMap map;
    /**
     * startLatLng and endLatLng are set by showOrderId, and carLatLng by loadCarGps. They stay
     * null until those responses arrive.
     */
    private DZLatLon startLatLng, endLatLng, carLatLng;
    /**
     * Kept so hideLoading can remove the route. Each drawRouteOverlay call replaces the reference.
     */
    private RouteOverlay routeOverlay;

    public OrderDetailPresenter(Activity activity, OrderCancelContract.Presenter presenter) {
        this.activity = activity;
        lifecycle = new ViewRef();
        view = presenter;
        view.setBinder(this);
    }

    /**
     * Keeps the map for drawRouteOverlay and showLoading, which both use it, before passing it on.
     * mapBinder must already have been set through setBinder.
     */
    @Override
    public void initMap(DZMap map, MapConfig mapConfig) {
        this.map = map;
        mapBinder.initMap(map, mapConfig);
    }

    public void bindView(View v) {
        new MapPresenter<>(activity, this).attachView(v);
        lifecycle.setView(v);
    }

    @Override
    public void release() {
        lifecycle.clear();
        mapBinder.release();
    }

    @Override
    public DZLatLon getInitPosition() {
        return null;
    }

    @Override
    public void onCameraChangeStart(DZCameraPosition dzCameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition dzCameraPosition) {

    }

    @Override
    public View getInfoWindow(MarkerWrapper markerWrapper) {
        return null;
    }

    /**
     * Builds the marker's info view from its title. An empty title hides the view. Otherwise the
     * title must be the "km&min" string built in drawRoute, for example "2.3&7", which is rendered
     * with both numbers highlighted in a kilometres-and-minutes sentence. The title must contain
     * '&', since info[1] is read unchecked.
     */
    @Override
    public View getInfoContents(MarkerWrapper markerWrapper) {
        View infoView = View.inflate(activity, R.layout.suzhou_marker_info_window, null);
        TextView carInfo = (TextView) infoView.findViewById(R.id.car_info);
        carInfo.setText(markerWrapper.getTitle());
        // The text is read back from the TextView, so a null title and an empty title both count
        // as empty.
        String string = carInfo.getText().toString();
        if (TextUtils.isEmpty(string)) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
            // title holds "distance&duration"
            String[] info = string.split("&");
            carInfo.setText(Html.fromHtml("距您<font color=#f0824c>" + info[0] + "</font>公里 " + "<font color=#f0824c>" + info[1] + "</font>分钟"));
        }
        return infoView;
    }

    @Override
    public MapContract.MapPresenter getDZMap() {
        return mapBinder;
    }

    @Override
    public void showOrderId(final String orderId) {
        OrderRepository api = new OrderRepository();
        api.getOrderDetail(orderId, new HttpObserver<BaseResponse<OrderDetailBean>>() {
            @Override
            public void onSuccess(BaseResponse<OrderDetailBean> response) {
                if (lifecycle.isEmpty()) return;
                // A null, unsuccessful or data-less response reports onError(null) and stops
                // before any coordinates are read.
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    view.onError(null);
                    return;
                }
                view.onOrderDetail(response.getData());
                try {
                    // Coordinates arrive as "longitude,latitude". For "120.6,31.3", start[1] gives
                    // latitude 31.3 and start[0] gives longitude 120.6, matching the
                    // latitude-first DZLatLon order used in loadCarGps.
                    String[] start = response.getData().getStartGps().split(",");
                    String[] end = response.getData().getEndGps().split(",");
                    startLatLng = new DZLatLon(Double.parseDouble(start[1]), Double.parseDouble(start[0]));
                    endLatLng = new DZLatLon(Double.parseDouble(end[1]), Double.parseDouble(end[0]));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast("数据异常!");
                    activity.finish();
                    return;
                }
                // The car lookup starts only after startLatLng is set, because drawRoute and
                // drawRouteOverlay use it as the route's end.
                loadCarGps(orderId);
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (lifecycle.isEmpty()) return;
                view.onError(e);
            }
        });
    }

    /**
     * Requests cancellation of the order. A null, failed or data-less response asks the view to
     * retry through onRetry; otherwise the result goes to onCancelResult. No error handler is
     * overridden here.
     */
    @Override
    public void showMessage(String orderId) {
        OrderRepository api = new OrderRepository();
        api.cancelOrder(orderId, new HttpObserver<BaseResponse<OrderCancelResultBean>>() {
            @Override
            public void onSuccess(BaseResponse<OrderCancelResultBean> response) {
                if (lifecycle.isEmpty()) return;
                if (response == null || !response.isSuccess() || response.getData() == null) {
                    view.onRetry();
                    return;
                }
                view.onCancelResult(response.getData());
            }
        });
    }

    public void loadCarGps(String orderId) {
        new CarGpsRepository().getCarGpsOne(orderId, new HttpObserver<CarGpsOneBean>() {
            @Override
            public void onSuccess(CarGpsOneBean t) {
                if (lifecycle.isEmpty()) return;
                // A latitude or longitude at or below zero counts as no position and ends the
                // chain without drawing anything.
                if (t == null || !t.isSuccess() || t.getLat() <= 0 || t.getLon() <= 0) {
                    return;
                }
                try {
                    carLatLng = new DZLatLon(t.getLat(), t.getLon());
                    // Route type 1 runs from the car to the start point. An exception thrown here
                    // is caught and ignored, leaving nothing drawn.
                    drawRoute(1, new GeoPoint(t.getLat(), t.getLon()), new GeoPoint(startLatLng.latitude, startLatLng.longitude));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Fetches a route of the given type from geoPointA to geoPointB. A failed reply, or a distance
     * or duration of zero or less, draws nothing. On success the marker title becomes "km&min";
     * for example, 2345 m and 430 s give "2.3&7".
     */
    public void drawRoute(int type, GeoPoint geoPointA, GeoPoint geoPointB) {
        DirectionRepository api = new DirectionRepository();
        api.getDirection(geoPointA, geoPointB, type, new HttpObserver<SuZhouGetDirectionBean>() {
            @Override
            public void onSuccess(SuZhouGetDirectionBean t) {
                if (lifecycle.isEmpty()) return;
                if (t == null || !t.isSuccess() || t.getDistance() <= 0 || t.getDuration() <= 0) {
                    return;
                }
                String km = formatDistance(t.getDistance());
                String min = formatDuration(t.getDuration());
                String result = km + "&" + min;
                // The marker sits at startLatLng whatever geoPointB is. loadCarGps passes that
                // same point as geoPointB.
                showCarMarker(startLatLng, result);
                drawRouteOverlay(t, geoPointA);
            }
        });
    }

    private void drawRouteOverlay(SuZhouGetDirectionBean data, GeoPoint mStart) {
        DriveRoute route = new DriveRoute();
        route.setSteps(data.getSteps());
        // The overlay always ends at startLatLng and starts at mStart, the request's first point.
        DZLatLon to = new DZLatLon(startLatLng.latitude, startLatLng.longitude);
        DZLatLon from = new DZLatLon(mStart.getLat(), mStart.getLon());
        routeOverlay = new RouteOverlay(map.getAMap(), route, from, to);
        routeOverlay.setCustomTexture(R.drawable.icon_green_tracelinetexture);
        routeOverlay.addToMap();
        // The camera is framed after the overlay has been added to the map.
        showLoading();
    }

    // metres to kilometres, one decimal
    private String formatDistance(double distance) {
        // Rounds half up on the decimal value, so 1949 m gives "1.9" and 1950 m gives "2.0". The
        // float keeps a trailing ".0" for whole kilometres.
        return "" + BigDecimal.valueOf(distance / 1000).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    // seconds to whole minutes
    private String formatDuration(double duration) {
        // The cast truncates, so 430 s gives "7" and any duration under 60 s gives "0".
        return "" + (int) (duration / 60);
    }

    /**
     * Switches the map to car markers, builds one car marker at latLng titled with result,
     * registers it for clicks and queries car markers. Each of these steps goes through mapBinder.
     */
    private void showCarMarker(DZLatLon latLng, String result) {
        getDZMap().switchMarkerType(MarkerHelper.MarkerType.CAR);
        MarkerSet markerWrapper = MarkerHelper.createCarMarker(latLng, result, 0);
        getDZMap().setMarkerClickListener(markerWrapper);
        getDZMap().queryMarkers(MarkerHelper.MarkerType.CAR);
    }

    @Override
    public void showLoading() {
        // Without a start point there is nothing to frame. Otherwise the camera covers the start
        // plus the car when its position is known, or else the end point; before loadCarGps
        // succeeds, it frames start and end.
        if (startLatLng == null) return;
        ArrayList<DZLatLon> latLngs = new ArrayList<>();
        latLngs.add(startLatLng);
        if (carLatLng != null) {
            latLngs.add(carLatLng);
        } else if (endLatLng != null) {
            latLngs.add(endLatLng);
        }
        // 200 and the map config's zoom level are passed straight to MarkerUtil.
        MarkerUtil.moveCameraToLocations(map, latLngs, 200, getDZMap().getDZMapConfig().zoomLevel);
    }

    @Override
    public void hideLoading() {
        // Removes the route first, then releases this presenter, and finally destroys the map
        // through the same mapBinder.
        if (routeOverlay != null) {
            routeOverlay.clear();
        }
        release();
        getDZMap().destroyMap();
    }

    /**
     * Accepts only a MapContract.MapPresenter. Any other object, or null, leaves mapBinder
     * unchanged.
     */
    @Override
    public void setBinder(Object o) {
        if (o instanceof MapContract.MapPresenter) {
            this.mapBinder = (MapContract.MapPresenter) o;
        }
    }
}
