/*
 * Looks up flight information for a flight number and date. getFlightInfoList builds a JSON body
 * holding flightNumber and dateStr and posts it through a Retrofit service created per instance.
 * It applies the RxSchedulers IO and main-thread transformers before handing the list-wrapping
 * response to the caller's observer.
 */
package brarolin.dz.business.common.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.model.FlightInformation;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 航班API
 */

public class FlightApi extends BaseApi {

    private FlightService service;

    {
        // The service proxy is built in an instance initializer, so each FlightApi has its own.
        service = ServiceCreator.create(FlightService.class);
    }

    public void getFlightInfoList(String flightNo, String dateStr, HttpObserver<BaseResponse<List<FlightInformation>>> httpObserver) {
        JSONObject params = new JSONObject();
        // Both values go out as the caller's strings, unchanged; no format is checked here.
        params.put("flightNumber", flightNo);
        params.put("dateStr", dateStr);

        service.getFlightInfoList(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }


    /**
     * 接口
     */
    public interface FlightService {

        /**
         * 获取航班信息
         */
        @POST("dzcx_ck/m/flight/getFlightInfoList")
        Observable<BaseResponse<List<FlightInformation>>> getFlightInfoList(@Body RequestBody data);

    }
}
