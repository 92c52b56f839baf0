package brarolin.dz.ep.api;

import a.b.o;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.api.BaseApi;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.ep.bean.addr.EPGetAirportTerminalResultBean;

import io.reactivex.d_2;

import okhttp3.RequestBody;

/**
 * Airport terminal lookup by city.
 */
public class FlightApi extends BaseApi {

    private final FlightService service = ServiceCreator.create(FlightService.class);

    public void queryAirportTerminal(int cityId, HttpObserver<EPGetAirportTerminalResultBean> observer) {
        // Only cityId is sent. The result type is not wrapped in BaseResponse.
        JSONObject bizObject = new JSONObject();
        bizObject.put("cityId", cityId);

        BaseRequestBody requestBody = new BaseRequestBody(bizObject);
        service.getAirportTerminal(requestBody.toRequestBody())
                .a(RxSchedulers.subscribeOn())
                .a(RxSchedulers.observeOn())
                .a(observer);

        register(observer);
    }

    public interface FlightService {
        /**
         * This path has no leading slash, while the CarGpsApi and OrderApi service paths start
         * with one.
         */
        @o(a = "dzcx_ck/m/enterprise/forward/flight/getAirportTerminal")
        d_2<EPGetAirportTerminalResultBean> getAirportTerminal(@a.b.a_2 RequestBody request);
    }

}
