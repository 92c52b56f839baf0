/*
 * Queries the dispatch price for a ride through a single POST endpoint, offered two ways:
 * searchDispatchPrice subscribes a HttpObserver and registers it with the BaseHttpApi parent,
 * while searchDispatchPriceRx returns the scheduled Observable for the caller to subscribe.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.SearchDispatchPriceRequestV2Body;
import com.torretro.brarolin.model.vo.result.SearchDispatchPriceResultV2Bean;

import brarolin.dz.business.common.api.BaseHttpApi;
import brarolin.dz.business.core.http.HttpObserver;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class DispatchPriceApi extends BaseHttpApi {
    private DispatchPriceService service = ServiceCreator.create( DispatchPriceService.class);

    public void searchDispatchPrice(SearchDispatchPriceRequestV2Body requestBody, HttpObserver<SearchDispatchPriceResultV2Bean> observer) {
        service.searchDispatchPrice(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
        // Registration happens after subscribe, so the observer is already attached to the request
        // by the time the parent class holds it.
        addHttpSubscriber(observer);
    }

    /**
     * No observer is registered with the parent here; the caller owns the subscription and the
     * request starts only when it subscribes.
     */
    public Observable<SearchDispatchPriceResultV2Bean> searchDispatchPriceRx(SearchDispatchPriceRequestV2Body requestBody) {
        return service.searchDispatchPrice(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread());
    }

    public interface DispatchPriceService {
        @POST("/dzcx_ck/m/dispatchPrice/searchDispatchPrice")
        Observable<SearchDispatchPriceResultV2Bean> searchDispatchPrice(@Body RequestBody requestBody);
    }


}
