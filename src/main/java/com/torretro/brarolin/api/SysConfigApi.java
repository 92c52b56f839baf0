/*
 * Reads app-wide configuration and notice data: the customer icon, map car-type icons, the update
 * check, the important-notice config, notice confirmation and a data dictionary. Each public
 * method makes one post through the shared service on RxSchedulers.ioThread() and delivers to the
 * caller's BaseStateSubscriber on mainThread(). Three of them send a DZBaseRequestBody built with
 * no arguments. The other three first put one value into a fastjson object: the account phone, the
 * icon size or the dictionary type list. No state is kept between calls, so confirmNotice does not
 * need getImportantNotice to have run first.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.amap.DynaIconsBean;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.result.CheckUpdateBean;
import com.torretro.brarolin.model.vo.result.GetCustomerImageResultBean;
import com.torretro.brarolin.model.vo.result.ImportantNoticeResultBean;

import brarolin.dz.business.core.config.AccountManager;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 系统配置接口
 */
public class SysConfigApi extends BaseApi {
    /**
     * All six paths start with a slash, so Retrofit resolves them from the host root rather than
     * under any path in the base URL from ServiceCreator.
     */
    private SysConfigService service = ServiceCreator.create(SysConfigService.class);

    public interface SysConfigService {
        @POST("/dzcx_ck/nm/v1/sys/getCustomerImage")
        Observable<GetCustomerImageResultBean> fetchCustomerImage(@Body RequestBody params);

        @POST("/dzcx_ck/nm/v1/sys/getImgs")
        Observable<DZBaseResponse<List<DynaIconsBean>>> fetchImgs(@Body RequestBody params);

        @POST("/dzcx_ck/nm/sys/checkUpdate")
        Observable<CheckUpdateBean> fetchCheckUpdate(@Body RequestBody params);

        @POST("/dzcx_ck/m/notice/importantNoticeConfig")
        Observable<DZBaseResponse<ImportantNoticeResultBean>> fetchImportantNoticeConfig(@Body RequestBody params);

        @POST("/dzcx_ck/m/notice/confirmNotice")
        Observable<DZBaseResponse> confirmNoticeRequest(@Body RequestBody params);

        @POST("/dzcx_ck/nm/sys/dictList")
        Observable<DZBaseResponse<Map<String, String>>> fetchDictList(@Body RequestBody params);
    }

    /**
     * 确认重大通知
     *
     * @param observer
     */
    public void confirmNotice(BaseStateSubscriber<DZBaseResponse> observer) {
        // No parameters are added; the request carries only what the no-argument DZBaseRequestBody
        // holds.
        service.confirmNoticeRequest(new DZBaseRequestBody().toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取重要通知
     *
     * @param observer
     */
    public void getImportantNotice(BaseStateSubscriber<DZBaseResponse<ImportantNoticeResultBean>> observer) {
        service.fetchImportantNoticeConfig(new DZBaseRequestBody().toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 检查版本更新
     *
     * @param observer
     */
    public void checkUpdate(BaseStateSubscriber<CheckUpdateBean> observer) {
        service.fetchCheckUpdate(new DZBaseRequestBody().toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 动态获取乘客icon
     *
     * @param observer
     */
    public void getCustomerImage(BaseStateSubscriber<GetCustomerImageResultBean> observer) {
        JSONObject params = new JSONObject();
        // Unlike the other calls here, this one sends the account phone, read from AccountManager
        // at call time.
        params.put("phone", AccountManager.getInstance().getPhone());
        service.fetchCustomerImage(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取地图车辆类型标注
     *
     * @param carIconSize
     * @param observer
     */
    public void getDynaIcons(int carIconSize, BaseStateSubscriber<DZBaseResponse<List<DynaIconsBean>>> observer) {
        JSONObject params = new JSONObject();
        // carIconSize is sent as given, with no range check here.
        params.put("carIconSize", carIconSize);
        service.fetchImgs(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取数据字典
     *
     * @param dictTypeList
     * @param observer
     */
    public void getDictList(List<String> dictTypeList, BaseStateSubscriber<DZBaseResponse<Map<String, String>>> observer) {
        JSONObject params = new JSONObject();
        // The list goes in as one value. So a list of two type names is sent as a single
        // two-element array under dictTypeList, not as two separate keys.
        params.put("dictTypeList", dictTypeList);
        service.fetchDictList(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.ioThread())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }
}
