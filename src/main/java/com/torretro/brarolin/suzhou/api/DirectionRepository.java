/*
 * Fetches a route between two GeoPoints. The points and a flag are packed into a
 * SuZhouGetDirectionRequestBody, wrapped in BaseRequestBody and posted through a Retrofit proxy.
 * The call runs on the io scheduler and the HttpObserver receives the SuZhouGetDirectionBean on
 * the main thread.
 */
package com.torretro.brarolin.suzhou.api;

import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.suzhou.bean.SuZhouGetDirectionBean;
import com.torretro.brarolin.suzhou.bean.http.request.SuZhouGetDirectionRequestBody;
import com.torretro.brarolin.suzhou.geo.GeoPoint;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public class DirectionRepository {
    private DirectionApi api = ServiceCreator.create(DirectionApi.class);
    public interface DirectionApi {
        @POST("dzcx_ck/nm/map/getDirection")
        Observable<SuZhouGetDirectionBean> getDirection(@Body RequestBody body);
    }


    public void getDirection(GeoPoint startPoint, GeoPoint endPoint, int flag, HttpObserver<SuZhouGetDirectionBean> callback) {
        // flag is passed through unchanged. Its meaning is set by SuZhouGetDirectionRequestBody
        // and the server.
        SuZhouGetDirectionRequestBody suZhouDirectionRequest = new SuZhouGetDirectionRequestBody(startPoint, endPoint, flag);

        BaseRequestBody<SuZhouGetDirectionRequestBody> requestBody = new BaseRequestBody<>(suZhouDirectionRequest);

        // Because of observeOn(mainThread), the observer may update views directly.
        api.getDirection(requestBody.toRequestBody()).subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread()).subscribe(callback);
    }
}
