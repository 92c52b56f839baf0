/*
 * Loads the personal-center index with a single post whose body is an empty fastjson object
 * wrapped in DZBaseRequestBody. The call runs on RxSchedulers.ioThread(), and results reach the
 * subscriber on mainThread().
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class PersonalCenterApi {

    private PersonalCenterService service = ServiceCreator.create(PersonalCenterService.class);

    public interface PersonalCenterService {
        @POST("/dzcx_ck/m/personalCenter/index")
        Observable<DZBaseResponse> personalCenterIndex(@Body RequestBody requestBody);
    }

    /**
     * The JSON gets no fields, not even the account phone. Because the subscriber is raw, it
     * receives the response as an untyped DZBaseResponse.
     */
    public void loadPersonalCenter(BaseStateSubscriber observer) {
        JSONObject jsonObject = new JSONObject();
        DZBaseRequestBody requestBody = new DZBaseRequestBody(jsonObject);
        service.personalCenterIndex(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

}
