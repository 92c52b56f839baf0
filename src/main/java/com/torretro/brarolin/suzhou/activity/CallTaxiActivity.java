package com.torretro.brarolin.suzhou.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.suzhou.R;
import com.torretro.brarolin.suzhou.bean.BeforePayResultBean;
import com.torretro.brarolin.suzhou.bean.OrderCreateResultBean;
import com.torretro.brarolin.suzhou.bean.PriceDataBean;
import com.torretro.brarolin.suzhou.bean.http.request.BeforePayRequestBody;
import com.torretro.brarolin.suzhou.bean.http.request.GetPriceRequestBody;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;
import com.torretro.brarolin.suzhou.presenter.order.PayPresenter;
import com.torretro.brarolin.suzhou.presenter.order.contract.PayContract;
import com.torretro.brarolin.suzhou.widget.SuZhouPayView;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.map.MarkerUtil;
import brarolin.dz.base.map.marker.MarkerHelper;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.ui.widget.CustomDialog;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.ui.widget.picker.PickerOptions;
import brarolin.dz.base.ui.widget.picker.TimePickerDialog;
import brarolin.dz.base.ui.widget.picker.TimePickerFactory;
import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.OrderTypeEnum;
import brarolin.dz.business.common.PayTypeEnum;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.model.AddrInfoBean;
import brarolin.dz.business.common.model.ContactBean;
import brarolin.dz.business.common.ui.activity.SelectPassengerNewActivity;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.core.address.ContactDao;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.pay.PayLauncher;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 呼叫出租车页面
 *
 * @see BaseEventActivity
 * @see PayContract.Presenter
 * @see PayContract.View2
 * @see PayPresenter
 */
public class CallTaxiActivity extends BaseEventActivity implements PayContract.Presenter {

    /**
     * 上一次提交的时间，防止重复提交
     */
    private long lastSubmitTime;
    /**
     * Assigned only in setBinder and used for all network and map work. Despite its name it holds
     * a PayContract.View2, not a presenter.
     */
    private PayContract.View2 presenter;

    private AddrInfoBean startAddr;
    private AddrInfoBean endAddr;
    private DZMap map;
    private LinearLayout useCarModelLayout;
    private LinearLayout useCarTimeLayout;
    private TextView useCarModelTitle;
    private TextView useCarTimeTitle;
    private TextView useCarModelContent;
    private TextView useCarTimeContent;
    private TextView travelInfoView;

    /**
     * Set only from the passenger picker, and only when the chosen contact is not the logged-in
     * user; otherwise it is null, so it stays in step with forOther.
     */
    private ContactBean passengerContact;
    /**
     * The pay panel built by showSuZhouPay; dismissPayDialog checks it for null and for being
     * shown before closing it.
     */
    private CustomDialog payDialog;
    /**
     * Latest estimate from onPriceLoaded; submitOrder sends its mileage as the expected distance,
     * or zero while no estimate has arrived.
     */
    private PriceDataBean priceData;
    private int carType;
    private int carBusinessType;

    /**
     * 0 means leave now and onTimeSelected sets 2 for a picked time; requestPrice turns any
     * nonzero value into 1, and updateTimeText treats any nonzero value with a date as booked.
     */
    private int orderType = 0;

    /**
     * Stays null unless the intent carries a date or the user picks a time; choosing the leave-now
     * option sets it to the current time rather than back to null.
     */
    private Date bookDate = null;
    private boolean forOther;
    static boolean isSuZhouOrder = false;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets createMap in initViews restore the map from the same bundle after recreation.
        map.saveState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = LayoutInflater.from(this).inflate(R.layout.suzhou_activity_call_taxi, null);
        setContentView(contentView);

        readIntentData();
        // readIntentData has finished a page without both addresses, which sets nothing up.
        if (isFinishing()) {
            return;
        }

