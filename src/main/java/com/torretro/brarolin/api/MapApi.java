/*
 * Calls three map endpoints: reverse geocoding a coordinate, keyword place search, and route
 * planning. searchKeyword is a fixed-default shortcut into searchKeywordPage, which builds the
 * search body; getPoi builds its body from the coordinate's latitude and longitude, and
 * getDirection wraps its arguments in GetDirectionRequestBody. Every call runs on the io scheduler
 * and reports to the subscriber on the main-thread scheduler.
 */
package com.torretro.brarolin.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.GetDirectionRequestBody;
import com.torretro.brarolin.model.vo.result.GetDirectionBean;
import com.torretro.brarolin.model.vo.result.MapKeywordSearchResultBean;
import com.torretro.brarolin.model.vo.result.MapPoiResultBean;

import io.reactivex.Observable;

public class MapApi extends BaseApi {
    private MapService service = ServiceCreator.create( MapService.class);

    /**
     * 经纬度反地址
     *
     * @param point    point
     */
    public void getPoi(LatLonPoint point, BaseStateSubscriber<MapPoiResultBean> observer) {
        // A null point throws NullPointerException here, before any request is made.
        JSONObject params = new JSONObject();
        params.put("latitude", point.getLatitude());
        params.put("longitude", point.getLongitude());

        service.getPoi(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 关键字查询
     *
     * @param keywords   关键字
     * @param city       城市名称
     * @param cityId     cityId
     */
    public void searchKeyword(String keywords, String city, int cityId, BaseStateSubscriber<MapKeywordSearchResultBean> observer) {
        // Defaults to children 1, 20 results per page and the first page, passed positionally; the
        // argument order of searchKeywordPage is children, offset, page.
        searchKeywordPage(keywords, city, cityId, 1, 20, 1, observer);
    }


    /**
     * @param keywords   关键字
     * @param city       城市名称
     * @param cityId     CityId
     * @param children   0不返回区县下的poi信息; 1返回区县下的poi信息
     * @param offset     每页返回的数据
     * @param page       页数
     */
    public void searchKeywordPage(String keywords, String city, int cityId, int children, int offset,
                                  int page, BaseStateSubscriber<MapKeywordSearchResultBean> baseSubscriber) {

        JSONObject params = new JSONObject();
        params.put("city", city);
        params.put("keywords", keywords);
        params.put("children", children);
        params.put("offset", offset);
        params.put("page", page);
        // cityId is optional: zero or a negative id leaves the key out, while a positive one is
        // sent as a string, so 310 becomes "310", unlike children, offset and page, which go as
        // numbers.
        if (cityId > 0) {
            params.put("cityId", "" + cityId);
        }

        service.getSearch(new DZBaseRequestBody(params).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(baseSubscriber);
    }


    /**
     * 路径规划
     *
     * @param origin      起点
     * @param destination 终点
     */
    public void getDirection(String city, com.torretro.brarolin.model.vo.item.LatLonPoint origin,
                             com.torretro.brarolin.model.vo.item.LatLonPoint destination,
                             int extensions, BaseStateSubscriber<GetDirectionBean> baseSubscriber) {

        // This LatLonPoint is the app's own model type, not the map SDK class that getPoi takes,
        // so callers must convert between them.
        GetDirectionRequestBody requestBody = new GetDirectionRequestBody(city, origin, destination,
                extensions);

        service.getDirection(new DZBaseRequestBody(requestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(baseSubscriber);
    }


    /**
     * All three endpoints share the nm map prefix without a leading slash, so they resolve
     * relative to the base URL's path.
     */
    public interface MapService {
        @POST("dzcx_ck/nm/map/getPoi")
        Observable<MapPoiResultBean> getPoi(@Body okhttp3.RequestBody requestBody);

        @POST("dzcx_ck/nm/map/getSearch")
        Observable<MapKeywordSearchResultBean> getSearch(@Body okhttp3.RequestBody requestBody);

        @POST("dzcx_ck/nm/map/getDirection")
        Observable<GetDirectionBean> getDirection(@Body okhttp3.RequestBody requestBody);
    }
}
