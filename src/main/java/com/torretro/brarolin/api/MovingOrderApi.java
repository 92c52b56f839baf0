package com.torretro.brarolin.api;

import a.b.a_2;
import a.b.o;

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

import brarolin.dz.business.core.account.UserAccountManager;
import brarolin.dz.business.core.http.converter.ResponseConverterFactory;
import brarolin.dz.business.core.http.interceptor.HttpLogInterceptor;

import io.reactivex.d_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * Moving order calls go to the dzwl_hz paths through a private Retrofit instance instead of
 * ServiceCreator. The client settings in createRetrofit therefore apply only to these calls.
 */
public class MovingOrderApi {

    private MovingOrderService service;

    /**
     * Every new MovingOrderApi builds its own OkHttpClient and Retrofit, so creating instances
     * freely duplicates clients.
     */
    public MovingOrderApi() {
        a.l retrofit = createRetrofit();
        service = retrofit.a(MovingOrderService.class);
    }

    public void createMovingOrder(MovingNewOrderRequestBody orderRequestBody, BaseStateSubscriber<MovingNewOrderBean> observer) {
        // removeChannel and removeImei are applied before toRequestBody, so their changes reach
        // the body that is sent.
        service.newOrder(new DZBaseRequestBody(orderRequestBody).removeChannel().removeImei().toRequestBody())
                .a(RxSchedulers.ioThread())
                .a(RxSchedulers.mainThread())
                .a(observer);
    }

    public void cancelMovingOrder(String orderId, int status, BaseStateSubscriber<DZBaseResponse> observer) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        jsonObject.put("status", status);
        DZBaseRequestBody requestBody = new DZBaseRequestBody(jsonObject);
        // formatRemoverParams must run before toRequestBody; called afterwards, it would not
        // affect the sent body.
        requestBody.formatRemoverParams();
        service.orderCancel(requestBody.toRequestBody())
                .a(RxSchedulers.ioThread())
                .a(RxSchedulers.mainThread())
                .a(observer);
    }

    /**
     * begin and num are passed straight through for paging. phone always comes from the current
     * account.
     */
    public void listMovingOrders(int begin, int num, int status, BaseStateSubscriber<DZBaseResponse<List<RemoverOderListBean>>> observer) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", UserAccountManager.getInstance().getPhone());
        jsonObject.put("begin", begin);
        jsonObject.put("num", num);
        // A status of 0 means no filter: the key is left out rather than sent as 0.
        if (0 != status) {
            jsonObject.put("status", status);
        }
        DZBaseRequestBody requestBody = new DZBaseRequestBody(jsonObject);
        requestBody.formatRemoverParams();
        service.orderList(requestBody.toRequestBody())
                .a(RxSchedulers.ioThread())
                .a(RxSchedulers.mainThread())
                .a(observer);
    }

    private interface MovingOrderService {
        @o(a = "dzwl_hz/m/moving/newOrder")
        d_2<MovingNewOrderBean> newOrder(@a_2 RequestBody body);

        @o(a = "dzwl_hz/m/moving/orderList")
        d_2<DZBaseResponse<List<RemoverOderListBean>>> orderList(@a_2 RequestBody body);

        @o(a = "dzwl_hz/m/moving/orderCancel")
        d_2<DZBaseResponse> orderCancel(@a_2 RequestBody body);
    }

    private a.l createRetrofit() {
        // Retries failed connections and waits up to 15 seconds to connect. HttpLogInterceptor
        // runs before UrlWhitelistInterceptor because OkHttp application interceptors run in the
        // order added.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpLogInterceptor())
                .addInterceptor(new UrlWhitelistInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .build();
        // The base URL comes from UrlUtils.getHost(). Responses pass through
        // ResponseConverterFactory.createDefault(), and calls are adapted by
        // RxJava2CallAdapterFactory.
        return new a.l.a_2()
                .a(UrlUtils.getHost())
                .a(ResponseConverterFactory.createDefault())
                .a(RxJava2CallAdapterFactory.a())
                .a(client)
                .a();
    }

}
