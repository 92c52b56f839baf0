/*
 * Defines the request side that OrderPresenter2 implements. PublicOrderView checks visibility,
 * loads distribution and order detail, checks whether an order has finished and exposes the
 * map-marker binder, while PublicOrderPresenter receives each result. Only visibility and order
 * detail have failure callbacks.
 */
package com.torretro.brarolin.presenter.order.contract;

import android.support.v4.app.FragmentActivity;

import com.torretro.brarolin.model.vo.result.PublicDistributeResultBean;
import com.torretro.brarolin.model.vo.result.PublicIsShowResultBean;

import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.business.common.model.OrderDetailRequestBean;

public interface PublicOrderContract {
    interface PublicOrderPresenter extends BinderAware<PublicOrderView> {
        void onDistributeResult(PublicDistributeResultBean result);

        void onIsShowResult(PublicIsShowResultBean result);

        void onOrderDetailResult(OrderDetailRequestBean result);

        /**
         * In OrderPresenter2 this receives the non-empty number returned by getPrivacyNumber.
         */
        void onOrderFinishedMessage(String msg);

        void onIsShowFailed();

        void onOrderDetailFailed();
    }

    interface PublicOrderView extends Releasable {
        void checkIsShow(String orderNo);

        void loadDistribute(String orderNo);

        void loadOrderDetail(String orderNo);

        void checkOrderFinished(String orderNo, FragmentActivity activity);

        MapMarkerContract.MapMarkerView2 getDZMap();
    }


}
