/*
 * Client for the system and configuration endpoints: cities, ads, base data, startup data, text
 * and dictionary config, pickup timing, shuttle and automatic-drive config, MQTT and OSS
 * connection info, push device binding and log upload reporting. Every method builds a request
 * body, calls the matching method of a Retrofit service created once per instance, and applies the
 * RxSchedulers IO and main-thread transformers. Methods that take an HttpObserver subscribe it
 * themselves, while methods that return an Observable leave subscribing and disposing to the
 * caller. Only the observer form of getCountryCarData registers its subscription with the
 * inherited BaseApi container, so a later dispose cancels it.
 */
package brarolin.dz.business.common.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.ixdevan.utils.DeviceIdHelper;
import com.torrofen.push.model.DZMqttConfig;

import brarolin.dz.business.common.model.Ad;
import brarolin.dz.business.common.model.AirShuttleConfigBean;
import brarolin.dz.business.common.model.AllCity;
import brarolin.dz.business.common.model.AutomaticDriverConfigBean;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.model.ClientTextConfigBean;
import brarolin.dz.business.common.model.DCity;
import brarolin.dz.business.common.model.DictDataItem;
import brarolin.dz.business.common.model.FlightArriveTimeBean;
import brarolin.dz.business.common.model.GetCountryCarDataBean;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.oss.DZOssConnInfoConfig;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

import okhttp3.RequestBody;

public class SysApi extends BaseApi {
    /**
     * Filter for getCitys2: NO_OPEN and OPEN send their value as serviceOpen, while ALL sends no
     * filter.
     */
    public enum CityServiceOpenType{
        NO_OPEN(0), OPEN(1), ALL(-1);

        /**
         * getCitys2 writes this value as serviceOpen but skips ALL, so -1 is not sent from there.
         */
        int value;
        CityServiceOpenType(int value) {
            this.value = value;
        }
    }




    private SysService service;

    {
        // The instance initializer runs before any method, so service is set for every call.
        service = ServiceCreator.create(SysService.class);
    }


    public Observable<Ad> getAd() {
        JSONObject params = new JSONObject();
        // The phone is read when getAd is called, not when the returned Observable is subscribed,
        // so a late subscription still sends the phone captured here.
        params.put("phone", AccountManager.getInstance().getPhone());

        return service.getAd(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain());
    }

