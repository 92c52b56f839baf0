/*
 * Fetches invite activity data. getInviteActivity posts an empty BaseRequestBody through a
 * Retrofit service created per instance. It delivers the SelectOneResultBean to the caller's
 * observer after the RxSchedulers IO and main-thread transformers.
 */
package brarolin.dz.business.common.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.model.SelectOneResultBean;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * select-one-car-activity
 */

public class SelectOneApi extends BaseApi {

    private SelectOneService service;

    {
        service = ServiceCreator.create(SelectOneService.class);
    }

    public void getInviteActivity(HttpObserver<SelectOneResultBean> httpObserver) {
        // The endpoint path starts with a slash, so Retrofit resolves it from the host root and
        // ignores any path in the base URL.
        service.getInviteActivity(new BaseRequestBody().toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * 接口
     */
    public interface SelectOneService {

        /**
         * 获取邀请活动信息
         */
        @POST("/dzcx_ck/m/activity/inviteActivity")
        Observable<SelectOneResultBean> getInviteActivity(@Body RequestBody data);

    }


}
