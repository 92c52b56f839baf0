/*
 * Requests an estimated price for a GetPriceRequestBody and passes the result or error back to the
 * PriceEstimatePresenter given to the constructor. The constructor registers this object as that
 * presenter's binder. Callbacks are dropped once release has cleared the view reference set by
 * bindView.
 */
package com.torretro.brarolin.binder.order;

import android.app.Activity;
import android.view.View;

import com.torretro.brarolin.api.EstimatePriceApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.presenter.order.contract.PriceEstimateContract;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.result.EstimatePriceBean;

import brarolin.dz.base.component.ViewRef;
import brarolin.dz.business.core.http.exception.ApiException;

public class EstimatePricePresenter
        implements PriceEstimateContract.PriceEstimateView {

    private final Activity activity;
    private final ViewRef lifecycle;
    private final PriceEstimateContract.PriceEstimatePresenter view;
    private final EstimatePriceApi api;

    public EstimatePricePresenter(
            Activity activity,
            PriceEstimateContract.PriceEstimatePresenter view) {
        this.activity = activity;
        this.lifecycle = new ViewRef();
        this.view = view;
        view.setBinder(this);
        this.api = new EstimatePriceApi();
    }

    public void bindView(View v) {
        lifecycle.setView(v);
    }

    @Override
    public void release() {
        lifecycle.clear();
    }

    @Override
    public void requestEstimatePrice(GetPriceRequestBody bean) {
        api.getEstimatePrice(
                bean,
                new BaseStateSubscriber<DZBaseResponse<EstimatePriceBean>>(activity, true) {
                    @Override
                    public void onSuccess(DZBaseResponse<EstimatePriceBean> bean) {
                        if (lifecycle.isEmpty()) {
                            return;
                        }
                        // A null response or null data makes no call to the view at all.
                        if (bean == null) {
                            return;
                        }
                        if (bean.getData() != null) {
                            view.showEstimatePrice(bean.getData());
                        }
                    }

                    @Override
                    protected void showError(ApiException err) {
                        // The base error display runs even after release; the view is told only
                        // when err is non-null and the view reference is still set.
                        super.showError(err);
                        if (err != null && !lifecycle.isEmpty()) {
                            view.showError(err);
                        }
                    }
                });
    }
}
