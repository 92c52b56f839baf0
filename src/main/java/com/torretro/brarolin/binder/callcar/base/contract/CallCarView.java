package com.torretro.brarolin.binder.callcar.base.contract;

import com.torretro.brarolin.model.vo.result.NewOrderV2ResultBean;
import com.torretro.brarolin.model.vo.result.PriceDataBean;

import java.util.List;

import brarolin.dz.business.core.http.exception.ApiException;

/** The call-car screen as its binder sees it. */
public interface CallCarView {

    void setBinder(CallCarPresenter presenter);

    /** The estimates of each car type; null or empty when there are none (or the request failed). */
    void onPriceResult(List<PriceDataBean> data);

    void onOrderCreated(NewOrderV2ResultBean result);

    void onRequestError(ApiException apiException);
}
