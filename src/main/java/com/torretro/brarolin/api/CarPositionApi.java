/*
 * Fetches vehicle positions over three POST endpoints declared in CarGpsService.
 * queryOrderCarPosition assembles its JSON body from four arguments, while getCarGps and
 * getSuzhouCarGps wrap a request object the caller has already filled in. Each method serialises
 * its body through DZBaseRequestBody, sends the call on the io scheduler and delivers the result
 * to the given subscriber on the main-thread scheduler. Nothing is returned, so the subscriber is
 * the only place the outcome arrives.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.SZGetCarGpsRequestBody;
import com.torretro.brarolin.model.vo.oldBean.GetCarGps;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.GetCarGpsRequestBody;
import com.torretro.brarolin.model.vo.result.CarPosition;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

/**
 * 车位置信息
 */
public class CarPositionApi extends BaseApi {
    /**
     * Created once per instance when the API object is constructed, and shared by all three
     * request methods.
     */
    private CarPositionApi.CarGpsService service = ServiceCreator.create(CarPositionApi.CarGpsService.class);

    public void queryOrderCarPosition(int businessType, String phone, String orderId, int fromStart,
                                      BaseStateSubscriber<DZBaseResponse<List<CarPosition>>> observer) {
        // Keys must match the server's field names exactly; fromStart is sent as a plain int with
        // no range check here.
        JSONObject params = new JSONObject();
        params.put("businessType", businessType);
        params.put("phone", phone);
        params.put("orderId", orderId);
        params.put("fromStart", fromStart);

        service.getCarGpsOne(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 实时获取车的位置信息接口
     *
     * @param requestBody requestBody
     */
    public void getCarGps(GetCarGpsRequestBody requestBody, BaseStateSubscriber<GetCarGps> observer) {
        service.getCarGps(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 苏州城市车定位接口
     *
     * @param requestBody requestBody
     */
    public void getSuzhouCarGps(SZGetCarGpsRequestBody requestBody, BaseStateSubscriber<GetCarGps> observer) {
        service.getSuzhouCarGps(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * The getCarGpsOne path has no leading slash and so resolves relative to the base URL's path,
     * whereas the two paths starting with a slash resolve from the host root; keep that in mind
     * when changing the base URL.
     */
    public interface CarGpsService {

        /**
         * 获取车位置信息
         *
         * @param requestBody requestBody
         */
        @POST("dzcx_ck/m/v4/order/getCarGpsOne")
        Observable<DZBaseResponse<List<CarPosition>>> getCarGpsOne(@retrofit2.http.Body RequestBody requestBody);

        /**
         * 实时获取车的位置信息接口
         *
         * @param requestBody requestBody
         */
        @POST("/dzcx_ck/m/cargps/v2/getCarGps")
        Observable<GetCarGps> getCarGps(@retrofit2.http.Body RequestBody requestBody);

        /**
         * 苏州城市车定位接口
         *
         * @param requestBody requestBody
         */
        @POST("/dzcx_ck/m/suzhou/cargps/getCarGps")
        Observable<GetCarGps> getSuzhouCarGps(@retrofit2.http.Body RequestBody requestBody);

    }
}
