/*
 * Reports tracking events to the server. track checks the event type, puts it under the key event
 * in a JSON body and posts it through a Retrofit service created per instance. The call gets the
 * RxSchedulers IO and main-thread transformers, and the caller's observer, if any, receives the
 * result.
 */
package brarolin.dz.business.common.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 埋点的API接口
 */

public class AnalyticsApi {

    private AnalyticsService service;

    {
        service = ServiceCreator.create(AnalyticsService.class);
    }

    /**
     * 所有的埋点类型
     */
    public enum AnalyticsEventType {
        /**
         * This is the only event type, so it is the only value track can post; adding a constant
         * here makes it sendable.
         */
        startapp,
    }


    public void track(AnalyticsEventType analyticsEventType, HttpObserver httpObserver){
        // A null type never reaches the network: a given observer gets a NullPointerException
        // through onError, and otherwise the call simply returns.
        if (analyticsEventType == null) {
            if (httpObserver != null) httpObserver.onError(new NullPointerException("analyticsEventType can't be null!"));
            return;
        }

        JSONObject params = new JSONObject();
        params.put("event", analyticsEventType);
        Observable<BaseResponse> call = service.logEvent(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain());
        // Without an observer the event is still posted and its result is ignored.
        if (httpObserver != null) call.subscribe(httpObserver);
        else call.subscribe(response -> {}, error -> {});
    }


    /**
     * 接口
     */
    public interface AnalyticsService {


        /**
         * 上报埋点事件
         */
        @POST("dzcx_ck/nm/analytics/event")
        Observable<BaseResponse> logEvent(@Body RequestBody data);
    }
}