        initViews(savedInstanceState, contentView);
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews(Bundle savedInstanceState, View contentView) {
        setHeaderLeftTitle("呼叫出租车");

        // PayPresenter passes its binder back through setBinder; presenter must be set by the time
        // this returns, because initMap uses it a few lines below.
        new PayPresenter(this, this).bindView(contentView);

        map = contentView.findViewById(R.id.dzMap);
        map.createMap(savedInstanceState);

        MapConfig mapConfig = new MapConfig.Builder()
            .setZoomLevel(14)
            .setTiltEnabled(false)
            .setRotateEnabled(false)
            .build();
        presenter.initMap(map, mapConfig);

        useCarModelLayout = contentView.findViewById(R.id.ll_UseCarModel);
        useCarTimeLayout = contentView.findViewById(R.id.ll_UseCarTime);
        useCarModelTitle = contentView.findViewById(R.id.tv_UseCarModel_title);
        useCarModelContent = contentView.findViewById(R.id.tv_UseCarModel_content);
        useCarTimeTitle = contentView.findViewById(R.id.tv_UseCarTime_title);
        useCarTimeContent = contentView.findViewById(R.id.tv_UseCarTime_content);
        travelInfoView = contentView.findViewById(R.id.tv_carTravelInfo);

        // Markers, the time label and the first price request all use the intent data, so they run
        // only after readIntentData has accepted both addresses.
        addMapMarkers();
        updateTimeText(bookDate, orderType);

        initListeners();
        requestPrice();
    }


    /**
     * Finishes the page when there is no intent or any of the four coordinate strings is empty;
     * carType defaults to 1, orderType and carBusinessType to 0, and the date extra is parsed only
     * when non-empty.
     */
    private void readIntentData() {
        if (getIntent() == null) {
            finish();
            return;
        }

        Intent intent = getIntent();
        startAddr = intent.getParcelableExtra("startAddr");
        endAddr = intent.getParcelableExtra("endAddr");
        carType = intent.getIntExtra("carType", 1);

        // Markers, price requests and route drawing later convert these coordinates to doubles, so
        // each must be present before setup goes on.
        if (startAddr == null || endAddr == null ||
            TextUtils.isEmpty(startAddr.getAddrLat()) ||
            TextUtils.isEmpty(startAddr.getAddrLot()) ||
            TextUtils.isEmpty(endAddr.getAddrLat()) ||
            TextUtils.isEmpty(endAddr.getAddrLot())) {
            finish();
            return;
        }

        final String date = intent.getStringExtra("date");
        if (!TextUtils.isEmpty(date)) {
            bookDate = DateUtils.parseDateDefault(date);
        }

        orderType = intent.getIntExtra("orderType", 0);

        carBusinessType = intent.getIntExtra("carBusinessType", 0);

        if (startAddr == null || endAddr == null) {
            finish();
        }
    }

    private void initListeners() {
        // 用车原因/人
        useCarModelLayout.setOnClickListener(this::onUseCarModelClick);
        // 用车时间
        useCarTimeLayout.setOnClickListener(this::onUseCarTimeClick);
        // 呼叫用车
        findViewById(R.id.btnCallCar).setOnClickListener(this::onCallCarClick);
    }

    /**
     * 选择乘车人
     * @param v
     */
    private void onUseCarModelClick(View v) {
        // The previous passenger is passed back only for a call on someone else's behalf; the
        // picker's answer returns in onActivityResult under request code 4128.
        final Intent intent = new Intent();
        intent.putExtra("enableSubstituteCallPay", false);
        if (forOther) {
            intent.putExtra("beforeContact", passengerContact);
        }
        intent.setClass(this, SelectPassengerNewActivity.class);
        startActivityForResult(intent, 4128);
        overridePendingTransition(R.anim.activity_up_open, 0);
    }

    /**
     * 选择用车时间
     * @param v
     */
    private void onUseCarTimeClick(View v) {
        showTimePicker();
    }

    /**
     * @param v
     * 提交订单
     */
    private void onCallCarClick(View v) {
        submitOrder();
    }

