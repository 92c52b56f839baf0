package com.torretro.brarolin.api;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.core.http.rx.RxSchedulers;
import com.ixdevan.module.business.log2.ServiceCreator;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.oldBean.InvoiceHistoryBean;
import com.torretro.brarolin.model.vo.oldBean.MyVirtualBean;
import com.torretro.brarolin.model.vo.requestbody.DZBaseRequestBody;
import com.torretro.brarolin.model.vo.requestbody.InvoiceElectronRequestBody;
import com.torretro.brarolin.model.vo.requestbody.InvoicePaperRequestBody;
import com.torretro.brarolin.model.vo.requestbody.RechargePayRequestBody;
import com.torretro.brarolin.model.vo.result.IntegralListResult;
import com.torretro.brarolin.model.vo.result.InvoiceOldInfoResultBean;
import com.torretro.brarolin.model.vo.result.InvoiceResultBean;
import com.torretro.brarolin.model.vo.result.ReChargePayResultBean;
import com.torretro.brarolin.model.vo.result.SelectByBagRemainResult;
import com.torretro.brarolin.model.vo.result.UserBagInfoBean;

import brarolin.dz.business.core.config.AccountManager;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** The user's bag: invoices, balance, points, virtual currency and recharge. */
public class InvoiceApi extends BaseApi {

    public interface InvoiceService {
        @POST("dzcx_ck/m/bag/invoiceOldList")
        Observable<InvoiceHistoryBean> invoiceOldList(@Body RequestBody body);

        @POST("dzcx_ck/m/bag/invoiceOldInfo")
        Observable<InvoiceOldInfoResultBean> invoiceOldInfo(@Body RequestBody body);

        @POST("dzcx_ck/m/bag/invoiceNew")
        Observable<InvoiceResultBean> invoiceNew(@Body RequestBody body);

        @POST("dzcx_ck/m/bag/invoice")
        Observable<InvoiceResultBean> invoice(@Body RequestBody body);

        @POST("dzcx_ck/m/bag/invoiceResubmit")
        Observable<DZBaseResponse> invoiceResubmit(@Body RequestBody body);

        @POST("dzcx_ck/m/bag/invoiceResend")
        Observable<DZBaseResponse> invoiceResend(@Body RequestBody body);

        @POST("dzcx_ck/m/bag/selectByBagRemain")
        Observable<SelectByBagRemainResult> selectByBagRemain(@Body RequestBody body);

        @POST("dzcx_ck/m/bag/integralList")
        Observable<IntegralListResult> integralList(@Body RequestBody body);

        @POST("dzcx_ck/m/bag/selectVirtualCurrenvy")
        Observable<MyVirtualBean> selectVirtualCurrenvy(@Body RequestBody body);

        @POST("dzcx_ck/m/v1/bag/selectCount")
        Observable<DZBaseResponse<UserBagInfoBean>> selectCount(@Body RequestBody body);

        @POST("dzcx_ck/m/bag/reChargeAndroid")
        Observable<ReChargePayResultBean> reChargeAndroid(@Body RequestBody body);
    }

    private InvoiceService service = ServiceCreator.create(InvoiceService.class);

    private static RequestBody phoneBody(String key, Object value) {
        JSONObject params = new JSONObject();
        params.put("phone", AccountManager.getInstance().getPhone());
        if (key != null) {
            params.put(key, value);
        }
        return new DZBaseRequestBody<>(params).toRequestBody();
    }

    private static RequestBody pageBody(int page) {
        JSONObject params = new JSONObject();
        params.put("phone", AccountManager.getInstance().getPhone());
        params.put("pageNum", String.valueOf(page));
        params.put("pageSum", String.valueOf(10));
        return new DZBaseRequestBody<>(params).toRequestBody();
    }

    public void getInvoiceHistory(int page, BaseStateSubscriber<InvoiceHistoryBean> subscriber) {
        subscribe(service.invoiceOldList(pageBody(page)), subscriber);
    }

    public void getInvoiceDetail(String invoiceId, BaseStateSubscriber<InvoiceOldInfoResultBean> subscriber) {
        subscribe(service.invoiceOldInfo(phoneBody("id", invoiceId)), subscriber);
    }

    public void queryInvoiceInfo(String invoiceId, BaseStateSubscriber<InvoiceOldInfoResultBean> subscriber) {
        getInvoiceDetail(invoiceId, subscriber);
    }

    public void applyElectronInvoice(InvoiceElectronRequestBody body, BaseStateSubscriber<InvoiceResultBean> subscriber) {
        subscribe(service.invoiceNew(new DZBaseRequestBody<>(body).toRequestBody()), subscriber);
    }

    public void applyPaperInvoice(InvoicePaperRequestBody body, BaseStateSubscriber<InvoiceResultBean> subscriber) {
        subscribe(service.invoice(new DZBaseRequestBody<>(body).toRequestBody()), subscriber);
    }

    public void resubmitInvoice(String invoiceId, BaseStateSubscriber<? super DZBaseResponse> subscriber) {
        subscribe(service.invoiceResubmit(phoneBody("id", invoiceId)), subscriber);
    }

    public void resendInvoice(String invoiceId, String email, BaseStateSubscriber<DZBaseResponse> subscriber) {
        JSONObject params = new JSONObject();
        params.put("id", invoiceId);
        params.put("email", email);
        subscribe(service.invoiceResend(new DZBaseRequestBody<>(params).toRequestBody()), subscriber);
    }

    public void getBagRemainList(int page, BaseStateSubscriber<SelectByBagRemainResult> subscriber) {
        subscribe(service.selectByBagRemain(pageBody(page)), subscriber);
    }

    public void getIntegralList(int page, BaseStateSubscriber<IntegralListResult> subscriber) {
        subscribe(service.integralList(pageBody(page)), subscriber);
    }

    public void getVirtualRecords(int page, BaseStateSubscriber<MyVirtualBean> subscriber) {
        subscribe(service.selectVirtualCurrenvy(pageBody(page)), subscriber);
    }

    public Observable<DZBaseResponse<UserBagInfoBean>> getUserBagInfoRx() {
        return service.selectCount(phoneBody(null, null))
                .subscribeOn(RxSchedulers.io())
                .observeOn(RxSchedulers.mainThread());
    }

    public Observable<DZBaseResponse<UserBagInfoBean>> getInvoiceInfo() {
        return getUserBagInfoRx();
    }

    public void getUserBagInfo(BaseStateSubscriber<DZBaseResponse<UserBagInfoBean>> subscriber) {
        subscribe(service.selectCount(phoneBody(null, null)), subscriber);
    }

    public void getBagInfo(BaseStateSubscriber<DZBaseResponse<UserBagInfoBean>> subscriber) {
        getUserBagInfo(subscriber);
    }

    public void rechargePay(RechargePayRequestBody body, BaseStateSubscriber<ReChargePayResultBean> subscriber) {
        subscribe(service.reChargeAndroid(new DZBaseRequestBody<>(body).toRequestBody()), subscriber);
    }
}
