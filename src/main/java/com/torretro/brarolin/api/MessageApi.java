/*
 * Talks to the message center: it fetches the unread-message state, pages through the message list
 * and marks one message read. The unread and list calls take the phone number from AccountManager
 * at call time, and every call is sent on the io scheduler with the result delivered to the
 * caller's subscriber on the main-thread scheduler.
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
import com.torretro.brarolin.model.vo.result.MessageCenterResult;
import com.torretro.brarolin.model.vo.result.SelectMessageListResultBean;

import brarolin.dz.business.core.config.AccountManager;

import io.reactivex.Observable;

/**
 * 消息中心
 */
public class MessageApi  {
    private MessageService service = ServiceCreator.create( MessageService.class);

    /**
     * 查询消息中心未读消息个数
     */
    public void getMessageTime(BaseStateSubscriber<DZBaseResponse<MessageCenterResult>> baseSubscriber) {
        JSONObject params = new JSONObject();
        // The key here is phones, not the phone used by NoticeApi; both phone-carrying message
        // methods use it.
        params.put("phones", AccountManager.getInstance().getPhone());

        service.selectMessageTime(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(baseSubscriber);
    }

    /**
     * 查询消息中心消息列表
     * String phones 登录人手机号
     */
    public void getMessageList(int page, BaseStateSubscriber<SelectMessageListResultBean> baseSubscriber) {
        JSONObject params = new JSONObject();
        params.put("phones", AccountManager.getInstance().getPhone());
        // Page number and page size are sent as strings, and the page size is fixed at 10 rather
        // than taken from the caller.
        params.put("pageNum", String.valueOf(page));
        params.put("pageSum", String.valueOf(10));

        service.selectMessageList(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(baseSubscriber);
    }

    /**
     * 消息中心阅读消息时传消息id
     * String id  消息id
     */
    public void markMessageRead(String id, BaseStateSubscriber<DZBaseResponse> baseSubscriber) {
        JSONObject params = new JSONObject();
        // The id is forwarded as given, as a string.
        params.put("id", id);

        service.markMessageRead(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(baseSubscriber);
    }

    public interface MessageService {
        /**
         * The list path has no leading slash and resolves relative to the base URL's path, while
         * the other two start with a slash and resolve from the host root.
         */
        @POST("dzcx_ck/m/message/selectMessageList")
        Observable<SelectMessageListResultBean> selectMessageList(@Body okhttp3.RequestBody requestBody);

        /**
         * 将指定的消息标为已读
         */
        @POST("/dzcx_ck/m/message/line")
        Observable<DZBaseResponse> markMessageRead(
                @Body okhttp3.RequestBody requestBody
        );

        /**
         * 查询是否有未读消息
         */
        @POST("/dzcx_ck/m/message/selectMessageTime")
        Observable<DZBaseResponse<MessageCenterResult>> selectMessageTime(
                @Body okhttp3.RequestBody requestBody
        );

    }

}
