package com.torretro.brarolin.api;

import a.b.a_2;
import a.b.o;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.PublicDistributeResultBean;
import com.torretro.brarolin.model.vo.result.PublicIsShowResultBean;
import com.torretro.brarolin.model.vo.result.SpecialIsShowResultBean;

import brarolin.dz.business.core.account.UserAccountManager;

import io.reactivex.d_2;

import okhttp3.RequestBody;

public class RedEnvelopeApi extends BaseApi {

    private RedEnvelopeService service = ServiceCreator.create(RedEnvelopeService.class);

    public interface RedEnvelopeService {
        @o(a = "dzcx_ck/m/redEnvelope/publicIsShow")
        d_2<PublicIsShowResultBean> publicIsShow(@a_2 RequestBody requestBody);

        @o(a = "dzcx_ck/m/redEnvelope/publicDistribute")
        d_2<PublicDistributeResultBean> publicDistribute(@a_2 RequestBody requestBody);

        @o(a = "dzcx_ck/m/redEnvelope/specialIsShow")
        d_2<SpecialIsShowResultBean> specialIsShow(@a_2 RequestBody requestBody);
    }

    /**
     * Asks whether the public red envelope is shown for this order. orderId is put as-is, and by
     * default fastjson leaves a null value out of the serialized JSON.
     */
    public void getPublicIsShow(String orderId, BaseStateSubscriber<PublicIsShowResultBean> observer) {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("orderId", orderId);
        DZBaseRequestBody requestBody = new DZBaseRequestBody(jsonParams);
        service.publicIsShow(requestBody.toRequestBody())
                .a(RxSchedulers.ioThread())
                .a(RxSchedulers.mainThread())
                .a(observer);
    }

    /**
     * senderPhone is read from UserAccountManager at call time, so it belongs to whichever account
     * is signed in when the call is made, not when the order was placed.
     */
    public void distributePublic(String orderId, BaseStateSubscriber<PublicDistributeResultBean> observer) {
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("senderPhone", UserAccountManager.getInstance().getPhone());
        jsonParams.put("orderId", orderId);
        DZBaseRequestBody requestBody = new DZBaseRequestBody(jsonParams);
        service.publicDistribute(requestBody.toRequestBody())
                .a(RxSchedulers.ioThread())
                .a(RxSchedulers.mainThread())
                .a(observer);
    }

    /**
     * isFirst is sent as a plain int flag. customerPhone comes from the current account, as
     * senderPhone does in distributePublic.
     */
    public void getSpecialIsShow(int isFirst, BaseStateSubscriber<SpecialIsShowResultBean> observer) {
        JSONObject json = new JSONObject();
        json.put("isFirst", isFirst);
        json.put("customerPhone", UserAccountManager.getInstance().getPhone());
        RequestBody requestBody = new DZBaseRequestBody(json).toRequestBody();
        service.specialIsShow(requestBody)
                .a(RxSchedulers.ioThread())
                .a(RxSchedulers.mainThread())
                .a(observer);
    }
}
