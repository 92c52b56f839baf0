package com.torretro.brarolin.api;

import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.http.HttpServiceFactory;
import com.torretro.brarolin.model.vo.requestbody.BaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.ForgetRequestBody;
import com.torretro.brarolin.model.vo.result.forgetResultBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/** Sets a new password with the texted code (older screens, RxJava 1). */
public class ForgetPasswordApi {

    public interface ForgetPasswordService {
        @POST("dzcx_ck/nm/user/forget")
        Observable<forgetResultBean> forget(@Body RequestBody body);
    }

    public void resetPassword(ForgetRequestBody body, HttpCallback callback) {
        HttpServiceFactory.create(ForgetPasswordService.class)
                .forget(new BaseRequestBody<>(body).toRequestBody())
                .subscribeOn(com.galvalor.core.component.rx.RxSchedulers.io())
                .observeOn(com.galvalor.core.component.rx.RxSchedulers.mainThread())
                .subscribe(callback);
    }
}
