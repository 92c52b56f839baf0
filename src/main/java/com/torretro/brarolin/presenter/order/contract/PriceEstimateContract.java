/*
 * PriceEstimateView sends an estimate request built from a GetPriceRequestBody.
 * PriceEstimatePresenter, bound to it through BinderAware, receives either the EstimatePriceBean
 * or the ApiException.
 */
package com.torretro.brarolin.presenter.order.contract;

import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.result.EstimatePriceBean;

import brarolin.dz.base.component.bind.BinderAware;
import brarolin.dz.base.component.release.Releasable;
import brarolin.dz.business.core.http.exception.ApiException;

/**
 * 价格预估的协议
 */
public interface PriceEstimateContract {
    interface PriceEstimatePresenter extends BinderAware<PriceEstimateView> {

        void showEstimatePrice(EstimatePriceBean result);

        /**
         * Receives the exception object itself rather than a message string.
         */
        void showError(ApiException ex);

    }

    interface PriceEstimateView extends Releasable {

        void requestEstimatePrice(GetPriceRequestBody body);

    }
}