    /**
     * 获取文言配置信息
     */
    public void getClientTextConfig(HttpObserver<BaseResponse<List<ClientTextConfigBean>>> httpObserver) {
        service.getClientTextConfig(new BaseRequestBody().toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * 获取接机到达时间
     */
    public void getPickupTiming(int orderType, HttpObserver<BaseResponse<FlightArriveTimeBean>> httpObserver) {
        JSONObject params = new JSONObject();
        params.put("orderType", orderType);

        service.getPickupTiming(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * 获取基础数据
     */
    public void getData(HttpObserver<BaseData> httpObserver) {
        JSONObject params = new JSONObject();
        // As in getAd, the phone comes from AccountManager; here the observer subscribes at once,
        // so it is the current account.
        params.put("phone", AccountManager.getInstance().getPhone());

        service.getData(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain()).subscribe(httpObserver);
    }


    /**
     * 获取开通城市，serviceOpen 只有为 0 或 1 时才作为过滤条件
     */
    public void getCitys(int serviceOpen, HttpObserver<DCity> httpObserver) {
        JSONObject params = new JSONObject();
        // Only 0 and 1 act as filters, and any other value leaves params empty; for example
        // serviceOpen 1 sends {serviceOpen:1}, while 5 or -1 sends {}.
        if (serviceOpen == 0 || serviceOpen == 1) {
            params.put("serviceOpen", serviceOpen);
        }
        service.getCitys(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }


    /**
     * 获取开通城市
     */
    public void getPremierOpeningCities(int orderType, HttpObserver<DCity> httpObserver) {
        JSONObject params = new JSONObject();
        params.put("orderType", orderType);
        service.getPremierOpeningCities(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }


    /**
     * 获取所有城市
     */
    public Observable<DCity> getCitys2(CityServiceOpenType type) {
        JSONObject params = new JSONObject();
        // ALL and null both skip the filter, but they are handled differently below.
        if (type != null && type != CityServiceOpenType.ALL) {
            params.put("serviceOpen", type.value);
        }
        // A null type hands BaseRequestBody null instead of the empty JSONObject that ALL yields;
        // how each case is encoded is up to BaseRequestBody.
        return service.getCitys(new BaseRequestBody(type == null ? null : params)
                .toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain());
    }


    /**
     * 获取所有城市
     */
    public Observable<DCity> getAllCitys() {
        JSONObject params = new JSONObject();
        // The service method posts to the same getCitys path, and the empty JSON object means no
        // serviceOpen filter is applied.
        return service.getAllCitys(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain());
    }



    /**
     * 获取APP启动信息
     */
    public Observable<GetCountryCarDataBean> getCountryCarData() {
        // Observable form of the startup-data request; unlike the observer overload below, it
        // registers nothing with BaseApi, so the caller must dispose its own subscription.
        return service.getCountryCarData(new BaseRequestBody().toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain());
    }


    /**
     * 获取APP启动信息
     */
    public void getCountryCarData(HttpObserver<GetCountryCarDataBean> httpObserver) {
        service.getCountryCarData(new BaseRequestBody().toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
        // Precondition: the observer must also implement Disposable, or this cast throws
        // ClassCastException after the request is already subscribed. Because it runs after
        // subscribe, the container holds the live subscription, and BaseApi.dispose cancels it.
        addDisposable((Disposable) httpObserver);
    }




    /**
     * 获取MQTT连接信息
     *
     * @param city 城市编码
     * @param deviceType 设备类型
     * @param httpObserver 回调
     */
    public void getMqttConnInfo(String city, int deviceType, HttpObserver<BaseResponse<DZMqttConfig>> httpObserver) {
        JSONObject params = new JSONObject();
        params.put("cityCode", city);
        params.put("deviceType", deviceType);
        service.getMqttConnInfo(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * 绑定设备ID
     *
     * @param channelId  deviceId
     * @param httpObserver observer
     */
    public void subscribeChannelId(String channelId, String clientId, HttpObserver<BaseResponse> httpObserver) {
        JSONObject params = new JSONObject();
        params.put("phone", AccountManager.getInstance().getPhone());
        // channelId is always sent empty, and the channelId argument goes out under the key
        // deviceId instead.
        params.put("channelId", "");
        params.put("deviceId", channelId);
        // deviceType is the fixed string "2" here, whereas getMqttConnInfo sends deviceType as an
        // int parameter.
        params.put("deviceType", "2");
        params.put("clientId", clientId);
        // The device ID is read from DeviceIdHelper when the call is made, next to the phone of
        // the current account.
        params.put("imei", DeviceIdHelper.getDeviceId());
        service.subscribeChannelId(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * 获取oss连接配置
     *
     * @param fileCode      文件标识
     * @param httpObserver  回调
     */
    public void getOssConnInfo(String fileCode, HttpObserver<BaseResponse<DZOssConnInfoConfig>> httpObserver) {
        JSONObject params = new JSONObject();
        params.put("fileCode", fileCode);

        service.getOssConnInfo(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * 上传日志文件到oss
     */
    public void uploadAppLogFile(String filePath, String taskId, int status, HttpObserver<BaseResponse> httpObserver) {
        JSONObject params = new JSONObject();
        // Only the path, task ID and status are posted; no file content is sent by this call.
        params.put("filePath", filePath);
        params.put("taskId", taskId);
        params.put("status", status);
        service.uploadAppLogFile(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }




    /**
     * 获取自动化配置
     */
    public void getAutomaticDriveConfig(HttpObserver<BaseResponse<AutomaticDriverConfigBean>> httpObserver) {
        // No parameters are sent; the body is an empty BaseRequestBody, as in getClientTextConfig
        // and the startup-data calls.
        service.getAutomaticDriveConfig(new BaseRequestBody().toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }


    /**
     * 获取字典配置信息
     */
    public void getDictData(int enterprise, HttpObserver<BaseResponse<List<DictDataItem>>> httpObserver) {
        JSONObject params = new JSONObject();
        params.put("enterprise", enterprise);

        // Unlike most SysService paths, dictData and shuttleConfig have no leading slash, so
        // Retrofit resolves them against the base URL's path instead of the host root. The two
        // forms differ only if the base URL has a path.
        service.getDictData(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }


    /**
     * 获取接送机配置信息
     */
    public void getShuttleConfig(int orderType, HttpObserver<BaseResponse<AirShuttleConfigBean>> httpObserver) {
        JSONObject params = new JSONObject();
        // Same orderType-only body as getPickupTiming and getPremierOpeningCities; only the
        // endpoint and the response type differ.
        params.put("orderType", orderType);

        service.getShuttleConfig(new BaseRequestBody(params).toRequestBody())
                .compose(RxSchedulers.subscribeOnIo())
                .compose(RxSchedulers.observeOnMain())
                .subscribe(httpObserver);
    }

    /**
     * 接口
     */
    public interface SysService {

        /**
         * 获取开通城市
         */
        @POST("/dzcx_ck/nm/sys/getCitys")
        Observable<DCity> getCitys(@Body RequestBody data);

        /**
         * 获取开通城市
         */
        @POST("/dzcx_ck/nm/sys/premierOpeningCities")
        Observable<DCity> getPremierOpeningCities(@Body RequestBody data);
        /**
         * 获取所有的城市
         */
        @POST("/dzcx_ck/nm/sys/getCitys")
        Observable<AllCity> getAllCitys(@Body RequestBody data);

        /**
         * 获取广告信息
         */
        @POST("/dzcx_ck/nm/sys/getAd")
        Observable<Ad> getAd(@Body RequestBody data);

        /**
         * 获取基础数据
         */
        @POST("/dzcx_ck/nm/sys/data")
        Observable<BaseData> getData(@Body RequestBody data);

        /**
         * 获取APP启动信息
         */
        @POST("/dzcx_ck/nm/sys/getCountryCarDataV1")
        Observable<GetCountryCarDataBean> getCountryCarData(@Body RequestBody data);

        /**
         * 获取MQTT连接信息
         */
        @POST("/dzcx_ck/m/push/v1/mqtt-conn-info")
        Observable<BaseResponse<DZMqttConfig>> getMqttConnInfo(@Body RequestBody data);

        /**
         * 注册设备
         */
        @POST("/dzcx_ck/m/push/sub_channel_id")
        Observable<BaseResponse> subscribeChannelId(@Body RequestBody data);



        /**
         * 获取文言配置信息
         */
        @POST("/dzcx_ck/nm/sys/customerClientTextConfig")
        Observable<BaseResponse<List<ClientTextConfigBean>>> getClientTextConfig(@Body RequestBody data);

        /**
         * 机场到达时间
         */
        @POST("/dzcx_ck/nm/sys/premierPickupTiming")
        Observable<BaseResponse<FlightArriveTimeBean>> getPickupTiming(@Body RequestBody data);

        /**
         * 获取oss连接配置
         */
        @POST("/dzcx_ck/m/file/oss-conn-info")
        Observable<BaseResponse<DZOssConnInfoConfig>> getOssConnInfo(@Body RequestBody data);


        /**
         * 上传日志文件到oss
         */
        @POST("/dzcx_ck/m/file/uploadAppLogFile")
        Observable<BaseResponse> uploadAppLogFile(@Body RequestBody data);


        /**
         * 获取自动化配置
         */
        @POST("/dzcx_ck/nm/sys/automaticDriveConfig")
        Observable<BaseResponse<AutomaticDriverConfigBean>> getAutomaticDriveConfig(@Body RequestBody body);


        /**
         * 字典配置信息
         */
        @POST("dzcx_ck/nm/sys/dictData")
        Observable<BaseResponse<List<DictDataItem>>> getDictData(@Body RequestBody body);


        /**
         * 接送机配置信息
         */
        @POST("dzcx_ck/nm/sys/shuttleConfig")
        Observable<BaseResponse<AirShuttleConfigBean>> getShuttleConfig(@Body RequestBody data);
    }
}
