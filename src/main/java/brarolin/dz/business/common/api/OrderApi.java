/*
 * Wraps the order endpoints for cancelling, grading, share validation, pricing rules and the
 * pre-order electronic fence check. Each public method builds a JSON body or takes a request
 * object and wraps it in BaseRequestBody. It then runs the matching OrderService call through
 * applySchedulers and transformResult and subscribes the caller's HttpObserver. Only
 * checkForbidFence also registers its observer with addDisposable, and ForbidChecker.cancel relies
 * on that when it calls dispose.
 */
package brarolin.dz.business.common.api;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;

import brarolin.dz.business.common.model.OrderGradeResultBean;
import brarolin.dz.business.common.model.TailoredEstimatedPriceBean;
import brarolin.dz.business.common.model.request.OrderForbidCheckRequest;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class OrderApi extends BaseApi {

    /**
     * Retrofit resolves paths with a leading slash from the host root and the others relative to
     * the base URL's path.
     */
    public interface OrderService {

        /**
         * 取消理由
         */
        @POST("dzcx_ck/m/order/cancelReason")
        Observable<BaseResponse> cancelReason(@Body RequestBody body);

        // 个人客户端计价规则
        @POST("dzcx_ck/m/pricingRuleSetting/get")
        Observable<BaseResponse<TailoredEstimatedPriceBean>> queryPricingRule(@Body RequestBody body);


        // 提交订单评价
        @POST("/dzcx_ck/m/v2/order/orderGrade")
        Observable<OrderGradeResultBean> submitGrade(@Body RequestBody body);

        // 验证分享
        @POST("/dzcx_ck/m/share/valid")
        Observable<BaseResponse<String>> validateShare(@Query("orderId") String orderId, @Body RequestBody body);

        @POST("dzcx_ck/m/v5/order/forbidElectronicFenceCheck")
        Observable<BaseResponse> checkForbidFence(@Body RequestBody body);
    }

    /**
     * There is one Retrofit proxy per OrderApi instance, and ShareLinkHelper and ForbidChecker
     * each create their own OrderApi.
     */
    private OrderService orderService = ServiceCreator.create(OrderService.class);

    // 取消订单接口
    public void cancelOrder(String orderId, String cancel, HttpObserver<BaseResponse> ob) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", orderId);
        // The free-text cancel reason is sent under the key description.
        jsonObject.put("description", cancel);
        orderService.cancelReason(new BaseRequestBody<JSONObject>(jsonObject).toRequestBody())
            .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.transformResult())
            .subscribe(ob);
    }

    /**
     * 提交订单评分
     *
     * @param orderId 订单ID
     * @param grade 选择的订单分数
     * @param carUserTag 订单标签
     */
    public void gradeOrder(String orderId, int grade, String carUserTag, String describe,
        HttpObserver<OrderGradeResultBean> ob) {
        JSONObject jsonObject = new JSONObject();
        // The phone comes from whatever account AccountManager holds at call time, not from the
        // caller.
        jsonObject.put("phone", AccountManager.getInstance().getPhone());
        jsonObject.put("orderId", orderId);
        jsonObject.put("grade", grade);
        jsonObject.put("carUserTag", carUserTag);
        jsonObject.put("describe", describe);
        orderService.submitGrade(new BaseRequestBody<JSONObject>(jsonObject).toRequestBody())
            .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.transformResult())
            .subscribe(ob);
    }

    /**
     * 分享验证
     *
     * @param orderId 订单ID
     */
    public void validateShare(String orderId, HttpObserver<BaseResponse<String>> ob) {
        // The order id is sent as a query parameter, and the body is an empty BaseRequestBody.
        orderService.validateShare(orderId, new BaseRequestBody().toRequestBody())
            .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.transformResult())
            .subscribe(ob);
    }

    // 计价规则
    public void queryPricingRule(String cityCode, int rideType, String rideTypeName,
        HttpObserver<BaseResponse<TailoredEstimatedPriceBean>> ob) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cityCode", cityCode);
        jsonObject.put("rideType", rideType);
        jsonObject.put("rideTypeName", rideTypeName);

        // rideType is sent as a number and rideTypeName as text, next to cityCode; the reply
        // carries a TailoredEstimatedPriceBean.
        orderService.queryPricingRule(new BaseRequestBody<>(jsonObject).toRequestBody())
            .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.transformResult())
            .subscribe(ob);
    }

    public void checkForbidFence(OrderForbidCheckRequest orderCheckForbidFenceRequest, HttpObserver<BaseResponse> ob) {
        // The request object is serialized as it is, where the other methods build a JSONObject
        // field by field.
        orderService.checkForbidFence(new BaseRequestBody<>(orderCheckForbidFenceRequest).toRequestBody())
            .compose(RxSchedulers.applySchedulers()).compose(RxSchedulers.transformResult())
            .subscribe(ob);

        // This registration comes after subscribe, so a later dispose on this OrderApi can stop
        // the fence check; no other method here registers its observer this way.
        addDisposable(ob);
    }
}
