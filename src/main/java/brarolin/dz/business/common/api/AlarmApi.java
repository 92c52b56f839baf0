/*
 * Sends an alarm report to the server. newAlarm puts the latitude, longitude and city strings into
 * a JSON object and wraps it in a BaseRequestBody. It posts the body through a Retrofit service
 * built once per instance, applies the RxSchedulers subscribeOnIo and observeOnMain transformers,
 * and hands the result to the caller's observer.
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

public class AlarmApi {
    private AlarmService service;

    {
        // The instance initializer runs before any method, so service is already set when newAlarm
        // is first called.
        service = ServiceCreator.create(AlarmService.class);
    }

    public void newAlarm(String lat, String lon, String city, HttpObserver<BaseResponse> httpObserver) {
        JSONObject params = new JSONObject();
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("city", city);
        service.newAlarm(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * 接口
     */
    public interface AlarmService {
        /**
         * 发起报警
         */
        @POST("dzcx_ck/m/alarm/newAlarm")
        Observable<BaseResponse> newAlarm(@Body RequestBody data);

    }
}
