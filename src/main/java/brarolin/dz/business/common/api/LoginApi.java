package brarolin.dz.business.common.api;

import a.b.a_2;
import a.b.o;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.model.AccountLoginResult;
import brarolin.dz.business.common.model.CheckAccountLogin;
import brarolin.dz.business.common.model.Login;
import brarolin.dz.business.common.model.request.LoginRequestBody;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import io.reactivex.d_2;

import okhttp3.RequestBody;

/**
 * dispose() is inherited, but no method here registers its observer, so dispose() leaves these
 * calls untouched.
 */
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
        // Unlike the other calls, the body here is the Base64 of the JSON text, not the JSON
        // object. NO_WRAP keeps it on one line without line breaks. For example, {"phone":"123"}
        // is sent as eyJwaG9uZSI6IjEyMyJ9.
        service.queryInfo(new BaseRequestBody(Base64.encodeToString(params.toJSONString().getBytes(), Base64.NO_WRAP)).toRequestBody())
                .a(RxSchedulers.subscribeOnIo())
                .a(RxSchedulers.observeOnMain())
                .a(httpObserver);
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
        // Here phone, password and imei go into the JSON params as given, with no Base64 step like
        // queryUserInfo.
        JSONObject params = new JSONObject();
        params.put("phone", phone);
        params.put("password", pwd);
        params.put("imei", imei);
        service.loginNew(
                new BaseRequestBody(params).toRequestBody())
                .a(RxSchedulers.subscribeOnIo())
                .a(RxSchedulers.observeOnMain()).a(observer);
    }






    /**
     * 登录初始化信息
     */
    public void pwdLogin(HttpObserver<CheckAccountLogin> httpObserver) {
        service.pwdLogin(new BaseRequestBody().toRequestBody())
                .a(RxSchedulers.subscribeOnIo())
                .a(RxSchedulers.observeOnMain())
                .a(httpObserver);
    }

    /**
     * 注销登录
     *
     * @param httpObserver observer
     */
    public void logout(HttpObserver<BaseResponse> httpObserver) {
        JSONObject params = new JSONObject();
        // The phone is read from AccountManager when this runs, so the request carries whichever
        // account is current at that moment.
        params.put("phone", AccountManager.getInstance().getPhone());
        service.logout(new BaseRequestBody(params).toRequestBody())
                .a(RxSchedulers.subscribeOnIo())
                .a(RxSchedulers.observeOnMain())
                .a(httpObserver);
    }

    /**
     * The bean itself is handed to BaseRequestBody instead of a JSONObject. The observer is
     * raw-typed, and per LoginService the response is a Login.
     */
    public void loginSms(LoginRequestBody bean, HttpObserver httpObserver) {
        service.loginSms(new BaseRequestBody(bean).toRequestBody())
                .a(RxSchedulers.subscribeOnIo())
                .a(RxSchedulers.observeOnMain())
                .a(httpObserver);
    }

    public interface LoginService {


        @o(a = "dzcx_ck/nm/login/logout")
        d_2<BaseResponse> logout(@a_2 RequestBody data);

        /**
         * 登录初始化信息
         */
        @o(a = "dzcx_ck/nm/sys/pwdLogin")
        d_2<CheckAccountLogin> pwdLogin(@a_2 RequestBody data);

        /**
         * 验证码登录
         */
        @o(a = "dzcx_ck/nm/login/loginSMSNew")
        d_2<Login> loginSms(@a_2 RequestBody data);


        /**
         * 注册或登录
         */
        @o(a = "dzcx_ck/nm/login/loginNew")
        d_2<AccountLoginResult> loginNew(@a_2 RequestBody data);


        /**
         * 查询乘客信息
         */
        @o(a = "dzcx_ck/m/userinfo/v2/queryInfo")
        d_2<BaseResponse<String>> queryInfo(@a_2 RequestBody data);



    }
}