    /**
     * 选择时间
     */
    private void showTimePicker() {
        final TimePickerDialog pickerDialog = (TimePickerDialog) TimePickerFactory.createPicker(this, TimePickerFactory.Type.DHM_DIALOG);

        // The picker's specified time starts 7200 seconds (two hours) from now and offers a
        // 24-hour span of hours, plus the "立即用车" option passed with the options.
        PickerOptions options = new PickerOptions.OptionsBuilder(DateDiffHelper.addSeconds(new Date(), 7200))
            .setHourSpan(24)
            .setShowSpecifiedDescribe(true)
            .build();

        pickerDialog.setOptions(options, "立即用车")
            .setOnPickListener(time -> {
                onTimeSelected(pickerDialog, time);
            });

        pickerDialog.showWithAnimation(R.style.BottomToTopAnim);
    }

    /**
     * A Date from the picker makes a booked order (orderType 2); anything else is the leave-now
     * choice, which uses the current time and orderType 0. The price is requested again only when
     * the time differs from bookDate, which compares to the millisecond.
     */
    private void onTimeSelected(TimePickerDialog pickerDialog, Object time) {
        Date selectedDay;
        if (time instanceof Date) {
            selectedDay = (Date) time;
            orderType = 2;
        } else {
            selectedDay = new Date();
            orderType = 0;
        }

        if (!selectedDay.equals(bookDate)) {
            bookDate = selectedDay;
            requestPrice();
        }

        updateTimeText(bookDate, orderType);

        pickerDialog.dismissPicker();
    }

    private void updateTimeText(Date time, int orderType) {
        // Leave-now orders, and booked orders that have no date, show the leave-now title with
        // "预约" as the hint for booking.
        if (0 == orderType || null == time) {
            useCarTimeTitle.setText("立即出发");
            useCarTimeContent.setText("预约");
            return;
        }

        // Clears the "预约" hint, since the title now shows the booked time.
        useCarTimeContent.setText("");

        /**
         * -1 -- 昨天  0 -- 今天 1 -- 明天
         */
        int diff = DateDiffHelper.daysBetween(new Date(), time);
        switch (diff) {
            case -1:
                useCarTimeTitle.setText("昨天 " + DateUtils.formatDate(time, DateUtils.FORMAT_HOUR_MINUTE));

                break;
            case 0:
                useCarTimeTitle.setText("今天 " + DateUtils.formatDate(time, DateUtils.FORMAT_HOUR_MINUTE));

                break;
            case 1:
                useCarTimeTitle.setText("明天 " + DateUtils.formatDate(time, DateUtils.FORMAT_HOUR_MINUTE));

                break;
            default:
                String weekDay = DateDiffHelper.weekDayName(time);

                String title = weekDay
                    + " " + DateUtils.formatDate(time, DateUtils.FORMAT_HOUR_MINUTE);

                useCarTimeTitle.setText(title);

                break;
        }
    }

    private void submitOrder() {

        // Rejects taps that come too soon after the previous one; see canSubmitNow for the timing.
        if (!canSubmitNow()) {
            ToastUtils.showShortToast("您下单太频繁了,请稍后再试");
            return;
        }

        ContactBean contact = new ContactBean();
        contact.setPhone(AccountManager.getInstance().getPhone());
        contact.setName(AccountManager.getInstance().getName());

        OrderRequestBody body = new OrderRequestBody();

        // 设置预约单时间
        if (bookDate != null) {
            body.setBookDate(DateUtils.formatDefault(bookDate));
        }

        // 是否是代人叫车
        body.setForOther(forOther ? 1 : 0);
        // Sends the raw orderType (0 or 2), unlike requestPrice, which reduces it to 0 or 1.
        body.setOrderType(orderType);

        // 设置乘车人信息
        if (passengerContact != null) {
            body.setPassengerName(passengerContact.getName());
            body.setPassengerPhone(passengerContact.getPhone());
        }

        // Both GPS strings are longitude first, then latitude, joined by a comma.
        body.setEndGps(endAddr.getAddrLot() + "," + endAddr.getAddrLat());
        body.setStartGps(startAddr.getAddrLot() + "," + startAddr.getAddrLat());

        // Uses the address name when present and falls back to the detailed address when it is
        // empty; addMapMarkers labels the markers the same way.
        body.setStartPlace(TextUtils.isEmpty(startAddr.getAddr()) ? startAddr.getAddrDetail() : startAddr.getAddr());
        body.setEndPlace(TextUtils.isEmpty(endAddr.getAddr()) ? endAddr.getAddrDetail() : endAddr.getAddr());

        // Zero when no price estimate has loaded yet.
        body.setExpectedKm(priceData == null ? BigDecimal.valueOf(0) : BigDecimal.valueOf(priceData.getMileage()));
        body.setCarType(carType);

        presenter.createOrder(body);
    }

