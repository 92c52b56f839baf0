/*
 * Calls two car GPS POST endpoints. Each public method wraps its input in a BaseRequestBody,
 * converts it to an OkHttp RequestBody, runs the call on the io scheduler and delivers the result
 * to the HttpObserver on the main thread. The methods return nothing, and results and errors reach
 * the caller only through that observer.
 */
package com.torretro.brarolin.suzhou.api;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.suzhou.bean.CarGpsData;
import com.torretro.brarolin.suzhou.bean.CarGpsOneBean;
import com.torretro.brarolin.suzhou.bean.http.request.CarGpsRequestBody;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class CarGpsRepository {
    /**
     * One Retrofit proxy is created for each repository instance and shared by both calls.
     */
    private CarGpsApi api = ServiceCreator.create(CarGpsApi.class);

    public interface CarGpsApi {
        @POST("dzcx_ck/m/suzhou/cargps/getCarGpsOne")
        Observable<CarGpsOneBean> getCarGpsOne(@Body RequestBody body);

        /**
         * With a leading slash, Retrofit resolves this path from the host root. getCarGpsOne's
         * path has no slash and is appended to the base URL's path.
         */
        @POST("/dzcx_ck/m/suzhou/cargps/getCarGps")
        Observable<CarGpsData> getCarGps(@Body RequestBody body);
    }

    public void getCarGpsOne(String id, HttpObserver<CarGpsOneBean> callback) {
        JSONObject params = new JSONObject();
        // Only the order id is sent, under the key orderId.
        params.put("orderId", id);
        BaseRequestBody<JSONObject> requestBody = new BaseRequestBody<>(params);
        api.getCarGpsOne(requestBody.toRequestBody()).subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread()).subscribe(callback);
    }

    public void getCarGps(CarGpsRequestBody body, HttpObserver<CarGpsData> callback) {
        BaseRequestBody<CarGpsRequestBody> requestBody = new BaseRequestBody<>(body);
        api.getCarGps(requestBody.toRequestBody()).subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread()).subscribe(callback);
    }
}
