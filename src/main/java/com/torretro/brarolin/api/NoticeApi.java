/*
 * Handles customer-service notices: a paged notice list, the badge counts for the first-level home
 * page, and marking one notice read. The list and count requests add the logged-in phone number
 * read from AccountManager at call time, and each call is subscribed with io and main-thread
 * schedulers to the caller's BaseStateSubscriber.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.CoustomerNoticeResultBean;
import com.torretro.brarolin.model.vo.result.MsgCountResultBean;

import brarolin.dz.business.core.config.AccountManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class NoticeApi extends BaseApi {
    private NoticeService service = ServiceCreator.create( NoticeService.class);

    /**
     * 获取客服告知列表
     *
     * @param page     page
     */
    public void getCustomerNotices(int page, BaseStateSubscriber<CoustomerNoticeResultBean> observer) {
        JSONObject params = new JSONObject();
        // As in MessageApi, paging values are sent as strings with the page size fixed at 10; here
        // the phone goes under the key phone.
        params.put("pageNum", String.valueOf(page));
        params.put("pageSum", String.valueOf(10));
        params.put("phone", AccountManager.getInstance().getPhone());

        service.getCustomerNotice(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取一级首页消息个数
     */
    public void getMsgCount(BaseStateSubscriber<MsgCountResultBean> observer) {
        JSONObject params = new JSONObject();
        // The body holds only the phone number, taken at call time.
        params.put("phone", AccountManager.getInstance().getPhone());

        service.getMsgCount(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 阅读客服消息
     *
     * @param id       id
     */
    public void markNoticeRead(String id, BaseStateSubscriber<DZBaseResponse> observer) {
        JSONObject params = new JSONObject();
        // The notice id travels as a string under the key id, the same shape markMessageRead uses
        // for messages.
        params.put("id", id);

        service.markNoticeRead(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * markNoticeRead and getCustomerNotice have no leading slash and resolve relative to the base
     * URL's path; getMsgCount starts with a slash and resolves from the host root.
     */
    public interface NoticeService {

        /**
         * 阅读客服消息
         *
         * @param requestBody requestBody
         */
        @POST("dzcx_ck/m/notice/line")
        Observable<DZBaseResponse> markNoticeRead(@Body RequestBody requestBody);


        /**
         * 获取客服告知列表
         *
         * @param requestBody requestBody
         */
        @POST("dzcx_ck/m/notice/customerNotice")
        Observable<CoustomerNoticeResultBean> getCustomerNotice(@Body RequestBody requestBody);


        /**
         * 获取一级首页需要的相关消息数量
         *
         * @param requestBody requestBody
         */
        @POST("/dzcx_ck/m/notice/msgCount")
        Observable<MsgCountResultBean> getMsgCount(@Body RequestBody requestBody);

    }
}
