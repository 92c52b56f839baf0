package com.torretro.brarolin.api;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.SelectOneResultBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The invite activity's share data (title, text, icon, link) for the user centre. */
public class ShareInfoApi extends BaseApi {

    public interface ShareInfoService {
        @POST("/dzcx_ck/m/activity/inviteActivity")
        Observable<SelectOneResultBean> inviteActivity(@Body RequestBody body);
    }

    private ShareInfoService service = ServiceCreator.create(ShareInfoService.class);

    public void getShareInfo(BaseStateSubscriber<SelectOneResultBean> subscriber) {
        subscribe(service.inviteActivity(new DZBaseRequestBody<>(new JSONObject()).toRequestBody()), subscriber);
    }
}
