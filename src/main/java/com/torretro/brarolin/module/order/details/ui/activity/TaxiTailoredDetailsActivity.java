/*
 * Shows the details of one tailored taxi order: it reads the order id from the intent, sets up the
 * map and presenter, then asks the presenter to load the order. The rest runs through callbacks.
 * onOrderDetailResult stores the order, refreshes the cost, comment and driver views, draws
 * markers (and the track for some statuses), fits the map, and then calls checkIsShow.
 * onIsShowResult stores the share settings, which control the share button, the comment dialog
 * title and the loadDistribute/onDistributeResult share flow. Click handlers read the shared
 * fields orderDetail and isShowResult, which stay null until their callbacks arrive. When opened
 * after payment, the comment dialog opens by itself, and going back returns to the main page.
 */
package com.torretro.brarolin.module.order.details.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;
import com.torretro.brarolin.binder.order.OrderPresenter2;
import com.torretro.brarolin.component.amap.trace.TraceLineDrawer;
import com.torretro.brarolin.model.vo.result.PublicDistributeResultBean;
import com.torretro.brarolin.model.vo.result.PublicIsShowResultBean;
import com.torretro.brarolin.module.order.details.ui.widget.OrderCostView;
import com.torretro.brarolin.presenter.order.contract.PublicOrderContract;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.map.DZMap;
import brarolin.dz.base.map.MapConfig;
import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.ImageLoaderUtil;
import brarolin.dz.base.util.SuperPermissionUtils;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.TaxiCarTypeEnum;
import brarolin.dz.business.common.helper.MapMarkerManager;
import brarolin.dz.business.common.model.AddressBean;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.model.PositionResListBean;
import brarolin.dz.business.common.model.ShareData;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.ui.widget.DriverInfoDetailView;
import brarolin.dz.business.common.ui.widget.ShareDialog;
import brarolin.dz.business.common.ui.widget.comment.CommentAnimatorDialog;
import brarolin.dz.business.common.ui.widget.comment.CommentContentDialog;
import brarolin.dz.business.common.ui.widget.comment.CommentSuccessDialog;
import brarolin.dz.business.common.ui.widget.comment.model.CommentOptions;
import brarolin.dz.business.core.model.ModelPlaceholder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 出租车定制 订单详情
 */
public class TaxiTailoredDetailsActivity extends BaseEventActivity implements PublicOrderContract.PublicOrderPresenter {
    /**
     * Required intent extra; the activity finishes in onCreate when it is empty, because every
     * presenter call below is keyed by it.
     */
    private String orderId;
    //地图
    private DZMap dzMap;
    //Presenter
    private PublicOrderContract.PublicOrderView presenter;
    //是否是支付过来的
    private boolean isFromPay = false;
    //画线
    private TraceLineDrawer trackLine;
    //画点帮助类
    private MapMarkerManager routeHelper;
    //分享
    private ShareDialog shareDialog;
    //评价分享
    private ShareDialog resultShareDialog;
    //分享文案
    private PublicIsShowResultBean isShowResult;
    //订单详情
    private OrderDetailRequestBean orderDetail;//订单详情
    //根布局
    private RelativeLayout rootLayout;
    //分享按钮
    private ImageView shareButton;
    //车辆、司机信息
    private DriverInfoDetailView driverInfoView;
    //费用明细
    private OrderCostView orderCostView;