    /**
     * The first call always passes, and later calls pass only when more than 3000 ms have gone by
     * since the previous call. Every call resets the timestamp, rejected ones included: taps at 0,
     * 2000 and 4000 ms give pass, block, block, because the last gap is only 2000 ms.
     */
    private boolean canSubmitNow() {
        long now = System.currentTimeMillis();

        if (lastSubmitTime <= 0L) {
            this.lastSubmitTime = now;
            return true;
        }
        if (now - lastSubmitTime > 3000L) {
            this.lastSubmitTime = now;
            return true;
        } else {
            this.lastSubmitTime = now;
            return false;
        }
    }

    /**
     * Labels each marker with the address name, or with the detailed address when the name is
     * empty, and places it at the address coordinates.
     */
    private void addMapMarkers() {
        String startAddrName = startAddr.getAddr();
        if (TextUtils.isEmpty(startAddrName)) {
            startAddrName = startAddr.getAddrDetail();
        }

        // 起点
        presenter.getDZMapBinder().setMarkerClickListener(MarkerHelper.createStartMarker(
                new DZLatLon(startAddr.getAddrLatDouble(), startAddr.getAddrLotDouble()),
                MarkerUtil.createMarkerBitmap(this, startAddrName, R.mipmap.amap_start)
                )
            );

        String endAddrName = endAddr.getAddr();
        if (TextUtils.isEmpty(endAddrName)) {
            endAddrName = endAddr.getAddrDetail();
        }

        // 终点
        presenter.getDZMapBinder().setMarkerClickListener(MarkerHelper.createEndMarker(
                new DZLatLon(endAddr.getAddrLatDouble(), endAddr.getAddrLotDouble()),
                MarkerUtil.createMarkerBitmap(this, endAddrName, R.mipmap.amap_end)
                )
            );
    }

    /**
     * City id 113 and type 0 are fixed; the date comes from bookDate, and orderType is sent as 1
     * for any booked order, so 2 becomes 1.
     */
    private void requestPrice() {
        GetPriceRequestBody bean = new GetPriceRequestBody();
        bean.setPhone(AccountManager.getInstance().getPhone());
        bean.setUsage(carBusinessType);
        bean.setCityId(113);
        bean.setType(0);
        bean.setDate(DateUtils.formatDefault(bookDate));
        bean.setOrderType(this.orderType != 0 ? 1 : 0);

        // These locals shadow the address fields, so the fields are reached through this.
        final GetPriceRequestBody.StartAddrBean startAddr = new GetPriceRequestBody.StartAddrBean();
        startAddr.setLat(this.startAddr.getAddrLatDouble());
        startAddr.setLon(this.startAddr.getAddrLotDouble());

        final GetPriceRequestBody.EndAddrBean endAddr = new GetPriceRequestBody.EndAddrBean();
        endAddr.setLat(this.endAddr.getAddrLatDouble());
        endAddr.setLon(this.endAddr.getAddrLotDouble());

        bean.setStartAddr(startAddr);
        bean.setEndAddr(endAddr);

        presenter.requestPrice(bean);
    }

    // --------------------------------------- 支付流程 --------------------------------------

    @Override
    public void setBinder(PayContract.View2 binder) {
        this.presenter = binder;
    }

    @Override
    public void onPriceLoaded(List<PriceDataBean> priceDataBeans) {
        // Every bean in the list is shown in turn, so the last one is what stays on screen and in
        // priceData for submitOrder.
        if (priceDataBeans != null && priceDataBeans.size() > 0) {

            for (PriceDataBean bean : priceDataBeans) {
                priceData = bean;
                showPrice(bean);
            }
        } else {
            // A null or empty result replaces any earlier estimate with zero kilometres and zero
            // minutes, in the same markup showPrice uses.
            String content = "约&nbsp;<dzfont color=#2C2C2C size=28px>0</dzfont>&nbsp;公里&nbsp;&nbsp;&nbsp;&nbsp;<dzfont color=#2C2C2C size=28px>0</dzfont>&nbsp;分钟";
            travelInfoView.setText(Html.fromHtml(content, null, new FontTagHandler()));
        }
    }

