/*
 * Issues two vehicle-location POST calls: a current-position lookup built from loose parameters,
 * and a track lookup that sends a caller-supplied request bean. Both methods wrap their payload in
 * BaseRequestBody and convert it to an OkHttp body. Each runs the call on the io scheduler,
 * delivers results on the main thread to the caller's observer, and then hands that observer to
 * the inherited addDisposable.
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
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.bean.map.EPCarPosition;
import brarolin.dz.ep.bean.map.EPGetCarGps;
import brarolin.dz.ep.bean.requestbody.EPGetCarGpsRequestBody;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class CarGpsApi extends BaseApi {

    /**
     * Service proxy built once per CarGpsApi instance; both calls in this class go through it.
     */
    private CarGpsService service = ServiceCreator.create(CarGpsService.class);

    /**
     * 查询车辆位置
     */
    public void queryCarPositions(int businessType, String phone, String orderId, int fromStart, HttpObserver<BaseResponse<List<EPCarPosition>>> observer) {
        JSONObject bizJson = new JSONObject();
        bizJson.put("businessType", businessType);
        bizJson.put("phone", phone);
        bizJson.put("orderId", orderId);
        bizJson.put("fromStart", fromStart);

        BaseRequestBody requestBody = new BaseRequestBody(bizJson);
        // subscribeOn moves the network work off the caller's thread, and observeOn routes the
        // observer's callbacks back to the main thread.
        service.getCarGpsOne(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 查询车辆轨迹
     */
    public void queryCarGps(EPGetCarGpsRequestBody requestBean, HttpObserver<EPGetCarGps> observer) {
        BaseRequestBody requestBody = new BaseRequestBody(requestBean);
        service.getCarGps(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    public interface CarGpsService {
        /**
         * The leading slash makes Retrofit resolve this path from the host root, not from any path
         * in the base URL.
         */
        @POST("/dzcx_ck/m/enterprise/forward/cargps/getCarGpsOne")
        Observable<BaseResponse<List<EPCarPosition>>> getCarGpsOne(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/forward/cargps/getCarGps")
        Observable<EPGetCarGps> getCarGps(@Body RequestBody request);
    }

}
