package com.torretro.brarolin.api;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.http.HttpServiceFactory;
import com.torretro.brarolin.model.vo.requestbody.BaseRequestBody;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/** Asks the server to text a verification code to a phone (older screens, RxJava 1). */
public class SmsCodeApi {

    public interface SmsCodeService {
        @POST("dzcx_ck/nm/sCode/get")
        Observable<BaseRespose> getCode(@Body RequestBody body);
    }

    public void getVerifyCode(String phone, HttpCallback callback) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        HttpServiceFactory.create(SmsCodeService.class)
                .getCode(new BaseRequestBody<>(params).toRequestBody())
                .subscribeOn(com.galvalor.core.component.rx.RxSchedulers.io())
                .observeOn(com.galvalor.core.component.rx.RxSchedulers.mainThread())
                .subscribe(callback);
    }
}
