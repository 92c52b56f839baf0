/*
 * Wraps five user endpoints: the coupon-bag count, saved addresses (query, save or edit, delete)
 * and the user profile. Three of them add the logged-in phone number, read from AccountManager at
 * call time, so their results follow whichever account is current when the method runs. Every
 * method subscribes the caller's HttpObserver with the work on RxSchedulers.io() and the results
 * on RxSchedulers.mainThread(), then passes it to addDisposable from BaseApi.
 */
package brarolin.dz.ep.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.api.BaseApi;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.ep.bean.addr.EPQueryAddressBean;
import brarolin.dz.ep.bean.requestbody.EPModifyCustomerAddressRequesBody;
import brarolin.dz.ep.bean.user.UserBagInfoBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 说明:和用户相关的api
 */
public class EPUserApi extends BaseApi {

    /**
     * Final and set once in the constructor, so all five methods share the same service.
     */
    private final UserService service;

    public EPUserApi(){
        service = ServiceCreator.create(UserService.class);
    }

    /**
     * 接口：查询用户是否有打车券
     */
    public void getUserBagInfo(HttpObserver<BaseResponse<UserBagInfoBean>>
                                            responseHttpObserver) {
        JSONObject param = new JSONObject();
        // The key here is customerPhone, while the address calls use phone; the phone is read
        // fresh on every call.
        param.put("customerPhone", AccountManager.getInstance().getPhone());
        service.queryBagCount(new BaseRequestBody<>(param).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseHttpObserver);

        addDisposable(responseHttpObserver);
    }

    /**
     * 查询用户地址
     */
    public void getUserAddress(String cityId, HttpObserver<EPQueryAddressBean> httpObserver) {
        JSONObject param = new JSONObject();
        // TextUtils.isEmpty treats null and "" alike, so either one leaves cityId out and only
        // phone is sent.
        if (!TextUtils.isEmpty(cityId)) {
            param.put("cityId", cityId);
        }
        param.put("phone", AccountManager.getInstance().getPhone());
        service.queryUserAddress(new BaseRequestBody<>(param).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(httpObserver);

        addDisposable(httpObserver);
    }

    /**
     * 保存或修改地址
     */
    public void updateUserAddress(EPModifyCustomerAddressRequesBody requesBody,
                               HttpObserver<BaseResponse> resultHttpObserver) {
        // The caller's EPModifyCustomerAddressRequesBody is sent unchanged, with no phone added as
        // delete does; the result type is a raw BaseResponse with no payload type.
        service.updateUserAddressRequest(new BaseRequestBody<>(requesBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(resultHttpObserver);

        addDisposable(resultHttpObserver);
    }

    /**
     * 删除地址
     */
    public void deleteUserAddress(int type, HttpObserver<BaseResponse> responseHttpObserver) {
        JSONObject param = new JSONObject();
        param.put("phone", AccountManager.getInstance().getPhone());
        // type is sent as given, with no range check, next to the account phone.
        param.put("type", type);
        service.deleteUserAddressRequest(new BaseRequestBody<>(param).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseHttpObserver);

        addDisposable(responseHttpObserver);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(HttpObserver<BaseResponse<EPUserInfoBean>> httpObserver) {
        // No parameters are added; the body is an argument-free BaseRequestBody.
        service.queryUserInfo(new BaseRequestBody<>().toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(httpObserver);

        addDisposable(httpObserver);
    }

    /**
     * These paths have no leading '/', so Retrofit appends them to the base URL's path, as in
     * EPMapApi, while the EPOrderApi paths start from the host root.
     */
    public interface UserService {

        /**
         * 查询用户常用地址
         */
        @POST("dzcx_ck/m/enterprise/userAddress/queryUserAddress")
        Observable<EPQueryAddressBean> queryUserAddress(@Body RequestBody body);

        /**
         * 编辑用户常用地址 无结构体
         */
        @POST("dzcx_ck/m/enterprise/userAddress/updateUserAddress")
        Observable<BaseResponse> updateUserAddressRequest(@Body RequestBody body);


        /**
         * 查询用户信息
         */
        @POST("dzcx_ck/m/enterprise/user/info")
        Observable<BaseResponse<EPUserInfoBean>> queryUserInfo(@Body RequestBody body);

        /**
         * 删除地址簿
         */
        @POST("dzcx_ck/m/enterprise/userAddress/deleteUserAddress")
        Observable<BaseResponse>
        deleteUserAddressRequest(@Body RequestBody body);

        /**
         * 查询用户是否有打车券
         */
        @POST("dzcx_ck/m/v1/bag/selectCount")
        Observable<BaseResponse<UserBagInfoBean>> queryBagCount(@Body RequestBody body);
    }
}
