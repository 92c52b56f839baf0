/*
 * Wraps the coupon endpoints: redeeming a typed code, listing coupons valid for a price quote,
 * listing coupons usable at payment, listing coupons already held, and loading one coupon's
 * details. Callers either pass a BaseStateSubscriber, which the method subscribes for them, or, in
 * getPayCouponsRx, receive the Observable and subscribe themselves. Request bodies are either JSON
 * objects built here or caller-supplied request objects, both converted through DZBaseRequestBody
 * before the matching CouponService call.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.item.BaseCouponsBeanV4;
import com.torretro.brarolin.model.vo.item.CouponBean;
import com.torretro.brarolin.model.vo.item.PayCanUserCouponsBean;
import com.torretro.brarolin.model.vo.item.PriceCouponsBean;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.model.vo.requestbody.PayCouponsListRequesBody;
import com.torretro.brarolin.model.vo.requestbody.SelectCouponsListRequesBody;
import com.torretro.brarolin.model.vo.result.ExchangeCouponsResultBean;
import com.torretro.brarolin.model.vo.result.SelectCouponDetailResultBean;

import brarolin.dz.business.core.config.AccountManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class CouponApi extends BaseApi {
    /**
     * One service proxy per CouponApi instance, reused by every method.
     */
    private CouponService service = ServiceCreator.create(CouponService.class);

    /**
     * The phone number is read from AccountManager at call time, so the request carries whichever
     * account is logged in at that moment; the caller only supplies the code.
     */
    public void exchangeCoupon(String code, BaseStateSubscriber<ExchangeCouponsResultBean> observer) {
        JSONObject params = new JSONObject();
        params.put("phone", AccountManager.getInstance().getPhone());
        params.put("code", code);
        service.exchangeCoupons(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getPriceCoupons(GetPriceCouponsListRequesBody requestBody, BaseStateSubscriber<DZBaseResponse<CouponBean<PriceCouponsBean>>> observer) {
        service.getPriceCouponsList(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Same endpoint as getPayCouponsRx; this variant subscribes immediately, while the Rx variant
     * leaves subscription to the caller.
     */
    public void getPayCoupons(PayCouponsListRequesBody requestBody, BaseStateSubscriber<DZBaseResponse<CouponBean<PayCanUserCouponsBean>>> observer) {
        service.selectCouponsCanUseList(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Schedulers are already applied, so the caller can chain or combine this stream and only
     * needs to subscribe; the request is sent when that subscription happens, and subscribing
     * twice sends it twice.
     */
    public Observable<DZBaseResponse<CouponBean<PayCanUserCouponsBean>>> getPayCouponsRx(PayCouponsListRequesBody requestBody) {
        return service.selectCouponsCanUseList(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * Lists the coupons already obtained, typed as BaseCouponsBeanV4 items, unlike the item types
     * of the price and payment lists.
     */
    public void selectCoupons(SelectCouponsListRequesBody requestBody, BaseStateSubscriber<DZBaseResponse<CouponBean<BaseCouponsBeanV4>>> observer) {
        service.selectCouponsList(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /** One coupon's details, by its id. */
    public void getCouponDetail(int id, BaseStateSubscriber<SelectCouponDetailResultBean> observer) {
        // The id is sent as a JSON number under the key id.
        JSONObject params = new JSONObject();
        params.put("id", id);
        service.selectCouponDetail(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Four of the paths share the v4 coupons prefix, while selectCouponDetail uses the unversioned
     * coupons path; all begin with a slash, so they resolve from the host root.
     */
    public interface CouponService {
        /**
         * 根据城市id查询可以使用的优惠券
         */
        @POST("/dzcx_ck/m/v4/coupons/getPriceCouponsList")
        Observable<DZBaseResponse<CouponBean<PriceCouponsBean>>> getPriceCouponsList(@Body RequestBody requestBody);


        /**
         * 查询可用的优惠券列表
         */
        @POST("/dzcx_ck/m/v4/coupons/selectCouponsCanUseList")
        Observable<DZBaseResponse<CouponBean<PayCanUserCouponsBean>>> selectCouponsCanUseList(@Body RequestBody requestBody);

        /**
         * 查询已获取的优惠券列表
         */
        @POST("/dzcx_ck/m/v4/coupons/selectCouponsList")
        Observable<DZBaseResponse<CouponBean<BaseCouponsBeanV4>>> selectCouponsList(@Body RequestBody requestBody);

        /**
         * 用户手输优惠码登记到可用优惠码列表中
         *
         * @param requestBody requestBody
         */
        @POST("/dzcx_ck/m/v4/coupons/exchangeCoupons")
        Observable<ExchangeCouponsResultBean> exchangeCoupons(
                @Body RequestBody requestBody
        );

        /** 优惠券详情 */
        @POST("/dzcx_ck/m/coupons/selectCouponDetail")
        Observable<SelectCouponDetailResultBean> selectCouponDetail(@Body RequestBody requestBody);
    }
}
