/*
 * Loads data for a public order and hands each result to the PublicOrderPresenter it was built
 * with, while also serving as a map-marker callback target. The constructor registers itself with
 * that receiver through setBinder. The loader methods call RedEnvelopeApi or a fresh OrderApi and
 * report success or failure through the receiver's on... callbacks. onViewClick attaches a
 * CarMarkerPresenter to a View and records that View in lifecycleHelper, and release clears it.
 * The callbacks of checkIsShow, loadDistribute and loadOrderDetail forward only while
 * lifecycleHelper is not empty.
 */
package com.torretro.brarolin.binder.order;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.api.RedEnvelopeApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.amap.DynaIconsBean;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.PublicDistributeResultBean;
import com.torretro.brarolin.model.vo.result.PublicIsShowResultBean;
import com.torretro.brarolin.presenter.order.contract.MapMarkerContract;
import com.torretro.brarolin.presenter.order.contract.PublicOrderContract;

import brarolin.dz.base.map.DZCameraPosition;
import brarolin.dz.base.map.marker.MarkerWrapper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.component.ViewRef;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.http.exception.ApiException;

public class OrderPresenter2
        implements
        MapMarkerContract.MapMarkerPresenter,
        PublicOrderContract.PublicOrderView{

    /**
     * Holds the View passed to onViewClick and is cleared by release. Response callbacks test
     * isEmpty() before touching view, so results that arrive while it reports empty are dropped.
     */
    private ViewRef lifecycleHelper;
    private RedEnvelopeApi publicApi;
    /**
     * Despite its type name, this is the receiver of every loaded result. The constructor hands it
     * this object through setBinder.
     */
    private PublicOrderContract.PublicOrderPresenter view;
    /**
     * Set only through setBinder and returned by getDZMap. It is null until setBinder is called.
     */
    private MapMarkerContract.MapMarkerView2 dzMapBinder;

    private Activity activity;

    public OrderPresenter2(PublicOrderContract.PublicOrderPresenter view,Activity activity) {
        this.view = view;
        lifecycleHelper = new ViewRef();
        // Hands the receiver this object as its PublicOrderView before any request is made.
        this.view.setBinder(this);
        publicApi = new RedEnvelopeApi();
        this.activity = activity;
    }

    public void onViewClick(View view) {
        // Builds a new CarMarkerPresenter on every call, passing this object as its second
        // argument, and attaches it to the clicked View.
        CarMarkerPresenter carMarkerPresenter = new CarMarkerPresenter(activity,this);
        carMarkerPresenter.attachView(view);

        // Storing the View is what lets later response callbacks pass their isEmpty check.
        lifecycleHelper.setView(view);

    }


    @Override
    public void release() {
        // Clears the View reference that the response callbacks check before forwarding.
        lifecycleHelper.clear();
    }


    @Override
    public void onIndexChanged(int locIndex) {

    }

    @Override
    public void onDynaIconsChanged(DynaIconsBean result) {

    }

    @Override
    public void onCameraChangeStart(DZCameraPosition cameraPosition) {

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
    public void onCameraChangeFinish(DZCameraPosition cameraPosition) {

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

    @Override
    public void setBinder(MapMarkerContract.MapMarkerView2 binder) {
        dzMapBinder = binder;
    }

    @Override
    public MapMarkerContract.MapMarkerView2 getDZMap() {
        return dzMapBinder;
    }

    @Override
    public void checkIsShow(final String orderId) {

        // TextUtils.isEmpty covers both null and "". Such ids return with no request and no
        // callback to the receiver.
        if (TextUtils.isEmpty(orderId)) return;

        publicApi.getPublicIsShow(orderId, new BaseStateSubscriber<PublicIsShowResultBean>() {
            @Override
            public void onSuccess(PublicIsShowResultBean result) {
                if (lifecycleHelper.isEmpty()) return;
                view.onIsShowResult(result);
            }

            @Override
            public void dispatchError(ApiException e) {
                // The default error handling runs first. The receiver then hears onIsShowFailed
                // only if lifecycleHelper is not empty.
                super.dispatchError(e);
                if (lifecycleHelper.isEmpty()) return;
                view.onIsShowFailed();
            }
        });

    }

    @Override
    public void loadDistribute(String orderId) {

        // Same null-or-empty guard as checkIsShow.
        if (TextUtils.isEmpty(orderId))return;


        // Only success is forwarded. With no dispatchError override, failures get
        // BaseStateSubscriber's default handling and the receiver is not notified.
        publicApi.distributePublic(orderId, new BaseStateSubscriber<PublicDistributeResultBean>() {
            @Override
            public void onSuccess(PublicDistributeResultBean result) {
                if (lifecycleHelper.isEmpty()) return;
                view.onDistributeResult(result);
            }
        });
    }

    @Override
    public void loadOrderDetail(String orderId) {

        // There is no empty-id check here, unlike the two methods above, so the id goes straight
        // into the request.
        OrderApi orderApi = new OrderApi();

        Activity loadingManager = activity;

        // The activity is passed both as the request's loading argument and to the subscriber
        // constructor together with true. The other subscribers in this class use the no-argument
        // constructor.
        orderApi.getOrderDetail(loadingManager, orderId, new BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>>(activity,true){
            @Override
            public void onSuccess(DZBaseResponse<OrderDetailRequestBean> bean) {
                if (lifecycleHelper.isEmpty()) return;
                view.onOrderDetailResult(bean.getData());
            }

            @Override
            public void dispatchError(ApiException e) {
                // Without a super call, BaseStateSubscriber's own dispatchError body is skipped,
                // and the receiver gets onOrderDetailFailed.
                if (lifecycleHelper.isEmpty()) return;
                view.onOrderDetailFailed();
            }
        });

    }

    @Override
    public void checkOrderFinished(String orderID, FragmentActivity activity) {

        OrderApi orderApi = new OrderApi();

        // Unlike the other loaders, these callbacks forward without checking lifecycleHelper.
        orderApi.getPrivacyNumber(orderID, new BaseStateSubscriber<DZBaseResponse<String>>() {
            @Override
            public void onSuccess(DZBaseResponse<String> stringDZBaseResponse) {
                String phoneNum = stringDZBaseResponse.getData();
                // A non-empty number goes to onOrderFinishedMessage. A null or empty one shows a
                // short toast saying the order has ended and asking the user to contact customer
                // service.
                if (!TextUtils.isEmpty(phoneNum)) {
                    view.onOrderFinishedMessage(phoneNum);
                } else {
                    ToastUtils.showShortToast("订单已结束，请您联系客服");
                }
            }

            // Overridden with no body; failure feedback comes from the toast in dispatchError.
            @Override
            protected void showError(ApiException ex) {

            }

            @Override
            public void dispatchError(ApiException e) {
                // Runs the default handling, then shows the same toast as the empty-number case,
                // so a success with no number and a failure look the same to the user.
                super.dispatchError(e);
                ToastUtils.showShortToast("订单已结束，请您联系客服");
            }
        });


    }


}
