/*
 * Calls two payment endpoints through PayService, which ServiceCreator creates once per PayApi.
 * getThirdPartyPayWay returns the composed Observable without subscribing. Nothing is sent until
 * the caller subscribes, and the caller owns that subscription. collectCarUser subscribes the
 * given BaseStateSubscriber itself, sending orderId with a fixed collection flag.
 */
package com.torretro.brarolin.api;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.getThirdPartyPayWayResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class PayApi extends AppBaseApi {

    public interface PayService {
        @retrofit2.http.POST("dzcx_ck/m/pay/carUserCollection")
        Observable<DZBaseResponse> carUserCollection(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("dzcx_ck/m/pay/getThirdPartyPayWay")
        Observable<getThirdPartyPayWayResultBean> getThirdPartyPayWayObservable(@retrofit2.http.Body RequestBody params);
    }

    private PayService payService = ServiceCreator.create(PayService.class);

    /**
     * 查询第三方支持的支付方式
     *
     * @param orderNumber
     */
    public Observable<getThirdPartyPayWayResultBean> getThirdPartyPayWay(String orderNumber) {
        JSONObject object = new JSONObject();
        object.put("orderId", orderNumber);
        // The chain composes ioTransformer then mainTransformer but never subscribes, so every
        // subscriber to the returned Observable starts its own request.
        return payService.getThirdPartyPayWayObservable(new DZBaseRequestBody<>(object).toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer());
    }

    /**
     * 车主收藏
     */
    public void collectCarUser(String orderNumber, BaseStateSubscriber baseStateSubscriber) {
        JSONObject object = new JSONObject();
        object.put("orderId", orderNumber);
        // The flag is always sent as the string "1"; this method has no way to send any other
        // value.
        object.put("carUserCollection", String.valueOf(1));
        // The subscriber is attached here and not passed anywhere else by this method.
        payService.carUserCollection(new DZBaseRequestBody<>(object).toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(baseStateSubscriber);
    }
}
