/*
 * Looks up airport terminals for a city: the city id goes into a JSON payload, is wrapped in
 * BaseRequestBody and is posted through FlightService on the io scheduler, with the result
 * delivered on the main thread and the observer passed to addDisposable.
 */
package brarolin.dz.ep.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.api.BaseApi;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.ep.bean.addr.EPGetAirportTerminalResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class FlightApi extends BaseApi {

    private final FlightService service = ServiceCreator.create(FlightService.class);

    public void queryAirportTerminal(int cityId, HttpObserver<EPGetAirportTerminalResultBean> observer) {
        JSONObject bizObject = new JSONObject();
        bizObject.put("cityId", cityId);

        BaseRequestBody requestBody = new BaseRequestBody(bizObject);
        service.getAirportTerminal(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    public interface FlightService {
        /**
         * Unlike the car GPS and order paths, this one has no leading slash, so Retrofit resolves
         * it relative to the base URL's path.
         */
        @POST("dzcx_ck/m/enterprise/forward/flight/getAirportTerminal")
        Observable<EPGetAirportTerminalResultBean> getAirportTerminal(@Body RequestBody request);
    }

}
