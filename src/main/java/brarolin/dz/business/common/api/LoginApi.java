/*
 * Wraps the passenger login endpoints: user-info lookup, password and SMS login, phone-number-auth
 * login, login initialisation and logout. Each public method turns its arguments into a request
 * body and calls the matching method of a Retrofit service created once per instance. It then
 * applies the RxSchedulers IO and main-thread transformers and subscribes the caller's observer.
 * queryUserInfo differs by sending its JSON Base64-encoded, and login adds a transformResult step
 * to its chain.
 */
package brarolin.dz.business.common.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.model.AccountLoginResult;
import brarolin.dz.business.common.model.CheckAccountLogin;
import brarolin.dz.business.common.model.Login;
import brarolin.dz.business.common.model.request.LoginPhoneNumberAuthRequestBody;
import brarolin.dz.business.common.model.request.LoginRequestBody;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class LoginApi extends BaseApi {

    private LoginService service;

    {
        service = ServiceCreator.create(LoginService.class);
    }

    /**
     * 查询用户信息
     *
     * @param phone        登录的手机号码
     * @param httpObserver 回调
     */
    public void queryUserInfo(String phone, HttpObserver<BaseResponse<String>> httpObserver) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        // The JSON is serialized, its bytes are Base64-encoded without line breaks, and that
        // string becomes the body, so the server receives encoded text instead of plain JSON;
        // getBytes uses the default charset, which is UTF-8 on Android.
        service.queryInfo(new BaseRequestBody(Base64.encodeToString(params.toJSONString().getBytes(), Base64.NO_WRAP)).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * 用户登录
     *
     * @param phone   电话
     * @param pwd     密码
     * @param imei    设备标识
     * @param observer observer
     */
    public void login(String phone, String pwd, String imei, HttpObserver<AccountLoginResult> observer) {
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("imei", imei);
        // Only this call adds transformResult, after the thread switch, so the observer receives
        // whatever that transformer emits from the AccountLoginResult stream.
        service.loginNew(
                new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).compose(RxSchedulers.transformResult()).subscribe(observer);
    }






    /**
     * 登录初始化信息
     */
    public void pwdLogin(HttpObserver<CheckAccountLogin> httpObserver) {
        // No parameters are sent; the no-argument BaseRequestBody builds the body on its own.
        service.pwdLogin(new BaseRequestBody().toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * 注销登录
     *
     * @param httpObserver observer
     */
    public void logout(HttpObserver<BaseResponse> httpObserver) {
        JSONObject params = new JSONObject();
        // The phone is read from the AccountManager singleton when logout runs, not passed in, so
        // it is whichever account is stored at that moment.
        params.put("phone", AccountManager.getInstance().getPhone());
        service.logout(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * The observer is a raw type, so the Login objects the service method emits reach it without a
     * compile-time type check.
     */
    public void loginSms(LoginRequestBody bean, HttpObserver httpObserver) {
        service.loginSms(new BaseRequestBody(bean).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    public void loginPhoneNumberAuth(LoginPhoneNumberAuthRequestBody bean, HttpObserver<Login> httpObserver) {
        service.loginPhoneNumberAuth(new BaseRequestBody(bean).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * These paths have no leading slash, so Retrofit resolves them relative to the base URL's path
     * rather than the host root.
     */
    public interface LoginService {

        @POST("dzcx_ck/nm/login/loginPhoneNumberAuth")
        Observable<Login> loginPhoneNumberAuth(@Body RequestBody data);


        @POST("dzcx_ck/nm/login/logout")
        Observable<BaseResponse> logout(@Body RequestBody data);

        /**
         * 登录初始化信息
         */
        @POST("dzcx_ck/nm/sys/pwdLogin")
        Observable<CheckAccountLogin> pwdLogin(@Body RequestBody data);

        /**
         * 验证码登录
         */
        @POST("dzcx_ck/nm/login/loginSMSNew")
        Observable<Login> loginSms(@Body RequestBody data);


        /**
         * 注册或登录
         */
        @POST("dzcx_ck/nm/login/loginNew")
        Observable<AccountLoginResult> loginNew(@Body RequestBody data);


        /**
         * 查询乘客信息
         */
        @POST("dzcx_ck/m/userinfo/v2/queryInfo")
        Observable<BaseResponse<String>> queryInfo(@Body RequestBody data);



    }
}
