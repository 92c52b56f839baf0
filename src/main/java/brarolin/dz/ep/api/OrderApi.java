/*
 * Client calls for enterprise ride orders: payment and payment callback, creation, queries,
 * cancellation, confirmation, acceleration, destination changes, price estimates, e-mail sending
 * and privacy-number lookup. Most methods build a payload from a JSON object or a request bean and
 * wrap it in BaseRequestBody. They post it through the OrderService proxy on the io scheduler with
 * results on the main thread, then register the observer with addDisposable. getOrderDetail and
 * createOrder instead post through RequestSender to a URL built from ServerConfig's host, parse
 * the JSON string with Gson themselves and report parse failures as ApiException 1001.
 */
package brarolin.dz.ep.api;

import retrofit2.http.Body;
import retrofit2.http.POST;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.config.ServerConfig;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import brarolin.dz.business.common.api.BaseApi;
import brarolin.dz.business.common.helper.RequestSender;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.bean.EPOrderGoingResultBean;
import brarolin.dz.ep.bean.order.EPCBBean;
import brarolin.dz.ep.bean.order.EPDestModifyEstimatePriceBean;
import brarolin.dz.ep.bean.order.EPExportResultBean;
import brarolin.dz.ep.bean.order.EPOrderCancelCountResultBean;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPOrderInfoBean;
import brarolin.dz.ep.bean.order.EPOrderPayResultBean;
import brarolin.dz.ep.bean.order.EPOrderStatusBean;
import brarolin.dz.ep.bean.order.EPQueryConditionsBean;
import brarolin.dz.ep.bean.order.EPQueryOrderReqBean;
import brarolin.dz.ep.bean.order.EPSendEmailReqBean;
import brarolin.dz.ep.bean.requestbody.EPCheckRuleRequestBean;
import brarolin.dz.ep.bean.requestbody.EPCreateOrderRequestBody;
import brarolin.dz.ep.bean.requestbody.EPDestModifyEstimatePriceRequestBody;
import brarolin.dz.ep.bean.requestbody.EPDestModifyRequestBody;
import brarolin.dz.ep.bean.requestbody.OrderPayRequesBody;
import brarolin.dz.ep.tailoredtaxi.bean.EPTailoredEstimatePriceResponseBean;
import brarolin.dz.ep.tailoredtaxi.bean.request.EPTailoredEstimatePriceRequestBean;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;

public class OrderApi extends BaseApi {

    /**
     * One proxy per OrderApi instance, shared by every Rx-based method below; the two
     * RequestSender methods do not use it.
     */
    private OrderService service = ServiceCreator.create(OrderService.class);

