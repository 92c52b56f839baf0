/*
 * Creates, cancels and pages through moving orders. It uses a Retrofit service that this class
 * builds itself instead of getting one from ServiceCreator. The constructor builds the OkHttp
 * client and Retrofit once, so every method of an instance shares that client, its interceptors
 * and its host. Each method turns its arguments into a DZBaseRequestBody and posts it, subscribing
 * on RxSchedulers.ioThread() and delivering on mainThread(). Order creation passes the body
 * through removeChannel() and removeImei(), while cancel and list call formatRemoverParams()
 * instead.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.component.statehttp.interceptor.UrlWhitelistInterceptor;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.MovingNewOrderRequestBody;
import com.torretro.brarolin.model.vo.result.MovingNewOrderBean;
import com.torretro.brarolin.model.vo.result.RemoverOderListBean;
import com.torretro.brarolin.util.UrlUtils;

import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.converter.GsonConverterFactory;
import brarolin.dz.business.core.http.JHttpLoggingInterceptor;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;

public class MovingOrderApi {

    private MovingOrderService service;

    public MovingOrderApi() {
        // The host is read from UrlUtils.getHost() only here, so a later change to it is not seen
        // by an existing instance.
        Retrofit retrofit = createRetrofit();
        service = retrofit.create(MovingOrderService.class);
    }

    public void createMovingOrder(MovingNewOrderRequestBody orderRequestBody, BaseStateSubscriber<MovingNewOrderBean> observer) {
        service.newOrder(new DZBaseRequestBody(orderRequestBody).removeChannel().removeImei().toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    public void cancelMovingOrder(String orderId, int status, BaseStateSubscriber<DZBaseResponse> observer) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("status", status);
        DZBaseRequestBody requestBody = new DZBaseRequestBody(jsonObject);
        // Called before toRequestBody() so that whatever it changes is part of the body that gets
        // sent.
        requestBody.formatRemoverParams();
        service.orderCancel(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    public void listMovingOrders(int begin, int num, int status, BaseStateSubscriber<DZBaseResponse<List<RemoverOderListBean>>> observer) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", AccountManager.getInstance().getPhone());
        jsonObject.put("begin", begin);
        jsonObject.put("num", num);
        // A status of 0 leaves the key out. For example, listMovingOrders(0, 10, 0, obs) sends
        // only phone, begin 0 and num 10, while a status of 2 also adds "status": 2.
        if (0 != status) {
            jsonObject.put("status", status);
        }
        DZBaseRequestBody requestBody = new DZBaseRequestBody(jsonObject);
        requestBody.formatRemoverParams();
        service.orderList(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * These paths have no leading slash, so Retrofit appends them to the path part of
     * UrlUtils.getHost().
     */
    private interface MovingOrderService {
        @POST("dzwl_hz/m/moving/newOrder")
        Observable<MovingNewOrderBean> newOrder(@Body RequestBody body);

        @POST("dzwl_hz/m/moving/orderList")
        Observable<DZBaseResponse<List<RemoverOderListBean>>> orderList(@Body RequestBody body);

        @POST("dzwl_hz/m/moving/orderCancel")
        Observable<DZBaseResponse> orderCancel(@Body RequestBody body);
    }

    private Retrofit createRetrofit() {
        // Interceptors run in the order added, so the logging interceptor handles each request
        // before UrlWhitelistInterceptor. OkHttp retries on connection failure and stops
        // connecting after 15 seconds; other timeouts keep OkHttp defaults.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new JHttpLoggingInterceptor())
                .addInterceptor(new UrlWhitelistInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        // The RxJava 2 call adapter is what allows the service methods to return Observable.
        // Bodies are parsed by the project's GsonConverterFactory.
        return new Retrofit.Builder()
                .baseUrl(UrlUtils.getHost())
                .addConverterFactory(GsonConverterFactory.createDefault())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

}
