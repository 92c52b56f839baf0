/*
 * Wraps six enterprise order endpoints: fare estimates, an application or invitation URL, ride
 * scenarios, ride rules, cost centers and pricing packages. Each public method builds a request
 * body and subscribes the given HttpObserver, with the network work on RxSchedulers.io() and
 * delivery on RxSchedulers.mainThread(). It then passes the observer to addDisposable from
 * BaseApi. Requests without parameters send an argument-free BaseRequestBody; the others fill a
 * fastjson object or pass a prepared request object. The methods keep no state between calls
 * beyond the one service instance, so they can be called in any order.
 */
package brarolin.dz.ep.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.api.BaseApi;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.bean.EPQueryScenariosResultBean;
import brarolin.dz.ep.bean.QueryApplyUrlResultBean;
import brarolin.dz.ep.bean.callcar.EPCallCarEstimateBean;
import brarolin.dz.ep.bean.order.EPCostCenterBean;
import brarolin.dz.ep.bean.order.PricingPackageBean;
import brarolin.dz.ep.bean.requestbody.EPGetEstimatesRequestBody;
import brarolin.dz.ep.bean.user.EPStandardListBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

public class EPOrderApi extends BaseApi {

    /**
     * Built once in the constructor from OrderService and reused by every request method of this
     * instance.
     */
    private OrderService service;

    public EPOrderApi(){
        service = ServiceCreator.create(OrderService.class);
    }

    /**
     * 获取预估价
     */
    public void getEstimates(EPGetEstimatesRequestBody priceRequestBody
            , HttpObserver<BaseResponse<List<EPCallCarEstimateBean>>> responseHttpObserver){
        // The prepared EPGetEstimatesRequestBody is wrapped as it is; no fields are added or
        // checked here.
        service.queryEstimates(new BaseRequestBody<>(priceRequestBody).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseHttpObserver);

        // The observer is subscribed first and only then handed to addDisposable, and every method
        // repeats this order.
        addDisposable(responseHttpObserver);
    }

    /**
     * 获取业务申请地址
     */
    public void getInviteUrl(HttpObserver<QueryApplyUrlResultBean> responseHttpObserver){
        // An argument-free BaseRequestBody carries no parameters; scenarios and cost centers
        // follow the same pattern.
        service.queryInviteActivity(new BaseRequestBody<>().toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseHttpObserver);

        addDisposable(responseHttpObserver);
    }

    /**
     * 接口:获取企业用车场景
     */
    public void getScenarios(HttpObserver<BaseResponse<List<EPQueryScenariosResultBean>>> responseHttpObserver) {
        service.queryScenarios(new BaseRequestBody<>().toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseHttpObserver);

        addDisposable(responseHttpObserver);
    }

    /**
     * 接口：获取企业用车规则
     * @param scenarioId 场景id
     * @param cityId 城市id
     * @param bookDate 预估日期
     */
    public void getStandardRules(int scenarioId, String cityId, String bookDate,HttpObserver<BaseResponse<List<EPStandardListBean>>>
            responseHttpObserver) {
        // Unlike the map search, scenarioId, cityId and bookDate are all put without any empty or
        // range check.
        JSONObject param = new JSONObject();
        param.put("scenarioId", scenarioId);
        param.put("cityId", cityId);
        param.put("bookDate",bookDate);
        service.queryStandardRules(new BaseRequestBody<>(param).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseHttpObserver);

        addDisposable(responseHttpObserver);
    }

    /**
     * 接口：获取开票抬头列表
     */
    public void getCostCenters(HttpObserver<BaseResponse<List<EPCostCenterBean>>> responseHttpObserver) {
        // The result is a list inside BaseResponse, as with estimates, scenarios, rules and
        // pricing packages; only the invite URL call uses its own result type.
        service.queryCostCenters(new BaseRequestBody<>().toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseHttpObserver);

        addDisposable(responseHttpObserver);
    }

    /**
     * 接口：查询打车金额包
     * @param serviceType 叫车类型
     * @param ruleId 企业用车规则id
     * @param cityId 城市id
     */
    public void getPricingPackages(int serviceType, int ruleId, int cityId,
                                   HttpObserver<BaseResponse<List<PricingPackageBean>>> responseHttpObserver) {
        JSONObject param = new JSONObject();
        param.put("serviceType", serviceType);
        param.put("ruleId", ruleId);
        // Here cityId is sent as an int, while getStandardRules takes it as a string.
        param.put("cityId", cityId);
        service.queryPricingPackages(new BaseRequestBody<>(param).toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(responseHttpObserver);

        addDisposable(responseHttpObserver);
    }

    /**
     * Each path starts with '/', so Retrofit resolves it from the root of the base URL's host
     * instead of appending it to any path in the base URL.
     */
    public interface OrderService {

        /**
         * 获取预估价
         */
        @POST("/dzcx_ck/m/enterprise/orders/estimateV1")
        Observable<BaseResponse<List<EPCallCarEstimateBean>>>
        queryEstimates(@Body RequestBody body);

        /**
         * 获取业务申请地址
         */
        @POST("/dzcx_ck/m/enterprise/forward/inviteActivity")
        Observable<QueryApplyUrlResultBean>
        queryInviteActivity(@Body RequestBody body);

        /**
         * 获取企业用车场景
         */
        @POST("/dzcx_ck/m/enterprise/scenarios/queryV2")
        Observable<BaseResponse<List<EPQueryScenariosResultBean>>>
        queryScenarios(@Body RequestBody body);

        /**
         * 获取企业用车规则入口
         */
        @POST("/dzcx_ck/m/enterprise/rules/queryV1")
        Observable<BaseResponse<List<EPStandardListBean>>>
        queryStandardRules(@Body RequestBody body);

        /**
         * 获取开票抬头列表
         */
        @POST("/dzcx_ck/m/enterprise/user/costCenterList")
        Observable<BaseResponse<List<EPCostCenterBean>>>
        queryCostCenters(@Body RequestBody body);

        /**
         * 查询打车金额包
         */
        @POST("/dzcx_ck/m/enterprise/rules/pricingPackage/query")
        Observable<BaseResponse<List<PricingPackageBean>>> queryPricingPackages(@Body RequestBody body);

    }
}
