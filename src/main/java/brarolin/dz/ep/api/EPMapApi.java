/*
 * Sends two map lookups to the server: a reverse geocode from a coordinate and a keyword address
 * search. Each request is a POST built from a fastjson object wrapped in BaseRequestBody. Every
 * public method subscribes the caller's HttpObserver with the work on RxSchedulers.io() and the
 * results on RxSchedulers.mainThread(), then hands that observer to addDisposable from BaseApi.
 * Results reach the caller only through the observer, since the methods return nothing.
 */
package brarolin.dz.ep.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.api.BaseApi;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.ep.bean.EPMapPoiResult;
import brarolin.dz.ep.bean.addr.EPMapKeywordSearchResultBean;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class EPMapApi extends BaseApi{
    /**
     * Created once in the constructor and used by both request methods of this instance.
     */
    private MapService service;

    public EPMapApi(){
        service = ServiceCreator.create(MapService.class);
    }

    /**
     * 增加Poi的请求，向服务器申请Poi
     */
    public void getPoi(DZLatLon location, HttpObserver<EPMapPoiResult> responseHttpObserver){
        JSONObject param = new JSONObject();
        // location must not be null: its latitude is read directly, so a null location throws
        // NullPointerException before any request is made.
        param.put("latitude", location.latitude);
        param.put("longitude", location.longitude);
        service.queryPoi(new BaseRequestBody<>(param).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseHttpObserver);
        addDisposable(responseHttpObserver);
    }

    /**
     * 接口：关键字搜索
     *
     * @param cityName 需要查询的城市名称
     * @param cityId 需要查询的城市id
     * @param keywords 关键字
     * @param responseHttpObserver 回调接口
     */
    public void searchKeywords(String keywords, String cityName, int cityId,
                               HttpObserver<EPMapKeywordSearchResultBean> responseHttpObserver) {
        // Fixed first-page call with children 1, offset 20 and page 1, so the server gets the same
        // fields as a paged call made with those values.
        searchKeywordsPaged(keywords, cityName, cityId, 1,
                20,
                1, responseHttpObserver);
    }

    /**
     * 接口：关键字搜索(分页使用)
     */
    public void searchKeywordsPaged(String keywords, String city, int cityId, int children, int offset, int page,
                                    HttpObserver<EPMapKeywordSearchResultBean> responseHttpObserver) {
        JSONObject param = new JSONObject();
        param.put("city", city);
        param.put("keywords", keywords);
        param.put("children", children);
        param.put("offset", offset);
        param.put("page", page);
        // cityId is sent only when it is positive, and then as a string; for example, cityId 0
        // leaves the key out, while 110 sends "110".
        if (cityId > 0) {
            param.put("cityId", "" + cityId);
        }
        service.querySearch(new BaseRequestBody<>(param).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseHttpObserver);

        addDisposable(responseHttpObserver);
    }

    public interface MapService {
        /**
         * 接口：逆地理编码接口，根据经纬度查询详细地址信息
         */
        @POST("dzcx_ck/m/enterprise/forward/map/getPoi")
        Observable<EPMapPoiResult> queryPoi(@Body RequestBody body);

        /**
         * 接口：关键词搜索地址接口
         */
        @POST("dzcx_ck/m/enterprise/forward/map/getSearch")
        Observable<EPMapKeywordSearchResultBean> querySearch(@Body RequestBody body);
    }
}
