/*
 * Drives order payment. It loads order detail and wallet info, confirms an order, builds and sends
 * a combined balance plus third-party pay request, then hands third-party launch and activity
 * results to PayOrchestrator. Results and errors come back to the view through PayContract
 * callbacks. The orchestrator is built from the constructor's context. preparePayOrder's result is
 * what startPayment later receives, and handleActivityResult must be forwarded from the host for
 * the third-party outcome to arrive.
 */
package brarolin.dz.ep.order.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.ep.api.EPUserApi;
import brarolin.dz.ep.api.OrderApi;
import brarolin.dz.ep.bean.EPPayInfo;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPOrderPayResultBean;
import brarolin.dz.ep.bean.requestbody.OrderPayRequesBody;
import brarolin.dz.ep.bean.user.UserBagInfoBean;
import brarolin.dz.ep.contract.order.PayContract;
import brarolin.dz.ep.pay.PayOrchestrator;
import brarolin.dz.ep.pay.callback.PayCallback;

public class OrderPayPresenter extends PayContract.PayPresenter {

    private OrderApi orderApi = new OrderApi();
    private EPUserApi userBagApi = new EPUserApi();


    /**
     * Owns third-party payment launch and result parsing, and is created once per presenter.
     */
    private final PayOrchestrator payManager;


    public OrderPayPresenter(Context context) {
        payManager = new PayOrchestrator(context);
    }

    /**
     * 查询订单明细
     */
    @Override
    public void queryPayStatus(String orderNo) {
        // The context goes both to the API call and to the observer. Errors show their message
        // through showPayMessage.
        orderApi.getOrderDetail(orderNo, context, new HttpObserver<BaseResponse<EPOrderDetailResultBean>>(context, true) {
            @Override
            public void onSuccess(BaseResponse<EPOrderDetailResultBean> returnResultBaseResponse) {
                if (returnResultBaseResponse != null && returnResultBaseResponse.getData() != null) {
                    view.showPayOrderDetail(returnResultBaseResponse.getData());
                }
            }


            @Override
            public void dispatchError(ApiException t) {
                super.dispatchError(t);
                view.showPayMessage(t.message);
            }
        });
    }

    /**
     * 确认订单
     */
    @Override
    public void selectBag(String orderId) {
        // Success calls showPayLoading. No error override exists, so failures get only
        // HttpObserver's default handling.
        orderApi.confirmOrder(orderId, new HttpObserver<BaseResponse>(context, true) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                view.showPayLoading();
            }
        });
    }

    /**
     * 查询用户钱包信息
     */
    @Override
    public void initPay() {
        userBagApi.getUserBagInfo(new HttpObserver<BaseResponse<UserBagInfoBean>>(context, true) {
            @Override
            public void onSuccess(BaseResponse<UserBagInfoBean> epUserBagInfoBean) {
                // The wallet data goes to the view unchecked. API errors go to showApiError after
                // base handling.
                view.showBagInfo(epUserBagInfoBean.getData());
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                view.showApiError(e);
            }
        });
    }

    /**
     * 统一支付
     */
    @Override
    public void preparePayOrder(EPPayInfo payInfo, EPOrderDetailResultBean epOrderDetailResultBean) {
        OrderPayRequesBody orderPayRequesBody = buildPayRequest(payInfo, epOrderDetailResultBean);
        // The pay result reaches showPayResult only when it reports success. A false result gives
        // the view no callback.
        orderApi.payOrder(orderPayRequesBody, new HttpObserver<EPOrderPayResultBean>(context, true) {
            @Override
            public void onSuccess(EPOrderPayResultBean epOrderPayResultBean) {
                if (epOrderPayResultBean != null && epOrderPayResultBean.isSuccess()) {
                    view.showPayResult(epOrderPayResultBean);
                }
            }

            @Override
            public void dispatchError(ApiException t) {
                super.dispatchError(t);
                // An ApiException with status 3 is treated as a completed payment and calls
                // onPaySuccess. Other statuses get only the base handling.
                if (t != null && t.status == 3) {
                    view.onPaySuccess();
                }
            }
        });
    }

    @Override
    public void startPayment(Activity host, EPOrderPayResultBean payResult, int payType) {
        // payType is the chosen third-party type (7, 8 or 9), not a request code; the pay screen
        // is started with request code 1010, which handleActivityResult hands to the orchestrator.
        payManager.launchPay(host, payResult, payType);
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Success from the orchestrator calls onPaySuccess, and cancel only hides the loading
        // state.
        payManager.onActivityResult(requestCode, resultCode, data, new PayCallback() {
            @Override
            public void onSuccess() {
                view.onPaySuccess();
            }

            @Override
            public void onCancel() {
                view.hidePayLoading();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        orderApi.dispose();
    }

    /**
     * Sends the balance part as accountPay and adds a third-party amount only when that amount is
     * above 0 and a type other than -1 is set. For example, balance 20, third-party 30 and type 8
     * give accountPay 20 and wechatAppPay 30, while a third-party amount of 0 sends the balance
     * part alone.
     */
    private OrderPayRequesBody buildPayRequest(EPPayInfo payInfo, EPOrderDetailResultBean epOrderDetailResultBean) {
        OrderPayRequesBody.Builder orderPayRequesBody = new OrderPayRequesBody.Builder()
                .withAccountPay(Double.valueOf(payInfo.getPayBalance()))
                .withOrderId(epOrderDetailResultBean.getOrderId());
        if (payInfo.getThirdplatformShouldPay() > 0 && payInfo.getCurrentThirdType() != -1) {
            // Type 7 goes to withAliPay, 8 to withWechatAppPay and 9 to withCmbPay, as in
            // PayOrchestrator.launchPay. Any other type adds no third-party amount, so only the
            // balance part is sent.
            switch (payInfo.getCurrentThirdType()) {
                case 7:
                    orderPayRequesBody.withAliPay(payInfo.getThirdplatformShouldPay());
                    break;

                case 8:
                    orderPayRequesBody.withWechatAppPay(payInfo.getThirdplatformShouldPay());
                    break;
                case 9:
                    orderPayRequesBody.withCmbPay(payInfo.getThirdplatformShouldPay());
                    break;
                default:
                    break;
            }
        }
        OrderPayRequesBody payRequesBody = orderPayRequesBody.build();
        // These fields are set on the built object rather than through the builder. The total
        // comes from shouldPayTotal, and the business type becomes its decimal string, so 2
        // becomes "2".
        payRequesBody.setTotalPrice(payInfo.getShouldPayTotal());
        payRequesBody.setVirtualCurrenvyPay("");
        payRequesBody.setBusinessType("" + epOrderDetailResultBean.getBusinessType());
        return payRequesBody;
    }
}
