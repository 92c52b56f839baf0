package brarolin.dz.business.common.api;

import a.b.a_2;
import a.b.o;

import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.model.SelectOneResultBean;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;

import io.reactivex.d_2;

import okhttp3.RequestBody;

/**
 * select-one-car-activity
 */

public class SelectOneApi extends BaseApi {

    private SelectOneService service;

    {
        service = ServiceCreator.create(SelectOneService.class);
    }

    /**
     * The observer is not passed to addDisposable, so the inherited dispose() has no effect on
     * this call.
     */
    public void getInviteActivity(HttpObserver<SelectOneResultBean> httpObserver) {
        // The request carries no params of its own; it is built from an empty BaseRequestBody.
        service.getInviteActivity(new BaseRequestBody().toRequestBody())
                .a(RxSchedulers.subscribeOnIo())
                .a(RxSchedulers.observeOnMain())
                .a(httpObserver);
    }

    /**
     * 接口
     */
    public interface SelectOneService {

        /**
         * 获取邀请活动信息
         */
        @o(a = "/dzcx_ck/m/activity/inviteActivity")
        d_2<SelectOneResultBean> getInviteActivity(@a_2 RequestBody data);

    }


}
