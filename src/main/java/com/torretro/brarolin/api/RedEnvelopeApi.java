/*
 * Asks whether red-envelope prompts should show, and distributes the public envelope for an order.
 * Each method builds a small fastjson object, wraps it in DZBaseRequestBody and posts it to one
 * endpoint of service. The call runs on RxSchedulers.ioThread(), and the parsed bean goes to the
 * caller's subscriber on mainThread(). The three calls share only service and the phone read from
 * AccountManager; none needs another to have run first.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.PublicDistributeResultBean;
import com.torretro.brarolin.model.vo.result.PublicIsShowResultBean;
import com.torretro.brarolin.model.vo.result.SpecialIsShowResultBean;

import brarolin.dz.business.core.config.AccountManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class RedEnvelopeApi extends BaseApi {

    private RedEnvelopeService service = ServiceCreator.create(RedEnvelopeService.class);

    /**
     * Responses map straight to their result beans, not to a generic DZBaseResponse wrapper.
     * Because the paths lack a leading slash, they resolve under the base URL's path.
     */
    public interface RedEnvelopeService {
        @POST("dzcx_ck/m/redEnvelope/publicIsShow")
        Observable<PublicIsShowResultBean> publicIsShow(@Body RequestBody requestBody);

        @POST("dzcx_ck/m/redEnvelope/publicDistribute")
        Observable<PublicDistributeResultBean> publicDistribute(@Body RequestBody requestBody);

        @POST("dzcx_ck/m/redEnvelope/specialIsShow")
        Observable<SpecialIsShowResultBean> specialIsShow(@Body RequestBody requestBody);
    }

    public void getPublicIsShow(String orderId, BaseStateSubscriber<PublicIsShowResultBean> observer) {
        JSONObject jsonParams = new JSONObject();
        // Only the order id is sent here; unlike the other two calls, no phone is added.
        jsonParams.put("orderId", orderId);
        DZBaseRequestBody requestBody = new DZBaseRequestBody(jsonParams);
        service.publicIsShow(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    public void distributePublic(String orderId, BaseStateSubscriber<PublicDistributeResultBean> observer) {
        JSONObject jsonParams = new JSONObject();
        // The current phone goes under senderPhone here but under customerPhone in
        // getSpecialIsShow, so the two key names are not interchangeable between calls.
        jsonParams.put("senderPhone", AccountManager.getInstance().getPhone());
        jsonParams.put("orderId", orderId);
        DZBaseRequestBody requestBody = new DZBaseRequestBody(jsonParams);
        service.publicDistribute(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    public void getSpecialIsShow(int isFirst, BaseStateSubscriber<SpecialIsShowResultBean> observer) {
        JSONObject json = new JSONObject();
        // isFirst is sent exactly as the caller passes it; nothing here limits its value.
        json.put("isFirst", isFirst);
        json.put("customerPhone", AccountManager.getInstance().getPhone());
        RequestBody requestBody = new DZBaseRequestBody(json).toRequestBody();
        service.specialIsShow(requestBody)
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }
}
