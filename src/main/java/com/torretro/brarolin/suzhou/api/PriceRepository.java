/*
 * Requests price estimates. getPrice wraps a GetPriceRequestBody in BaseRequestBody, posts it
 * through a Retrofit proxy made by ServiceCreator, runs on the io scheduler and hands the
 * BaseResponse with a list of PriceDataBean to the HttpObserver on the main thread.
 */
package com.torretro.brarolin.suzhou.api;

import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.suzhou.bean.PriceDataBean;
import com.torretro.brarolin.suzhou.bean.http.request.GetPriceRequestBody;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class PriceRepository {
    private PriceApi api = ServiceCreator.create(PriceApi.class);

    public interface PriceApi {
        /**
         * The path has no leading slash, so Retrofit appends it to the base URL's path.
         */
        @POST("dzcx_ck/m/v2/estimatePrice/getPrice")
        Observable<BaseResponse<List<PriceDataBean>>> getPrice(@Body RequestBody body);
    }

    public void getPrice(GetPriceRequestBody body, HttpObserver<BaseResponse<List<PriceDataBean>>> callback) {
        BaseRequestBody<GetPriceRequestBody> requestBody = new BaseRequestBody<>(body);
        // Results reach the caller only through the observer, because nothing is returned here.
        api.getPrice(requestBody.toRequestBody()).subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread()).subscribe(callback);
    }

}
