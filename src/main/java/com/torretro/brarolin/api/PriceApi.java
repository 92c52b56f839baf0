package com.torretro.brarolin.api;

import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.http.HttpServiceFactory;
import com.torretro.brarolin.model.vo.item.PriceDataBean;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;

import java.util.List;

import okhttp3.RequestBody;
import rx.Observable;

/**
 * The older order screens' price estimate (RxJava 1): the estimates of each car type for a trip,
 * answered to an HttpCallback as a BaseRespose with a list of PriceDataBean.
 */
public class PriceApi {

    public interface PriceService {
        @retrofit2.http.POST("dzcx_ck/m/v2/estimatePrice/getPrice")
        Observable<BaseRespose<List<PriceDataBean>>> getEstimatePrice(@retrofit2.http.Body RequestBody params);
    }

    public void getEstimatePrice(GetPriceRequestBody requestBody, HttpCallback callback) {
        HttpServiceFactory.create(PriceService.class)
                .getEstimatePrice(new BaseRequestBody<>(requestBody).toRequestBody())
                .subscribeOn(com.galvalor.core.component.rx.RxSchedulers.io())
                .observeOn(com.galvalor.core.component.rx.RxSchedulers.mainThread())
                .subscribe(callback);
    }
}
