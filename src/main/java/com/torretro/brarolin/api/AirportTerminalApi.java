package com.torretro.brarolin.api;

import a.b.a_2;
import a.b.o;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.GetAirportTerminalResultBean;

import io.reactivex.d_2;

import okhttp3.RequestBody;

public class AirportTerminalApi extends BaseApi {
    private AirportTerminalService service = ServiceCreator.create( AirportTerminalService.class);
    /**
     * 获取机场航站楼
     */
    public void getAirportTerminal(int cityId, BaseStateSubscriber<GetAirportTerminalResultBean> baseNetWorkBooleanResultBaseSubscriber) {
        // cityId is the only field and is sent as an int. It is not range-checked, so 0 or a
        // negative value reaches the server unchanged.
        JSONObject params = new JSONObject();
        params.put("cityId", cityId);

        service.getAirportTerminal(new DZBaseRequestBody(params).toRequestBody())
                .a(RxSchedulers.io())
                .a(RxSchedulers.mainThread())
                .a(baseNetWorkBooleanResultBaseSubscriber);
    }
    
    /**
     * The response is parsed straight into GetAirportTerminalResultBean, with no DZBaseResponse
     * wrapper.
     */
    public interface AirportTerminalService {
        /**
         * 机场航站楼
         */
        @o(a = "dzcx_ck/m/flight/getAirportTerminal")
        d_2<GetAirportTerminalResultBean> getAirportTerminal(@a_2 RequestBody requestBody);
    }
}
