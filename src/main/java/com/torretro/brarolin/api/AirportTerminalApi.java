/*
 * Requests the terminal list for one city from the backend: getAirportTerminal packs the city id
 * into a JSON body, sends it through the AirportTerminalService endpoint and hands the parsed
 * result to the caller's subscriber on the main-thread scheduler.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.GetAirportTerminalResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class AirportTerminalApi extends BaseApi {
    private AirportTerminalService service = ServiceCreator.create( AirportTerminalService.class);
    /**
     * 获取机场航站楼
     */
    public void getAirportTerminal(int cityId, BaseStateSubscriber<GetAirportTerminalResultBean> baseNetWorkBooleanResultBaseSubscriber) {
        JSONObject params = new JSONObject();
        params.put("cityId", cityId);

        // The body is built on the calling thread; the POST itself runs on the io scheduler, and
        // results, including errors, reach the subscriber on the main-thread scheduler.
        service.getAirportTerminal(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(baseNetWorkBooleanResultBaseSubscriber);
    }
    
    public interface AirportTerminalService {
        /**
         * 机场航站楼
         */
        @POST("dzcx_ck/m/flight/getAirportTerminal")
        Observable<GetAirportTerminalResultBean> getAirportTerminal(@Body RequestBody requestBody);
    }
}
