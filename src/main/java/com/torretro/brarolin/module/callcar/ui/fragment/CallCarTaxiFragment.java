/*
 * Hosts the taxi booking form and turns a commit tap into a placed order. The CallCarTaxiView
 * collects addresses, rider, price and options; checkOrderConditions throttles repeat taps,
 * resolves the order type, requires a booking date for appointments and asks OverLimitChecker for
 * confirmation before createNewOrder posts the request. The server's result code then decides the
 * next step: open the car search page, show a pre-payment dialog, or show one of several message
 * dialogs. latestOrder, dispatchTypes, prePayDialog and payHelper carry state between these
 * callbacks, and onResume and onActivityResult feed payment and rider results back into the flow.
 */
package com.torretro.brarolin.module.callcar.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.config.ServerConfig;
import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.OrderApi;
import com.torretro.brarolin.helper.OverLimitChecker;
import com.torretro.brarolin.model.constants.cenum.SERVICE_CAR_TYPE;
import com.torretro.brarolin.model.constants.cenum.SERVICE_HOME_TYPE;
import com.torretro.brarolin.model.vo.requestbody.NewOrderRequestBody;
import com.torretro.brarolin.model.vo.result.NewOrderV2ResultBean;
import com.torretro.brarolin.model.vo.result.OrderPrePayConfirmBean;
import com.torretro.brarolin.model.vo.result.PriceDataBean;
import com.torretro.brarolin.module.airport.data.FlightBean;
import com.torretro.brarolin.module.callcar.ServiceTypeListener;
import com.torretro.brarolin.module.callcar.data.CallCarCommonBean;
import com.torretro.brarolin.module.callcar.ui.activity.CallCarActivity;
import com.torretro.brarolin.module.callcar.ui.weight.CallCarTaxiView;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.module.prepay.PrePayDialog;
import com.torretro.brarolin.module.prepay.PrePayInfo;
import com.torretro.brarolin.module.prepay.PrePayManager;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.PayTypeEnum;
import brarolin.dz.business.common.helper.RequestSender;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.core.address.ContactDao;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.push.PushFacade;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Listens for pre-draw so the bean is pushed into the view and the height is reported only after
 * the view has been laid out.
 */
public class CallCarTaxiFragment extends Fragment implements ViewTreeObserver.OnPreDrawListener {

    /**
     * Null until onCreateView runs; most public methods check for null first, but refreshPrices
     * does not.
     */
    private CallCarTaxiView taxiView;

    /**
     * Can be set by the host before the view exists; on commit and in getCallCarCommonBean it is
     * replaced by the view's copy.
     */
    private CallCarCommonBean callCarCommonBean;
    /**
     * Computed in checkOrderConditions and read by createNewOrder, so it is only meaningful after
     * a commit has passed the checks.
     */
    private OrderTypeEnum orderType;

    private ServiceTypeListener callCarCallback;
    /**
     * Created only when the user confirms pre-payment; onActivityResult forwards request code 1010
     * to it only when it is non-null.
     */
    private PrePayManager payHelper;

    /**
     * The last parsed order-creation response; checkUnfinishedOrder and the 4105 activity result
     * read its order id.
     */
    private NewOrderV2ResultBean latestOrder;
    public void setCallCarFragmentCallback(ServiceTypeListener callback) {
        this.callCarCallback = callback;
    }

    /**
     * Time in milliseconds of the previous commit tap; zero before the first tap.
     */
    private long lastClickTime;

    /**
     * Taken from the latest order response and passed on to the search pages.
     */
    private List<Integer> dispatchTypes;


