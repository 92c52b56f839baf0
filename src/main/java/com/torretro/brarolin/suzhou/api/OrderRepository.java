/*
 * Calls five order endpoints: create, detail, cancel, pre-payment and pay callback. Except for
 * createOrder, every method wraps its input in a BaseRequestBody before converting it to an OkHttp
 * RequestBody. Each call subscribes on the io scheduler and delivers to the given HttpObserver on
 * the main thread. The methods return nothing and keep no state beyond the shared Retrofit proxy,
 * so calls are independent and may run in any order.
 */
package com.torretro.brarolin.suzhou.api;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.suzhou.bean.BeforePayResultBean;
import com.torretro.brarolin.suzhou.bean.OrderCancelResultBean;
import com.torretro.brarolin.suzhou.bean.OrderCreateResultBean;
import com.torretro.brarolin.suzhou.bean.OrderDetailBean;
import com.torretro.brarolin.suzhou.bean.SuZhouPayCallBackBean;
import com.torretro.brarolin.suzhou.bean.http.request.BeforePayRequestBody;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class OrderRepository {
    private OrderApi api = ServiceCreator.create(OrderApi.class);

    public interface OrderApi {
        /**
         * The create, detail and cancel paths start with a slash, so Retrofit resolves them from
         * the host root. The beforePay paths have no slash and are appended to the base URL's
         * path.
         */
        @POST("/dzcx_ck/m/suzhou/order/create")
        Observable<OrderCreateResultBean> createOrder(@Body RequestBody body);

        @POST("/dzcx_ck/m/suzhou/order/detail")
        Observable<BaseResponse<OrderDetailBean>> getOrderDetail(@Body RequestBody body);

        @POST("/dzcx_ck/m/suzhou/order/cancel")
        Observable<BaseResponse<OrderCancelResultBean>> cancelOrder(@Body RequestBody body);

        @POST("dzcx_ck/m/suzhou/order/beforePay")
        Observable<BaseResponse<BeforePayResultBean.DataBean>> beforePay(@Body RequestBody body);

        @POST("dzcx_ck/m/suzhou/order/beforePayCB")
        Observable<SuZhouPayCallBackBean> getPayCallBack(@Body RequestBody body);
    }

    /**
     * The given body is sent as it is, with no BaseRequestBody wrapping, so the caller must build
     * the complete request body.
     */
    public void createOrder(RequestBody requestBody, HttpObserver<OrderCreateResultBean> callback) {
        api.createOrder(requestBody).subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread()).subscribe(callback);
    }

    public void getOrderDetail(String id, HttpObserver<BaseResponse<OrderDetailBean>> callback) {
        JSONObject params = new JSONObject();
        // Detail and cancel send the same single field, orderId.
        params.put("orderId", id);
        BaseRequestBody<JSONObject> requestBody = new BaseRequestBody<>(params);
        api.getOrderDetail(requestBody.toRequestBody()).subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread()).subscribe(callback);
    }

    public void cancelOrder(String id, HttpObserver<BaseResponse<OrderCancelResultBean>> callback) {
        JSONObject params = new JSONObject();
        params.put("orderId", id);
        BaseRequestBody<JSONObject> requestBody = new BaseRequestBody<>(params);
        api.cancelOrder(requestBody.toRequestBody()).subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread()).subscribe(callback);
    }

    public void beforePay(BeforePayRequestBody body, HttpObserver<BaseResponse<BeforePayResultBean.DataBean>> callback) {
        // The caller's BeforePayRequestBody is wrapped as a whole, so its fields make up the
        // request.
        BaseRequestBody<BeforePayRequestBody> requestBody = new BaseRequestBody<>(body);
        api.beforePay(requestBody.toRequestBody()).subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread()).subscribe(callback);
    }

    public void getPayCallBack(String id, HttpObserver<SuZhouPayCallBackBean> callback) {
        JSONObject params = new JSONObject();
        // This call sends its id under the key id, not orderId as detail and cancel do.
        params.put("id", id);
        BaseRequestBody<JSONObject> requestBody = new BaseRequestBody<>(params);
        api.getPayCallBack(requestBody.toRequestBody()).subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread()).subscribe(callback);
    }
}
