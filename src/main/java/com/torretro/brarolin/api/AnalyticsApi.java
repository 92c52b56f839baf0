/*
 * Posts analytics events to a backend through Retrofit and RxJava. reportEvent puts the event type
 * under the key "event" in a JSON object and posts it through AnalyticsService. The request runs
 * on an IO thread and its result is delivered on the main thread. An optional HttpCallback
 * receives the outcome; without one, the outcome is dropped.
 */
package com.torretro.brarolin.api;

import com.alibaba.fastjson.JSONObject;
import com.galvalor.core.component.log.LogUtil;
import com.galvalor.core.component.rx.RxSchedulers;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.http.HttpServiceFactory;
import com.torretro.brarolin.model.vo.requestbody.BaseRequestBody;

import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;

public class AnalyticsApi {
    private AnalyticsService analyticsService;
    
    public AnalyticsApi() {
        // The service is built once per AnalyticsApi and reused by every reportEvent call.
        this.analyticsService = HttpServiceFactory.create(AnalyticsService.class);
    }
    
    public void reportEvent(final AnalyticsEventType analyticsEventType, final HttpCallback rxSubscriberHelper) {
        // A null type never reaches the network: the error goes to the callback if there is one,
        // and otherwise the call does nothing.
        if (analyticsEventType == null) {
            if (rxSubscriberHelper != null) {
                rxSubscriberHelper.onError(new NullPointerException("analyticsEventType can't be null!"));
            }
        }
        else {
            LogUtil.log("Analy", analyticsEventType);
            final JSONObject json = new JSONObject();
            json.put("event", analyticsEventType);
            // Nothing is sent until something subscribes, which is why both branches below
            // subscribe.
            final Observable<BaseRespose> observable = this.analyticsService.postEvent(new BaseRequestBody<JSONObject>(json).toRequestBody()).subscribeOn(RxSchedulers.io()).observeOn(RxSchedulers.mainThread());
            if (rxSubscriberHelper != null) {
                observable.subscribe(rxSubscriberHelper);
            }
            else {
                // No callback: the event is still posted and its result is ignored.
                observable.subscribe(new Action1<BaseRespose>() {
                    @Override
                    public void call(final BaseRespose baseRespose) {
                    }
                }, new Action1<Throwable>() {
                    // An error action is required here: with only a success action, RxJava 1
                    // throws OnErrorNotImplementedException when the post fails.
                    @Override
                    public void call(final Throwable throwable) {
                    }
                });
            }
        }
    }
    
    public interface AnalyticsService
    {
        @retrofit2.http.POST("dzcx_ck/nm/analytics/event")
        Observable<BaseRespose> postEvent(@retrofit2.http.Body final RequestBody body);
    }
    
    public enum AnalyticsEventType
    {
        startapp;
    }
}