    private void showPrice(PriceDataBean priceDataBean) {
        // FontTagHandler renders the dzfont tags that style the mileage and minute numbers.
        String content = "约&nbsp;<dzfont color=#2C2C2C size=28px>"
            + priceDataBean.getMileage() + "</dzfont>&nbsp;公里&nbsp;&nbsp;&nbsp;&nbsp;<dzfont color=#2C2C2C size=28px>" + priceDataBean.getTime()
            + "</dzfont>&nbsp;分钟";
        travelInfoView.setText(Html.fromHtml(content, null, new FontTagHandler()));
    }

    /**
     * 下单请求的回调
     * @param obj
     */
    @Override
    public void onOrderCreated(OrderCreateResultBean obj) {
        OrderCreateResultBean.OrderCreateResultData data;
        // Without an order id nothing else happens; the throttle in canSubmitNow has already
        // recorded this attempt.
        if (obj == null || obj.getData() == null || obj.getData().getOrderId() == null) {
            ToastUtils.showShortToast("下单失败！");
            return;
        }

        // The passenger is saved to contacts on a background thread before the status branches
        // below run.
        startContactSync();

        dismissPayDialog();
        final int status = obj.getResStatus();
        data = obj.getData();

        // 状态 10 11 12 13 以外的情况
        if (status != 10 &&
            status != 11 &&
            status != 12 &&
            status != 13) {
            if (data.isPay()) {
                new CommonDialog.MessageDialogBuilder(this)
                    .setContent(data.getDialog().getTitle())
                    .setSubContent(data.getDialog().getText())
                    .setNegativeButton("不用了", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton("去付款", (dialog, which) -> {
                        dialog.dismiss();

                        showSuZhouPay(data, status);

                    })
                    .show();
            } else {
                startSearchCar(data.getOrderId());
            }
            return;
        }

        switch (status) {
            case 10:
                // Posted to a Handler so the notice dialog opens after the current callback has
                // returned.
                new Handler().post(() -> showNoticeDialog(obj));
                break;

            case 11:

                // Status 11 is passed into showSuZhouPay, and later stages check it: a successful
                // status 11 payment only shows a toast, while other statuses go on to the search
                // page.
                new CommonDialog.MessageDialogBuilder(this)
                    .setContent(data.getDialog().getTitle())
                    .setSubContent(data.getDialog().getText())
                    .setNegativeButton("不用了", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButton("去付款", (dialog, which) -> {
                        dialog.dismiss();

                        showSuZhouPay(data, status);

                    })
                    .show();

                break;

            // The existing order opens only when its type, status and flag are all non-null;
            // otherwise the button just closes the dialog.
            case 12:
                new CommonDialog.MessageDialogBuilder(this)
                    .setContent(data.getDialog().getText())
                    .setPositiveButton("去查看", (dialog, which) -> {
                        // 查看订单

                        Integer orderState = data.getStatus();
                        Integer orderType = data.getOrderType();
                        Boolean suzhou = data.getSuzhou();

                        if (null != orderType && null != orderState && null != suzhou) {
                            if (suzhou) {

                                try {
                                    // Exceptions from routing are caught and printed, so the
                                    // dialog is still dismissed.
                                    openPayByStatus(orderState, data.getOrderId());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // 机场服务页面
                                if (OrderTypeEnum.isAirport(orderType) && OrderStatusEnum.isOrderReceiving(orderState)) {
                                    RouteNavigator.openAirpickDetail(data.getOrderId(), "");
                                } else {
                                    RouteNavigator.openMovingCar(data.getOrderId());
                                }
                            }
                        }

                        dialog.dismiss();
                    })
                    .setNegativeButton("知道了", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
                break;

            case 13: // 跳转到订单缴付页

                new CommonDialog.MessageDialogBuilder(this)
                    .setContent(data.getDialog().getText())
                    .setPositiveButton("去查看", (dialog, which) -> {

                        BigDecimal balance = data.getBalance();
                        BigDecimal feeList = data.getAmount();
                        String orderId = data.getOrderId();

                        // The payment page opens only when both the balance and the amount are
                        // present; otherwise the dialog stays open.
                        if (null != balance && null != feeList) {

                            RouteNavigator.openPay(this, -1,
                                orderId,
                                feeList.toString(),
                                "",
                                balance.toString(), data.getPayPanelTitle(),
                                PayTypeEnum.CancelPay,
                                "",
                                "",
                                "");

                            dialog.dismiss();
                        }

                    })
                    .setNegativeButton("知道了", (dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();

                break;

            default:

                break;
        }
    }

    /**
     * Shows the server message from the order result with a single acknowledge button.
     */
    private void showNoticeDialog(OrderCreateResultBean obj) {
        new CommonDialog.MessageDialogBuilder(this)
            .setTitle("")
            .setContent(obj.getMessage())
            .setNeutralButton("知道了", (dialog, which) -> {
                dialog.dismiss();
            })
            .show();
    }

    /**
     * 根据订单状态启动对应页面
     *
     * @param status  订单状态
     * @param orderId 订单Id
     */
    void openPayByStatus(int status, String orderId) {

        // Statuses 0 and 4 open the search page, 1 opens the moving-car page and 2 the order
        // detail page; other statuses do nothing.
        switch (status) {
            case 0:
            case 4:
                RouteNavigator.openSearchCar(0, orderId);
                break;

            case 1:
                RouteNavigator.openSzMovingCar(0, orderId);
                break;

            case 2:
                RouteNavigator.openOrderDetail(0, orderId);
                break;
        }
    }

    private void startContactSync() {
        // Runs syncContact on a new thread so the contact write stays off the UI thread.
        new Thread(this::syncContact).start();
    }

    private void syncContact() {
        // Only a passenger other than the logged-in user is saved; a self contact never reaches
        // passengerContact, because onActivityResult clears it.
        if (null != passengerContact && !passengerContact.isMe(AccountManager.getInstance().getPhone())) {
            //保存常用联系人
            new ContactDao(this).upsert(passengerContact);
        }
    }

    // 打开 支付面板
    private void showSuZhouPay(OrderCreateResultBean.OrderCreateResultData d, int errCode) {
        final SuZhouPayView payView = new SuZhouPayView(this);
        double balance, payValue;
        try {
            // For status 11, a null balance or amount becomes 0 and a negative balance is raised
            // to 0, so a balance of -5.2 shows as 0. For other statuses a null balance or fee
            // throws, which is caught: the panel is not shown and a retry toast appears.
            if (errCode == 11) {
                balance = d.getBalance() != null ? d.getBalance().doubleValue() : 0;
                if (balance < 0) balance = 0;
                payValue = d.getAmount() != null ? d.getAmount().doubleValue() : 0;
            }
            else {
                balance = d.getBalance().doubleValue();
                payValue = d.getFee().doubleValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShortToast("下单异常，请重试！");
            return;
        }
        payView.setPayInfo(d.getPayPanelTitle(), balance, payValue);
        payView.setSuZhouPayViewCallback(new SuZhouPayView.Callback2() {
            @Override
            public void onClose() {
                // Closing the panel only dismisses it; the order already exists and can be paid
                // later from the order pages.
                payDialog.dismiss();
            }

            @Override
            public void onSubmit() {

                // 未选择支付方式
                if (!payView.checkPayTypeSelected()) return;

                // A non-positive account share is sent as BigDecimal.ZERO.
                final double aPay = payView.getAccountPay();

                final BeforePayRequestBody body = new BeforePayRequestBody();
                final BigDecimal aPayValue = aPay <= 0 ? BigDecimal.ZERO : BigDecimal.valueOf(aPay);
                body.setAccountPay(aPayValue);
                body.setOrderId(d.getOrderId());

                // The third-party share is set only in the field for the chosen platform; any
                // other type sends only the account share.
                if (null != payView.getThirdPlatformPayType()) {
                    switch (payView.getThirdPlatformPayType()) {
                        case ALIPAY:
                            body.setAliPay(BigDecimal.valueOf(payView.getThirdPlatformPayValue()));
                            break;
                        case WECHATPAY:
                            body.setWechatAppPay(BigDecimal.valueOf(payView.getThirdPlatformPayValue()));
                            break;
                        default:
                            break;
                    }
                }

                // errCode is passed through so onBeforePayResult and showToast can tell a status
                // 11 payment from the others.
                presenter.requestBeforePay(body, errCode);

            }
        });
        payDialog = new CustomDialog.Builder(this)
            .setContentView(payView)
            .show();
    }

    /**
     * 支付成功的回调
     * @param msg 订单Id
     */
    @Override
    public void showToast(String msg, int errCode) {
        // Despite its name this is the payment-success callback, and msg is used as the order id
        // for the search page.
        dismissPayDialog();

        if (errCode == 11) {
            // 11状态支付成功后不需要跳转
            ToastUtils.showShortToast("支付成功");
        } else {
            startSearchCar(msg);
        }

    }

    @Override
    public void onPayResult(String o1, String o2, int errCode) {
        // Asks whether the user has paid; "已支付" sends the payment request, while "未支付" only closes
        // the dialog.
        new CommonDialog.MessageDialogBuilder(this)
            .setTitle("提示")
            .setContent("是否已支付")
            .setPositiveButton("未支付", (dialog, which) -> {
                dialog.dismiss();
            })
            .setNegativeButton("已支付", (dialog, which) -> {
                requestPaymentConfirmed(o1, o2, errCode, dialog, which);
            })
            .show();
    }

    private void requestPaymentConfirmed(String o1, String o2, int errCode, DialogInterface dialog, int which) {
        presenter.requestPayment(o1, o2, errCode);
        dialog.dismiss();
    }

    /**
     * 支付预览请求回调
     */
    @Override
    public void onBeforePayResult(BeforePayResultBean.DataBean b, int errCode) {
        // When neither sign object is present, the account share covered the payment. The panel
        // closes, and every status except 11 goes to the search page.
        final String orderId = b.getId();
        //无需第三方支付
        if (b.getAlipaySignRet() == null &&
            b.getWechatPaySignRet() == null) {
            dismissPayDialog();

            if (errCode != 11) {
                startSearchCar(b.getOrderId());
            }
        } else {
            // Storing errCode in the bean makes it come back in onActivityResult as the payment
            // status.
            b.setStatus(errCode);
            //3.1支付宝支付
            if (null != b.getAlipaySignRet()) {
                final String sign = b.getAlipaySignRet().getSign();

                //调用支付宝
                Bundle bundle = new Bundle();
                // onActivityResult reads back these "id" and "json" keys from the returned bundle.
                bundle.putString("id", orderId);
                bundle.putParcelable("json", b);
                PayLauncher.startAliPay(this, sign, bundle);
            }
            //3.2 微信支付
            else if (null != b.getWechatPaySignRet()) {
                final Bundle bundle = new Bundle();
                bundle.putString("id", orderId);
                bundle.putParcelable("json", b);
                final String orderInfoJson = b.getWechatPaySignRet().toJson();
                PayLauncher.startWeChatPay(this, orderInfoJson, bundle);
            }
            //3.3 非法支付方式
            else {
                ToastUtils.showShortToast("无法获取支付方式！");
            }
        }
    }

    @Override
    public void onRequestFailed(Object errMsg, int errCode) {
        // Only String messages are shown; other error objects are dropped without feedback.
        if (errMsg != null && errMsg instanceof String) {
            ToastUtils.showShortToast((String) errMsg);
        }
    }

    private void startSearchCar(String orderId) {
        // Finishing after the start keeps Back from returning to this page once an order is under
        // way.
        Intent intent = new Intent(this, SearchCarActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }

    /**
     * 关闭 支付对话窗
     */
    private void dismissPayDialog() {

        if (null != payDialog && payDialog.isShowing()) {

            payDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location and route drawing restart on every resume, not only on the first start.
        presenter.getDZMapBinder().startLocation();
        drawRoute();

        LogAutoHelper.onActivityResume(this);
    }

    private void drawRoute() {
        // 将起点和终点缩放到可视范围内
        DZLatLon start = new DZLatLon(startAddr.getAddrLatDouble(), startAddr.getAddrLotDouble());
        DZLatLon end = new DZLatLon(endAddr.getAddrLatDouble(), endAddr.getAddrLotDouble());

        final List<DZLatLon> latLngs = new ArrayList<>();
        latLngs.add(start);
        latLngs.add(end);

        // Zoom gestures are turned off before the map is fitted to the two points.
        presenter.getDZMapBinder().getDZMapConfig().zoomGesturesEnabled = false;
        // The zoom is deferred first to the main Handler and then to the map view's own queue, so
        // zoomToBounds runs after the current work has finished.
        new Handler().post(() -> postDrawRoute(latLngs));
    }

    private void postDrawRoute(List<DZLatLon> latLngs) {
        map.post(() -> drawPolyline(latLngs));
    }

    private void drawPolyline(List<DZLatLon> latLngs) {
        // Fits both the start and end points into view with 200 as the bounds padding.
        map.zoomToBounds(latLngs, 200);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pauses the map through the binder while the page is in the background.
        presenter.getDZMapBinder().pauseMap();

        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        presenter.getDZMapBinder().resumeMap();

        LogAutoHelper.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A page that onCreate left at readIntentData has no presenter, map or dialog to release.
        if (presenter == null) {
            return;
        }

        dismissPayDialog();

        // The presenter is released before the map is destroyed through its binder.
        presenter.release();
        // 销毁地图，并且释放资源
        presenter.getDZMapBinder().destroyMap();

        LogAutoHelper.onActivityDestroy(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results under code 1010 are payment results: cancelled shows a toast, and any other code
        // is read as a finished payment.
        if (requestCode == 1010) {

            // Any other result code is treated as a finished payment.
            if (resultCode == RESULT_CANCELED) {

                ToastUtils.showShortToast("您已经取消了支付");

            } else {

                // Reads the same "id" and "json" keys that onBeforePayResult put in the bundle.
                // When "json" is not that bean, the order id comes from an "orderId" key and
                // errCode stays -1.
                final Bundle bundle = data.getBundleExtra("EXTRA_BUNDLE");
                if (null != bundle) {
                    final String id = bundle.getString("id");

                    final Parcelable payResult = bundle.getParcelable("json");

                    String orderId = "";
                    int errCode = -1;

                    if (payResult instanceof BeforePayResultBean.DataBean) {
                        BeforePayResultBean.DataBean payResultData = (BeforePayResultBean.DataBean) payResult;
                        orderId = payResultData.getOrderId();
                        errCode = payResultData.getStatus();
                    } else {
                        orderId = bundle.getString("orderId");
                    }

                    // Without a payment id no request is sent and a failure toast is shown.
                    if (TextUtils.isEmpty(id)) {
                        ToastUtils.showShortToast("支付失败");
                    } else {
                        presenter.requestPayment(id, orderId, errCode);
                    }
                }
            }

        } else if (resultCode == RESULT_OK) {

            // A missing contact, or one that is the logged-in user, resets the page to the user's
            // own ride.
            if (requestCode == 4128) { // 选择乘车人返回

                if (data == null) return;
                passengerContact = (ContactBean) data.getSerializableExtra("EXTRA_DATA");
                if (passengerContact != null && !passengerContact.isMe(AccountManager.getInstance().getPhone())) {
                    forOther = true;
                } else {
                    passengerContact = null;
                    forOther = false;
                }
                refreshPassengerText();
            }
        }
    }


    /**
     * A call for someone else shows the passenger's name, or the phone when the name is empty,
     * followed by "/ 乘车人支付"; otherwise it shows the self-ride labels.
     */
    private void refreshPassengerText() {
        if (!forOther) {
            useCarModelTitle.setText("自己用车");
            useCarModelContent.setText("代人叫车");
        } else {
            useCarModelContent.setText("");
            final String title = (!TextUtils.isEmpty(passengerContact.getName()) ? passengerContact.getName() : passengerContact.getPhone())
                + " / 乘车人支付";
            useCarModelTitle.setText(title);
        }
    }
}
