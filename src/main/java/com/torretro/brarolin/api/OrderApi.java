/*
 * Sends the order requests for the app in two styles. Most public methods build a fastjson
 * JSONObject or take a prepared request bean and wrap it in DZBaseRequestBody. They then call the
 * matching OrderService method, compose ioTransformer then mainTransformer, subscribe the caller's
 * BaseStateSubscriber and pass that subscriber to addDisposable from BaseApi. Order detail skips
 * Retrofit: requestOrderDetail posts through RequestSender and parses the reply with Gson itself.
 * The methods after OlderOrderService use RxJava 1 observables from HttpServiceFactory and a
 * different BaseRequestBody, and they send replies to an HttpCallback through sendOlder. Many
 * methods read the signed-in phone from AccountManager at call time, not at construction.
 */
package com.torretro.brarolin.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.config.ServerConfig;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.http.HttpServiceFactory;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.requestbody.CancelPayRequestBody;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.DestModifyEstimatePriceRequestBody;
import com.torretro.brarolin.model.vo.requestbody.DestModifyRequestBody;
import com.torretro.brarolin.model.vo.requestbody.OrderPayRequesBody;
import com.torretro.brarolin.model.vo.requestbody.OrderPrePayRequesBody;
import com.torretro.brarolin.model.vo.requestbody.TaxiEstimatedPriceRequestBody;
import com.torretro.brarolin.model.vo.result.BeforePayResultBean;
import com.torretro.brarolin.model.vo.result.DestModifyEstimatePriceBean;
import com.torretro.brarolin.model.vo.result.GetDayrentOrderDetailResultBean;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.model.vo.result.GetTotalPriceResultBean;
import com.torretro.brarolin.model.vo.result.OrderAssignResultBean;
import com.torretro.brarolin.model.vo.result.OrderCancelCountResultBean;
import com.torretro.brarolin.model.vo.result.OrderGoingResultBean;
import com.torretro.brarolin.model.vo.result.OrderGradeResultBean;
import com.torretro.brarolin.model.vo.result.OrderInfoResultBean;
import com.torretro.brarolin.model.vo.result.OrderListForInvoiceResultBean;
import com.torretro.brarolin.model.vo.result.OrderListItemBean;
import com.torretro.brarolin.model.vo.result.OrderNoFinishResultBean;
import com.torretro.brarolin.model.vo.result.OrderPayResultBean;
import com.torretro.brarolin.model.vo.result.OrderPrePayConfirmBean;
import com.torretro.brarolin.model.vo.result.OrderPrePayResultBean;
import com.torretro.brarolin.model.vo.result.ParkFeeNoticeBean;
import com.torretro.brarolin.model.vo.result.RentCancelFeeResultBean;
import com.torretro.brarolin.model.vo.result.RepeatResultBean;
import com.torretro.brarolin.model.vo.result.RewardAndroidResultBean;
import com.torretro.brarolin.model.vo.result.TaxiEstimatedPriceResultBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.TailoredEstimatePriceResponseBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.request.TailoredEstimatePriceRequestBean;

import brarolin.dz.business.common.api.BaseApi;
import brarolin.dz.business.common.helper.RequestSender;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.exception.ApiException;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.RequestBody;

/**
 * 订单相关接口请求
 */
public class OrderApi extends BaseApi {

    /**
     * ServiceCreator builds this proxy once per OrderApi instance, and every method from
     * getOrderList through assignOrder shares it. The older methods after OlderOrderService never
     * touch it.
     */
    private OrderService orderService = ServiceCreator.create(OrderService.class);

