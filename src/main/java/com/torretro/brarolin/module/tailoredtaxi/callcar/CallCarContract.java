/*
 * Defines the contract between the tailored call-car screen and its presenter. The presenter is a
 * map presenter bound to View2. It turns address picks, price estimates, parking notices and order
 * submission into the View2 callbacks that report each result.
 */
package com.torretro.brarolin.module.tailoredtaxi.callcar;

import android.app.Activity;
import android.content.Intent;

import com.ixdevan.module.business.map.MapContract;
import com.ixdevan.module.business.map.MapPresenter;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.model.vo.result.NewOrderV2ResultBean;
import com.torretro.brarolin.model.vo.result.ParkFeeNoticeBean;
import com.torretro.brarolin.module.callcar.data.CallCarCommonBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.TailoredEstimatePriceResponseBean;

import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.core.http.exception.ApiException;

public interface CallCarContract {

    /**
     * Extends the map view contract. Estimates and orders each have a success and a failure
     * callback, the parking notice is either shown or hidden, and onAddrChanging and onAddrChanged
     * bracket each address update.
     */
    interface View2 extends MapContract.MapView2 {

        //估价成功
        void showEstimatePrice(TailoredEstimatePriceResponseBean data);

        //估价请求失败
        void getEstimatePriceError();

        // 选择地址变化中
        void onAddrChanging();

        // 选择地址变化完毕
        void onAddrChanged();

        // 下单成功
        void showNewOrder(NewOrderV2ResultBean.DataBean orderBean);

        // 下单失败
        void showOrderError(ApiException e);

        // 显示路侧停车提示
        void showParkFeeNotice(ParkFeeNoticeBean data);

        // 隐藏路侧停车提示
        void hideParkFeeNotice();
    }

    /**
     * The abstract methods have no access modifier, so they are package-private and only classes
     * in this package can implement or call them. MapPresenter is parameterized with View2, so the
     * presenter reports to a view typed to this interface.
     */
    abstract class Presenter extends MapPresenter<View2> {

        // 显示正常包车页面的地图图标
        abstract void showRouteMarkers(AddrInfoBean start, AddrInfoBean end, SERVICE_CAR_TYPE serviceCarType);

        // 缩放，bottomPadding：底部弹出层高度
        abstract void zoomToPoints(int bottomPadding);

        // 初始化包车类型和上下车点
        abstract void initFromIntent(Intent intent, CallCarCommonBean bean);

        // 请求预估价格
        abstract void estimatePrice(Activity context);

        // 请求路边停车提示
        abstract void queryParkFeeNotice(String addr);

        // 提交包车订单
        abstract void submitOrder();

        // 初始化地图
        abstract void initMap();
    }
}
