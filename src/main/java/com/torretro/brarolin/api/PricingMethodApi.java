/*
 * Fetches the taxi floating-valuation config for one city. loadPricingMethod posts the city id and
 * runs the call on RxSchedulers.ioThread(). It delivers the typed PricingMethodBean response to an
 * HttpObserver on mainThread(), then registers that observer with the BaseHttpApi parent.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.PricingMethodBean;

import brarolin.dz.business.common.api.BaseHttpApi;
import brarolin.dz.business.core.http.HttpObserver;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class PricingMethodApi extends BaseHttpApi {

    private PricingMethodService service = ServiceCreator.create(PricingMethodService.class);

    public interface PricingMethodService {
        @POST("/dzcx_ck/nm/v1/sys/getTaxiFloatValuationConfig")
        Observable<DZBaseResponse<PricingMethodBean>> taxiFloatValuationConfig(@Body RequestBody requestBody);
    }

    public void loadPricingMethod(int cityId, HttpObserver<DZBaseResponse<PricingMethodBean>> observer) {
        JSONObject json = new JSONObject();
        json.put("cityId", cityId);
        DZBaseRequestBody requestBody = new DZBaseRequestBody(json);
        service.taxiFloatValuationConfig(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
        // Only this class, among these APIs, passes its observer to addHttpSubscriber. This
        // happens after subscribe(), so the observer is already subscribed when it is registered.
        addHttpSubscriber(observer);
    }

}