    /**
     * Each method posts a single RequestBody and returns an RxJava 2 Observable of the parsed
     * reply. Under Retrofit's URL resolution, a path with a leading slash resolves from the host
     * root and drops any path in the base URL. A path without one is appended to the base URL's
     * path. So the two spellings used here only reach the same place when the base URL has no path
     * of its own.
     */
    public interface OrderService {
        @retrofit2.http.POST("/dzcx_ck/m/v2/order/orderslist")
        Observable<DZBaseResponse<List<OrderListItemBean>>> getOrderList(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/v2/order/orderNoFinishAll")
        Observable<DZBaseResponse<List<OrderListItemBean>>> getNoFinishAllOrders(@retrofit2.http.Body RequestBody params);

        /**
         * getTotalPrice, prePayOrder, confirmPrePay and payOrder return their bean directly
         * instead of inside DZBaseResponse. Callers therefore read status fields from each bean's
         * own structure.
         */
        @retrofit2.http.POST("dzcx_ck/m/order/getTotalPrice")
        Observable<GetTotalPriceResultBean> getTotalPrice(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("dzcx_ck/m/order/orderPrePay")
        Observable<OrderPrePayResultBean> prePayOrder(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("dzcx_ck/m/order/orderPrePayConfirm")
        Observable<OrderPrePayConfirmBean> confirmPrePay(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("dzcx_ck/m/v2/order/cancelPay")
        Observable<DZBaseResponse<BeforePayResultBean.DataBean>> cancelPay(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("dzcx_ck/m/order/orderPayAndroid")
        Observable<OrderPayResultBean> payOrder(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/v2/order/getOrdersListForInvoiceNew")
        Observable<OrderListForInvoiceResultBean> getInvoiceOrderList(@retrofit2.http.Body RequestBody params);//获取订单可开票列表

        @retrofit2.http.POST("/dzcx_ck/m/v2/order/orderNoFinish")
        Observable<OrderNoFinishResultBean> orderNoFinish(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/order/getOrderStatus")
        Observable<GetOrderStatusResultBean> getOrderStatus(@retrofit2.http.Body RequestBody params);

        /**
         * The v2 cancel endpoint, used only by cancelOrder(String, int, BaseStateSubscriber). The
         * reply is a raw DZBaseResponse, so no data type is declared for the payload.
         */
        @retrofit2.http.POST("/dzcx_ck/m/v2/order/cancel")
        Observable<DZBaseResponse> requestCancelOrder(@retrofit2.http.Body RequestBody params);

        /**
         * The v4 cancel endpoint is shared by cancelOrderV4 and cancelOrderWithFee. Those two
         * differ only in whether a cancelFee key is added to the body.
         */
        @retrofit2.http.POST("/dzcx_ck/m/v4/order/cancel")
        Observable<DZBaseResponse> requestCancelOrderV4(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/order/complaint")
        Observable<DZBaseResponse> complain(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/v2/order/orderCancelCount")
        Observable<OrderCancelCountResultBean> getCancelCount(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/order/repeat")
        Observable<RepeatResultBean> repeatOrder(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/enterprise/orders/going")
        Observable<DZBaseResponse<OrderGoingResultBean>> getGoingOrders(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/v4/order/privacyNumber")
        Observable<DZBaseResponse<String>> getPrivacyNumber(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/v4/order/destModifyEstimatePrice")
        Observable<DZBaseResponse<DestModifyEstimatePriceBean>> destModifyEstimatePrice(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/v4/order/destModify")
        Observable<DZBaseResponse> destModify(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/v4/order/multipleEstimatePrice")
        Observable<DZBaseResponse<TailoredEstimatePriceResponseBean>> multipleEstimatePrice(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/v4/order/queryPremierNoticeTips")
        Observable<DZBaseResponse<ParkFeeNoticeBean>> queryPremiereNoticeTips(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/v4/order/getEstimatePrice")
        Observable<DZBaseResponse<TaxiEstimatedPriceResultBean>> getTaxiEstimatedPrice(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("/dzcx_ck/m/order/assigningOrder")
        Observable<DZBaseResponse<OrderAssignResultBean>> assignOrder(@retrofit2.http.Body RequestBody params);

    }

    /**
     * 获取订单列表
     *
     * @param pageNum
     * @param type
     * @param status
     * @param subscriber
     */
    public void getOrderList(int pageNum, int type, int status, BaseStateSubscriber<DZBaseResponse<List<OrderListItemBean>>> subscriber) {
        // The phone is read from AccountManager each time the method runs. pageNum and pageSum go
        // out as strings, while type and status go out as JSON numbers. The page size is fixed at
        // "10".
        JSONObject params = new JSONObject();
        params.put("phone", AccountManager.getInstance().getPhone());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSum", String.valueOf(10));
        params.put("type", type);
        // A status of 0 leaves the key out entirely. For example, getOrderList(2, 1, 0) sends
        // phone, pageNum "2", pageSum "10", type 1 and cityId with no status. getOrderList(2, 1,
        // 3) adds "status": 3.
        if (status != 0) {
            params.put("status", status);
        }
        // The city is ConfigCache's current use city when the request is built, so changing the
        // city later does not affect a request already sent.
        params.put("cityId", ConfigCache.getInstance().getUse_cityId());
        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        // The body is fully built before subscribing. The subscribe call both starts the request
        // and attaches the caller's subscriber. ioTransformer is composed before mainTransformer,
        // and every Retrofit-based method below uses the same order.
        orderService.getOrderList(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        // Runs after subscribe, so the subscriber handed to BaseApi is already attached. Every
        // Retrofit-based method here repeats this pair. A new method that skips it leaves its
        // subscription out of whatever BaseApi keeps.
        addDisposable(subscriber);
    }

    /**
     * 获取未完成订单列表
     *
     * @param subscriber
     */
    public void getNoFinishAllOrders(BaseStateSubscriber<DZBaseResponse<List<OrderListItemBean>>> subscriber) {
        JSONObject params = new JSONObject();
        // The key here is customerPhone, not the phone used by getOrderList. getUnfinishedOrder
        // sends the same body to orderNoFinish, while this one targets orderNoFinishAll and
        // expects a list.
        params.put("customerPhone", AccountManager.getInstance().getPhone());
        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.getNoFinishAllOrders(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    public void getTotalPrice(final String orderId, BaseStateSubscriber<GetTotalPriceResultBean> subscriber) {
        JSONObject params = new JSONObject();
        // Only orderId is sent; no phone or city is added.
        params.put("orderId", orderId);
        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.getTotalPrice(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    public void payOrder(OrderPayRequesBody reqBody, BaseStateSubscriber<OrderPayResultBean> subscriber) {
        // The caller supplies the complete pay request. This method only wraps it, so any missing
        // field goes to the server as the bean holds it.
        DZBaseRequestBody<OrderPayRequesBody> requestBody = new DZBaseRequestBody<>(reqBody);
        orderService.payOrder(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    public void prePayOrder(OrderPrePayRequesBody reqBody, BaseStateSubscriber<OrderPrePayResultBean> subscriber) {
        DZBaseRequestBody<OrderPrePayRequesBody> requestBody = new DZBaseRequestBody<>(reqBody);
        orderService.prePayOrder(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    public void confirmPrePay(JSONObject params, BaseStateSubscriber<OrderPrePayConfirmBean> subscriber) {
        // The params object is sent as given, with no phone or orderId added. The caller must fill
        // every field the confirm endpoint needs.
        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.confirmPrePay(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    public void cancelPay(CancelPayRequestBody reqBody, BaseStateSubscriber<DZBaseResponse<BeforePayResultBean.DataBean>> subscriber) {
        // Uses the v2 cancelPay path. The reply's data is typed as BeforePayResultBean.DataBean
        // inside DZBaseResponse.
        DZBaseRequestBody<CancelPayRequestBody> requestBody = new DZBaseRequestBody<>(reqBody);
        orderService.cancelPay(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }


    /**
     * 获取订单可开票列表
     *
     * @param pageNum
     * @param isInvoice
     * @param subscriber
     */
    public void getInvoiceOrderList(int pageNum, int isInvoice, BaseStateSubscriber<OrderListForInvoiceResultBean> subscriber) {
        JSONObject params = new JSONObject();
        params.put("phone", AccountManager.getInstance().getPhone());
        // Unlike getOrderList, pageNum and pageSum go out as numbers here, and pageSum is fixed at
        // 0 instead of a page size.
        params.put("pageNum", pageNum);
        params.put("pageSum", 0);
        // isInvoice is passed through unchanged as a number. This method applies no range check.
        params.put("isInvoice", isInvoice);
        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.getInvoiceOrderList(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }


    /**
     * 获取订单详情
     *
     * @param orderId
     * @param subscriber
     */
    public void getOrderDetail(String orderId, BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>> subscriber) {
        // Passes a null Context on to RequestSender.send through requestOrderDetail. Use the
        // Context overload when a Context is available.
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        requestOrderDetail(null, params, subscriber);
    }

    public void getOrderDetail(Context context, String orderId, BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>> subscriber) {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        requestOrderDetail(context, params, subscriber);
    }

    public void getOrderDetailWithCarIconSize(Context context, String orderId, String carIconSize, BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>> subscriber) {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        // Only this overload adds carIconSize. The other two detail calls send orderId alone to
        // the same endpoint.
        params.put("carIconSize", carIconSize);
        requestOrderDetail(context, params, subscriber);
    }

    /**
     * Shared by the three detail overloads. It posts through RequestSender instead of
     * OrderService, so no RxJava chain is involved. The subscriber is never subscribed or passed
     * to addDisposable; it only has onSuccess or dispatchError called on it directly.
     */
    private void requestOrderDetail(Context context, JSONObject params, final BaseStateSubscriber<DZBaseResponse<OrderDetailRequestBean>> subscriber) {
        // The URL is built by plain concatenation, and the path has no leading slash.
        // getServerHost must therefore end with '/', or the host's last segment and dzcx_ck run
        // together.
        String url = ServerConfig.getServerHost() + "dzcx_ck/m/v5/order/detail";
        // This is the brarolin.dz BaseRequestBody that RequestSender.send accepts, not the
        // DZBaseRequestBody used by the Retrofit methods.
        BaseRequestBody<JSONObject> requestBody = new BaseRequestBody<>(params);
        new RequestSender().send(requestBody, url, context, new RequestSender.ResultListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The anonymous TypeToken subclass keeps the full generic type. That lets Gson
                    // build OrderDetailRequestBean inside DZBaseResponse instead of a generic map
                    // for the data field.
                    DZBaseResponse<OrderDetailRequestBean> result = new Gson().fromJson(response, new TypeToken<DZBaseResponse<OrderDetailRequestBean>>() {
                    }.getType());
                    subscriber.onSuccess(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    // subscriber.onSuccess runs inside the same try block. Both a Gson parse
                    // failure and any exception thrown by the subscriber's own success handling
                    // therefore reach the subscriber as ApiException code 1001 with a generic
                    // retry-later message. The stack trace is printed first.
                    subscriber.dispatchError(new ApiException(1001, "遇到错误了，请稍后再试"));
                }
            }

            @Override
            public void onError(ApiException exception) {
                // Errors reported by RequestSender are forwarded unchanged, so their codes and
                // messages come straight from that sender.
                subscriber.dispatchError(exception);
            }
        });
    }

    /**
     * 获取未完成的订单
     */
    public void getUnfinishedOrder(BaseStateSubscriber<OrderNoFinishResultBean> cancelOrderStateSubscriber) {
        JSONObject params = new JSONObject();
        // Sends customerPhone only, to the orderNoFinish endpoint. The reply is a single
        // OrderNoFinishResultBean, not the list that getNoFinishAllOrders returns.
        params.put("customerPhone", AccountManager.getInstance().getPhone());

        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.orderNoFinish(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(cancelOrderStateSubscriber);
        addDisposable(cancelOrderStateSubscriber);
    }

    /**
     * 获取订单状态
     *
     * @param orderId                      订单id
     * @param cancelOrderStateSubscriber   网络请求回调
     */
    public void getOrderStatus(String orderId, BaseStateSubscriber<GetOrderStatusResultBean> cancelOrderStateSubscriber) {
        JSONObject params = new JSONObject();
        // Only orderId is sent; the phone is not added for a status lookup.
        params.put("orderId", orderId);

        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.getOrderStatus(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(cancelOrderStateSubscriber);
        addDisposable(cancelOrderStateSubscriber);
    }

    /**
     * 取消订单
     *
     * @param orderId                      订单id
     * @param serviceOrderType             服务类型
     * @param cancelOrderStateSubscriber   网络请求回调
     */
    public void cancelOrder(String orderId, int serviceOrderType, BaseStateSubscriber cancelOrderStateSubscriber) {
        // Posts to the v2 cancel path. The phone is read from AccountManager at call time, and
        // serviceOrderType is sent as a number.
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("phone", AccountManager.getInstance().getPhone());
        params.put("serviceOrderType", serviceOrderType);

        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.requestCancelOrder(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(cancelOrderStateSubscriber);
        addDisposable(cancelOrderStateSubscriber);
    }


    /**
     * 取消订单（v4接口）
     *
     * @param orderId                      订单id
     * @param serviceOrderType             服务类型
     * @param cancelOrderStateSubscriber   网络请求回调
     */
    public void cancelOrderV4(String orderId, int serviceOrderType, BaseStateSubscriber cancelOrderStateSubscriber) {
        // The body is identical to cancelOrder's, but it is posted to the v4 cancel path.
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("phone", AccountManager.getInstance().getPhone());
        params.put("serviceOrderType", serviceOrderType); //服务类型
        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.requestCancelOrderV4(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(cancelOrderStateSubscriber);
        addDisposable(cancelOrderStateSubscriber);
    }


    /**
     * 取消订单，可附带取消费用（v4接口）
     *
     * @param orderId                      订单id
     * @param serviceOrderType             服务类型
     * @param cancelFee                    取消费用
     * @param cancelOrderStateSubscriber   网络请求回调
     */
    public void cancelOrderWithFee(String orderId, int serviceOrderType, BigDecimal cancelFee, BaseStateSubscriber cancelOrderStateSubscriber) {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("phone", AccountManager.getInstance().getPhone());
        params.put("serviceOrderType", serviceOrderType);
        // A null cancelFee leaves the key out, so the body matches cancelOrderV4's exactly. A
        // non-null BigDecimal is put into the JSON as given, with no rounding or scale applied
        // here.
        if (cancelFee != null) {
            params.put("cancelFee",cancelFee);
        }

        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.requestCancelOrderV4(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(cancelOrderStateSubscriber);
        addDisposable(cancelOrderStateSubscriber);
    }

    public void complain(String orderId, String complaintDescription, BaseStateSubscriber subscriber) {
        // The complaint is filed under the signed-in phone as complaintPhone. The description text
        // is passed unchanged and may be empty.
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("complaintDescription", complaintDescription);
        params.put("complaintPhone", AccountManager.getInstance().getPhone());

        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.complain(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * 查询取消次数
     *
     * @param orderId                      订单id
     * @param cancelOrderStateSubscriber   网络请求回调
     */
    public void getCancelCount(final String orderId, BaseStateSubscriber<OrderCancelCountResultBean> cancelOrderStateSubscriber) {
        JSONObject params = new JSONObject();
        // Sends both phone and orderId, so the count is asked for the signed-in account on that
        // order.
        params.put("phone", AccountManager.getInstance().getPhone());
        params.put("orderId", orderId);

        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.getCancelCount(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(cancelOrderStateSubscriber);
        addDisposable(cancelOrderStateSubscriber);
    }

    /**
     * 重下单
     *
     * @param id                           待重新下单的订单id
     * @param dispatchPrice                调度费用
     * @param isSilenced                   是否静默
     * @param repeatOrderStateSubscriber   网络请求回调
     */
    public void repeatOrder(String id, final String dispatchPrice, int isSilenced, BaseStateSubscriber<RepeatResultBean> repeatOrderStateSubscriber) {
        JSONObject params = new JSONObject();
        // The order key is id, not the orderId used elsewhere. dispatchPrice stays the caller's
        // string unchanged, and isSilenced goes out as a number.
        params.put("id", id);
        params.put("dispatchPrice", dispatchPrice);
        params.put("isSilenced", isSilenced);

        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.repeatOrder(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(repeatOrderStateSubscriber);
        addDisposable(repeatOrderStateSubscriber);
    }


    /**
     * 获取进行中的企业订单
     *
     * @param orderstatussubs
     */
    public void getGoingOrders(BaseStateSubscriber<DZBaseResponse<OrderGoingResultBean>> orderstatussubs) {
        // The no-argument DZBaseRequestBody is used, so no params object is supplied. Whatever
        // that wrapper sends by default is the whole request.
        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>();
        orderService.getGoingOrders(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(orderstatussubs);
        addDisposable(orderstatussubs);
    }

    public void getPrivacyNumber(String orderId, BaseStateSubscriber<DZBaseResponse<String>> qiYeHaoGetSubscriber) {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        // The reply's data is the number as a plain String inside DZBaseResponse.
        orderService.getPrivacyNumber(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(qiYeHaoGetSubscriber);
        addDisposable(qiYeHaoGetSubscriber);
    }


    /**
     * 修改目的地估价
     *
     * @param reqBody
     * @param subscriber
     */
    public void estimateDestModifyPrice(DestModifyEstimatePriceRequestBody reqBody, BaseStateSubscriber<DZBaseResponse<DestModifyEstimatePriceBean>> subscriber) {
        // The caller's bean is wrapped unchanged, with no phone or city added here. The same holds
        // for modifyDestination, estimateTailoredPrice and estimateTaxiPrice below.
        DZBaseRequestBody<DestModifyEstimatePriceRequestBody> requestBody = new DZBaseRequestBody<>(reqBody);
        orderService.destModifyEstimatePrice(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }


    /**
     * 修改目的地
     *
     * @param reqBody
     * @param subscriber
     */
    public void modifyDestination(DestModifyRequestBody reqBody, BaseStateSubscriber<DZBaseResponse> subscriber) {
        DZBaseRequestBody<DestModifyRequestBody> requestBody = new DZBaseRequestBody<>(reqBody);
        orderService.destModify(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }


    /**
     * 定制用车预估价
     *
     * @param reqBody
     * @param subscriber
     */
    public void estimateTailoredPrice(TailoredEstimatePriceRequestBean reqBody, BaseStateSubscriber<DZBaseResponse<TailoredEstimatePriceResponseBean>> subscriber){
        DZBaseRequestBody<TailoredEstimatePriceRequestBean> requestBody = new DZBaseRequestBody<>(reqBody);
        // The Java name differs from the endpoint: this goes to multipleEstimatePrice.
        orderService.multipleEstimatePrice(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * 查询车场费提示
     *
     * @param address
     * @param subscriber
     */
    public void queryParkFeeNotice(String address, BaseStateSubscriber<DZBaseResponse<ParkFeeNoticeBean>> subscriber) {
        JSONObject params = new JSONObject();
        // The key is address rather than an order id. The request goes to queryPremierNoticeTips
        // through the method spelled queryPremiereNoticeTips.
        params.put("address", address);
        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.queryPremiereNoticeTips(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * 出租车预估接口
     *
     * @param reqBody
     * @param subscriber
     */
    public void estimateTaxiPrice(TaxiEstimatedPriceRequestBody reqBody, BaseStateSubscriber<DZBaseResponse<TaxiEstimatedPriceResultBean>> subscriber) {
        DZBaseRequestBody<TaxiEstimatedPriceRequestBody> requestBody = new DZBaseRequestBody<>(reqBody);
        orderService.getTaxiEstimatedPrice(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }


    /**
     * 派单
     *
     * @param orderId
     * @param subscriber
     */
    public void assignOrder(final String orderId, BaseStateSubscriber<DZBaseResponse<OrderAssignResultBean>> subscriber) {
        JSONObject params = new JSONObject();
        // Only orderId is sent to assigningOrder. The reply is OrderAssignResultBean inside
        // DZBaseResponse.
        params.put("orderId", orderId);
        DZBaseRequestBody<JSONObject> requestBody = new DZBaseRequestBody<>(params);
        orderService.assignOrder(requestBody.toRequestBody())
                .compose(RxSchedulers.ioTransformer())
                .compose(RxSchedulers.mainTransformer())
                .subscribe(subscriber);
        addDisposable(subscriber);
    }

    /**
     * The older screens' order requests (RxJava 1): each reply goes to an HttpCallback.
     */
    public interface OlderOrderService {
        /**
         * These methods return rx.Observable from RxJava 1, not io.reactivex. They are reached
         * only through sendOlder and HttpServiceFactory, never through orderService.
         */
        @retrofit2.http.POST("dzcx_ck/m/dayRent/orderDetail")
        rx.Observable<GetDayrentOrderDetailResultBean> getDayrentOrderDetail(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("dzcx_ck/m/dayRent/cancelFee")
        rx.Observable<RentCancelFeeResultBean> getRentCancelFee(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("dzcx_ck/m/order/cancel")
        rx.Observable<BaseRespose> cancelOrder(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("dzcx_ck/m/order/cancelReason")
        rx.Observable<BaseRespose> submitCancelReason(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("dzcx_ck/m/order/orderGrade")
        rx.Observable<OrderGradeResultBean> gradeOrder(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("dzcx_ck/m/order/orderInfo")
        rx.Observable<OrderInfoResultBean> getOrderInfo(@retrofit2.http.Body RequestBody params);

        @retrofit2.http.POST("dzcx_ck/m/order/rewardAndroid")
        rx.Observable<RewardAndroidResultBean> rewardDriver(@retrofit2.http.Body RequestBody params);
    }

    /**
     * sendOlder subscribes the request on the io scheduler and observes it on the main-thread
     * scheduler from com.galvalor's RxSchedulers, with the HttpCallback acting as the RxJava 1
     * subscriber. The bound ? super T lets a callback typed for a supertype of the reply receive
     * it. Nothing passes these subscriptions to addDisposable, so this class keeps no hold on
     * them.
     */
    private <T> void sendOlder(rx.Observable<T> request, HttpCallback<? super T> callback) {
        request.subscribeOn(com.galvalor.core.component.rx.RxSchedulers.io())
                .observeOn(com.galvalor.core.component.rx.RxSchedulers.mainThread())
                .subscribe(callback);
    }

    /**
     * Wraps a JSON object holding only orderId in the model.vo.requestbody BaseRequestBody, a
     * third wrapper type besides DZBaseRequestBody and the brarolin.dz one. Only the two dayRent
     * calls use it.
     */
    private static RequestBody olderBody(String orderId) {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        return new com.torretro.brarolin.model.vo.requestbody.BaseRequestBody<>(params).toRequestBody();
    }

    /** 日租订单详情 */
    public void getDayrentOrderDetail(String orderId, HttpCallback callback) {
        // HttpServiceFactory.create is called on every request here and in each older method
        // below, instead of being kept in a field as orderService is.
        sendOlder(HttpServiceFactory.create(OlderOrderService.class).getDayrentOrderDetail(olderBody(orderId)), callback);
    }

    /** 日租订单取消费用 */
    public void getRentCancelFee(String orderId, HttpCallback callback) {
        sendOlder(HttpServiceFactory.create(OlderOrderService.class).getRentCancelFee(olderBody(orderId)), callback);
    }

    /**
     * 取消订单
     *
     * @param withFee 1 once the passenger has agreed to the cancel fee, else 0
     * @param reasons the chosen reasons, joined
     */
    public void cancelOrder(String orderId, int withFee, String reasons, HttpCallback callback) {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        // isFee carries the withFee flag. For example, cancelOrder("A1", 1, reasons, cb) sends
        // isFee 1, and the three-argument overload sends 0. The value goes out as given, with no
        // check that it is 0 or 1.
        params.put("isFee", withFee);
        params.put("cancelReason", reasons);
        sendOlder(HttpServiceFactory.create(OlderOrderService.class)
                .cancelOrder(new com.torretro.brarolin.model.vo.requestbody.BaseRequestBody<>(params).toRequestBody()), callback);
    }

    /** 取消订单（无取消费用） */
    public void cancelOrder(String orderId, String reasons, HttpCallback callback) {
        // Delegates with withFee 0, so the request is the same as the four-argument call with no
        // fee agreed.
        cancelOrder(orderId, 0, reasons, callback);
    }

    /** 提交取消原因 */
    public void submitCancelReason(String orderId, String reasons, HttpCallback callback) {
        JSONObject params = new JSONObject();
        // This goes to the cancelReason endpoint rather than cancel. Only orderId and the reasons
        // string are sent, with no fee flag.
        params.put("orderId", orderId);
        params.put("cancelReason", reasons);
        sendOlder(HttpServiceFactory.create(OlderOrderService.class)
                .submitCancelReason(new com.torretro.brarolin.model.vo.requestbody.BaseRequestBody<>(params).toRequestBody()), callback);
    }

    /** 评价司机 */
    public void gradeOrder(String orderId, int grade, String evaluate, HttpCallback<OrderGradeResultBean> callback) {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        // grade is sent as a number and evaluate as the given text. Neither is range-checked here.
        params.put("grade", grade);
        params.put("evaluate", evaluate);
        sendOlder(HttpServiceFactory.create(OlderOrderService.class)
                .gradeOrder(new com.torretro.brarolin.model.vo.requestbody.BaseRequestBody<>(params).toRequestBody()), callback);
    }

    /**
     * 打赏司机
     *
     * @param payType how the reward is paid; its value() is sent
     */
    public void rewardDriver(String orderId, double amount, brarolin.dz.business.pay.PayType payType,
                             HttpCallback<RewardAndroidResultBean> callback) {
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        // The amount is sent as a double under the key money. The payment type is sent as
        // payType.value() under type, so payType must not be null.
        params.put("money", amount);
        params.put("type", payType.value());
        sendOlder(HttpServiceFactory.create(OlderOrderService.class)
                .rewardDriver(new com.torretro.brarolin.model.vo.requestbody.BaseRequestBody<>(params).toRequestBody()), callback);
    }

    /** 订单详情（旧） */
    public void getOrderInfo(com.torretro.brarolin.model.vo.requestbody.OrderInfoRequestBody requestBody,
                             HttpCallback<OrderInfoResultBean> callback) {
        // The caller's OrderInfoRequestBody is wrapped directly instead of in a JSONObject, so its
        // own fields make up the whole request.
        sendOlder(HttpServiceFactory.create(OlderOrderService.class)
                .getOrderInfo(new com.torretro.brarolin.model.vo.requestbody.BaseRequestBody<>(requestBody).toRequestBody()), callback);
    }
}