    private LinearLayout bottomLayout;
    //评价
    private LinearLayout commentLayout;
    //评价
    private TextView commentText;
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with createMap(savedInstanceState) in initViews so the map view can restore its
        // own state after recreation.
        dzMap.saveState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEnableEvent(true);
        View v = LayoutInflater.from(this).inflate(R.layout.activity_taxi_tailored_order_details, null);
        setContentView(v);
        //参数
        final Intent intent = getIntent();
        // Both exits happen before initViews and before presenter is set, which is why onDestroy
        // null-checks presenter.
        if (intent == null) {
            finish();
            return;
        }
        orderId = intent.getStringExtra("orderId");
        isFromPay = intent.getBooleanExtra("extra_is_from_pay", false);
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }
        //设置头部
        setEnableTitleBar(false);
        findViewById(R.id.iv_detail_head_left).setOnClickListener(this::onBackClick);
        initViews(savedInstanceState);
        // The presenter field is used on the very next line, so this construction must deliver it
        // through setBinder; otherwise the calls below fail.
        new OrderPresenter2(this, this).onViewClick(v);
        //初始化地图
        presenter.getDZMap().initMap(dzMap, new MapConfig.Builder().setRotateEnabled(false).setTiltEnabled(false).setZoomGesturesEnabled(false).build());
        dzMap.setScrollGesturesEnabled(true);
        dzMap.setZoomGesturesEnabled(true);
        // Answers arrive in onOrderDetailResult or onOrderDetailFailed; routeHelper is created
        // below before those callbacks draw markers with it.
        presenter.loadOrderDetail(orderId);
        //画点帮助类
        routeHelper = new MapMarkerManager();
        routeHelper.bindMap(dzMap.getAMap());
    }

    /**
     * 设置头部
     */
    private void onBackClick(View view) {
        // After payment, back opens the main page before closing, instead of only closing this
        // page.
        if (isFromPay) {
            AppNavigator.openMainPage(this);
            finish();
            return;
        }
        finish();
    }
    /**
     * 初始化View
     */
    private void initViews(Bundle savedInstanceState) {
        //帮助
        findViewById(R.id.iv_help).setOnClickListener(TaxiTailoredDetailsActivity::onHelpClick);
        //评价
        commentLayout = findViewById(R.id.ll_comment);
        //评价
        commentText = findViewById(R.id.tv_comment);
        //用车费用
        bottomLayout = findViewById(R.id.ll_bottom);
        //用车费用
        bottomLayout.setOnClickListener(this::onHeaderRightIconClick);
        rootLayout = findViewById(R.id.rl_root_detail);

        //地图
        dzMap = findViewById(R.id.dzMap);
        dzMap.createMap(savedInstanceState);

        //分享按钮
        shareButton = findViewById(R.id.iv_share);

        //车辆、司机信息
        driverInfoView = findViewById(R.id.mDriverInfoView);

        //费用明细
        orderCostView = findViewById(R.id.orderCost);
        // Keeps the share button above the cost panel as the panel changes height.
        orderCostView.setOrderCostViewBack(new OrderCostView.ViewBackCallback() {
            @Override
            public void onCostHidden() {

            }

            @Override
            public void onCostChanged(boolean isAdd, int viewHeight) {
                // The margin is only moved while the button is showing.
                if (shareButton.getVisibility() == View.GONE) {
                    return;
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
                if (isAdd) {
                    // Example: bottomMargin 40 with a 200px panel added gives 240, and removing
                    // the same 200px brings it back to 40, so each add must be matched by a remove
                    // of equal height.
                    params.bottomMargin = params.bottomMargin + viewHeight;
                } else {
                    params.bottomMargin = params.bottomMargin - viewHeight;
                }
                shareButton.setLayoutParams(params);
            }
        });

        //分享按钮点击
        shareButton.setOnClickListener(this::onDefaultBack);

        //评价
        findViewById(R.id.ll_comment).setOnClickListener(this::onHeaderRightTextClick);

        //拨打电话、分享、投诉
        driverInfoView.setDriverInfoViewClickListener(this::onHeaderRightIconClick);
    }

    /**
     * 帮助点击
     */
    private static void onHelpClick(View v) {
        RouteNavigator.openHelper(true);
    }

    /**
     * 分享点击
     */
    private void onDefaultBack(View v) {
        if (isShowResult == null) {
            return;
        }
        // Availability 0 or 2 means sharing is off; updateShareButton hides the button for the
        // same two values.
        if (isShowResult.getData().getAvailable() == 0 || isShowResult.getData().getAvailable() == 2) {
            return;
        }
        // Skips a new distribute request while a result share dialog is still open.
        if (resultShareDialog != null && resultShareDialog.isShowing()) {
            return;
        }
        // The share dialog itself is built in onDistributeResult.
        presenter.loadDistribute(orderId);
    }

    /**
     * 评价点击
     */
    private void onHeaderRightTextClick(View v) {
        if (orderDetail == null) {
            return;
        }
        // If the order can be graded, the comment dialog opens, with its title shown only when
        // share settings exist and availability is not 0. If it is already graded (grade above 0),
        // the saved grade, tag and bakstr4 remark are shown instead. Any other case shows a toast.
        if (orderDetail.getGradeAble()) {
            if (isShowResult != null) {
                if (isShowResult.getData().getAvailable() == 0) {
                    showCommentDialog(false, false);
                } else {
                    showCommentDialog(true, false);
                }
            } else {
                showCommentDialog(false, false);
            }
        } else if (!orderDetail.getGradeAble() && orderDetail.getCarUserGrade() > 0) {
            showCommentResultDialog(orderDetail.getCarUserGrade(), orderDetail.getCarUserTag(), orderDetail.getBakstr4());
        } else {
            ToastUtils.showShortToast("当前订单暂时无法评价");
        }
    }

    /**
     * 拨打电话、分享、投诉
     */
    private void onHeaderRightIconClick(View v) {
        // Handler is chosen by view id; views whose id matches no case fall into default and do
        // nothing.
        switch (v.getId()) {
            case R.id.rl_call: {
                if (orderDetail == null) {
                    return;
                }
                presenter.checkOrderFinished(orderDetail.getOrderId(),TaxiTailoredDetailsActivity.this);

                break;
            }
            case R.id.rl_complaint: {
                // The call is placed only after CALL_PHONE is granted; the outcome is handled in
                // onCallPermissionResult.
                new RxPermissions(TaxiTailoredDetailsActivity.this).request("android.permission.CALL_PHONE").subscribe(this::onCallPermissionResult);
                break;
            }
            case R.id.rl_share: {
                if (orderDetail == null) {
                    return;
                }
                // Dismisses any earlier dialog so only one share dialog is open at a time.
                if (shareDialog != null) {
                    shareDialog.dismiss();
                }
                // Text-only share: only the content slot is filled, from getShareContent.
                ShareData mShareData = new ShareData("", getShareContent(), "", "");
                shareDialog = new ShareDialog.Builder(this).setData(mShareData).setShowMsg(true).build();
                shareDialog.setIsShareForText(true);
                shareDialog.show();
                break;
            }
            default:
                break;
        }
    }

    private void onCallPermissionResult(Boolean permission) throws Exception {
        if (permission) {
            CallUtil.callPhone(TaxiTailoredDetailsActivity.this, "96822");
        } else {
            // On denial, shows the permission tip instead of calling.
            SuperPermissionUtils.showPermissionTip(TaxiTailoredDetailsActivity.this, getString(R.string.permissions_call_phone));
        }
    }

    /**
     * Builds the plain-text share message. Seat count is 5 only when carType equals the string
     * form of the five-seat enum's carType, and 7 for any other value. The driver is named by the
     * first character of the name plus the honorific, or the honorific alone when the name is null
     * or empty.
     */
    private String getShareContent() {
        StringBuilder sb = new StringBuilder();
        sb.append("我正在使用大众出行，乘坐车辆：");
        if (orderDetail.getCarType().equals(TaxiCarTypeEnum.five.carType + "")) {
            sb.append("5座");
        } else {
            sb.append("7座");
        }
        sb.append("出租车，");
        sb.append("车牌：" + orderDetail.getCarNumber() + "，");
        String name = orderDetail.getCarUserName();
        if (name == null || name.length() == 0) {
            sb.append("司机：师傅");
        } else {
            try {
                sb.append("司机：" + name.charAt(0) + "师傅");
            } catch (Exception e) {
                sb.append("司机：师傅");
            }
        }
        return sb.toString();
    }
    /**
     * 更新界面
     */
    private void updateViews() {
        // Cancelled orders hide the comment entry. Otherwise the label reads as "my review" once a
        // grade exists and grading is closed, and as "service review" in every other case.
        if (OrderStatusEnum.isCancel(orderDetail.getStatus())) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentLayout.setVisibility(View.VISIBLE);
            if (!orderDetail.getGradeAble() && orderDetail.getCarUserGrade() > 0) {
                commentText.setText("我的评价");
            } else {
                commentText.setText("服务评价");
            }
        }
        //司机车辆信息与投诉报警
        driverInfoView.setViewData(orderDetail);
    }

    /**
     * 显示评论窗口
     *
     * @param isGradeable 是否可评价
     * @param isFromPay   是否是从支付过来的
     */
    private void showCommentDialog(boolean isGradeable, boolean isFromPay) {
        // isGradeable controls the title, and isFromPay controls the result text of the first,
        // smile-level step.
        CommentAnimatorDialog commentAnimatorDialog = new CommentAnimatorDialog(TaxiTailoredDetailsActivity.this);
        commentAnimatorDialog.setTitleVisible(isGradeable);
        commentAnimatorDialog.setResultText(isFromPay);
        // Touching outside does not close it, so the user must pick a level.
        commentAnimatorDialog.setOutsideCancelable(false);
        // Chain: smile level, then the content dialog for that level, then the success dialog
        // after submission.
        commentAnimatorDialog.setOnClickSmaileLevelListen((level) -> onSmileLevelSelected(commentAnimatorDialog, level));
        commentAnimatorDialog.show(R.style.BottomToTopAnim);
    }

    private void onSmileLevelSelected(CommentAnimatorDialog commentAnimatorDialog, int level) {
        commentAnimatorDialog.dismiss();
        showCommentDialogForLevel(level);
    }

    private void showCommentDialogForLevel(int level) {
        CommentContentDialog commentContentDialog = new CommentContentDialog(TaxiTailoredDetailsActivity.this);
        commentContentDialog.setOrderId(orderId);
        commentContentDialog.setLevel(level);
        // On success the content dialog closes and the result is shown.
        commentContentDialog.setOnCommentSuccess((rateScore, content, remark) -> onCommentSubmitted(commentContentDialog, rateScore, content, remark));
        commentContentDialog.show(R.style.BottomToTopAnim);
    }

    private void onCommentSubmitted(CommentContentDialog commentContentDialog, int rateScore, String content, String remark) {
        commentContentDialog.dismiss();
        showCommentResultDialog(rateScore, content, remark);
        // Reloads the order so gradeAble and the grade update the comment label.
        presenter.loadOrderDetail(orderId);
    }

    private void showCommentResultDialog(int rateLevel, String tagName, String remark) {
        // This local shadows the field: the end image is passed only when share settings exist and
        // availability is not 0; otherwise the remark is empty.
        boolean isShowResult = this.isShowResult != null && this.isShowResult.getData().getAvailable() != 0;
        CommentSuccessDialog commentSuccessDialog = new CommentSuccessDialog(TaxiTailoredDetailsActivity.this);
        commentSuccessDialog.setBuilder(new CommentOptions.CommentOptionsBuilder().setRating(rateLevel).setContent(tagName).setExtra(remark).setRemark(isShowResult ? this.isShowResult.getData().getOrderEndImg() : "").build());
        commentSuccessDialog.setOnClickCommentShareListen(this::onCommentShareClick);
        // Closing the success dialog after payment returns to the main page.
        commentSuccessDialog.setOnDismissListener(this::onCommentShareDone);
        commentSuccessDialog.show(R.style.BottomToTopAnim);
    }

    private void onCommentShareClick() {
        presenter.loadDistribute(orderId);
    }

    private void onCommentShareDone(Object o) {
        if (isFromPay) {
            AppNavigator.openMainPage(this);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //恢复地图
        presenter.getDZMap().startLocation();
    }

    /**
     * 调整地图
     */
    private void fitMapToRoute() {
        // Start and end are used only when both lat and lon are above 0. The last known location
        // is the fallback only when neither is usable, and if that is null too, an empty list is
        // passed to the zoom calls.
        if (orderDetail == null) {
            return;
        }
        AddressBean startAddr = orderDetail.getStartAddr();
        DZLatLon start = null;
        DZLatLon end = null;
        if (startAddr != null && orderDetail.getStartAddr().getLat() > 0 && orderDetail.getStartAddr().getLon() > 0) {
            start = new DZLatLon(orderDetail.getStartAddr().getLat(), orderDetail.getStartAddr().getLon());
        }
        if (orderDetail.getEndAddr() != null && orderDetail.getEndAddr().getLat() > 0 && orderDetail.getEndAddr().getLon() > 0) {
            end = new DZLatLon(orderDetail.getEndAddr().getLat(), orderDetail.getEndAddr().getLon());
        }
        List<DZLatLon> points = new ArrayList<>();
        if (start != null)
            points.add(start);
        if (end != null)
            points.add(end);
        DZLatLon lastLocation = presenter.getDZMap().getLastLatLng();
        if (points.size() <= 0 && lastLocation != null) {
            points.add(lastLocation);
        }
        presenter.getDZMap().getDZMapConfig().zoomGesturesEnabled = false;
        // Read before the delay so the later zoom uses the panel height from this moment.
        final int bottomHeight = bottomLayout.getHeight();
        // A first zoom with padding 300 happens at once. After 300 ms a second zoom uses 100dp on
        // each side plus the bottom panel height at the bottom. Example: at 3x density with a
        // 400px panel, the bottom padding is 300 + 400 = 700px, so the route is not hidden behind
        // the panel.
        dzMap.zoomToBounds(points, 300);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dzMap.zoomToBoundsRect(points, DeviceUtils.dpToPx(100), DeviceUtils.dpToPx(100), DeviceUtils.dpToPx(100), bottomHeight + DeviceUtils.dpToPx(100));
            }
        }, 300);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.getDZMap().pauseMap();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the drawn track, releases the presenter and destroys the map.
        if (trackLine != null) {
            trackLine.remove();
        }
        if (presenter != null) {
            presenter.release();
            presenter.getDZMap().destroyMap();
        }
    }

    /**
     * Reloads the order when a ModelPlaceholder event is posted, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(ModelPlaceholder placeHolder) {
        //评论成功后更新
        presenter.loadOrderDetail(orderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onIsShowResult(PublicIsShowResultBean isShowResultBean) {
        // Stored first because click handlers and showCommentResultDialog read it. checkIsShow is
        // only called after the order arrives, so orderDetail is normally set here, and the
        // comment dialog opens by itself only after payment and only for a gradeable order.
        isShowResult = isShowResultBean;
        updateShareButton(isShowResultBean);
        if (isFromPay) {
            if (orderDetail == null) {
                return;
            }
            if (orderDetail.getGradeAble()) {
                if (isShowResultBean.getData().getAvailable() == 0) {
                    showCommentDialog(false, true);
                } else {
                    showCommentDialog(true, true);
                }
            }
        }
    }

    private void updateShareButton(PublicIsShowResultBean isShowResultBean) {
        if (isShowResultBean == null) {
            return;
        }
        // The button shows only for availability other than 0 and 2 and a non-empty icon URL; an
        // empty icon leaves visibility as it was.
        if (isShowResultBean.getData().getAvailable() !=0 && isShowResultBean.getData().getAvailable() != 2) {
            if (TextUtils.isEmpty(isShowResultBean.getData().getOrderDetailIcon())) {
                return;
            }
            shareButton.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(shareButton, isShowResultBean.getData().getOrderDetailIcon());
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onIsShowFailed() {
        // Failure hides sharing. After payment, a gradeable order still gets the comment dialog,
        // without its title.
        shareButton.setVisibility(View.GONE);
        if (isFromPay) {
            if (orderDetail == null) {
                return;
            }
            if (orderDetail.getGradeAble()) {
                showCommentDialog(false, true);
            }
        }
    }

    @Override
    public void onDistributeResult(PublicDistributeResultBean resultBean) {
        if (isShowResult == null) {
            return;
        }
        // The share link is orderEndImgUrl with the distribute result id appended.
        ShareData shareData = new ShareData(isShowResult.getData().getTitle(), isShowResult.getData().getContent(), isShowResult.getData().getShareIcon(), isShowResult.getData().getOrderEndImgUrl() + resultBean.getData().getId());
        resultShareDialog = new ShareDialog.Builder(getActivity())
                .setType(1)
                .setData(shareData)
                .setShowWechatMoment(true)
                .build();
        resultShareDialog.show();
    }

    @Override
    public void onOrderDetailResult(OrderDetailRequestBean orderDetail) {
        this.orderDetail = orderDetail;


        // Warns when the paid amount was edited, but only when opened after payment.
        if (orderDetail != null && orderDetail.isEditPrice() && isFromPay) {
            ToastUtils.showShortToast("支付金额与订单实际金额不一致，请咨询客服");
        }
        bottomLayout.setVisibility(View.VISIBLE);
        orderCostView.updateOrder(this.orderDetail);
        updateViews();
        drawAddressMarkers();
        // The track is drawn only for statuses accepted by isOffTheStocks; checkIsShow comes last
        // so onIsShowResult sees this order.
        if (OrderStatusEnum.isOffTheStocks(orderDetail.getStatus())) {
            drawTrack();
        }
        fitMapToRoute();
        presenter.checkIsShow(orderId);
    }

    /**
     * 画轨迹
     */
    private void drawTrack() {
        // Nothing is drawn without position points. The line is created once, with a texture and
        // width 60, and cleared before the points are appended, so reloads do not draw it twice.
        if (orderDetail == null || orderDetail.getPositionResList() == null || orderDetail.getPositionResList().isEmpty()) {
            return;
        }
        if (trackLine == null) {
            trackLine = new TraceLineDrawer(dzMap.getAMap());
            trackLine.setCustomTexture(R.drawable.icon_finish_track);
            trackLine.setWidth(60);
        }
        trackLine.clear();
        if (this.orderDetail.getPositionResList() != null && this.orderDetail.getPositionResList().size() > 0) {
            List<DZLatLon> points = new ArrayList<>();
            for (PositionResListBean p : this.orderDetail.getPositionResList()) {
                points.add(new DZLatLon(p.getLat(), p.getLng()));
            }
            trackLine.appendPoints(points);
        }
    }

    /**
     * Each marker needs both coordinates above 0; its label prefers addr and falls back to
     * addrDetail when addr is empty.
     */
    private void drawAddressMarkers() {
        AddressBean startAddr = orderDetail.getStartAddr();
        AddressBean endAddr = orderDetail.getEndAddr();
        if (startAddr != null && startAddr.getLat() > 0 && startAddr.getLon() > 0) {
            String startAddress = TextUtils.isEmpty(startAddr.getAddr()) ? startAddr.getAddrDetail() : startAddr.getAddr();
            routeHelper.showStartMarker(startAddress, new DZLatLon(startAddr.getLat(), startAddr.getLon()), false);
        }
        if (endAddr != null && endAddr.getLat() > 0 && endAddr.getLon() > 0) {
            String endAddress = TextUtils.isEmpty(endAddr.getAddr()) ? endAddr.getAddrDetail() : endAddr.getAddr();
            routeHelper.showEndMarkerWithArrow(endAddress, new DZLatLon(endAddr.getLat(), endAddr.getLon()), false);
        }
    }

    @Override
    public void onOrderDetailFailed() {
        // The page cannot work without order data, so it closes.
        ToastUtils.showShortToast("获取订单详情失败！");
        finish();
    }

    @Override
    public void onOrderFinishedMessage(String message) {

    }

    @Override
    public void setBinder(PublicOrderContract.PublicOrderView component) {
        // Receives the component that every presenter call in this activity uses.
        presenter = component;
    }
}
