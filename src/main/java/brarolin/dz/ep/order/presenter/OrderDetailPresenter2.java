/*
 * Drives an order-detail map screen: it loads one order, then polls the car's positions, asks for
 * a driving route from the car to the order's end or start point, and draws the car marker, the
 * route and an info pillar with distance and minutes. queryCancelCount must succeed first, because
 * it fills orderDetail, startPoint, destPoint, carType and carIcon, which the polling path reads
 * without null checks. setWaitTime starts a timer whose ticks call loadCarPositions; its success
 * calls requestDirection, whose success calls showCarPosition. The view's state codes decide
 * whether the end or the start point is the target. A destination change takes two calls:
 * setDestination fetches a price estimate, and estimateModifiedPrice submits a change built from
 * it.
 */
package brarolin.dz.ep.order.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.base.map.marker.MarkerGroup;
import com.ixdevan.module.base.map.marker.MarkerOptionsWrapper;
import com.ixdevan.module.base.map.marker.MarkerType;
import com.ixdevan.module.base.map.marker.MarkerWrapper;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import brarolin.dz.business.common.helper.MapMarkerManager;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.R;
import brarolin.dz.ep.api.CarGpsApi;
import brarolin.dz.ep.api.MapDirectionApi;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.map.EPCarPosition;
import brarolin.dz.ep.bean.map.EPCarPositionInfo;
import brarolin.dz.ep.bean.map.EPGetDirectionBean;
import brarolin.dz.ep.bean.map.EPLatLonPoint;
import brarolin.dz.ep.bean.order.EPDestModifyEstimatePriceBean;
import brarolin.dz.ep.bean.order.EPOrderCancelCountResultBean;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.requestbody.EPDestModifyEstimatePriceRequestBody;
import brarolin.dz.ep.bean.requestbody.EPDestModifyRequestBody;
import brarolin.dz.ep.contract.order.DestModifyContract;
import brarolin.dz.ep.enums.EP_CAR_TYPE;
import brarolin.dz.ep.map.overlay.DriveRouteOverlay;
import brarolin.dz.ep.map.overlay.PolylineDrawer;
import brarolin.dz.ep.map.overlay.route.DriveRouteSteps;
import brarolin.dz.ep.ui.order.EPOrderDetailActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The view, map and marker helpers (getMarkers, addMarkers, removeMarkers, getDZMapConfig) used
 * below come from the parent presenter; every callback checks view or uses it directly, so calls
 * after onDestroy mostly return early or throw inside a catch.
 */
public class OrderDetailPresenter2 extends DestModifyContract.DestModifyPresenter {

    private CarGpsApi positionRepository;
    private OrderApi orderRepository;
    private MapDirectionApi routeRepository;
    /**
     * Set only by queryCancelCount; refreshOrder, getDefaultCarIcon and the end-marker click
     * dereference it directly, so they need that call to have succeeded first.
     */
    private EPOrderDetailResultBean orderDetail;
    private Bitmap carIcon;
    private PolylineDrawer overlayManager;
    private DriveRouteOverlay traceOverlay;
    private CountDownTimer countDownTimer;
    /**
     * Last data passed to showCarPosition; changeState adds its positions to the camera bounds.
     */
    private EPCarPositionInfo carPositionInfo;
    private Activity activity;
    /**
     * Each is only assigned when the order's coordinates are both positive, so an invalid address
     * leaves the field null or at its previous value.
     */
    private DZLatLon startPoint, destPoint;
    /**
     * Blocks setWaitTime from starting a second timer; only startPolling clears it.
     */
    private boolean isRefreshing;
    private Disposable refreshDisposable;
    /**
     * 0 for the two taxi car types, 1 otherwise; it is sent with every position query.
     */
    private int carType = 1;
    private MarkerWrapper carMarker;
    private DriveRouteSteps routeOverlay;
    /**
     * Once true, showCarMarker never adds a marker again; nothing in this class sets it back to
     * false.
     */
    private boolean isMarkerAdded = false;
    private MapMarkerManager mapHelper;
    /**
     * Passed to the observer of each position query; onComplete clears it, so only the first query
     * passes true.
     */
    private boolean isLoading = true;