    /**
     * 支付结果回调
     */
    public void payCallback(String needCallback, String orderId, final HttpObserver<EPCBBean> observer) {
        // Without a logged-in account the method returns before any request is built: the observer
        // gets neither a result nor an error and is not registered, so a caller must not wait on a
        // callback here.
        if (AccountManager.getInstance().getAccount() == null) {
            return;
        }

        JSONObject bizJson = new JSONObject();
        // The needCallback argument is sent under the key id, next to the order id.
        bizJson.put("id", needCallback);
        bizJson.put("orderId", orderId);

        BaseRequestBody requestBody = new BaseRequestBody(bizJson);
        // As with the other OrderService calls, the observer is passed to register.
        service.payCb(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        // Registration comes after subscribe, so the observer is tracked once the request is
        // already under way.
        addDisposable(observer);
    }

    /**
     * 去支付
     */
    public void payOrder(OrderPayRequesBody requesBody, final HttpObserver<EPOrderPayResultBean> observer) {
        BaseRequestBody requestBody = new BaseRequestBody(requesBody);
        // The bean is wrapped as is; the response type is the bare EPOrderPayResultBean, not a
        // BaseResponse wrapper, so the observer must be typed to match.
        service.payOrderAndroid(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 请求行中的订单
     */
    public void getGoingOrder(final HttpObserver<BaseResponse<EPOrderGoingResultBean>> observer) {
        // No-argument BaseRequestBody: no business fields are supplied for this lookup.
        BaseRequestBody requestBody = new BaseRequestBody();
        service.queryGoingOrder(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 取消订单
     */
    public void cancelOrder(String orderId, HttpObserver<BaseResponse> observer) {
        JSONObject bizJson = new JSONObject();
        bizJson.put("orderId", orderId);
        // The phone is taken from the current account rather than the caller, and serviceOrderType
        // is fixed at 0 for every cancellation made here.
        bizJson.put("phone", AccountManager.getInstance().getPhone());
        bizJson.put("serviceOrderType", 0);

        BaseRequestBody requestBody = new BaseRequestBody(bizJson);
        service.cancelOrder(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * Fetches order details outside the Rx service: the reply arrives as a raw JSON string through
     * RequestSender's listener, so there is no addDisposable call and the observer is driven by
     * hand.
     */
    public void getOrderDetail(String orderId, Context context, final HttpObserver<BaseResponse<EPOrderDetailResultBean>> observer) {
        JSONObject bizJson = new JSONObject();
        bizJson.put("orderId", orderId);

        // The path has no leading slash and is appended straight to the host string, so the host
        // value itself must end in a separator for the URL to be well formed.
        String url = ServerConfig.getServerHost() + "dzcx_ck/m/enterprise/orders/v2/detail";
        BaseRequestBody requestBody = new BaseRequestBody(bizJson);
        RequestSender requestHelper = new RequestSender();
        requestHelper.send(requestBody, url, context, new RequestSender.ResultListener() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the full generic type
                    // BaseResponse<EPOrderDetailResultBean> at runtime, which a class literal
                    // would lose to erasure; Gson needs it to build the nested bean.
                    Type type = new TypeToken<BaseResponse<EPOrderDetailResultBean>>(){}.getType();
                    BaseResponse<EPOrderDetailResultBean> baseResponse = (BaseResponse<EPOrderDetailResultBean>) gson.fromJson(jsonStr, type);

                    // Delivered through onNext inside the try block, so an exception thrown by the
                    // observer's own handler is also caught and reported as error 1001.
                    observer.onNext(baseResponse);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure becomes a local ApiException with code 1001 and a generic
                    // try-again-later message, so the observer sees the same dispatchError path as
                    // for network errors.
                    observer.dispatchError(new ApiException(1001, "遇到错误了，请稍后再试"));
                }
            }

            @Override
            public void onError(ApiException exception) {
                // Errors reported by RequestSender are forwarded unchanged.
                observer.dispatchError(exception);
            }
        });
    }

    /**
     * 获取取消订单的次数
     */
    public void getCancelledCount(String orderId, HttpObserver<BaseResponse<EPOrderCancelCountResultBean>> observer) {
        JSONObject bizJson = new JSONObject();
        // The phone again comes from the account, not the caller; only the order id is chosen by
        // the caller.
        bizJson.put("phone", AccountManager.getInstance().getPhone());
        bizJson.put("orderId", orderId);

        BaseRequestBody requestBody = new BaseRequestBody(bizJson);
        service.queryCancelledCount(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 创建订单
     */
    public void createOrder(EPCreateOrderRequestBody orderRequestBody, Context context, HttpObserver<BaseResponse<EPOrderInfoBean>> responseObserver) {
        // Same manual pattern as getOrderDetail: the host plus a path without a leading slash,
        // Gson parsing and no addDisposable.
        String url = ServerConfig.getServerHost() +"dzcx_ck/m/enterprise/orders/v2/create";
        BaseRequestBody requestBody = new BaseRequestBody(orderRequestBody);
        RequestSender requestHelper = new RequestSender();
        requestHelper.send(requestBody, url, context, new RequestSender.ResultListener() {
            @Override
            public void onSuccess(String jsonStr) {
                try {
                    Gson gson = new Gson();
                    Type type = new TypeToken<BaseResponse<EPOrderInfoBean>>(){}.getType();
                    BaseResponse<EPOrderInfoBean> createResultBean = (BaseResponse<EPOrderInfoBean>) gson.fromJson(jsonStr, type);
                    // Unlike getOrderDetail, the parsed response goes to onSuccess rather than
                    // onNext; because the call sits inside the try, an exception from onSuccess
                    // itself is reported as error 1001.
                    responseObserver.onSuccess(createResultBean);
                } catch (Exception e) {
                    e.printStackTrace();
                    responseObserver.dispatchError(new ApiException(1001, "遇到错误了，请稍后再试"));
                }

            }

            @Override
            public void onError(ApiException exception) {
                responseObserver.dispatchError(exception);
            }
        });

    }

    /**
     * 查询订单
     */
    public void queryOrders(String startDate, String endDate, final HttpObserver<BaseResponse<List<EPOrderDetailResultBean>>> observer) {
        JSONObject bizJson = new JSONObject();
        // Both dates are sent as the strings given, with no parsing or range check here.
        bizJson.put("startDate", startDate);
        bizJson.put("endDate", endDate);

        BaseRequestBody requestBody = new BaseRequestBody(bizJson);
        service.queryOrderList(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 查询行中全部订单列表
     */
    public void queryGoingAllOrders(final HttpObserver<BaseResponse<List<EPOrderDetailResultBean>>> observer) {
        // Empty business payload as in getGoingOrder, but this endpoint returns a list of every
        // going order.
        BaseRequestBody requestBody = new BaseRequestBody();
        service.queryGoingAllOrders(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 确认订单
     */
    public void confirmOrder(String orderId, final HttpObserver<BaseResponse> observer) {
        JSONObject bizJson = new JSONObject();
        bizJson.put("orderId", orderId);

        BaseRequestBody requestBody = new BaseRequestBody(bizJson);
        service.confirmOrder(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 获取查询条件
     */
    public void queryConditions(final HttpObserver<BaseResponse<EPQueryConditionsBean>> observer) {
        BaseRequestBody requestBody = new BaseRequestBody();
        service.queryConditions(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 查询订单状态
     */
    public void getOrderStatus(String orderId, final HttpObserver<EPOrderStatusBean> observer) {
        JSONObject bizJson = new JSONObject();
        bizJson.put("orderId", orderId);

        BaseRequestBody requestBody = new BaseRequestBody(bizJson);
        service.queryOrderStatus(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 加速没有司机接单的订单
     */
    public void accelerateOrder(String orderId, HttpObserver<BaseResponse> observer) {
        JSONObject bizJson = new JSONObject();
        bizJson.put("orderId", orderId);
        // accelerateFlag is always 1 from this method; the order id is the only variable input.
        bizJson.put("accelerateFlag", 1);

        BaseRequestBody requestBody = new BaseRequestBody(bizJson);
        service.accelerateOrder(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 查询订单
     */
    public void queryFinishedOrders(EPQueryOrderReqBean queryOrderReqBean, final HttpObserver<BaseResponse<EPExportResultBean>> observer) {
        // The request bean is sent as is; the result is an EPExportResultBean inside BaseResponse.
        BaseRequestBody requestBody = new BaseRequestBody(queryOrderReqBean);
        service.queryFinishedOrders(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 发送邮件
     */
    public void sendEmail(EPSendEmailReqBean requestBean, final HttpObserver<BaseResponse> observer) {
        BaseRequestBody requestBody = new BaseRequestBody(requestBean);
        service.sendEmail(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 校验用车选项
     */
    public void checkRule(EPCheckRuleRequestBean bean, final HttpObserver<BaseResponse> observer) {
        // The rule-check bean is sent as is; only the BaseResponse envelope comes back, with no
        // typed data.
        BaseRequestBody requestBody = new BaseRequestBody(bean);
        service.checkRule(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 根据订单id查询虚拟小号
     */
    public void getPrivacyNumber(String orderId, HttpObserver<BaseResponse<String>> observer) {
        // Only the order id is sent; the number comes back as a plain string inside BaseResponse.
        JSONObject bizJson = new JSONObject();
        bizJson.put("orderId", orderId);

        BaseRequestBody requestBody = new BaseRequestBody(bizJson);
        service.queryPrivacyNumber(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * Estimates the price for a changed destination on the v4 order path; modifyDestination posts
     * the change itself to the neighbouring v4 path.
     */
    public void estimateDestModifyPrice(EPDestModifyEstimatePriceRequestBody bean, HttpObserver<BaseResponse<EPDestModifyEstimatePriceBean>> observer) {
        BaseRequestBody requestBody = new BaseRequestBody(bean);
        service.estimateDestModifyPrice(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    public void modifyDestination(EPDestModifyRequestBody requestBean, HttpObserver<BaseResponse> observer) {
        BaseRequestBody requestBody = new BaseRequestBody(requestBean);
        service.modifyDestination(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * 定制车型估价
     */
    public void estimateTailoredPrice(EPTailoredEstimatePriceRequestBean requestBean, HttpObserver<BaseResponse<EPTailoredEstimatePriceResponseBean>> observer) {
        BaseRequestBody requestBody = new BaseRequestBody(requestBean);
        service.estimateTailoredPrice(requestBody.toRequestBody())
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(observer);

        addDisposable(observer);
    }

    /**
     * Every path starts with a slash, so Retrofit resolves each from the host root. Most responses
     * are wrapped in BaseResponse, but queryOrderStatus, payOrderAndroid and payCb return bare
     * beans, and the observers passed in must be typed to match.
     */
    public interface OrderService {
        @POST("/dzcx_ck/m/enterprise/orders/cancel")
        Observable<BaseResponse> cancelOrder(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/cancelled")
        Observable<BaseResponse<EPOrderCancelCountResultBean>> queryCancelledCount(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/going")
        Observable<BaseResponse<EPOrderGoingResultBean>> queryGoingOrder(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/query")
        Observable<BaseResponse<List<EPOrderDetailResultBean>>> queryOrderList(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/goingAll")
        Observable<BaseResponse<List<EPOrderDetailResultBean>>> queryGoingAllOrders(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/confirm")
        Observable<BaseResponse> confirmOrder(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/forward/order/getOrderStatus")
        Observable<EPOrderStatusBean> queryOrderStatus(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/accelerateNoSend")
        Observable<BaseResponse> accelerateOrder(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/orderPayAndroid")
        Observable<EPOrderPayResultBean> payOrderAndroid(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/payCB")
        Observable<EPCBBean> payCb(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/queryConditions")
        Observable<BaseResponse<EPQueryConditionsBean>> queryConditions(@Body RequestBody request);

        /**
         * The path string, not the Java method name, is what reaches the server; renaming the
         * method leaves the URL unchanged.
         */
        @POST("/dzcx_ck/m/enterprise/orders/queryFinshed")
        Observable<BaseResponse<EPExportResultBean>> queryFinishedOrders(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/sendEmail")
        Observable<BaseResponse> sendEmail(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/checkRule")
        Observable<BaseResponse> checkRule(@Body RequestBody request);

        @POST("/dzcx_ck/m/enterprise/orders/privacyNumber")
        Observable<BaseResponse<String>> queryPrivacyNumber(@Body RequestBody request);

        /**
         * This and the next path use the v4 order prefix instead of the enterprise orders prefix
         * used by the other methods.
         */
        @POST("/dzcx_ck/m/v4/order/destModifyEstimatePrice")
        Observable<BaseResponse<EPDestModifyEstimatePriceBean>> estimateDestModifyPrice(@Body RequestBody request);

        @POST("/dzcx_ck/m/v4/order/destModify")
        Observable<BaseResponse> modifyDestination(@Body RequestBody request);

        /**
         * The tailored estimate posts to estimateV2 and returns
         * EPTailoredEstimatePriceResponseBean inside BaseResponse.
         */
        @POST("/dzcx_ck/m/enterprise/orders/estimateV2")
        Observable<BaseResponse<EPTailoredEstimatePriceResponseBean>> estimateTailoredPrice(@Body RequestBody request);
    }

}
