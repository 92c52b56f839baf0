package com.torretro.brarolin.api;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.CBBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Asks the server whether an order payment or a recharge went through. */
public class PayStatusApi extends BaseApi {

    public interface PayStatusService {
        @POST("dzcx_ck/m/appCallBack/payCB")
        Observable<CBBean> payCB(@Body RequestBody body);

        @POST("dzcx_ck/m/appCallBack/reChargeCB")
        Observable<CBBean> reChargeCB(@Body RequestBody body);
    }

    private PayStatusService service = ServiceCreator.create(PayStatusService.class);

    public void queryPayStatus(String payId, String orderId, BaseStateSubscriber<CBBean> subscriber) {
        JSONObject params = new JSONObject();
        params.put("id", payId);
        params.put("orderId", orderId);
        subscribe(service.payCB(new DZBaseRequestBody<>(params).toRequestBody()).compose(RxSchedulers.transformResult()), subscriber);
    }

    public void queryOrderPayStatus(String orderNo, BaseStateSubscriber<CBBean> subscriber) {
        JSONObject params = new JSONObject();
        params.put("orderId", orderNo);
        subscribe(service.payCB(new DZBaseRequestBody<>(params).toRequestBody()).compose(RxSchedulers.transformResult()), subscriber);
    }

    public void queryRechargePayStatus(String orderNo, BaseStateSubscriber<CBBean> subscriber) {
        JSONObject params = new JSONObject();
        params.put("orderId", orderNo);
        subscribe(service.reChargeCB(new DZBaseRequestBody<>(params).toRequestBody()).compose(RxSchedulers.transformResult()), subscriber);
    }
}