    public OrderDetailPresenter2(Activity context) {
        activity = context;
        orderRepository = new OrderApi();
        routeRepository = new MapDirectionApi();
        positionRepository = new CarGpsApi();
    }

    @Override
    public void stopPolling() {
        // Nulling the handle, not just disposing it, lets setWaitTime build a new interval later,
        // since it only subscribes when the handle is null.
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
            refreshDisposable = null;
        }
    }

    /**
     * Asks for the car's track; on success it picks the latest point and routes it to the end
     * point in the state codes isPickupState checks, else to the start point. The state argument
     * is not read here.
     */
    public void loadCarPositions(int carType, String driverId, String orderId, int state) {
        positionRepository.queryCarPositions(carType, driverId, orderId, 1, new HttpObserver<BaseResponse<List<EPCarPosition>>>(activity, isLoading) {
            @Override
            protected void showError(ApiException e) {

            }

            @Override
            public void onSuccess(BaseResponse<List<EPCarPosition>> meta) {
                List<EPCarPosition> cars = meta.getData();
                // With no points there is nothing to draw, so it only reframes the camera around
                // whatever is already known.
                if (cars == null || cars.size() <= 0) {
                    changeState(400);
                    return;
                }
                // The last element is taken as the car's current position.
                EPCarPosition lastCar = cars.get(cars.size() - 1);
                // A point with a zero or negative coordinate is treated as no fix, for example
                // (0.0, 116.4).
                if (lastCar.getDoubleLat() <= 0 || lastCar.getDoubleLon() <= 0) {
                    changeState(400);
                    return;
                }
                try {
                    EPLatLonPoint carLoc = new EPLatLonPoint(lastCar.getLatLng().latitude, lastCar.getLatLng().longitude);
                    EPLatLonPoint targetLoc = null;
                    // If the end point is unusable, the car is shown with no route steps and zero
                    // distance and duration, and no route request is made.
                    if (isPickupState()) {
                        if (!handleLocation(destPoint)) {
                            showCarPosition(new EPCarPositionInfo(cars, new ArrayList<>(), 0, 0));
                            return;
                        } else {
                            targetLoc = new EPLatLonPoint(destPoint.latitude, destPoint.longitude);
                        }
                    } else {
                        // startPoint is not checked here; if it is null the exception is caught
                        // below and nothing is shown for this tick.
                        targetLoc = new EPLatLonPoint(startPoint.latitude, startPoint.longitude);
                    }
                    requestDirection(orderId, 1, cars, carLoc, targetLoc);
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Runs after success or failure alike, so later polls pass false to the observer.
                isLoading = false;
            }

        });
    }

    /**
     * Returns false for null or for any coordinate of zero or below; (31.2, 121.5) passes, (31.2,
     * 0) does not.
     */
    private boolean handleLocation(DZLatLon location) {
        return (location != null && location.latitude > 0 && location.longitude > 0);
    }

    private void showCarPosition(EPCarPositionInfo positionData) {
        try {
            // The info is stored before the view check, so changeState can still use it even when
            // nothing is drawn.
            carPositionInfo = positionData;
            if (view == null)
                return;
            // Decodes the icon lazily if queryCancelCount has not already done so.
            if (carIcon == null)
                getDefaultCarIcon();
            // Both values are formatted with the leading arguments at zero, so distance is metres
            // over 1000 and duration is the raw value over 60.
            String distance = formatDistance(0, positionData.getDistance());
            String duration = formatDuration(0, 1, positionData.getDuration());
            String title = joinInfo(distance, duration);
            // The marker's first position is the latest point in the state codes isPickupState
            // checks and the earliest point otherwise; updateCarMarker then moves it to the latest
            // point either way.
            DZLatLon location = isPickupState() ? new DZLatLon(positionData.getCarLastPosition().getDoubleLat(), positionData.getCarLastPosition().getDoubleLon()) :
                    new DZLatLon(positionData.getCarFirstPosition().getDoubleLat(), positionData.getCarFirstPosition().getDoubleLon());
            showCarMarker(location, carType, carIcon, title);
            // showCarMarker adds a marker only on its first call, so later calls reuse that
            // marker; if no CAR marker exists, get(0) throws and the catch below skips the route
            // and text updates.
            carMarker = getMarkers(MarkerType.CAR).get(0);
            //绘制路线
            drawRoute(positionData);
            updateCarMarker(positionData);
            // The pillar text is refreshed on every successful tick, even when drawRoute returned
            // early.
            updateEstimateText(positionData);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void updateEstimateText(EPCarPositionInfo positionData) {
        // With a usable end point in the checked states the distance goes on the end pillar;
        // otherwise it goes on the start pillar.
        if (isPickupState() && handleLocation(destPoint))
            submitDestChange(formatDistance(0, positionData.getDistance()), formatDuration(0, 1, positionData.getDuration()));
        else
            modifyDestination(formatDistance(0, positionData.getDistance()), formatDuration(0, 1, positionData.getDuration()));
    }

    private void drawRoute(EPCarPositionInfo originInfo) {
        // The old route is cleared first, so an early return below leaves the map with no route at
        // all.
        if (traceOverlay!= null)
            traceOverlay.clear();
        if (routeOverlay == null)
            routeOverlay = new DriveRouteSteps();
        // Nothing is drawn when the route has no steps, and the camera is not reframed in that
        // case.
        if (originInfo.getSteps() != null && originInfo.getSteps().size() > 0) {
            routeOverlay.setSteps(originInfo.getSteps());
            DZLatLon startLoc = new DZLatLon(originInfo.getCarLastPosition().getDoubleLat(), originInfo.getCarLastPosition().getDoubleLon());
            DZLatLon endLoc;
            if (isPickupState()) {
                if (destPoint == null)
                    return;
                endLoc = new DZLatLon(destPoint.latitude, destPoint.longitude);
            } else {
                if (startPoint == null)
                    return;
                endLoc = new DZLatLon(startPoint.latitude, startPoint.longitude);
            }

            // The overlay is built with the steps set just above; start and end markers are turned
            // off because the car marker and pillars already mark those points.
            traceOverlay = new DriveRouteOverlay(map.getAMap(), routeOverlay, startLoc, endLoc);
            traceOverlay.setAddStartAndEndMarker(false);
            traceOverlay.setCustomTexture(R.drawable.icon_green_tracelinetexture);
            traceOverlay.recycleBitmaps();
            // Reframes the camera only after the new route exists, so the bounds include the car
            // marker.
            changeState(400);
        }
    }

    /**
     * The positions are captured in the callback so the route and the track reach showCarPosition
     * together; a null route result is ignored and nothing is redrawn.
     */
    public void requestDirection(String orderId, int businessType, final List<EPCarPosition> positions, EPLatLonPoint start, EPLatLonPoint end) {
        routeRepository.queryDirection(orderId, start, end, businessType, new HttpObserver<EPGetDirectionBean>() {
            @Override
            protected void showError(ApiException e) {
                super.showError(e);
            }

            @Override
            public void onSuccess(EPGetDirectionBean meta) {
                if (meta == null)
                    return;
                showCarPosition(new EPCarPositionInfo(positions, meta.getSteps(), meta.getDuration(), meta.getDistance()));
            }
        });
    }

    @Override
    public void confirmDestination(String orderId) {
        // Fetches the count and hands the data straight to the view; nothing is stored here.
        orderRepository.getCancelledCount(orderId, new HttpObserver<BaseResponse<EPOrderCancelCountResultBean>>() {
            @Override
            public void onSuccess(BaseResponse<EPOrderCancelCountResultBean> epOrderCancelCountResultBeanBaseResponse) {
                if (view== null)
                    return;
                view.showCancelCount(epOrderCancelCountResultBeanBaseResponse.getData());
            }

        });
    }

    @Override
    public void cancelOrderRequest(String orderId) {
        // The view is told through showDestLoading only after the server accepts the cancel.
        orderRepository.cancelOrder(orderId, new HttpObserver<BaseResponse>(activity, true) {
            @Override
            public void onSuccess(BaseResponse meta) {
                if (view== null)
                    return;
                view.showDestLoading();
            }

        });
    }

    @Override
    public void navigateToDetail(String orderId, EPOrderDetailActivity activity) {
        // Fetches a number for the order; a failed call or an empty result shows the same short
        // toast, and only a non-empty number leads to the permission request and the call.
        orderRepository.getPrivacyNumber(orderId, new HttpObserver<BaseResponse<String>>() {
            @Override
            protected void showError(ApiException e) {
                ToastUtils.showShortToast("订单已结束，请您联系客服");
            }

            @Override
            public void onSuccess(BaseResponse<String> meta) {
                final String driverId = meta.getData();
                if (TextUtils.isEmpty(driverId)) {
                    ToastUtils.showShortToast("订单已结束，请您联系客服");
                    return;
                }
                // The parameter activity shadows the field, so the permission prompt and the call
                // use the activity passed in.
                RxPermissions rxPermission=new RxPermissions(activity);
                rxPermission.request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean applied) throws Exception {
                                dialPhone(activity, driverId, applied);
                            }
                        });
            }
        });
    }

    private static void dialPhone(EPOrderDetailActivity activity, String driverId, Boolean applied) throws Exception {
        // A denied permission shows the permission message instead of dialing; applied is unboxed,
        // so it must not be null.
        if (applied)
            CallUtil.callPhone(activity, driverId);
        else
            ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.permissions_call_phone));
    }

    @Override
    public void queryCancelCount(final String orderId) {
        // Loads the order and derives all shared state from it; the state is stored even when the
        // view is gone, and only the view update is skipped.
        orderRepository.getOrderDetail(orderId, activity, new HttpObserver<BaseResponse<EPOrderDetailResultBean>>(activity, true) {
            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
            }

            @Override
            public void onSuccess(BaseResponse<EPOrderDetailResultBean> meta) {
                orderDetail = meta.getData();
                // Example: a car whose type equals the TaxiFive or TaxiSeven type gives 0; any
                // other type, or no car at all, gives 1.
                carType = (orderDetail.getCar() != null && (EP_CAR_TYPE.TaxiFive.getType() == orderDetail.getCar().getType() ||
                        EP_CAR_TYPE.TaxiSeven.getType() == orderDetail.getCar().getType())) ? 0 : 1;
                if (orderDetail.getStartAddr() != null && orderDetail.getStartAddr().getLat() > 0 && orderDetail.getStartAddr().getLon() > 0) {
                    startPoint = new DZLatLon(orderDetail.getStartAddr().getLat(), orderDetail.getStartAddr().getLon());
                }
                if (orderDetail.getEndAddr() != null && orderDetail.getEndAddr().getLat() > 0 && orderDetail.getEndAddr().getLon() > 0) {
                    destPoint = new DZLatLon(orderDetail.getEndAddr().getLat(), orderDetail.getEndAddr().getLon());
                }
                // Called before the view check, so the icon matches the order's business type even
                // when nothing is shown yet.
                getDefaultCarIcon();
                if (view == null)
                    return;
                view.showDestOrderDetail(meta.getData());
            }

        });
    }

    @Override
    public void startPolling() {
        // Clears the guard and stops any running timer, then removes the drawn route, leaving
        // setWaitTime free to start a new timer.
        isRefreshing = false;
        stopPolling();
        if (traceOverlay != null)
            traceOverlay.clear();
        if (overlayManager != null)
            overlayManager.reset();
    }

    public boolean isPickupState() {
        // With no view it answers true, so the end point becomes the target.
        if (view == null)
            return true;
        int state = view.getState();
        // True only for the six codes 4100 to 4105 from view.getState(); any other code selects
        // the start point.
        return (state == 4100 || state == 4101 || state == 4102 || state == 4103 || state == 4104 || state == 4105);
    }

    @Override
    public void setWaitTime(long waitTime) {
        // Polling is refused without a start point, and in the states isOrderInProgress checks
        // also without a usable end point.
        if (startPoint == null)
            return;
        if (isOrderInProgress() && !handleLocation(destPoint))
            return;
        if (isRefreshing)
            return;
        // The flag is set before the interval exists, so a second call returns at once even though
        // the subscription is still being built.
        isRefreshing = true;
        // Example: waitTime 3000 gives ticks at 3 s, 13 s, 23 s and so on, each delivered on the
        // main thread.
        if (refreshDisposable == null) {
            // poll every 10 seconds, first tick after the given wait time
            refreshDisposable = Observable.interval(waitTime, 10000L, TimeUnit.MILLISECONDS)
                    .hide()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            refreshOrder(aLong);
                        }
                    });
        }
    }

    private void refreshOrder(Long aLong) throws Exception {
        // The tick count is not used; the driver's phone is passed as the driver id, and
        // orderDetail and its driver must be non-null.
        loadCarPositions(carType, orderDetail.getDriver().getPhone(), orderDetail.getOrderId(), view.getState());
    }

    private void getDefaultCarIcon() {
        // Business type 0 and 1 get their own icons; every other value falls back to the third
        // one.
        if (orderDetail.getBusinessType() == 0) {
            carIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_car_taxi);
        } else if (orderDetail.getBusinessType() == 1) {
            carIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_car_tailoredtaxi);
        } else {
            carIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_car_air_service);
        }
    }

    private void updateCarMarker(EPCarPositionInfo data) {
        // The position is set outside the try, so a bad orientation only skips the rotation and
        // the car still moves.
        carMarker.setPosition(new DZLatLon(data.getCarLastPosition().getDoubleLat(), data.getCarLastPosition().getDoubleLon()));
        try {
            // The orientation text is parsed as a float; empty text leaves the previous rotation
            // in place.
            if (data.getCarLastPosition() != null && !TextUtils.isEmpty(data.getCarLastPosition().getOrientation()))
                carMarker.setRotation(Float.parseFloat(data.getCarLastPosition().getOrientation()));
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /** Distance in km, rounded half up to one decimal place. */
    private String formatDistance(double firstDistance, double secondDistance) {
        // Both branches give zero, so the result depends only on secondDistance.
        float offset = "NaN".equals(String.valueOf(firstDistance)) ? 0.0F : 0.0F;
        // Rounding mode 4 is half up: 2350 gives 2.35 and then "2.4", and 2340 gives "2.3".
        return "" + BigDecimal.valueOf((secondDistance + offset) / 1000.0).setScale(1, 4).floatValue();
    }

    /** Duration in whole minutes. */
    private String formatDuration(double firstDuration, double secondDuration, double thirdDuration) {
        String isNumber = String.valueOf(firstDuration);
        // When firstDuration is 0 the added term is 0/1*10, which is 0, so 754 gives
        // (int)(754/60), which is "12".
        return "" + (int) ((thirdDuration + ("NaN".equals(isNumber) ? 0.0F : (float) (firstDuration / secondDuration * 10))) / 60);
    }

    private String joinInfo(String distance, String duration) {
        // Used as the marker title, for example "2.4&12".
        return distance + "&" + duration;
    }

    private void showCarMarker(DZLatLon latlng, int carType, Bitmap iconIndex, String title) {
        // Only the first call does anything, and it first removes any existing CAR markers so
        // exactly one car marker is added.
        if (!isMarkerAdded) {
            isMarkerAdded = true;
            removeMarkers(MarkerType.CAR);
            List<MarkerOptionsWrapper> carMarker = new ArrayList<>();
            MarkerOptionsWrapper item = new MarkerOptionsWrapper();
            item.setPosition(new DZLatLon(latlng.latitude, latlng.longitude));
            item.setTitle(title);
            item.setIcon(iconIndex);
            carMarker.add(item);
            addMarkers(new MarkerGroup.MarkerGroupBuilder().setOptions(carMarker).setType(MarkerType.CAR).build());
        }
    }

    @Override
    public void onDestroy() {
        // Polling stops before the view is dropped, because later ticks would dereference view.
        stopPolling();
        if (overlayManager != null)
            overlayManager.removePolyline();
        if (traceOverlay != null)
            traceOverlay.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The references are cleared before the parent's onDestroy so that late callbacks find a
        // null view.
        activity = null;
        view = null;
        super.onDestroy();
    }

    @Override
    public void detachView() {
        super.detachView();
        // Each repository is disposed when the view detaches.
        orderRepository.dispose();
        routeRepository.dispose();
        positionRepository.dispose();
    }

    @Override
    public void changeState(int zoom) {
        try {
            // The bounds collect the car's path, the end or start point depending on the order
            // status, and the car marker's position.
            List<DZLatLon> points = new ArrayList<>();
            if (carPositionInfo != null){
                List<DZLatLon> temp = carPositionInfo.getAllPositions();
                if (temp != null && !temp.isEmpty())
                    points.addAll(temp);
            }
            // Automatic camera moves are turned off so they cannot override the bounds set below.
            getDZMapConfig().autoMoveCamera = false;
            LatLng carLatlng = null;
            List<MarkerWrapper> carList = getMarkers(MarkerType.CAR);
            if (carList != null && carList.size() > 0){
                MarkerWrapper carMarker = carList.get(0);
                if (carMarker != null)
                    carLatlng = carMarker.getMarker().getPosition();
            }
            // Exactly one of these two conditions can hold, so either the end point or the start
            // point is added, and only if usable.
            if (isOrderInProgress() && handleLocation(destPoint))
                points.add(destPoint);
            if (!isOrderInProgress() && handleLocation(startPoint))
                points.add(startPoint);
            if (carLatlng != null)
                points.add(new DZLatLon(carLatlng.latitude, carLatlng.longitude));
            Resources resources = AppContextHolder.getAppContext().getResources();
            // Example: at density 3, 130 dp gives 130*3+0.5, which is 390.5, and the cast makes
            // 390; the bottom margin of 250 dp gives 750.
            int left = (int) dpToPx(resources, 130);
            int top = (int) dpToPx(resources, 130);
            int right = (int) dpToPx(resources, 130);
            int bottom = (int) dpToPx(resources, 250);
            map.animateBounds(points, left, right, top, bottom);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private boolean isOrderInProgress() {
        // Reads getOrderStatus, not getState as isPickupState does, and is true only for codes
        // 4100 to 4103.
        int state = view.getOrderStatus();
        if (state == 4100 || state == 4101 || state == 4102 || state == 4103)
            return true;
        return false;
    }

    private float dpToPx(Resources res, float dp) {
        float scale = res.getDisplayMetrics().density;
        // Adding 0.5 before the callers' int cast rounds to the nearest pixel instead of
        // truncating.
        return dp * scale + 0.5f;
    }

    @Override
    public void setDestination(final AddrInfoBean addrInfoModified) {
        //需要预估一口价
        final EPDestModifyEstimatePriceRequestBody estimatePriceRequestBody = new EPDestModifyEstimatePriceRequestBody();
        // The current location is optional; without it the request has no current coordinates or
        // name.
        final DZLocation currentLocation = LocationManager.getInstance().getDZLocation();
        if (null != currentLocation) {
            if (null != currentLocation.latLon) {
                estimatePriceRequestBody.setCurrentLat(currentLocation.latLon.latitude + "");
                estimatePriceRequestBody.setCurrentLng(currentLocation.latLon.longitude + "");
            }
            //获取发起修改的时的当前位置信息
            estimatePriceRequestBody.setCurrentName(currentLocation.address);
        }
        estimatePriceRequestBody.setNewEndLat(addrInfoModified.getAddrLat());
        estimatePriceRequestBody.setNewEndLng(addrInfoModified.getAddrLot());
        // The new end name is the city name directly followed by the address.
        estimatePriceRequestBody.setNewEndName(addrInfoModified.getAddrCityName() + addrInfoModified.getAddr());
        // The order id is set only once the order detail has loaded.
        if (null != orderDetail) {
            estimatePriceRequestBody.setOrderId(orderDetail.getOrderId());
        }
        orderRepository.estimateDestModifyPrice(estimatePriceRequestBody, new HttpObserver<BaseResponse<EPDestModifyEstimatePriceBean>>(activity, true) {
            @Override
            public void onSuccess(BaseResponse<EPDestModifyEstimatePriceBean> meta) {
                if (meta == null)
                    return;
                EPDestModifyEstimatePriceBean priceBean = meta.getData();
                if (priceBean == null)
                    return;
                // The request body goes back to the view with the estimate, so it can be passed to
                // estimateModifiedPrice unchanged.
                view.showModifiedPrice(priceBean, estimatePriceRequestBody);
            }
        });
    }

    @Override
    public void estimateModifiedPrice(EPDestModifyEstimatePriceBean priceBean, EPDestModifyEstimatePriceRequestBody requestBody) {
        // Both arguments are needed; if either is null nothing is sent.
        if (priceBean == null || requestBody == null)
            return;
        EPDestModifyRequestBody modifyRequestBody = new EPDestModifyRequestBody();
        modifyRequestBody.setCurrentLat(requestBody.getCurrentLat());
        modifyRequestBody.setCurrentLng(requestBody.getCurrentLng());
        modifyRequestBody.setCurrentName(requestBody.getCurrentName());
        modifyRequestBody.setNewEndLat(requestBody.getNewEndLat());
        modifyRequestBody.setNewEndLng(requestBody.getNewEndLng());
        modifyRequestBody.setNewEndName(requestBody.getNewEndName());
        // The short end name is filled with the full new end name.
        modifyRequestBody.setNewShortEndName(requestBody.getNewEndName());
        modifyRequestBody.setEstimateDistance(priceBean.getEstimateDistance());
        modifyRequestBody.setEstimatePrice(priceBean.getEstimatePrice());
        modifyRequestBody.setOrderId(requestBody.getOrderId());
        orderRepository.modifyDestination(modifyRequestBody, new HttpObserver<BaseResponse>(activity, true) {
            @Override
            public void dispatchError(ApiException e) {
                // After the default error handling the view is notified through onDestChanged; a
                // success only hides the loading view.
                super.dispatchError(e);
                view.onDestChanged();
            }

            @Override
            public void onSuccess(BaseResponse baseResponse) {
                view.hideDestLoading();
            }
        });
    }

    @Override
    public void bindMap(AMap map) {
        // mapHelper is created here, so bindMap must run before either pillar method or
        // refreshOrderState is called.
        mapHelper = new MapMarkerManager();
        mapHelper.setIsEnterprise(true);
        mapHelper.bindMap(map);
        mapHelper.setOnMarkerClickListener(new MapMarkerManager.MarkerClickListener() {
            @Override
            public void onEndClick() {
                // The end-marker click reaches the view only when the order allows its destination
                // to be changed.
                if (orderDetail.isCanModifyDest())
                    view.onDestChangeFailed();
            }

            @Override
            public void onStartClick() {
            }

        });
    }

    @Override
    public void modifyDestination(String distance, String duration) {
        // Needs a loaded order with a start address; otherwise no start pillar is shown.
        if (orderDetail == null || orderDetail.getStartAddr() == null)
            return;
        EPOrderDetailResultBean.StartAddrBean startAddr = orderDetail.getStartAddr();
        String addr = startAddr.getAddr();
        // Falls back to the address detail when the short address is empty.
        if (TextUtils.isEmpty(addr))
            addr = startAddr.getAddrDetail();
        // The pillar shows the distance with a km suffix and the duration with a minutes suffix.
        mapHelper.showStartPillar(addr, new brarolin.dz.base.model.DZLatLon(startAddr.getLat(), startAddr.getLon()), distance + "km", duration + "分钟");
    }

    @Override
    public void refreshOrderState() {
        // Removes the markers held by the map helper.
        mapHelper.clearMarkers();
    }

    @Override
    public void submitDestChange(String distance, String duration) {
        // Needs a loaded order with an end address; otherwise no end pillar is shown.
        if (orderDetail == null || orderDetail.getEndAddr() == null)
            return;
        EPOrderDetailResultBean.EndAddrBean endAddr = orderDetail.getEndAddr();
        String addr = endAddr.getAddr();
        if (TextUtils.isEmpty(addr))
            addr = endAddr.getAddrDetail();
        // Also passes whether the destination can be changed, along with the distance and duration
        // text.
        mapHelper.showEndPillar(addr, new brarolin.dz.base.model.DZLatLon(endAddr.getLat(), endAddr.getLon()),
                distance + "km", duration + "分钟", orderDetail.isCanModifyDest());
    }
}
