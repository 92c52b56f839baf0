package com.torretro.brarolin.api;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.http.HttpServiceFactory;
import com.torretro.brarolin.model.vo.item.CarTypeInfoBean;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;

import java.util.List;

import okhttp3.RequestBody;
import rx.Observable;

/**
 * The older screens' system requests (RxJava 1); the newest ones are in
 * brarolin.dz.business.common.api.SysApi.
 */
public class SysApi {

    public interface SysService {
        /** The car types and what each offers (util.Constant.carTypeInfoUrl). */
        @retrofit2.http.POST("dzcx_ck/nm/sys/getCarTypeInfo")
        Observable<BaseRespose<List<CarTypeInfoBean>>> getCarTypeInfo(@retrofit2.http.Body RequestBody params);
    }

    /** @param cityId the city the car types are for; "" for every city */
    public void getCarTypeInfo(String cityId, HttpCallback callback) {
        JSONObject params = new JSONObject();
        params.put("cityId", cityId);
        HttpServiceFactory.create(SysService.class)
                .getCarTypeInfo(new BaseRequestBody<>(params).toRequestBody())
                .subscribeOn(com.galvalor.core.component.rx.RxSchedulers.io())
                .observeOn(com.galvalor.core.component.rx.RxSchedulers.mainThread())
                .subscribe(callback);
    }
}
