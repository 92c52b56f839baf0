package com.torretro.brarolin.api;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.AboutListResultBean;

import brarolin.dz.business.core.config.AccountManager;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Feedback: submit one, list the user's feedback, mark one read. */
public class FeedbackApi extends BaseApi {

    public interface FeedbackService {
        @POST("dzcx_ck/m/about/feedback")
        Observable<DZBaseResponse> feedback(@Body RequestBody body);

        @POST("dzcx_ck/m/about/list")
        Observable<AboutListResultBean> list(@Body RequestBody body);

        @POST("dzcx_ck/m/about/read")
        Observable<DZBaseResponse> read(@Body RequestBody body);
    }

    private FeedbackService service = ServiceCreator.create(FeedbackService.class);

    public void submitFeedback(String content, BaseStateSubscriber subscriber) {
        JSONObject params = new JSONObject();
        params.put("phone", AccountManager.getInstance().getPhone());
        params.put("description", content);
        subscribe(service.feedback(new DZBaseRequestBody<>(params).toRequestBody()), subscriber);
    }

    public void getFeedbackHistory(int page, BaseStateSubscriber<AboutListResultBean> subscriber) {
        JSONObject params = new JSONObject();
        params.put("phone", AccountManager.getInstance().getPhone());
        params.put("pageNum", String.valueOf(page));
        params.put("pageSum", String.valueOf(10));
        subscribe(service.list(new DZBaseRequestBody<>(params).toRequestBody()), subscriber);
    }

    public void readFeedback(String id, BaseStateSubscriber<DZBaseResponse> subscriber) {
        JSONObject params = new JSONObject();
        params.put("id", id);
        subscribe(service.read(new DZBaseRequestBody<>(params).toRequestBody()), subscriber);
    }
}
