package com.torretro.brarolin.api;

import a.b.a_2;
import a.b.o;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.PricingMethodBean;

import brarolin.dz.business.common.api.BaseHttpApi;
import brarolin.dz.business.core.http.HttpObserver;

import io.reactivex.d_2;

import okhttp3.RequestBody;

public class PricingMethodApi extends BaseHttpApi {

    private PricingMethodService service = ServiceCreator.create(PricingMethodService.class);

    public interface PricingMethodService {
        @o(a = "/dzcx_ck/nm/v1/sys/getTaxiFloatValuationConfig")
        d_2<DZBaseResponse<PricingMethodBean>> taxiFloatValuationConfig(@a_2 RequestBody requestBody);
    }

    /**
     * Fetches the taxi float valuation config for one city. cityId is sent exactly as given; zero
     * or negative values are not checked here.
     */
    public void loadPricingMethod(int cityId, HttpObserver<DZBaseResponse<PricingMethodBean>> observer) {
        JSONObject json = new JSONObject();
        json.put("cityId", cityId);
        DZBaseRequestBody requestBody = new DZBaseRequestBody(json);
        service.taxiFloatValuationConfig(requestBody.toRequestBody())
                .a(RxSchedulers.ioThread())
                .a(RxSchedulers.mainThread())
                .a(observer);
        // The observer is handed to BaseHttpApi through addHttpSubscriber only after the call
        // chain has been subscribed.
        addHttpSubscriber(observer);
    }

}
