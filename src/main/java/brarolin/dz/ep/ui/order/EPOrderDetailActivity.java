/*
 * Shows the details of one enterprise ride order: a map with start and end markers and the
 * recorded track, a driver and car panel, a cost view, and actions for rating, sharing, calling
 * and contacting service. createPresenter supplies the presenter, and onCreate asks it about the
 * order with the id resolved in initViews. showDestOrderDetail is the view callback that receives
 * the order detail; it stores it in orderDetail, which the panel actions, the share text and the
 * rating flow read. Lifecycle callbacks are forwarded to the presenter, and map state goes through
 * the Bundle. Rating runs as a chain of three dialogs: smile level, then comment sheet, then
 * result view.
 */
package brarolin.dz.ep.ui.order;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.marker.MarkerWrapper;
import com.ixdevan.module.base.map.view.DZMap;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.helper.MapMarkerManager;
import brarolin.dz.business.common.helper.ShareLinkHelper;
import brarolin.dz.business.common.model.ShareData;
import brarolin.dz.business.common.ui.widget.ShareDialog;
import brarolin.dz.business.common.ui.widget.comment.CommentAnimatorDialog;
import brarolin.dz.business.common.ui.widget.comment.CommentContentDialog;
import brarolin.dz.business.common.ui.widget.comment.CommentSuccessDialog;
import brarolin.dz.business.common.ui.widget.comment.model.CommentOptions;
import brarolin.dz.business.common.widget.CommonOrderDetailCarInfoView;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPDestModifyEstimatePriceBean;
import brarolin.dz.ep.bean.order.EPOrderCancelCountResultBean;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPPositionResListBean;
import brarolin.dz.ep.bean.requestbody.EPDestModifyEstimatePriceRequestBody;
import brarolin.dz.ep.component.event.ChangePriceEvent;
import brarolin.dz.ep.contract.order.DestModifyContract;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.enums.EP_CAR_TYPE;
import brarolin.dz.ep.map.overlay.PolylineDrawer;
import brarolin.dz.ep.order.presenter.OrderDetailPresenter2;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.widget.EPTailoredOrderCostView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EPOrderDetailActivity extends BaseMVPActivity implements DestModifyContract.DestModifyView {

    private DZMap map;
    private CommonOrderDetailCarInfoView carInfoView;
    /**
     * Start and end points, filled only when the detail carries strictly positive coordinates;
     * they feed both the camera fit and the ends of the drawn track.
     */
    private DZLatLon startLatLon;
    private DZLatLon endLatLon;
    private PolylineDrawer trackOverlay;
    /**
     * Null until showDestOrderDetail runs; the evaluate, share and service handlers check it
     * before use, while buildShareText and the address helpers read it without a check.
     */
    private EPOrderDetailResultBean orderDetail;
    private final int iconPadding = DeviceUtils.dpToPx(12.0F);
    private ShareDialog shareDialog;
    /**
     * Starts empty and is replaced in initViews by the intent extra, or by saved state when that
     * extra is empty; it keys presenter queries, the comment sheet and the filter in
     * onChangePrice.
     */
    private String orderId = "";
    /**
     * Set from the extra_is_from_pay intent flag; when true, back also opens the main screen, an
     * edited-price toast can appear and a gradeable order opens the rating dialog without a tap.
     */
    private boolean isFromPay = false;
    /**
     * Draws the start and end markers; it is bound to the map in onCreate, so it is usable only
     * after initViews has created the map.
     */
    private MapMarkerManager routeHelper;
    private EPTailoredOrderCostView costView;
    private LinearLayout bottomView;
    private boolean isCharter;// 是否包车
    private int carTypeFlag = 1;//  0 : 表示出租车车型

    protected BasePresenter initPresenter() {
        return createPresenter();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with map.createMap(savedInstanceState) in initViews so the map view can restore
        // its own state after recreation.
        this.map.saveState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; because onChangePrice is a sticky subscriber, a
        // ChangePriceEvent posted before this point is still delivered.
        EventBus.getDefault().register(this);
        setContentView(R.layout.ep_activity_order_detail);
        // Must run before the lines below: it creates the map that routeHelper binds to and
        // resolves the orderId passed to the presenter query.
        initViews(savedInstanceState);
        routeHelper = new MapMarkerManager();
        routeHelper.bindMap(map.getAMap());
        routeHelper.setIsEnterprise(true);
        ((DestModifyContract.DestModifyPresenter) presenter).queryCancelCount(orderId);
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews(Bundle savedInstanceState) {
        map = (DZMap) findViewById(R.id.map);
        // Stops parent views from intercepting touches so gestures reach the map.
        map.requestDisallowInterceptTouchEvent(true);
        map.createMap(savedInstanceState);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.iv_alarm).setOnClickListener(EPOrderDetailActivity::onAlarmClick);
        findViewById(R.id.iv_location).setOnClickListener(this::onLocationClick);
        ((DestModifyContract.DestModifyPresenter) presenter).init(this, map, new MapOptions.MapOptionsBuilder()
                .setZoomLevel(14)
                .setRotateEnabled(false)
                .setTiltEnabled(false)
                .setPointerIcon(R.mipmap.ep_icon_compass_pointer)
                .setCompassIcon(R.mipmap.ep_icon_map_loc_point)
                .build());

        // 关闭系统定位点
        map.getAMap().setMyLocationEnabled(false);

        carInfoView = (CommonOrderDetailCarInfoView) findViewById(R.id.mDriverDetailInfoView);
        costView = (EPTailoredOrderCostView) findViewById(R.id.orderCost);
        bottomView = (LinearLayout) findViewById(R.id.ll_bottom_view);

        // Every panel action except contacting the driver needs the loaded detail and does nothing
        // while orderDetail is null.
        carInfoView.setOnOrderDetailFunctionClickListener(new CommonOrderDetailCarInfoView.OrderDetailFunctionListener() {
            @Override
            public void onEvaluate() {
                if (null != orderDetail)
                    handleGrade(orderDetail);
            }

            @Override
            public void onShare() {
                if (null == orderDetail) {
                    return;
                }
                // A non-sharable order only shows the tip text carried in the detail; otherwise
                // the share link is fetched and the share dialog opens from its callback.
                if (!orderDetail.isSharable()) {
                    ToastUtils.showShortToast(orderDetail.getShareTips());
                    return;
                }

                new ShareLinkHelper().fetchShareLink(orderDetail.getOrderId(), url -> shareTrip(url));

            }

            @Override
            public void onContactDriver() {
                callPhone();
            }

            @Override
            public void onContactService() {
                if (null == orderDetail) {
                    return;
                }
                ((DestModifyContract.DestModifyPresenter) presenter).navigateToDetail(orderDetail.getOrderId(), EPOrderDetailActivity.this);
            }
        });
        // The assignment inside the condition tries the intent extra first; only when it is null
        // or empty is the saved "orderId" read, and with no saved state orderId keeps what the
        // extra returned.
        if (TextUtils.isEmpty(orderId = getIntent().getStringExtra("orderId"))) {
            if (null != savedInstanceState) {
                orderId = savedInstanceState.getString("orderId");
            }
        }
        isFromPay = getIntent().getBooleanExtra("extra_is_from_pay", false);
    }

    /**
     * 返回
     */
    private void onBackClick(View v) {
        // After payment, back opens the main screen and then finishes this one; otherwise it just
        // finishes.
        if (isFromPay) {
            EPRouter.openMain(this);
        }
        finish();
    }

    /**
     * 警报
     */
    private static void onAlarmClick(View v) {
        RouteNavigator.openHelper(true);
    }

    /**
     * 总览
     */
    private void onLocationClick(View v) {
        fitMapToRoute();
    }

    /**
     * 分享行程信息给好友
     */
    private void shareTrip(String url) {
        // Any earlier share dialog is dismissed first, so at most one is showing.
        if (shareDialog != null)
            shareDialog.dismiss();

        // Only the text slot is filled, and the dialog is set to share it as plain text.
        ShareData shareData = new ShareData("", buildShareText(url), "", "");
        shareDialog = new ShareDialog.Builder(this).setData(shareData).setShowMsg(true).build();
        shareDialog.setIsShareForText(true);
        shareDialog.show();
    }

    /**
     * 地图调整到显示整个路线
     */
    private void fitMapToRoute() {
        // Any exception while collecting points or animating is printed and swallowed, so the
        // camera simply does not move.
        try {
            List<DZLatLon> routes = new ArrayList<>();

            // End is added before start; if one point is invalid the bounds cover the other alone,
            // and if both are invalid an empty list is passed on.
            if (isValidLatLon(endLatLon)) {
                routes.add(endLatLon);
            }

            if (isValidLatLon(startLatLon)) {
                routes.add(startLatLon);
            }

            Resources resources = AppContextHolder.getAppContext().getResources();


            // Padding of 130 dp on the left, top and right but 350 dp at the bottom, so the route
            // is framed in the upper part of the map.
            int left = (int) dpToPx(resources, 130);
            int top = (int) dpToPx(resources, 130);
            int right = (int) dpToPx(resources, 130);
            int bottom = (int) dpToPx(resources, 350);

            map.animateBounds(routes, left, top, right, bottom);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isValidLatLon(DZLatLon latLon) {
        // Both coordinates must be strictly above zero, so a missing point or a zero or negative
        // value on either axis counts as absent.
        return latLon != null && latLon.latitude > 0 && latLon.longitude > 0;
    }

    private float dpToPx(Resources resources, float dp) {
        float scale = resources.getDisplayMetrics().density;
        // The added 0.5 makes the caller's int cast round to the nearest pixel: at density 2.75,
        // 130 dp gives 357.5 + 0.5 = 358.0, cast to 358, where plain truncation would give 357.
        return (dp * scale + 0.5f);
    }

    /**
     * 处理评分
     */
    private void handleGrade(EPOrderDetailResultBean bean) {
        // Three cases: a gradeable order opens the rating dialog; an ungradeable one with a grade
        // above zero shows the stored rating, its tags and the getBakstr4 text; anything else only
        // shows a toast that the order cannot be rated now.
        if (bean.isGradeAble()) {
            showCommentDialog(false, false);
        } else if (!bean.isGradeAble() && bean.getCarUserGrade() > 0) {
            showCommentResult(bean.getCarUserGrade(), bean.getCarUserTag(), bean.getBakstr4());
        } else {
            ToastUtils.showShortToast("当前订单暂时无法评价");
        }
    }


    /**
     * :拨打客服电话
     */
    private void callPhone() {
        // CALL_PHONE is requested at runtime; a refusal shows the call-permission message instead.
        new RxPermissions(this)
                .request(Manifest.permission.CALL_PHONE)
                .subscribe((Consumer<Boolean>) granted -> {
                    if (granted) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:5550100"));
                        // The permission is checked again before starting the call; if it is
                        // reported as not granted, the method returns without any message.
                        if (ActivityCompat.checkSelfPermission(EPOrderDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                    } else {
                        ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.permissions_call_phone));
                    }
                });
    }


    /**
     * 行程分享
     */
    private String buildShareText(String url) {
        try {
            // The text names the company and transport type, then the plate number, the driver as
            // the first character of the name plus a courtesy title, and finally the trip link.
            StringBuilder builder = new StringBuilder();
            // 组装文字
            builder.append("我正在使用")
                    .append(getCarCompany())
                    .append(getTransportTypeName())
                    .append("，");

            // 车牌号：*, 司机：* 师傅, 这是我的行程信息：* ,
            builder.append("车牌号：" + orderDetail.getCar().getNumber() + "，");
            String driverName = orderDetail.getDriver().getName();
            // A null or empty driver name falls back to the courtesy title alone.
            if (driverName == null || driverName.length() == 0) {
                builder.append("司机：师傅，");
            } else {
                try {
                    builder.append("司机：" + driverName.charAt(0) + "师傅，");
                } catch (Exception e) {
                    builder.append("司机：师傅，");
                }
            }
            builder.append("这是我的行程信息：" + url);
            return builder.toString();
        } catch (Exception e) {
            // Any failure, such as getCar or getDriver returning null, lands here and the share
            // text becomes an empty string.
            e.printStackTrace();
            return "";
        }

    }

    /**
     * 获取车辆品牌
     */
    private String getCarCompany() {
        // PremierRideInfo takes priority over the car bean; with neither present the result is an
        // empty string. getTransportTypeName and setDriverInfo use the same order.
        EPOrderDetailResultBean.PremierRideInfo premierRideInfo = orderDetail.getPremierRideInfo();
        if (premierRideInfo != null) {
            return premierRideInfo.getPremierOrderBrandName();
        } else {
            EPOrderDetailResultBean.CarBean car = orderDetail.getCar();
            if (car != null) {
                return car.getCompany();
            }
        }
        return "";
    }

    /**
     * 获取运输方式名称
     */
    private String getTransportTypeName() {
        // Same priority as getCarCompany: the PremierRideInfo ride type name first, then the car
        // name.
        EPOrderDetailResultBean.PremierRideInfo premierRideInfo = orderDetail.getPremierRideInfo();
        if (premierRideInfo != null) {
            return premierRideInfo.getPremierOrderRideTypeName();
        } else {
            EPOrderDetailResultBean.CarBean car = orderDetail.getCar();
            if (car != null) {
                return car.getName();
            }
        }
        return "";
    }

    @Override
    public void showDestOrderDetail(EPOrderDetailResultBean bean) {
        // Stored first, because the helpers called below read the field rather than the argument.
        orderDetail = bean;
        // The toast appears only when the detail is flagged as price-edited and the screen was
        // opened after payment.
        if (null != bean && bean.isEditPrice() && isFromPay) {
            ToastUtils.showShortToast("支付金额与订单实际金额不一致，请咨询客服");
        }
        if (!TextUtils.isEmpty(orderDetail.getScenario()) && orderDetail.getScenario().equals(EPService.CHARTER.title)) {
            isCharter = true;
        }

        // By operator precedence this is 1 when there is no car, or when the car type is neither
        // TaxiFive nor TaxiSeven, and 0 otherwise; for example, a car whose type equals
        // TaxiSeven's makes the && part false, so the flag is 0.
        carTypeFlag = orderDetail.getCar() == null || EP_CAR_TYPE.TaxiFive.getType() != orderDetail.getCar().getType()
                && EP_CAR_TYPE.TaxiSeven.getType() != orderDetail.getCar().getType() ? 1 : 0;

        // The bottom panel becomes visible only once a detail has been delivered.
        bottomView.setVisibility(View.VISIBLE);
        setDriverInfo(orderDetail);
        costView.bindOrder(orderDetail);
        // Coordinates are copied only when both are positive; otherwise the previous value, null
        // at first, stays.
        if (orderDetail.getStartAddr() != null && orderDetail.getStartAddr().getLat() > 0 && orderDetail.getStartAddr().getLon() > 0) {
            startLatLon = new DZLatLon(orderDetail.getStartAddr().getLat(), orderDetail.getStartAddr().getLon());
        }
        if (orderDetail.getEndAddr() != null && orderDetail.getEndAddr().getLat() > 0 && orderDetail.getEndAddr().getLon() > 0) {
            endLatLon = new DZLatLon(orderDetail.getEndAddr().getLat(), orderDetail.getEndAddr().getLon());
        }

        // Cancelled orders skip the track and go straight to the markers. Other orders draw the
        // track only when isOffTheStocks holds; any other status closes the screen and returns
        // before markers, camera or rating run.
        if (!OrderStatusEnum.isCancel(orderDetail.getStatus())) {
            if (OrderStatusEnum.isOffTheStocks(orderDetail.getStatus())) {
                drawTrack();
            } else {
                finish();
                return;
            }
        }
        // The start address city name and id are written into the shared ConfigCache.
        ConfigCache.getInstance().setUse_cityName(orderDetail.getStartAddr().getCity());
        ConfigCache.getInstance().setUse_cityId(orderDetail.getStartAddr().getCityId());
        // Markers come before the camera fit, which frames the start and end points set above.
        markAddresses();
        fitMapToRoute();

        // Coming from payment, a gradeable order opens the rating dialog at once.
        if (isFromPay && bean.isGradeAble()) {
            showCommentDialog(false, false);
        }
        // Charter orders also hide the alarm button; isCharter was already set by the earlier
        // check.
        if (!TextUtils.isEmpty(orderDetail.getScenario()) && orderDetail.getScenario().equals(EPService.CHARTER.title)) {
            isCharter = true;
            findViewById(R.id.iv_alarm).setVisibility(View.GONE);
        }
    }

    /**
     * 绘制轨迹
     */
    private void drawTrack() {
        // With no positions nothing is drawn, and any existing overlay is left as it is.
        if (orderDetail == null || orderDetail.getPositionResList() == null || orderDetail.getPositionResList().isEmpty()) {
            return;
        }
        // The overlay is created once, with its texture and a width of 60, and reused on later
        // calls.
        if (trackOverlay == null) {
            trackOverlay = new PolylineDrawer(map.getAMap());
            trackOverlay.setCustomTexture(R.drawable.icon_finish_track);
            trackOverlay.setWidth(60);
        }
        // Reset runs on every redraw, ahead of adding the new points.
        trackOverlay.reset();
        if (null != orderDetail.getPositionResList() && orderDetail.getPositionResList().size() > 0) {
            // Point order is start if valid, then every recorded position without filtering, then
            // end if valid; three positions with both ends valid give five points.
            List<DZLatLon> trackPoints = new ArrayList<>();
            if (isValidLatLon(startLatLon)) {
                trackPoints.add(startLatLon);
            }
            for (EPPositionResListBean point : orderDetail.getPositionResList()) {
                trackPoints.add(new DZLatLon(point.getLat(), point.getLng()));
            }
            if (isValidLatLon(endLatLon)) {
                trackPoints.add(endLatLon);
            }
            trackOverlay.addPoints(trackPoints);
        }
    }

    /**
     * 标记起点和终点
     */
    private void markAddresses() {
        // 获取起点和终点信息
        EPOrderDetailResultBean.StartAddrBean startAddrBean = orderDetail.getStartAddr();
        EPOrderDetailResultBean.EndAddrBean endAddrBean = orderDetail.getEndAddr();
        // 添加起点信息
        if (startAddrBean != null && startAddrBean.getLat() > 0 && startAddrBean.getLon() > 0) {
            // The label prefers addr and falls back to addrDetail when addr is empty.
            String startTips = TextUtils.isEmpty(startAddrBean.getAddr()) ? startAddrBean.getAddrDetail() : startAddrBean.getAddr();
            // The marker helper takes the DZLatLon class from brarolin.dz.base.model, not the bean
            // class used for the fields.
            routeHelper.showStartMarker(startTips, new brarolin.dz.base.model.DZLatLon(startAddrBean.getLat(), startAddrBean.getLon()), false);
        }
        // 添加终点信息
        if (endAddrBean != null && endAddrBean.getLat() > 0 && endAddrBean.getLon() > 0) {
            String endTips = TextUtils.isEmpty(endAddrBean.getAddr()) ? endAddrBean.getAddrDetail() : endAddrBean.getAddr();
            routeHelper.showEndMarkerWithArrow(endTips, new brarolin.dz.base.model.DZLatLon(endAddrBean.getLat(), endAddrBean.getLon()), false);
        }
    }

    protected DestModifyContract.DestModifyPresenter createPresenter() {
        // This OrderDetailPresenter2 is the object behind every cast to DestModifyPresenter in
        // this class.
        return new OrderDetailPresenter2(this);
    }

    @Override
    protected void onResume() {
        // The presenter resumes after the activity's own onResume; in onStop the order is
        // reversed.
        super.onResume();
        ((DestModifyContract.DestModifyPresenter) presenter).onResume();
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((DestModifyContract.DestModifyPresenter) presenter).onPause();
        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onStop() {
        ((DestModifyContract.DestModifyPresenter) presenter).onStop();
        // The presenter has already stopped when super.onStop runs.
        super.onStop();
        LogAutoHelper.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((DestModifyContract.DestModifyPresenter) presenter).onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        LogAutoHelper.onActivityDestroy(this);
    }


    /**
     * Delivered on the main thread, including an event posted before registration; events for
     * other orders are ignored, and a match queries the presenter again with this order's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onChangePrice(ChangePriceEvent orderRefChange) {
        if (!orderId.equals(orderRefChange.getOrderId())) {
            return;
        }
        ((DestModifyContract.DestModifyPresenter) presenter).queryCancelCount(orderId);
    }

    /**
     * 评价
     */
    private void showCommentDialog(boolean isShowModifyBtn, boolean isShowBigEvl) {
        // First step of rating: the smile-level dialog, whose selection dismisses it and opens the
        // comment sheet for that level.
        CommentAnimatorDialog commentAnimatorDialog = new CommentAnimatorDialog(this);
        // The first flag controls title visibility, and the result text follows isFromPay.
        commentAnimatorDialog.setTitleVisible(isShowModifyBtn);
        commentAnimatorDialog.setResultText(isFromPay);
        //是否为企业新版评价
        commentAnimatorDialog.setOutsideCancelable(false);
        commentAnimatorDialog.setOnClickSmaileLevelListen(score -> {
            onSmileLevelSelected(commentAnimatorDialog, score);
        });
        commentAnimatorDialog.showWithAnim(R.style.BottomToTopAnim);
    }

    private void onSmileLevelSelected(CommentAnimatorDialog dialog, int rank) {
        // The dialog is dismissed even without a detail, but the sheet opens only when orderDetail
        // is set.
        dialog.dismiss();
        if (orderDetail != null) {
            showCommentSheet(rank, orderDetail);
        }
    }

    /**
     * 评价弹框
     */
    private void showCommentSheet(int level, EPOrderDetailResultBean orderDetailResultBean) {
        CommentContentDialog dialog = new CommentContentDialog(this);
        // The sheet uses the orderId field and the chosen level; its success callback closes it
        // and shows the result.
        dialog.setOrderId(orderId);
        dialog.setLevel(level);
        dialog.setOnCommentSuccess((msgLevel, commentLabel, commentContent) -> onCommentSubmitted(dialog, msgLevel, commentLabel, commentContent));
        dialog.showWithAnim(R.style.BottomToTopAnim);
    }

    /**
     * 评价视图展示
     */
    private void onCommentSubmitted(CommentContentDialog dialog, int iLevel, String commentLabels, String commentContent) {
        dialog.dismiss();
        // After the result is shown, the presenter is queried again for this order.
        showCommentResult(iLevel, commentLabels, commentContent);
        ((DestModifyContract.DestModifyPresenter) presenter).queryCancelCount(orderId);
    }

    /**
     * 评价的展示
     */
    private void showCommentResult(int iLevel, String commentLabels, String commentContent) {
        CommentSuccessDialog commentSuccessDialog = new CommentSuccessDialog(this);
        // Labels go in as content and the free text as extra, with an empty remark; handleGrade
        // uses the same call to show a stored rating.
        CommentOptions options = new CommentOptions.CommentOptionsBuilder()
                .setRating(iLevel)
                .setContent(commentLabels)
                .setExtra(commentContent)
                .setRemark("")
                .build();
        commentSuccessDialog.setBuilder(options);
        commentSuccessDialog.setOnDismissListener(dialog -> handleSelection(dialog));
        commentSuccessDialog.showWithAnim(R.style.BottomToTopAnim);
    }

    private static void handleSelection(Object dialog) {
    }

    private void setDriverInfo(EPOrderDetailResultBean detailResultBean) {
        // A null detail leaves the panel unchanged.
        if (detailResultBean == null) return;
        EPOrderDetailResultBean.DriverBean driverBean = detailResultBean.getDriver();
        EPOrderDetailResultBean.CarBean carBean = detailResultBean.getCar();
        EPOrderDetailResultBean.PremierRideInfo premierRideInfo = detailResultBean.getPremierRideInfo();
        CommonOrderDetailCarInfoView.OrderDetailCarInfo detailCarInfo = new CommonOrderDetailCarInfoView.OrderDetailCarInfo();
        if (carBean != null) {
            detailCarInfo.setCarNum(carBean.getNumber());
        }
        if (driverBean != null) {
            detailCarInfo.setHeadPic(driverBean.getAvatar());
            detailCarInfo.setDriverName(driverBean.getName());
        }
        // Company and type names come from PremierRideInfo first, else from the car, matching the
        // share text.
        if (premierRideInfo != null) {
            detailCarInfo.setCarCompanyName(premierRideInfo.getPremierOrderBrandName());
            detailCarInfo.setCarTypeName(premierRideInfo.getPremierOrderRideTypeName());
        } else if (carBean != null) {
            detailCarInfo.setCarCompanyName(carBean.getCompany());
            detailCarInfo.setCarTypeName(carBean.getName());
        }
        if (carBean != null) {
            detailCarInfo.setCarColor(carBean.getColor());
            detailCarInfo.setLogoUrl(carBean.getBrandIconUrl());
            detailCarInfo.setCarBrand(carBean.getBrand());
            detailCarInfo.setCarModel(carBean.getModel());
        }
        // Marked as evaluated under the same test handleGrade uses to show a stored rating: not
        // gradeable and a grade above zero.
        detailCarInfo
                .setAlreadyEvaluate(!detailResultBean.isGradeAble() && detailResultBean.getCarUserGrade() > 0);
        // The evaluate entry is hidden for cancelled orders; the status is read from the
        // orderDetail field.
        detailCarInfo.setShowEvaluate(!OrderStatusEnum.isCancel(orderDetail.getStatus()));
        carInfoView.setDriverInfoConfig(detailCarInfo);
    }

    @Override
    public void showDestLoading() {
    }

    @Override
    public void hideDestLoading() {
    }

    @Override
    public void onDestChanged() {
    }

    @Override
    public void onDestChangeFailed() {
    }

    @Override
    public void showModifiedPrice(EPDestModifyEstimatePriceBean bean, EPDestModifyEstimatePriceRequestBody body) {
    }

    @Override
    public void showCancelCount(EPOrderCancelCountResultBean bean) {
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public View getInfoContents(MarkerWrapper markerWrapper) {
        return null;
    }

    @Override
    public void onCameraChange(DZCameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition cameraPosition) {
    }

    @Override
    public View getInfoWindow(MarkerWrapper markerWrapper) {
        return null;
    }

    @Override
    public void onMarkerClicked(MarkerWrapper markerWrapper) {
    }

    @Override
    public int getOrderStatus() {
        return 0;
    }
}
