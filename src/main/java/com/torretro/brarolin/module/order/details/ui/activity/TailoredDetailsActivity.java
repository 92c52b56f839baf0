/*
 * Shows a single custom order's details: it reads the order id from the launching intent, creates
 * the map and asks the presenter for the order, after which onOrderDetailResult fills the cost
 * view, driver card and address markers, fits the map, and draws the travelled track for statuses
 * accepted by isOffTheStocks. Each detail load ends with checkIsShow, whose answer is kept in
 * showResult and decides whether the rating dialog opens in grade mode and whether the success
 * dialog carries an image. Rating runs as a chain of three bottom-sheet dialogs (smiley, content,
 * success), and the success dialog's share action goes through loadDistribute to
 * onDistributeResult. Phone calls are gated on the CALL_PHONE runtime permission.
 */
package com.torretro.brarolin.module.order.details.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;
import com.torretro.brarolin.binder.order.OrderPresenter2;
import com.torretro.brarolin.component.amap.trace.TraceLineDrawer;
import com.torretro.brarolin.model.vo.result.PublicDistributeResultBean;
import com.torretro.brarolin.model.vo.result.PublicIsShowResultBean;
import com.torretro.brarolin.module.order.details.ui.widget.TailoredOrderCostView;
import com.torretro.brarolin.presenter.order.contract.PublicOrderContract;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.widget.units.DensityUtil;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.helper.MapMarkerManager;
import brarolin.dz.business.common.helper.ShareLinkHelper;
import brarolin.dz.business.common.model.AddressBean;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.model.PositionResListBean;
import brarolin.dz.business.common.model.ShareData;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.ui.widget.ShareDialog;
import brarolin.dz.business.common.ui.widget.comment.CommentAnimatorDialog;
import brarolin.dz.business.common.ui.widget.comment.CommentContentDialog;
import brarolin.dz.business.common.ui.widget.comment.CommentSuccessDialog;
import brarolin.dz.business.common.ui.widget.comment.model.CommentOptions;
import brarolin.dz.business.common.widget.CommonOrderDetailCarInfoView;
import brarolin.dz.business.core.model.CommentEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 定制订单详情页
 */
public class TailoredDetailsActivity extends BaseEventActivity implements PublicOrderContract.PublicOrderPresenter {

    private TailoredOrderCostView orderCostView;
    private LinearLayout bottomLayout;
    private DZMap mapView;
    private CommonOrderDetailCarInfoView driverInfoView;
    /**
     * The only assignment is in setBinder; the lifecycle methods and contract callbacks below
     * dereference it.
     */
    private PublicOrderContract.PublicOrderView presenter;
    private View permissionSpecLayout;
    private String orderId;
    /**
     * True when launched after payment; it makes back navigation open the main page first, enables
     * the price-mismatch toast, and lets the show-result callbacks open the rating dialog
     * unprompted.
     */
    private boolean fromPay = false;
    /**
     * Latest order from onOrderDetailResult; null until the first load, which is why the click
     * handlers return early on null.
     */
    private OrderDetailRequestBean orderDetail;
    /**
     * Null until checkIsShow succeeds; a non-zero available flag in its data switches the rating
     * dialog to grade mode and adds the order-end image to the success dialog, and
     * onDistributeResult does nothing without it.
     */
    private PublicIsShowResultBean showResult;
    private ShareDialog shareResultDialog;
    private ShareDialog textShareDialog;
    /**
     * Created lazily by drawTrackLine, reused across reloads and removed in onDestroy.
     */
    private TraceLineDrawer trackPolyline;
    /**
     * Must exist before onOrderDetailResult runs, because drawAddressMarkers uses it without a
     * null check.
     */
    private MapMarkerManager routeHelper;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map writes its state into the same bundle that bindViews later passes to createMap
        // on recreation.
        mapView.saveState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableEvent(true);
        // The inflated root is kept in a local because it is also handed to the presenter below.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_tailored_order_details, null);
        setContentView(view);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        orderId = intent.getStringExtra("orderId");
        fromPay = intent.getBooleanExtra("extra_is_from_pay", false);
        // An empty or missing order id closes the page, since loadOrderDetail would have nothing
        // to request.
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        setEnableTitleBar(false);
        findViewById(R.id.iv_detail_head_left).setOnClickListener(v -> onCustomBack(v));
        // bindViews must run before the map calls below: it creates mapView from the saved state
        // and assigns the views that the result callbacks write to.
        bindViews(savedInstanceState);
        // presenter is only set through setBinder and the next statement dereferences it, so the
        // binder has to be in place once this returns.
        new OrderPresenter2(this,this).onViewClick(view);