    /**
     * Sets the callback before the fragment is attached; the form data arrives later through
     * setCallCarCommonBean.
     */
    public static CallCarTaxiFragment newInstance(ServiceTypeListener callback) {
        CallCarTaxiFragment fragment = new CallCarTaxiFragment();
        fragment.setCallCarFragmentCallback(callback);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_callcar_taxi, container, false);
        taxiView = view.findViewById(R.id.view_callcar_taxi);
        // Registered here so onPreDraw runs after the first measure, when taxiView.getHeight()
        // returns a real value.
        taxiView.getViewTreeObserver().addOnPreDrawListener(this);
        // Each time the view's height changes, the new height is reported to the host again.
        taxiView.setViewHightChangeListen(() -> {
            reportViewHeight();
        });
        taxiView.setCallCarCommitListen(view1 -> {
            onCommitClick(view1);
        });
        taxiView.setViewTicketShowListen((show, type) -> {
            notifyTicketShow(show, type);
        });
        return view;
    }


    /**
     * Reports the view's current height, tagged as the Taxi service type. Does nothing when no
     * callback was given.
     */
    private void reportViewHeight() {
        if (callCarCallback != null) {
            callCarCallback.onServiceTypeChosen(taxiView.getHeight(), SERVICE_HOME_TYPE.Taxi);
        }
    }

    /**
     * Every commit tap goes through the full set of checks in checkOrderConditions.
     */
    private void onCommitClick(View v) {
        checkOrderConditions();
    }

    /**
     * Set by the host through setViewTicketShowListen; ticket visibility changes are forwarded
     * only when it is present.
     */
    private TicketShowListener ticketShowListener;

    private void notifyTicketShow(boolean isShow, int type) {
        if (ticketShowListener != null) {
            ticketShowListener.viewTicketShow(isShow,type);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user comes back to this screen, for example from a payment page, the pending
        // pre-payment order is checked again.
        checkUnfinishedOrder();
    }

    private void checkUnfinishedOrder() {
        // Runs only while the pre-payment dialog is visible and the latest order has a non-empty
        // id. It sends confirmPrePay with finalConfirm 0 and payType 0, and ignores errors.
        if(!isPrePayShowing()) return;
        if (latestOrder == null || latestOrder.getData() == null) return;
        if(TextUtils.isEmpty(latestOrder.getData().getOrderId())) return;
        JSONObject object = new JSONObject();
        object.put("finalConfirm", 0);
        object.put("payType", Integer.valueOf(0));
        object.put("orderId", latestOrder.getData().getOrderId());
        new OrderApi().confirmPrePay(object, new BaseStateSubscriber<OrderPrePayConfirmBean>() {

            @Override
            protected void showError(ApiException apiException) {

            }

            @Override
            public void onSuccess(OrderPrePayConfirmBean orderPayConfirmBean) {
                // Only the cancelled case changes anything: the dialog is dismissed, a toast is
                // shown and the activity is finished.
                if(orderPayConfirmBean.isOrderCancelled()){
                    dismissPrePayDialog();
                    ToastUtils.showShortToast("订单已取消");
                    // The activity closes one second later on the main thread; getActivity is
                    // checked again because the fragment may be detached by then.
                    Observable.timer(1, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(delay -> {
                                if (getActivity() != null)
                                    getActivity().finish();

                            });
                }
            }
        });
    }

    /**
     * Pushed into the view only by onPreDraw, so a bean set after the first pre-draw does not
     * reach the view.
     */
    public void setCallCarCommonBean(CallCarCommonBean callCarCommonBean) {
        this.callCarCommonBean = callCarCommonBean;
    }

    /**
     * Opens the coupon list; does nothing before the view has been created.
     */
    public void refreshTaxiView(){
        if (taxiView != null) {
            taxiView.openCouponList();
        }

    }


    private void checkOrderConditions() {

        if (taxiView != null) {
            // Reads the form's current state so that the checks and the request use what the user
            // sees.
            callCarCommonBean = taxiView.getmCallCarCommonBean();
        }

        if (callCarCommonBean == null) {
            return;
        }

        // Throttling runs before date validation, so a tap that is rejected for a missing date
        // still resets the three-second window.
        if (!checkRepeatClick()) {
            ToastUtils.showShortToast(getString(R.string.common_order_repeatedly));
            return;
        }

        // Airport types are mapped to plain app orders. For example, AirportTransportationNow
        // without a book date gives UseCarWithapp, AirportTransportationAppointment with a date
        // gives UseCarWithappAppointment, any other non-null type passes through unchanged, and a
        // null type gives UseCarWithapp.
        orderType = OrderTypeEnum.UseCarWithapp;
        if (callCarCommonBean.getOrderType() == null) {
            orderType = OrderTypeEnum.UseCarWithapp;
        } else {
            if (OrderTypeEnum.AirportTransportationNow == callCarCommonBean.getOrderType() || OrderTypeEnum.AirportTransportationAppointment == callCarCommonBean.getOrderType()) {
                if (callCarCommonBean.getBookDate() == null) {
                    orderType = OrderTypeEnum.UseCarWithapp;
                } else {
                    orderType = OrderTypeEnum.UseCarWithappAppointment;
                }
            } else {
                orderType = callCarCommonBean.getOrderType();
            }
        }

        // Checks the original airport type, because an airport appointment without a date has
        // already been mapped to UseCarWithapp above and the second test would not catch it.
        boolean isAirportNoDate = callCarCommonBean.getOrderType() == OrderTypeEnum.AirportTransportationAppointment
                && callCarCommonBean.getBookDate() == null;

        boolean isOtherAppointNoDate = orderType == OrderTypeEnum.UseCarWithappAppointment
                && callCarCommonBean.getBookDate() == null;

        if (isAirportNoDate || isOtherAppointNoDate) {
            ToastUtils.showShortToast("请选择用车时间！");
            return;
        }

        // createNewOrder runs only from the checker's confirm callback, so declining there cancels
        // the commit.
        new OverLimitChecker().checkOverLimit(callCarCommonBean, getContext(), new OverLimitChecker.ConfirmCallback() {
            @Override
            public void onConfirm() {
                createNewOrder();
            }
        });
    }

    /**
     * 创建订单
     */
    private void createNewOrder() {

        // A pickup sends the bean's flight, a drop-off sends a new FlightBean with shuttle flag 1,
        // and every other service type sends null.
        FlightBean flightInfo = null;
        if (callCarCommonBean.getServiceCarType() == SERVICE_CAR_TYPE.AirServicePICK_UP) {
            flightInfo = callCarCommonBean.getFlight();

        } else if (callCarCommonBean.getServiceCarType() == SERVICE_CAR_TYPE.AirServiceDROP_OFF) {
            flightInfo = new FlightBean();
            flightInfo.setFlightShuttle(1);
        }


        // May be null. In that case the request uses defaults: increase price 0, mileage 0,
        // expected price 0, charge type 2 and plan money 0. Note that increasePrice and planMoney
        // are both taken from getPlanMoney.
        PriceDataBean priceDataBean = taxiView.getPriceDataBean();
        // 呼叫人
        ContactBean callMan = new ContactBean();
        // The caller is always the logged-in account's phone and name, even when the order is
        // placed for someone else.
        callMan.setPhone(AccountManager.getInstance().getPhone());
        callMan.setName(AccountManager.getInstance().getName());
        // A missing book date is sent as the current time, so an immediate order carries callDate
        // and bookDate both set to now.
        NewOrderRequestBody newOrderRequestBody = new NewOrderRequestBody.Builder()
                .increasePrice(priceDataBean == null ? new BigDecimal(0) : new BigDecimal(priceDataBean.getPlanMoney()))
                .businessType(String.valueOf(0))
                .orderType(orderType.type)
                .carType(taxiView.getCarType())
                .carNumber(1)
                .expectedKm(priceDataBean == null ? 0 : priceDataBean.getMileage())
                .expectedPrice(priceDataBean == null ? 0 : priceDataBean.getTotalPrice())
                .callDate(new Date())
                .bookDate(callCarCommonBean.getBookDate() == null ? new Date() : callCarCommonBean.getBookDate())
                .channelId(PushFacade.getRegistrationId(AppContextHolder.getAppContext()))
                .chargeType(priceDataBean == null ? 2 : priceDataBean.getChargeType())
                .planMoney(priceDataBean == null ? 0 : priceDataBean.getPlanMoney())
                .forPeopleCallCar(taxiView.isRideManOther())
                .payMethod(callCarCommonBean.isPayMethod())
                .startAddr(callCarCommonBean.getStartAddr())
                .endAddr(callCarCommonBean.getEndAddr())
                .callMan(callMan)
                .rideMan(callCarCommonBean.getRideMan())
                .dispatchPrice(taxiView.getDispatchPrice())
                .flight(flightInfo)
                .contactPassengerFirst(taxiView.getIsContactPassengerFirst())
                .build();

        // The endpoint is built by appending a fixed path to the configured server host.
        String serviceUrl = ServerConfig.getServerHost() + "dzcx_ck/m/v5/order/newOrder";
        BaseRequestBody<NewOrderRequestBody> requestBody = new BaseRequestBody<NewOrderRequestBody>(newOrderRequestBody);
        RequestSender requestHelper = new RequestSender();
        requestHelper.send(requestBody, serviceUrl, getContext(), new RequestSender.ResultListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Any exception in this block, including a response with no data, is caught
                    // and printed, so a malformed response leaves the screen unchanged.
                    NewOrderV2ResultBean newOrderResultBean = new Gson().fromJson(response, new TypeToken<NewOrderV2ResultBean>(){}.getType());
                    latestOrder = newOrderResultBean;
                    dispatchTypes = newOrderResultBean.getData().getDispatchTypes();
                    // The rider is saved to contacts before the result code is checked, even when
                    // the server then rejects the order.
                    runBackgroundUpdate();
                    if (!TextUtils.isEmpty(newOrderResultBean.getData().getDispatchText())) {
                        ToastUtils.showShortToast(newOrderResultBean.getData().getDispatchText());
                    }

                    // Code 0 means the order was placed. When isPay is true nothing more happens
                    // here; a pre-pay order opens the pre-pay dialog; otherwise the search page
                    // opens and the activity finishes. Code 6 shows the service dialog, code 7 the
                    // recharge dialog, code 5 with isolate set an acknowledge-only dialog, and
                    // every other code, including 5 without isolate, goes to showDispatchDialog.
                    int code = newOrderResultBean.getData().getCode();
                    if (code == 0) { // 发单成功
                        if (!newOrderResultBean.getData().isPay()) {
                            if (newOrderResultBean.getData().isPrePayOrder() ) {
                                handlePrePay(newOrderResultBean.getData());
                            } else {
                                AppNavigator.openSearchTaxiCarPage(getActivity(), newOrderResultBean.getData().getOrderId(), (ArrayList<Integer>) dispatchTypes, taxiView.getDispatchPriceSettingDtoBean());
                                getActivity().finish();
                            }
                        }
                    } else if (code == 6) {
                        showServiceDialog(newOrderResultBean.getData().getDialog().getText());

                    } else if (code == 7) {    // 余额不足弹出框
                        showPayDialog(newOrderResultBean);
                    } else if(code == 5 && newOrderResultBean.getData().isIsolate()){
                        showKnownDialog(newOrderResultBean);
                    }else {
                        showDispatchDialog(newOrderResultBean);
                    }
                } catch (Exception e) {
                   e.printStackTrace();
                }

            }

            @Override
            public void onError(ApiException ee) {
                // Only status 10 is shown to the user, through the host activity cast to
                // CallCarActivity; all other errors are silent here.
                if (ee.status == 10) {
                    ((CallCarActivity) getActivity()).showToast(ee.message);
                }
            }
        });

    }

    private void handlePrePay(NewOrderV2ResultBean.DataBean dataBean) {
        // Rejects a null or non-positive pre-pay amount and an empty order id with a toast before
        // any dialog is created.
        if(dataBean.getPrepayPrice() == null || dataBean.getPrepayPrice().doubleValue() <=0 ){
            ToastUtils.showShortToast("预支付金额有误!!!");
            return;
        }
        if(TextUtils.isEmpty(dataBean.getOrderId())){
            ToastUtils.showShortToast("订单有误!!");
            return;
        }
        prePayDialog = PrePayDialog.getInstance();
        prePayDialog.setOrderDetail(dataBean);
        prePayDialog.setOnPayDialogClickListener(new PrePayDialog.PayDialogListener() {
            @Override
            public void onPayConfirmed(PrePayInfo orderDetail) {
                // A new PrePayManager is created for each confirmation, and the shared
                // payResultListener is attached to it.
                payHelper = new PrePayManager();
                payHelper.requestPay(getActivity(), orderDetail);
                payHelper.setOnPayResultListener(payResultListener);
            }

            @Override
            public void onPayAbandoned(PrePayInfo orderDetail) {
                // Abandoning pre-payment cancels the order on the server.
                cancelOrder(orderDetail.getOrderId());
            }
        });
        prePayDialog.show(getActivity().getSupportFragmentManager(), "prepay");
        // Not cancelable, so back presses and outside touches cannot close it; the user must
        // confirm or abandon.
        prePayDialog.setCancelable(false);
    }

    /**
     * Read by isPrePayShowing and cleared by dismissPrePayDialog; it holds only the most recently
     * shown pre-pay dialog.
     */
    private PrePayDialog prePayDialog;

    /**
     * On success the dialog is dismissed, the search page opens with the paid order id and the
     * activity finishes. On failure the user is sent to the main page and the activity also
     * finishes.
     */
    private final PrePayManager.PayResultListener payResultListener = new PrePayManager.PayResultListener() {
        @Override
        public void onSuccess(String orderId) {
            dismissPrePayDialog();
            AppNavigator.openSearchTaxiCarPage(getActivity(), orderId, (ArrayList<Integer>) dispatchTypes, taxiView.getDispatchPriceSettingDtoBean());
            getActivity().finish();
        }

        @Override
        public void onFailure(String errorMessage) {
            AppNavigator.openMainPage(getActivity());
            getActivity().finish();
        }
    };

    private boolean isPrePayShowing() {
        // False once the dialog is hidden or dismissed, which stops checkUnfinishedOrder from
        // querying.
        return prePayDialog != null && prePayDialog.isVisible();
    }

    private void cancelOrder(String orderId) {
        OrderApi mOrderApi = new OrderApi();
        // Passes 0 as the second argument and ignores the result, so the cancellation is not
        // reported to the user.
        mOrderApi.cancelOrderV4(orderId, 0, new BaseStateSubscriber() {

            @Override
            public void onSuccess(Object object) {

            }
        });
    }

    private void dismissPrePayDialog() {
        try {
            // Skips dismissal when the activity is destroyed or the dialog is no longer attached
            // to a fragment manager; any exception is printed and swallowed. It is reached from
            // onDestroy, from order cancellation and from payment success.
            if (prePayDialog != null && !getActivity().isDestroyed()) {
                if (prePayDialog.getFragmentManager() == null) {
                    return;
                }
                prePayDialog.dismiss();
                prePayDialog = null;

            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * 开启子线程更新数据库
     */
    private void runBackgroundUpdate() {
        // The contact database write runs on a new plain thread so it stays off the main thread.
        new Thread(() -> {
            showRideManContact();
        }).start();
    }

    private void showRideManContact() {
        // Stores only a rider who is set and whose phone is not the account's own phone.
        ContactBean rideMan = callCarCommonBean.getRideMan();
        if (rideMan == null) return;
        if (rideMan.isMe(AccountManager.getInstance().getPhone())) return;
        ContactDao dao = new ContactDao(getActivity());
        dao.upsert(rideMan);
    }

    private void showDispatchDialog(NewOrderV2ResultBean newOrderResultBean) {
        NewOrderV2ResultBean.DataBean data = newOrderResultBean.getData();
        // The positive button's action depends on the result code (see handleDialogAction); the
        // negative button only closes the dialog.
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setMessage(newOrderResultBean.getData().getDialog().getText())
                .setPositiveButton("去查看", (dialog, which) -> handleDialogAction(data, dialog, which))
                .setNegativeButton("知道了", (dialog, which) -> dismissDialog(dialog, which))
                .show();

    }

    private void handleDialogAction(NewOrderV2ResultBean.DataBean data, DialogInterface dialog, int which) {
        // Codes 1 and 5 open the existing order's page, code 2 opens a CancelPay payment with the
        // amount and balance as strings, and any other code only closes the dialog. Code 5 reaches
        // this point only when isolate is false.
        if (data.getCode() == 1 || data.getCode() == 5) {
            AppNavigator.openOrderFallback(getActivity(), data.getOrderType(), data.getStatus(), data.getOrderId());
        } else if (data.getCode() == 2) {
            AppNavigator.startPaymentWithOrder(getActivity(), data.getOrderId(), data.getAmountToBePaid().toString(), data.getBalance().toString(), data.getPayPanelTitle(), PayTypeEnum.CancelPay);
        }
        dialog.dismiss();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    private void showKnownDialog(NewOrderV2ResultBean newOrderResultBean){
        // Acknowledge-only dialog, with no button that navigates anywhere.
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setMessage(newOrderResultBean.getData().getDialog().getText())
                .setNegativeButton("知道了", (dialog, which) -> dismissKnownDialog(dialog, which))
                .show();
    }
    private static void dismissKnownDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void showPayDialog(NewOrderV2ResultBean newOrderResultBean) {
        // Shown for result code 7; the positive button opens a recharge payment for the amount
        // still to be paid.
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setMessage(newOrderResultBean.getData().getDialog().getText())
                .setPositiveButton("去付款", (dialog, which) -> rechargeClick(newOrderResultBean, dialog, which))
                .setNegativeButton("取消", (dialog, which) -> dismissRechargeDialog(dialog, which))
                .show();
    }

    private void rechargeClick(NewOrderV2ResultBean newOrderResultBean, DialogInterface dialog, int which) {
        AppNavigator.startPayment(getActivity(), newOrderResultBean.getData().getAmountToBePaid().toString(), PayTypeEnum.ReCharge);
        dialog.dismiss();
    }

    private static void dismissRechargeDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Public, so the host can also show it. The positive button requests the phone-call permission
     * before dialling.
     */
    public void showServiceDialog(String content) {
        new CommonDialog.MessageDialogBuilder(getActivity())
                .setMessage(content)
                .setPositiveButton("联系客服", (dialog, which) -> onContactServiceClick(dialog, which))
                .setNegativeButton("取消", (dialog, which) -> dismissCancelDialog(dialog, which))
                .show();

    }

    private void onContactServiceClick(DialogInterface dialog, int which) {
        new RxPermissions(getActivity()).request(Manifest.permission.CALL_PHONE)
                .subscribe(this::dialServicePhone);
        // The dialog closes right away while the permission request continues asynchronously.
        dialog.dismiss();
    }

    /**
     * Receives the permission result and dials the service number through CallUtil.
     */
    private void dialServicePhone(Boolean aBoolean) throws Exception {
        CallUtil.dial(getContext(), "55500");
    }

    private static void dismissCancelDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    /**
     * Allows a tap only when more than 3000 ms have passed since the previous tap, and every tap,
     * allowed or not, resets the time. For example, taps at 10000, 12000, 14500 and 18000 ms are
     * allowed, rejected (2000 ms gap), rejected (2500 ms gap) and allowed (3500 ms gap).
     */
    private boolean checkRepeatClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (lastClickTime <= 0) {
            lastClickTime = currentTimeMillis;
            return true;
        }

        if ((currentTimeMillis - lastClickTime) > 3000) {// 如果两次点击操作的时间间隔大于3000
            lastClickTime = currentTimeMillis;
            return true;

        } else {
            lastClickTime = currentTimeMillis;
            return false;
        }

    }

    @Override
    public boolean onPreDraw() {
        // Removes itself first so that this setup runs only once; returning true lets the frame
        // draw.
        taxiView.getViewTreeObserver().removeOnPreDrawListener(this);


        if (callCarCommonBean != null) {
            taxiView.setData(callCarCommonBean);
        }
        if (callCarCallback != null) {
            callCarCallback.onServiceTypeChosen(taxiView.getHeight(), SERVICE_HOME_TYPE.Taxi);
        }
        return true;
    }

    public CallCarCommonBean getCallCarCommonBean() {
        // Returns null before the view exists; otherwise it refreshes the field from the view, so
        // the host sees the current form state.
        if (taxiView == null) {
            return null;
        }
        callCarCommonBean = taxiView.getmCallCarCommonBean();
        return callCarCommonBean;

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1010 goes to payHelper whatever the result code is, together with the start
        // address detail; callCarCommonBean must already be set by then.
        if (requestCode == 1010) {
            if (payHelper != null) {
                payHelper.handlePayResult(resultCode, data, getActivity(), callCarCommonBean.getStartAddr().getAddrDetail());
            }
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4128) {
                if (data == null) return;
                ContactBean contactBean = data.getParcelableExtra("EXTRA_DATA");
                if (contactBean == null) return;
                if (taxiView == null) return;
                // The contact-first flag defaults to true when the extra is missing, and the
                // picked rider is then applied to the view.
                boolean isContactPassengerFirst = data.getBooleanExtra("EXTRA_CONTACT_PASSENGER_FIRST", true);
                taxiView.setIsContactPassengerFirst(isContactPassengerFirst);
                taxiView.setRideMan(contactBean, true);

            } else if (requestCode == 4105) {
                // Opens the searching page for the latest order and finishes the activity; it does
                // nothing when no order has been created yet.
                if(getActivity() == null || latestOrder == null || latestOrder.getData() == null) return;
                AppNavigator.openSearchingCar(getActivity(), latestOrder.getData().getOrderId(), (ArrayList<Integer>) dispatchTypes);
                getActivity().finish();

            }
        }
    }

    public void refreshPrices() {
        // Requires onCreateView to have run, because taxiView is not null-checked here.
        taxiView.refreshPrices();
    }

    public void setViewTicketShowListen(TicketShowListener ticketShowListener) {
        this.ticketShowListener = ticketShowListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any pre-pay dialog that is still showing when the fragment is destroyed.
        dismissPrePayDialog();
    }

    /**
     * Implemented by the host to react when the view shows or hides a ticket of the given type.
     */
    public interface TicketShowListener {
        void viewTicketShow(boolean isShow, int type);
    }
}
