package com.torretro.brarolin.api;

import com.galvalor.core.component.net.exception.ApiException;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.http.HttpServiceFactory;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.NewOrderRequestBody;
import com.torretro.brarolin.model.vo.result.NewOrderV2ResultBean;

import okhttp3.RequestBody;
import rx.Observable;

/**
 * Places an order for the older order screens (RxJava 1), on the request the newest call-car
 * screens send. A refused answer (success other than "0") reaches the callback's onError as an
 * ApiException whose status is that code and whose message is the server's.
 */
public class NewOrderApi {

    public interface NewOrderService {
        @retrofit2.http.POST("dzcx_ck/m/v5/order/newOrder")
        Observable<NewOrderV2ResultBean> createOrder(@retrofit2.http.Body RequestBody params);
    }

    public void createOrder(NewOrderRequestBody requestBody, HttpCallback callback) {
        HttpServiceFactory.create(NewOrderService.class)
                .createOrder(new BaseRequestBody<>(requestBody).toRequestBody())
                .flatMap(result -> result == null || result.isSuccess()
                        ? Observable.just(result)
                        : Observable.<NewOrderV2ResultBean>error(refusal(result)))
                .subscribeOn(com.galvalor.core.component.rx.RxSchedulers.io())
                .observeOn(com.galvalor.core.component.rx.RxSchedulers.mainThread())
                .subscribe(callback);
    }

    static ApiException refusal(NewOrderV2ResultBean result) {
        ApiException e = new ApiException(-1, result.getMessage());
        try {
            e.status = Integer.parseInt(result.getSuccess());
        } catch (NumberFormatException ignored) {
            e.status = -1;
        }
        return e;
    }
}