        // The config turns rotate, tilt and zoom gestures off; the two calls after initMap then
        // switch scroll and zoom back on for the view.
        presenter.getDZMap().initMap(mapView, new MapConfig.Builder()
                .setRotateEnabled(false)
                .setTiltEnabled(false)
                .setZoomGesturesEnabled(false)
                .build());
        mapView.setScrollGesturesEnabled(true);
        mapView.setZoomGesturesEnabled(true);
        presenter.loadOrderDetail(orderId);
        routeHelper = new MapMarkerManager();
        routeHelper.bindMap(mapView.getAMap());
    }

    private void onCustomBack(View v) {
            // Coming from payment, the main page is opened before this page finishes.
            if (fromPay) {
                AppNavigator.openMainPage(this);
            }
            finish();
    }

    private void bindViews(Bundle savedInstanceState) {
        // The iv_alarm view is wired to onDefaultBack, which opens the helper screen through
        // RouteNavigator rather than navigating back.
        findViewById(R.id.iv_alarm).setOnClickListener(v -> onDefaultBack(v));
        findViewById(R.id.iv_location).setOnClickListener(v -> onLocationClick(v));
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // The handler is empty, so a tap on the bottom panel is consumed with no effect.
        bottomLayout.setOnClickListener(v -> onHeaderRightIconClick(v));
        permissionSpecLayout = findViewById(R.id.ll_permission_spec);
        mapView = (DZMap) findViewById(R.id.dzMap);
        mapView.createMap(savedInstanceState);
        driverInfoView = (CommonOrderDetailCarInfoView) findViewById(R.id.btn_driver_info);
        orderCostView = (TailoredOrderCostView) findViewById(R.id.orderCost);
        driverInfoView.setOnOrderDetailFunctionClickListener(new CommonOrderDetailCarInfoView.OrderDetailFunctionListener() {
            @Override
            public void onEvaluate() {
                if (orderDetail == null) {
                    return;
                }
                // A ratable order opens the smiley dialog, in grade mode (title shown) only when
                // showResult exists with a non-zero available flag; without showResult, before
                // checkIsShow answers or after it failed, plain mode is used. The second argument
                // is false because this is a manual tap, not the after-payment prompt.
                if (orderDetail.getGradeAble()) {
                    if (showResult != null) {
                        if (showResult.getData().getAvailable() == 0) {
                            showCommentDialog(false, false);
                        } else {
                            showCommentDialog(true, false);
                        }
                    } else {
                        showCommentDialog(false, false);
                    }
                } else {
                    // Not ratable but with a positive driver grade means a rating already exists,
                    // so the success dialog reopens with the stored grade, tag and bakstr4 text;
                    // any other case only shows a toast.
                    if (!orderDetail.getGradeAble() && orderDetail.getCarUserGrade() > 0) { // 已经评价
                        showShareCommentDialog(orderDetail.getCarUserGrade(), orderDetail.getCarUserTag(), orderDetail.getBakstr4());
                    } else {
                        ToastUtils.showShortToast("当前订单暂时无法评价");
                    }
                }
            }

            @Override
            public void onShare() {
                if (orderDetail == null) {
                    return;
                }
                // A non-sharable order shows the tip text from the order instead; otherwise a
                // share link is fetched asynchronously and its URL ends the share text.
                if (!orderDetail.isSharable()) {
                    ToastUtils.showShortToast(orderDetail.getShareTips());
                    return;
                }
                new ShareLinkHelper().fetchShareLink(orderDetail.getOrderId(), url -> onShareLink(url));
            }

            private void onShareLink(String url) {
                shareOrderText(url);
            }

            @Override
            public void onContactService() {
                // Dials a fixed number through the same permission-gated path used for the driver.
                onOrderFinishedMessage("4000000000");
            }

            @Override
            public void onContactDriver() {
                if (orderDetail == null) {
                    return;
                }
                // The activity itself is passed as the contract callback so the check's outcome
                // can come back to it.
                presenter.checkOrderFinished(orderDetail.getOrderId(),TailoredDetailsActivity.this);
            }
        });
    }

    private static void onHeaderRightIconClick(View v) {

    }
    private  static void onDefaultBack(View v){
        RouteNavigator.openHelper(true);
    }

    private void onLocationClick(View v) {
        // Re-fits the map to the start and end points; tapped before the first load, orderDetail
        // is null and drawRoute swallows the resulting exception.
        drawRoute();
    }
    @Override
    public void onOrderFinishedMessage(String phone) {
        // With the permission already granted the call goes out at once; otherwise the explanation
        // panel stays visible for the duration of the system request and is hidden again whatever
        // the answer.
        if (hasCallPermission()) {
            CallUtil.callPhone(this, phone);
        } else {
            setPermissionSpecVisible(true);
            new RxPermissions(this)
                    .request(Manifest.permission.CALL_PHONE)
                    .subscribe(grant -> {
                        setPermissionSpecVisible(false);
                        if (grant) {
                            CallUtil.callPhone(this, phone);
                        } else {
                            // A denial only shows a toast; nothing is dialled and the request is
                            // not retried.
                            ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.permissions_call_phone));
                        }
                    });
        }
    }

    private boolean hasCallPermission() {
        return ActivityCompat.checkSelfPermission(brarolin.dz.base.AppContextHolder.getAppContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }

    private void shareOrderText(String tag) {
        // Any earlier text-share dialog is dismissed before the field is overwritten, so repeated
        // shares do not leave a dialog on screen that nothing references.
        if (textShareDialog != null) {
            textShareDialog.dismiss();
        }
        String shareText = buildShareText(tag);
        // Only the content slot is filled; the dialog is then flagged as a text share.
        ShareData shareData = new ShareData("", shareText, "", "");
        textShareDialog = new ShareDialog.Builder(this).setData(shareData).setShowMsg(true).build();
        textShareDialog.setIsShareForText(true);
        textShareDialog.show();
    }

    /**
     * 调整地图视图
     */
    private void drawRoute() {
        // Any exception, including a null orderDetail, is caught and printed and the map keeps its
        // current view.
        try {
            List<DZLatLon> pointList = new ArrayList<>();
            AddressBean startAddress = orderDetail.getStartAddr();
            AddressBean endAddress = orderDetail.getEndAddr();
            // The end point is added before the start; addresses failing isValidAddress are
            // skipped, so the list may hold one point or none.
            if (isValidAddress(endAddress)) {
                pointList.add(new DZLatLon(endAddress.getLat(), endAddress.getLon()));
            }
            if (isValidAddress(startAddress)) {
                pointList.add(new DZLatLon(startAddress.getLat(), startAddress.getLon()));
            }
            Resources resources = AppContextHolder.getAppContext().getResources();
            // Padding is 130 dp on the left, top and right and 350 dp at the bottom, so the fitted
            // points sit in the upper part of the map.
            int left = (int) DensityUtil.dpToPx(resources, 130);
            int top = (int) DensityUtil.dpToPx(resources, 130);
            int right = (int) DensityUtil.dpToPx(resources, 130);
            int bottom = (int) DensityUtil.dpToPx(resources, 350);

            mapView.zoomToBoundsRect(pointList, left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isValidAddress(AddressBean addressBean) {
        // Both coordinates must be strictly positive, so a 0/0 pair and any negative latitude or
        // longitude count as missing.
        return (addressBean != null) && (addressBean.getLat() > 0 && addressBean.getLon() > 0);
    }


    private String buildShareText(String url) {
        String shareText;
        try {
            StringBuilder builder = new StringBuilder();
            // The text is company, transport type, plate, driver and trip URL; only the first
            // character of the driver's name is kept, followed by a fixed honorific, and a null or
            // empty name leaves just the honorific.
            builder.append("我正在使用").append(orderDetail.getCarCompany()).append(orderDetail.getTransportTypeName()).append("，");
            builder.append("车牌号：" + orderDetail.getCarNumber() + "，");
            String carUserName = orderDetail.getCarUserName();
            if (null != carUserName && carUserName.length() != 0) {
                try {
                    String format = carUserName.charAt(0) + "";
                    builder.append("司机：" + format + "师傅" + "，");
                } catch (Exception e) {
                    builder.append("司机：师傅，");
                }
            } else {
                builder.append("司机：师傅，");
            }
            builder.append("这是我的行程信息：" + url);
            shareText = builder.toString();
        } catch (Exception e) {
            // Any failure, such as a null orderDetail, yields an empty string, so the dialog opens
            // with empty text instead of crashing.
            shareText = "";
            e.printStackTrace();
        }
        return shareText;
    }

    public void setPermissionSpecVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the panel takes no layout space while hidden.
        permissionSpecLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * 评分
     */
    private void showCommentDialog(boolean isGradeMode, boolean isFromPay) {
        CommentAnimatorDialog animatorDialog = new CommentAnimatorDialog(this);
        // isGradeMode only toggles the title and isFromPay only the result text; taps outside do
        // not close the dialog.
        animatorDialog.setTitleVisible(isGradeMode);
        animatorDialog.setResultText(isFromPay);
        animatorDialog.setOutsideCancelable(false);
        // Choosing a smiley closes this dialog and opens the content sheet with that level, the
        // second step of the rating chain.
        animatorDialog.setOnClickSmaileLevelListen(level -> onSmileySelected(animatorDialog, level));
        animatorDialog.showWithAnimation(R.style.BottomToTopAnim);
    }

    private void onSmileySelected(CommentAnimatorDialog animatorDialog, int level) {
        animatorDialog.dismiss();
        showCommentSheet(level);
    }

    private void showCommentSheet(int level) {
        CommentContentDialog commentContentDialog = new CommentContentDialog(this);
        // The sheet gets the intent's order id and the chosen level; its success callback returns
        // the final level, tags and remark.
        commentContentDialog.setOrderId(orderId);
        commentContentDialog.setLevel(level);
        commentContentDialog.setOnCommentSuccess((level1, tags, remarkStr) -> onCommentSubmitted(commentContentDialog, level1, tags, remarkStr));
        commentContentDialog.showWithAnimation(R.style.BottomToTopAnim);
    }

    private void onCommentSubmitted(CommentContentDialog commentContentDialog, int level, String tags, String remarkStr) {
        // After a successful submit the sheet closes, the success dialog shows what was just sent,
        // and the order is reloaded so gradeAble and the stored grade reflect the new rating.
        commentContentDialog.dismiss();
        showShareCommentDialog(level, tags, remarkStr);
        presenter.loadOrderDetail(orderId);
    }

    private void showShareCommentDialog(int level, String tag, String remarkStr) {
        CommentSuccessDialog shareCommentDialog = new CommentSuccessDialog(this);
        // The remark is the show-result order-end image only when showResult exists with a
        // non-zero available flag; otherwise an empty string is passed.
        boolean isRemark = showResult != null && showResult.getData().getAvailable() != 0;
        CommentOptions builder = new CommentOptions.CommentOptionsBuilder().setRating(level).setContent(tag).setExtra(remarkStr).setRemark(isRemark ? showResult.getData().getOrderEndImg() : "").build();
        shareCommentDialog.setBuilder(builder);
        // The success dialog's share button goes through reloadOrderDetail, which requests the
        // distribute record rather than reloading the order; the answer arrives in
        // onDistributeResult.
        shareCommentDialog.setOnClickCommentShareListen(this::reloadOrderDetail);
        shareCommentDialog.setOnDismissListener(TailoredDetailsActivity::ignoreResult);
        shareCommentDialog.showWithAnimation(R.style.BottomToTopAnim);
    }

    private static void ignoreResult(Object result) {

    }

    private void reloadOrderDetail() {
        presenter.loadDistribute(orderId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location starts on each resume and the map pauses in onPause, so tracking runs only
        // while the page is in the foreground.
        presenter.getDZMap().startLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.getDZMap().pauseMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The polyline is removed before the presenter is released and the map destroyed;
        // presenter is still null when onCreate finished early on a missing intent or id.
        if (trackPolyline != null) {
            trackPolyline.remove();
        }
        if (presenter != null) {
            presenter.release();
            presenter.getDZMap().destroyMap();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(CommentEvent event) {
        // A comment event delivered on the main thread reloads the order so the rating state on
        // the driver card is refreshed.
        presenter.loadOrderDetail(orderId);
    }

    @Override
    public void setBinder(PublicOrderContract.PublicOrderView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onIsShowResult(PublicIsShowResultBean bean) {
        // Stored even when not from payment, for later use by onEvaluate and the success dialog.
        showResult = bean;
        // Only after payment and only for a ratable order does this open the rating dialog by
        // itself, plain mode for available 0 and grade mode otherwise; since checkIsShow follows
        // every detail load, this runs again after each reload.
        if (fromPay) {
            if (orderDetail == null) {
                return;
            }
            if (orderDetail.getGradeAble()) {
                if (bean.getData().getAvailable() == 0) {
                    showCommentDialog(false, true);
                } else {
                    showCommentDialog(true, true);
                }
            }
        }
    }

    @Override
    public void onIsShowFailed() {
        // When the show check fails, a ratable order after payment still gets the prompt, but in
        // plain mode as there is no showResult.
        if (fromPay) {
            if (orderDetail == null) {
                return;
            }
            if (orderDetail.getGradeAble()) {
                showCommentDialog(false, true);
            }
        }
    }

    @Override
    public void onDistributeResult(PublicDistributeResultBean bean) {
        // Without showResult there is no title, content, icon or base URL, so nothing is shared.
        if (showResult == null) {
            return;
        }
        // The distribute id is appended to the order-end URL with no separator, so the base URL
        // must already end where the id belongs.
        ShareData data = new ShareData(
                showResult.getData().getTitle(),
                showResult.getData().getContent(),
                showResult.getData().getShareIcon(),
                showResult.getData().getOrderEndImgUrl() + bean.getData().getId()
        );
        // A new dialog of type 1 with the moments option is built for each distribute result.
        shareResultDialog = new ShareDialog.Builder(getActivity())
                .setType(1)
                .setData(data)
                .setShowWechatMoment(true)
                .build();
        shareResultDialog.show();
    }

    @Override
    public void onOrderDetailResult(OrderDetailRequestBean orderDetailRequestBean) {
        // The bottom panel is revealed on the first successful load and left visible afterwards.
        if (!bottomLayout.isShown())
            bottomLayout.setVisibility(View.VISIBLE);
        this.orderDetail = orderDetailRequestBean;
        // After payment, an order whose price was edited gets a toast that the paid and actual
        // amounts differ.
        if (orderDetail != null && orderDetail.isEditPrice() && fromPay)
            ToastUtils.showShortToast("支付金额与订单实际金额不一致，请咨询客服");
        orderCostView.setOrderDetail(orderDetail);
        //加载司机信息
        setDriverInfo(orderDetailRequestBean);
        //加载地图marker
        drawAddressMarkers();
        //调整视图范围
        drawRoute();
        // The travelled track is drawn only for statuses isOffTheStocks accepts; other orders show
        // just markers and the fitted view.
        if (OrderStatusEnum.isOffTheStocks(orderDetailRequestBean.getStatus())) {
            drawTrackLine();
        }
        // The show check is issued last, so by the time onIsShowResult or onIsShowFailed runs,
        // orderDetail already holds this load's order.
        presenter.checkIsShow(orderId);
    }

    //绘制线路
    private void drawTrackLine() {
        // With no recorded positions it returns before clearing, so an existing line stays on the
        // map.
        if (orderDetail == null || orderDetail.getPositionResList() == null || orderDetail.getPositionResList().isEmpty()) {
            return;
        }
        if (trackPolyline == null) {
            // The drawer is built once with its texture and a width of 60 and reused on later
            // reloads.
            trackPolyline = new TraceLineDrawer(mapView.getAMap());
            trackPolyline.setCustomTexture(R.drawable.icon_finish_track);
            trackPolyline.setWidth(60);
        }
        // Clearing before appending keeps reloads from stacking duplicate lines.
        trackPolyline.clear();
        if (orderDetail.getPositionResList() == null || orderDetail.getPositionResList().size() <= 0) {
            return;
        }
        // The line runs start address, recorded positions in list order, then end address;
        // addresses are checked with isValidAddress but positions are added unchecked.
        List<DZLatLon> pointList = new ArrayList<>();
        AddressBean startAddress = orderDetail.getStartAddr();
        AddressBean endAddress = orderDetail.getEndAddr();
        if (isValidAddress(startAddress)) {
            pointList.add(new DZLatLon(startAddress.getLat(), startAddress.getLon()));
        }
        List<PositionResListBean> positionlist = orderDetail.getPositionResList();
        for (PositionResListBean position : positionlist) {
            pointList.add(new DZLatLon(position.getLat(), position.getLng()));
        }
        if (isValidAddress(endAddress)) {
            pointList.add(new DZLatLon(endAddress.getLat(), endAddress.getLon()));
        }

        trackPolyline.appendPoints(pointList);
    }


    private void drawAddressMarkers() {
        AddressBean startAddress = orderDetail.getStartAddr();
        AddressBean endAddress = orderDetail.getEndAddr();
        if (startAddress != null && startAddress.getLat() > 0 && startAddress.getLon() > 0) {
            // The marker label is addr, falling back to addrDetail when addr is empty; the
            // coordinate test matches isValidAddress.
            String startAddr = TextUtils.isEmpty(startAddress.getAddr()) ? startAddress.getAddrDetail() : startAddress.getAddr();
            routeHelper.showStartMarker(startAddr, new DZLatLon(startAddress.getLat(), startAddress.getLon()), false);
        }
        if (endAddress != null && endAddress.getLat() > 0 && endAddress.getLon() > 0) {
            String endAddr = TextUtils.isEmpty(endAddress.getAddr()) ? endAddress.getAddrDetail() : endAddress.getAddr();
            routeHelper.showEndMarkerWithArrow(endAddr, new DZLatLon(endAddress.getLat(), endAddress.getLon()), false);
        }
    }

    @Override
    public void onOrderDetailFailed() {
        // The page has nothing to show without details, so it closes after the toast.
        ToastUtils.showShortToast("获取订单详情失败！");
        finish();
    }

    private void setDriverInfo(OrderDetailRequestBean orderDetail) {
        if (orderDetail == null) {
            return;
        }
        try {
            CommonOrderDetailCarInfoView.OrderDetailCarInfo driverInfo = new CommonOrderDetailCarInfoView.OrderDetailCarInfo();
            driverInfo.setCarNum(orderDetail.getCarNumber());
            driverInfo.setHeadPic(orderDetail.getHeadPic());
            driverInfo.setDriverName(orderDetail.getCarUserName());
            driverInfo.setCarCompanyName(orderDetail.getCarCompany());
            driverInfo.setCarTypeName(orderDetail.getTransportTypeName());
            driverInfo.setCarColor(orderDetail.getCarColor());
            driverInfo.setLogoUrl(orderDetail.getBrandIconUrl());
            // Marked as already rated by the same rule onEvaluate uses, not ratable and a positive
            // driver grade; the rating entry is hidden for cancelled orders.
            driverInfo.setAlreadyEvaluate(!orderDetail.getGradeAble() && orderDetail.getCarUserGrade() > 0);
            driverInfo.setShowEvaluate(!OrderStatusEnum.isCancel(orderDetail.getStatus()));
            //型号
            driverInfo.setCarBrand(orderDetail.getCarBrand());
            driverInfo.setCarModel( orderDetail.getCarModel());
            driverInfoView.setDriverInfoConfig(driverInfo);
        } catch (Exception e) {
            // Any exception is printed and the driver card keeps its previous content.
            e.printStackTrace();
        }
    }



}
