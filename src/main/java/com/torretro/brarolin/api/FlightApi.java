package com.torretro.brarolin.api;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.http.HttpServiceFactory;
import com.torretro.brarolin.model.vo.oldBean.FlightInformation;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import com.torretro.brarolin.model.vo.result.ServiceQueryResultBean;

import java.util.List;

import brarolin.dz.business.common.baseenum.AIR_SERVICE_TYPE;
import okhttp3.RequestBody;
import rx.Observable;

/**
 * The older airport screens' flight requests (RxJava 1): each reply goes to an HttpCallback.
 */
public class FlightApi {

    public interface FlightService {
        /** The flights of a number on a day (the same request the newest flight picker sends). */
        @retrofit2.http.POST("dzcx_ck/m/flight/getFlightInfoList")
        Observable<BaseRespose<List<FlightInformation>>> getFlightInfoList(@retrofit2.http.Body RequestBody params);

        /** The additional services sold for a flight (meet-and-greet and the like). */
        @retrofit2.http.POST("dzcx_ck/m/flight/queryServices")
        Observable<ServiceQueryResultBean> queryServices(@retrofit2.http.Body RequestBody params);
    }

    /**
     * Looks a flight up and answers one FlightInformation: the first flight found, with success
     * "0"; with none found (or a failed answer) success is "1" and msg carries the reason.
     */
    public void queryFlightInfo(String flightNumber, String dateStr, HttpCallback<FlightInformation> callback) {
        JSONObject params = new JSONObject();
        params.put("flightNumber", flightNumber);
        params.put("dateStr", dateStr);
        HttpServiceFactory.create(FlightService.class)
                .getFlightInfoList(new BaseRequestBody<>(params).toRequestBody())
                .map(FlightApi::firstFlight)
                .subscribeOn(com.galvalor.core.component.rx.RxSchedulers.io())
                .observeOn(com.galvalor.core.component.rx.RxSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * The additional services for a flight.
     *
     * @param flightType pick-up or drop-off; its value is sent
     */
    public void queryServices(String flightNo, String flightDate, AIR_SERVICE_TYPE flightType, String city,
                              String cityId, HttpCallback callback) {
        JSONObject params = new JSONObject();
        params.put("flightNo", flightNo);
        params.put("flightDate", flightDate);
        params.put("flightType", flightType == null ? null : flightType.value);
        params.put("city", city);
        params.put("cityId", cityId);
        HttpServiceFactory.create(FlightService.class)
                .queryServices(new BaseRequestBody<>(params).toRequestBody())
                .subscribeOn(com.galvalor.core.component.rx.RxSchedulers.io())
                .observeOn(com.galvalor.core.component.rx.RxSchedulers.mainThread())
                .subscribe(callback);
    }

    static FlightInformation firstFlight(BaseRespose<List<FlightInformation>> response) {
        FlightInformation info;
        if (response != null && response.getData() != null && !response.getData().isEmpty()) {
            info = response.getData().get(0);
            info.setSuccess("0");
        } else {
            info = new FlightInformation();
            info.setSuccess("1");
            info.setMsg(response == null ? null : response.getMessage());
        }
        return info;
    }
}
