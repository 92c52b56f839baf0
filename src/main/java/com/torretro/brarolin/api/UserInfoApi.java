/*
 * Wraps the user-account endpoints of one Retrofit service. Each public method builds a fastjson
 * object from its arguments, wraps it in a DZBaseRequestBody, converts that to an OkHttp body and
 * posts it through the matching UserInfoService method. Most calls subscribe on the IO scheduler
 * and observe on the main thread before handing the result to the caller's BaseStateSubscriber.
 * getUserInfo instead Base64-encodes its JSON and passes the stream to the inherited subscribe
 * helper. Beyond the shared service proxy, no state is kept between calls, so the methods need no
 * particular call order.
 */
package com.torretro.brarolin.api;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.ModifyCustomerAddressRequesBody;
import com.torretro.brarolin.model.vo.result.QueryAddressBean;
import com.torretro.brarolin.model.vo.result.RealNameDetailBean;
import com.torretro.brarolin.model.vo.result.RealNameResultBean;
import com.torretro.brarolin.model.vo.result.UserInfoResultBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.model.UserBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class UserInfoApi extends BaseApi {

    /**
     * The proxy is created once per UserInfoApi instance by ServiceCreator from the annotated
     * interface below, and every method in this class sends through it.
     */
    private UserInfoService userInfoService = ServiceCreator.create(UserInfoService.class);

    /**
     * 注销
     *
     * @param code
     * @param subscriber
     */
    public void logoff(String code, final BaseStateSubscriber<DZBaseResponse> subscriber) {
        // Only the verification code is sent under the key "code". The answer is read from the
        // DZBaseResponse that the subscriber receives on the main thread.
        JSONObject data = new JSONObject();
        data.put("code", code);
        userInfoService.logoffRequest(new DZBaseRequestBody<>(data).toRequestBody())
            .compose(RxSchedulers.<DZBaseResponse>subscribeOnIo())
            .compose(RxSchedulers.<DZBaseResponse>observeOnMain())
            .subscribe(subscriber);
    }

    /**
     * 判断是否可以注销
     *
     * @param subscriber
     */
    public void canLogoff(final BaseStateSubscriber<DZBaseResponse> subscriber) {
        // Sends a DZBaseRequestBody with no data because the check takes no client arguments. The
        // subscriber reads the outcome from the response wrapper.
        userInfoService.canLogoffRequest(new DZBaseRequestBody<>().toRequestBody())
            .compose(RxSchedulers.<DZBaseResponse>subscribeOnIo())
            .compose(RxSchedulers.<DZBaseResponse>observeOnMain())
            .subscribe(subscriber);
    }

    /**
     * 获取实名认证的详情
     *
     * @param subscriber
     */
    public void getRealNameDetail(final BaseStateSubscriber<DZBaseResponse<RealNameDetailBean>> subscriber) {
        // Also posts a body with no data. The detail comes back typed as RealNameDetailBean inside
        // the DZBaseResponse wrapper.
        userInfoService.realNameDetailRequest(new DZBaseRequestBody<>().toRequestBody())
            .compose(RxSchedulers.<DZBaseResponse<RealNameDetailBean>>subscribeOnIo())
            .compose(RxSchedulers.<DZBaseResponse<RealNameDetailBean>>observeOnMain())
            .subscribe(subscriber);
    }

    /**
     * 去实名认证
     *
     * @param idCardNo
     * @param name
     * @param subscriber
     */
    public void authRealName(String idCardNo, String name,
                             final BaseStateSubscriber<DZBaseResponse<RealNameResultBean>> subscriber) {
        // The ID card number and the name go into one JSON object under fixed keys. The typed
        // result arrives as RealNameResultBean.
        JSONObject data = new JSONObject();
        data.put("idCardNo", idCardNo);
        data.put("name", name);
        userInfoService.authRealNameRequest(new DZBaseRequestBody<>(data).toRequestBody())
            .compose(RxSchedulers.<DZBaseResponse<RealNameResultBean>>subscribeOnIo())
            .compose(RxSchedulers.<DZBaseResponse<RealNameResultBean>>observeOnMain())
            .subscribe(subscriber);
    }

    /**
     * 网络认证
     *
     * @param bizSeq 请求会话序列号id
     * @param certPwdData ukey密码序列号
     * @param idCardAuthData 认证凭证序列号
     * @param subscriber 订阅响应
     */
    public void authNation(String bizSeq, String certPwdData, String idCardAuthData,
           final BaseStateSubscriber<DZBaseResponse> subscriber) {
        // Each argument is stored under the key of its own parameter name, so the position in
        // which a caller passes the three strings decides which value lands under which key.
        JSONObject data = new JSONObject();
        data.put("bizSeq", bizSeq);
        data.put("certPwdData", certPwdData);
        data.put("idCardAuthData", idCardAuthData);
        userInfoService.authNationRequest(new DZBaseRequestBody<>(data).toRequestBody())
            .compose(RxSchedulers.<DZBaseResponse>subscribeOnIo())
            .compose(RxSchedulers.<DZBaseResponse>observeOnMain())
            .subscribe(subscriber);
    }

    /**
     * 获取用户个人信息
     *
     * @param phone
     * @param callback
     */
    public void getUserInfo(String phone, BaseStateSubscriber<UserInfoResultBean> callback) {
        // Unlike the other requests, the payload is the JSON text encoded as Base64 with NO_WRAP,
        // so the encoded string contains no line breaks. That single string becomes the
        // DZBaseRequestBody data.
        JSONObject data = new JSONObject();
        data.put("phone", phone);
        // The Observable is handed to BaseApi's subscribe instead of being composed here, so
        // threading for this call follows that inherited method.
        subscribe(userInfoService.queryInfo(new DZBaseRequestBody<>(
            Base64.encodeToString(data.toJSONString().getBytes(), Base64.NO_WRAP)).toRequestBody())
            , callback);
    }

    /**
     * 更新头像
     *
     * @param headUrl
     */
    public void updateHeadPic(String phone, String headUrl, BaseStateSubscriber<DZBaseResponse> subscriber) {
        // Only the image URL string is sent, under the key headPic, together with the phone.
        JSONObject data = new JSONObject();
        data.put("phone", phone);
        data.put("headPic", headUrl);
        userInfoService.updateHeadPicRequest(new DZBaseRequestBody<>(data).toRequestBody())
            .compose(RxSchedulers.<DZBaseResponse>subscribeOnIo())
            .compose(RxSchedulers.<DZBaseResponse>observeOnMain())
            .subscribe(subscriber);
    }

    /**
     * 更新个人信息
     * @param userBean
     * @param subscriber
     */
    public void updateUserInfo(UserBean userBean, BaseStateSubscriber<DZBaseResponse> subscriber) {
        JSONObject data = new JSONObject();
        // A null or empty phone is left out of the payload entirely instead of being sent as an
        // empty value.
        if (!TextUtils.isEmpty(userBean.getPhone())) {
            data.put("phone", userBean.getPhone());
        }
        // Name and nickname are always put into the payload, even when they are null or empty.
        data.put("name", userBean.getName());
        data.put("nickName", userBean.getNickName());
        // City and cityId travel together: both are sent only when the city name is non-empty and
        // the id is positive. For example, a city name with cityId 0 sends neither key.
        if (!TextUtils.isEmpty(userBean.getCity()) && userBean.getCityId() > 0) {
            data.put("city", userBean.getCity());
            data.put("cityId", userBean.getCityId());
        }

        userInfoService.updateInfoRequest(new DZBaseRequestBody<>(data).toRequestBody())
            .compose(RxSchedulers.<DZBaseResponse>subscribeOnIo())
            .compose(RxSchedulers.<DZBaseResponse>observeOnMain())
            .subscribe(subscriber);
    }

    public void queryAddress(String cityId, BaseStateSubscriber<QueryAddressBean> subscriber){
        // cityId is optional, and a null or empty value leaves it out. The phone always comes from
        // AccountManager, not from the caller.
        JSONObject data = new JSONObject();
        if (!TextUtils.isEmpty(cityId)){
            data.put("cityId", cityId);
        }
        data.put("phone", AccountManager.getInstance().getPhone());
        // The response type is QueryAddressBean itself, not a DZBaseResponse wrapper, so the
        // subscriber is typed to match.
        userInfoService.queryAddressRequest(new DZBaseRequestBody<>(data).toRequestBody())
                .compose(RxSchedulers.<QueryAddressBean>subscribeOnIo())
                .compose(RxSchedulers.<QueryAddressBean>observeOnMain())
                .subscribe(subscriber);
    }

    public void modifyCustomerAddress(ModifyCustomerAddressRequesBody bean, BaseStateSubscriber<DZBaseResponse> subscriber){

        // The request bean is wrapped as given, with no fields added here. Anything the endpoint
        // needs must already be set on the bean.
        userInfoService.modifyCustomerAddressRequest(new DZBaseRequestBody<>(bean).toRequestBody())
                .compose(RxSchedulers.<DZBaseResponse>subscribeOnIo())
                .compose(RxSchedulers.<DZBaseResponse>observeOnMain())
                .subscribe(subscriber);
    }

    public void deleteAddress(int type, BaseStateSubscriber<DZBaseResponse> subscriber){
        JSONObject data = new JSONObject();
        // The current account's phone is paired with the caller's type value. No other identifier
        // is sent.
        data.put("phone",AccountManager.getInstance().getPhone());
        data.put("type",type);
        userInfoService.deleteAddressRequest(new DZBaseRequestBody<>(data).toRequestBody())
                .compose(RxSchedulers.<DZBaseResponse>subscribeOnIo())
                .compose(RxSchedulers.<DZBaseResponse>observeOnMain())
                .subscribe(subscriber);
    }

    /**
     * Retrofit interface in which each method maps to a POST path. The path is resolved against
     * the base URL of the Retrofit instance that built the proxy, and the whole request travels as
     * a raw OkHttp body.
     */
    public interface UserInfoService {

        /**
         * 获取用户信息
         * @param body
         * @return
         */
        @POST("dzcx_ck/m/userinfo/v2/queryInfo")
        Observable<UserInfoResultBean> queryInfo(@Body RequestBody body);

        /**
         * 更新头像
         * @param body
         * @return
         */
        @POST("dzcx_ck/m/userinfo/updateheadPic")
        Observable<DZBaseResponse> updateHeadPicRequest(@Body RequestBody body);

        /**
         * 更新个人信息
         */
        @POST("dzcx_ck/m/userinfo/updateInfo")
        Observable<DZBaseResponse> updateInfoRequest(@Body RequestBody body);

        /**
         * Returns the address payload unwrapped, matching queryAddress above.
         */
        @POST("dzcx_ck/m/userinfo/queryAddress")
        Observable<QueryAddressBean> queryAddressRequest(@Body RequestBody body);

        @POST("dzcx_ck/m/userinfo/modifyCustomerAddress")
        Observable<DZBaseResponse> modifyCustomerAddressRequest(@Body RequestBody body);

        @POST("dzcx_ck/m/userinfo/deleteAddress")
        Observable<DZBaseResponse> deleteAddressRequest(@Body RequestBody body);

        /**
         * 去进行实名认证
         *
         * @param body
         * @return
         */
        @POST("dzcx_ck/m/userinfo/realName/auth")
        Observable<DZBaseResponse<RealNameResultBean>> authRealNameRequest(@Body RequestBody body);

        /**
         * 调用网络认证接口
         *
         * @param body
         * @return
         */
        @POST("dzcx_ck/m/userinfo/nation/auth")
        Observable<DZBaseResponse> authNationRequest(@Body RequestBody body);

        /**
         * 获取实名认证的详情
         */
        @POST("dzcx_ck/m/userinfo/realName/detail")
        Observable<DZBaseResponse<RealNameDetailBean>> realNameDetailRequest(@Body RequestBody body);
        /**
         * 判断是否可以注销
         */
        @POST("dzcx_ck/m/userinfo/canLogoff")
        Observable<DZBaseResponse> canLogoffRequest(@Body RequestBody body);
        /**
         * 注销
         */
        @POST("dzcx_ck/m/userinfo/logoff")
        Observable<DZBaseResponse> logoffRequest(@Body RequestBody body);
    }

}
