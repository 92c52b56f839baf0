/*
 * Requests fare estimates from the server. getPriceList and getPriceDataListRx post the same
 * GetPriceRequestBody to the same getPrice path but parse the response into different types, one a
 * DZBaseResponse wrapping a list and the other GetPriceDataListBean; getEstimatePrice uses a
 * separate path for a single product. The subscriber methods subscribe with io and main-thread
 * schedulers, and the Rx method returns the stream with those schedulers applied.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.GetPriceRequestBody;
import com.torretro.brarolin.model.vo.result.EstimatePriceBean;
import com.torretro.brarolin.model.vo.result.GetPriceDataListBean;
import com.torretro.brarolin.model.vo.result.PriceDataBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class EstimatePriceApi extends BaseApi {
    private EstimatePriceService service = ServiceCreator.create( EstimatePriceService.class);

    /**
     * 获取各个产品预估费用
     *
     * @param requestBody requestBody
     */
    public void getPriceList(GetPriceRequestBody requestBody, BaseStateSubscriber<DZBaseResponse<List<PriceDataBean>>> observer) {
        service.getPriceList(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取各个产品预估费用
     *
     * @param requestBody requestBody
     */
    public Observable<GetPriceDataListBean> getPriceDataListRx(GetPriceRequestBody requestBody) {
        // Returned unsubscribed; the request goes out only when the caller subscribes.
        return service.getPriceDataList(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread());
    }

    /**
     * 获取特定某个产品的预估费用
     *
     * @param requestBody requestBody
     */
    public void getEstimatePrice(GetPriceRequestBody requestBody, BaseStateSubscriber<DZBaseResponse<EstimatePriceBean>> observer) {
        // The request body type is the same as for the list call; only the endpoint and the
        // response type differ.
        service.getEstimatePrice(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * Both getPriceList and getPriceDataList map to one path, so a change to that endpoint's
     * response must still deserialize into both return types. The paths lack a leading slash and
     * therefore resolve relative to the base URL's path.
     */
    public interface EstimatePriceService {

        /**
         * 获取各个产品预估费用
         *
         * @param requestBody requestBody
         */
        @POST("dzcx_ck/m/v2/estimatePrice/getPrice")
        Observable<DZBaseResponse<List<PriceDataBean>>> getPriceList(@Body RequestBody requestBody);

        /**
         * 获取各个产品预估费用
         *
         * @param requestBody requestBody
         */
        @POST("dzcx_ck/m/v2/estimatePrice/getPrice")
        Observable<GetPriceDataListBean> getPriceDataList(@Body RequestBody requestBody);

        /**
         * 获取特定某个产品的预估费用
         *
         * @param requestBody requestBody
         */
        @POST("dzcx_ck/m/v2/estimatePrice/getEstimatePrice")
        Observable<DZBaseResponse<EstimatePriceBean>> getEstimatePrice(@Body RequestBody requestBody);

    }
}
