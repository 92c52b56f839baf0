package com.torretro.brarolin.api;

import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.http.HttpServiceFactory;
import com.torretro.brarolin.model.vo.requestbody.BaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.LoginNewRequestBody;
import com.torretro.brarolin.model.vo.result.LoginNewResultBean;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/** The older screens' password login (RxJava 1): the reply goes to an HttpCallback. */
public class LoginApi {

    public interface LoginService {
        @POST("dzcx_ck/nm/login/loginNew")
        Observable<LoginNewResultBean> loginNew(@Body RequestBody body);
    }

    public void login(LoginNewRequestBody body, HttpCallback callback) {
        HttpServiceFactory.create(LoginService.class)
                .loginNew(new BaseRequestBody<>(body).toRequestBody())
                .subscribeOn(com.galvalor.core.component.rx.RxSchedulers.io())
                .observeOn(com.galvalor.core.component.rx.RxSchedulers.mainThread())
                .subscribe(callback);
    }
}
