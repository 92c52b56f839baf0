/*
 * Sends the two identity-verification requests for the signed-in account. loadAuth reads the
 * current verification record, and submitCustomerAuth posts the ID-card photo paths. Both put the
 * account phone into a fastjson object, wrap it in DZBaseRequestBody and post it through service.
 * The call runs on RxSchedulers.ioThread(), and results go to the caller's subscriber on
 * mainThread(). The two methods share only service and may be called in any order.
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
import com.torretro.brarolin.model.vo.result.GetAuthResultBean;

import brarolin.dz.business.core.config.AccountManager;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class CustomerAuthApi extends BaseApi {
    /**
     * Created once per instance by ServiceCreator. Both paths below lack a leading slash, so
     * Retrofit resolves them under the base URL's own path.
     */
    private CustomerAuthService service = ServiceCreator.create(CustomerAuthService.class);

    public interface CustomerAuthService {
        @POST("dzcx_ck/nm/user/customerAuth")
        Observable<DZBaseResponse> customerAuth(@Body RequestBody params);

        @POST("dzcx_ck/nm/user/getAuth")
        Observable<GetAuthResultBean> getAuth(@Body RequestBody params);
    }

    /**
     * 加载认证信息
     */
    public void loadAuth(BaseStateSubscriber<GetAuthResultBean> observer) {
        JSONObject json = new JSONObject();
        // The phone is read from AccountManager at call time, not cached, so a request made after
        // switching accounts carries the new number.
        json.put("phone", AccountManager.getInstance().getPhone());
        RequestBody requestBody = new DZBaseRequestBody(json).toRequestBody();
        service.getAuth(requestBody)
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 客户认证
     *
     * @param idCardPathFront 身份证正面照地址
     * @param idCardPathBack  身份证反面照地址
     * @param observer
     */
    public void submitCustomerAuth(String idCardPathFront, String idCardPathBack, BaseStateSubscriber observer) {
        JSONObject json = new JSONObject();
        json.put("phone", AccountManager.getInstance().getPhone());
        json.put("idCardPathFront", idCardPathFront);
        json.put("idCardPathBack", idCardPathBack);
        // otherPath and isSubmit are the same on every call; only the two photo paths vary with
        // the arguments.
        json.put("otherPath", "");
        json.put("isSubmit", 0);
        RequestBody requestBody = new DZBaseRequestBody(json).toRequestBody();
        service.customerAuth(requestBody)
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }
}
