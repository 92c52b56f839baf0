/*
 * Submits a payment confirmation. payOrder builds the caller's RzBuilder into an
 * OrderPayRequesBody, wraps it in DZBaseRequestBody and posts it. The call runs on
 * RxSchedulers.ioThread(), and the typed result goes to the subscriber on mainThread().
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.OrderPayRequesBody;
import com.torretro.brarolin.model.vo.result.OrderPayResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class OrderPayApi extends BaseApi {
    private OrderPayService service = ServiceCreator.create(OrderPayService.class);


    public interface OrderPayService {
        /**
         * The leading slash makes Retrofit resolve this path from the host root, dropping any path
         * part of the base URL that ServiceCreator sets.
         */
        @POST("/dzcx_ck/m/rz/order/rzOrderPay")
        Observable<DZBaseResponse<OrderPayResultBean>> rzOrderPay(@Body RequestBody params);
    }

    /**
     * 支付确认
     *
     * @param params
     * @param observer
     */
    public void payOrder(OrderPayRequesBody.RzBuilder params, BaseStateSubscriber<DZBaseResponse<OrderPayResultBean>> observer) {
        // build() runs once per payOrder, at call time, so the builder's state at this moment is
        // what gets sent.
        OrderPayRequesBody payParams = params.build();
        DZBaseRequestBody body = new DZBaseRequestBody(payParams);
        service.rzOrderPay(body.toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

    }
}
