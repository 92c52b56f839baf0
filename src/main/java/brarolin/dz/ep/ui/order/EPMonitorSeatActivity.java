/*
 * Shows a waiting screen for one placed order, named by the intent's orderId extra: a map with its
 * start and end points that cannot be panned or zoomed, title lines, and charter or expedite
 * details. onCreate binds the presenter to the map and then asks it for the order detail.
 * showOrderDetail fills the views, adds markers and asks for the start marker's info window, which
 * getInfoWindow builds from the same detail. Cancel and expedite actions go through
 * changeOrderStatus, and showOrderStatus picks the next step from the returned bean. Bus events
 * become numbered messages for MonitorHandler, which closes the screen when an event matches this
 * order.
 */
package brarolin.dz.ep.ui.order;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.marker.MarkerFactory;
import com.ixdevan.module.base.map.marker.MarkerType;
import com.ixdevan.module.base.map.marker.MarkerWrapper;
import com.ixdevan.module.base.map.view.DZMap;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ResourceUtils;
import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.map.MarkerUtil;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.DisplayUtil;
import brarolin.dz.base.util.FontTagHandler;
import brarolin.dz.base.util.MapStyleFiles;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.bean.order.EPOrderStatusBean;
import brarolin.dz.ep.component.event.OrderAcceptedEvent;
import brarolin.dz.ep.component.event.OrderFinishEvent;
import brarolin.dz.ep.component.event.BackEndCancelEvent;
import brarolin.dz.ep.component.event.NoCarEvent;
import brarolin.dz.ep.component.event.CountryGuestCarFailEvent;
import brarolin.dz.ep.component.event.CountryGuestCarSuccessEvent;
import brarolin.dz.ep.component.event.OrderCanceledEvent;
import brarolin.dz.ep.contract.order.OrderDetailContract;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.util.EPRouter;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EPMonitorSeatActivity extends BaseMVPActivity
        implements OrderDetailContract.OrderDetailView {

    private DZMap map;
    private TextView mainTitle, subTitle, speedPrice, setMealView, carTypeView, timeView;
    private ImageView speedIcon;
    private Toolbar toolbar;
    private LinearLayout speedExpediteLayout, charterCarView;
    private String orderId;
    /**
     * Rebuilt on every menu tap, so it always holds the dialog shown last; onCancelDialogClick
     * dismisses it through this field.
     */
    private Dialog cancelDialog;
    private Vibrator vibrator;
    /**
     * Null until the first showOrderDetail call; getInfoWindow and showCharterInfo read it, so
     * neither may run before the detail arrives.
     */
    private EPOrderDetailResultBean orderDetail;
    /**
     * Created in onCreate only after a valid order id is found, so sendToHandler checks it for
     * null.
     */
    private Handler handler;
    /**
     * Set once the detail's scenario equals the charter title. It turns off the custom info
     * window, routes cancel through a confirm dialog, limits the map to the start point, and
     * changes how MonitorHandler treats message 48.
     */
    private boolean isCharter;
    /**
     * True for orders that are not charter and not realtime; such orders also get a confirm dialog
     * before cancelling.
     */
    private boolean isReservation;

    /**
     * Delegates to createPresenter, so the presenter field holds an OrderDetailPresenter and the
     * casts to the contract type elsewhere hold.
     */
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    @Override
    public View getInfoWindow(MarkerWrapper marker) {
        // Returning null means no custom view for charter orders.
        if (isCharter) {
            return null;
        }
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackground(ResourceUtils.getDrawable(R.mipmap.ep_icon_marker_location_desc));
        TextView date = new TextView(this);
        date.setTextSize(11f);
        date.setTextColor(ResourceUtils.getColorById(R.color.color_343434));

        // The gap in whole days between now and the booked date picks the label: within one day
        // either way it gets a relative day name plus hour and minute, otherwise a month-day date
        // plus hour and minute.
        int betweenDay = DateUtils.daysBetween(new Date(), DateUtils.parseDateDefault(orderDetail.getBookDate()));
        if (Math.abs(betweenDay) <= 1) {
            date.setText(DateUtils.relativeDayName(betweenDay) + " " + DateUtils.formatDate(DateUtils.parseDateDefault(orderDetail.getBookDate()), DateUtils.FORMAT_HOUR_MINUTE));
        } else {
            date.setText(DateUtils.formatDate(DateUtils.parseDateDefault(orderDetail.getBookDate()),
                    DateUtils.FORMAT_CN_MONTH_DAY) + " " + DateUtils.formatDate(DateUtils.parseDateDefault(orderDetail.getBookDate()), DateUtils.FORMAT_HOUR_MINUTE));
        }

        LinearLayout innerLayout = new LinearLayout(this);
        TextView textView = new TextView(this);
        textView.setTextSize(14f);
        // The custom dzfont tag only takes effect because FontTagHandler is passed to
        // Html.fromHtml below; it sets the hour and minute in a highlight color and size.
        String dateStr = " <dzfont color=#02C6DD size=14px>" +
                DateUtils.formatDate(DateUtils.parseDateDefault(orderDetail.getBookDate()), DateUtils.FORMAT_HOUR_MINUTE)
                + "</dzfont>";
        textView.setText(Html.fromHtml(dateStr, null, new FontTagHandler()));

        TextView desc = new TextView(this);
        desc.setTextSize(14f);
        desc.setTextColor(ResourceUtils.getColorById(R.color.color_343434));
        desc.setText(" 出发");
        linearLayout.addView(date);
        innerLayout.addView(textView);
        innerLayout.addView(desc);
        // The result is two rows: the full date line, then the highlighted time followed by the
        // fixed departure label.
        linearLayout.addView(innerLayout);
        return linearLayout;
    }

    @Override
    public View getInfoContents(MarkerWrapper marker) {
        return null;
    }

    @Override
    public void onCameraChange(DZCameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition cameraPosition) {
    }

    @Override
    public void onMarkerClicked(MarkerWrapper marker) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map keeps its own state in the bundle; createMap in initViews reads it back on
        // restore.
        map.saveState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the early-exit check, so onDestroy always has a registration
        // to undo, even when the screen closes at once.
        EventBus.getDefault().register(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        View contentView = inflater.inflate(R.layout.ep_activity_search_car_reserve, null);
        setContentView(contentView);
        Intent intent = getIntent();
        // With no order id there is nothing to load, so the screen closes before the map or
        // handler exists; onDestroy's null check on the map covers this path.
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra("orderId"))) {
            finish();
            ToastUtils.showShortToast("订单异常");
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        orderId = intent.getStringExtra("orderId");
        handler = new MonitorHandler(orderId, this);
        // The presenter must be bound to the map in initViews before loadOrderDetail, because the
        // detail callback adds markers through it.
        initViews(savedInstanceState);
        ((OrderDetailContract.OrderDetailPresenter) presenter).loadOrderDetail(orderId);
        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * 实例化视图
     */
    private void initViews(Bundle savedInstanceState) {
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        map = findViewById(R.id.gb_search_car_map);
        map.createMap(savedInstanceState);
        toolbar = findViewById(R.id.tb_toolbar);

        // Rotation, tilt and zoom are turned off here and panning just below, so the camera only
        // moves through fitRouteToMap.
        MapOptions mapSettings = new MapOptions.MapOptionsBuilder().setRotateEnabled(false)
                .setStyleName(MapStyleFiles.getGaoDeMapPath())
                .setTiltEnabled(false).setZoomGesturesEnabled(false).build();
        ((OrderDetailContract.OrderDetailPresenter) presenter).init(this, map, mapSettings);

        map.setScrollGesturesEnabled(false);
        map.setZoomGesturesEnabled(false);
        map.getAMap().setMyLocationEnabled(false);
        mainTitle = findViewById(R.id.tv_search_car_main_title);
        subTitle = findViewById(R.id.tv_search_car_sub_title);
        speedIcon = findViewById(R.id.iv_monitor_speed_icon);
        speedExpediteLayout = findViewById(R.id.ll_monitor_speed_expedite);
        // Tapping the expedite area sends status code 3, which showOrderStatus handles as the
        // expedite branch.
        speedExpediteLayout.setOnClickListener(this::onSpeedExpediteClick);

        speedPrice = findViewById(R.id.tv_speed_price);
        charterCarView = findViewById(R.id.ll_charter_car_view);
        setMealView = findViewById(R.id.tv_choose_set_meal);
        carTypeView = findViewById(R.id.tv_car_type);
        timeView = findViewById(R.id.tv_time);
        initToolbar();
    }


    private void onSpeedExpediteClick(View view) {
        //通知后台加急
        ((OrderDetailContract.OrderDetailPresenter) presenter).changeOrderStatus(orderId, 3);
    }

    /**
     * 初始化toolbar
     */
    private void initToolbar() {
        toolbar.inflateMenu(R.menu.ep_search_car_menu);
        toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
    }

    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_cancel) {
            showCancelDialog();
        }
        // Always returns true, so every menu item counts as handled even when it is not the cancel
        // item.
        return true;
    }

    private void onNavigationClick(View view) {
        finish();
    }

    /**
     * 菜单
     */
    public void showCancelDialog() {
        cancelDialog = new Dialog(this, R.style.dialog);
        cancelDialog.setContentView(R.layout.ep_dialog_cancel_order);
        cancelDialog.setTitle("取消订单");
        Window window = cancelDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Anchored top-right; the y offset below is the toolbar height minus 10dp, so the menu
        // overlaps the toolbar's lower edge a little.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);

        cancelDialog.findViewById(R.id.iv_menu_bg).setOnClickListener(this::onCancelDialogClick);
        lp.y = toolbar.getHeight() - DisplayUtil.dpToPx(this, 10);
        window.setAttributes(lp);
        cancelDialog.show();

    }

    private void onCancelDialogClick(View v) {
        // The menu is closed first. Charter and reservation orders then need a second
        // confirmation; a realtime order sends status code 2 at once.
        cancelDialog.dismiss();
        if (isCharter) {
            showCharterCancelConfirm();
        } else if (isReservation) {
            showReservationCancelConfirm();
        } else {
            ((OrderDetailContract.OrderDetailPresenter) presenter).changeOrderStatus(orderId, 2);
        }
    }

    //预约包车取消提示框
    private void showCharterCancelConfirm() {
        // Not cancelable, so only the two buttons close it; only the positive button sends the
        // cancel request.
        new CommonDialog.MessageDialogBuilder(getContext()).setCancelable(false)
                .setMessage(getString(R.string.ep_confirm_cancel))
                .setNegativeButton(getString(R.string.ep_no_cancel), EPMonitorSeatActivity::dismissDialog)
                .setPositiveButton(getString(R.string.ep_continue_cancel), this::confirmCancelOrder).show();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void confirmCancelOrder(DialogInterface dialog, int which) {
        ((OrderDetailContract.OrderDetailPresenter) presenter).changeOrderStatus(orderId, 2);
        dialog.dismiss();
    }

    //预约用车取消提示框
    private void showReservationCancelConfirm() {
        // Same shape as the charter dialog but with reservation texts; the positive button also
        // sends status code 2.
        new CommonDialog.MessageDialogBuilder(getContext()).setCancelable(false)
                .setMessage(getString(R.string.ep_book_sec_cancel_title))
                .setNegativeButton(getString(R.string.ep_no_cancel), EPMonitorSeatActivity::dismissReservationDialog)
                .setPositiveButton(getString(R.string.ep_sec_confirm_cancel), this::confirmReservationCancel).show();
    }

    private static void dismissReservationDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void confirmReservationCancel(DialogInterface dialog, int which) {
        ((OrderDetailContract.OrderDetailPresenter) presenter).changeOrderStatus(orderId, 2);
        dialog.dismiss();
    }

    protected OrderDetailContract.OrderDetailPresenter createPresenter() {
        return new brarolin.dz.ep.order.presenter.OrderDetailPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view follows the activity lifecycle by hand: resumed here, paused in onPause,
        // destroyed in onDestroy.
        map.resumeMap();
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        map.pauseMap();
        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogAutoHelper.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // the map is not created when onCreate finishes early
        if (map != null) {
            map.destroyMap();
        }
        EventBus.getDefault().unregister(this);
        LogAutoHelper.onActivityDestroy(this);
    }

    @Override
    public void getOrderDetailFailed() {

    }


    @Override
    public void showOrderLoading() {
        // Shows the cancelled toast, opens the main page and closes this screen, whatever state
        // came before.
        ToastUtils.showShortToast("订单已取消");
        EPRouter.openMain(EPMonitorSeatActivity.this);
        finish();
    }

    @Override
    public void showOrderDetail(EPOrderDetailResultBean detailResultBean) {
        // Stored before anything else because getInfoWindow, reached through setBookDate below,
        // reads this field.
        orderDetail = detailResultBean;
        if (detailResultBean.getDocument() != null) {
            mainTitle.setText(detailResultBean.getDocument().getH1());
            subTitle.setText(detailResultBean.getDocument().getH2());
        }
        // isCharter must be decided before addAddressMarkers and setBookDate, since both paths
        // read it.
        if (!TextUtils.isEmpty(orderDetail.getScenario()) && orderDetail.getScenario().equals(EPService.CHARTER.title)) {
            isCharter = true;
            showCharterInfo();
        } else {
            isReservation = !orderDetail.isRealtime();
            charterCarView.setVisibility(View.GONE);
        }
        addAddressMarkers(detailResultBean.getStartAddr(), detailResultBean.getEndAddr());
        setBookDate(detailResultBean.getBookDate());
        // The expedite icon depends on the car type string holding the fixed label checked here;
        // for other types the icon never reflects the accelerate flag.
        boolean isMoveCar = orderDetail.getCarType().contains("出租车");
        // The speed price is hidden for every order this method shows.
        speedPrice.setVisibility(View.GONE);

        if (isMoveCar) {
            if (!orderDetail.isAccelerateFlag()) {
                //未加急
                speedIcon.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ep_icon_yy_suc));
            } else {
                speedIcon.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ep_icon_speed_success));
            }
        } else {
            speedIcon.setImageDrawable(ResourceUtils.getDrawable(R.mipmap.ep_icon_yy_suc));
        }
    }

    private void showCharterInfo() {
        // Without a pricing package the charter section stays in its previous visibility and shows
        // no texts.
        if (orderDetail == null || orderDetail.getPricingPackage() == null) return;
        charterCarView.setVisibility(View.VISIBLE);
        // Duration is divided by 60 and rounded half up to one decimal: 90 gives 1.5, and 100
        // gives 1.666… and so 1.7. Mileage is divided by 1000.
        String hour = String.valueOf(BigDecimal.valueOf(orderDetail.getPricingPackage().getDuration() / 60.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue());
        String mile = String.valueOf(orderDetail.getPricingPackage().getMileage() / 1000);
        String setMeal = getString(R.string.ep_choose_set_meal, hour, mile);
        // Colors from index 6 to the end of the formatted string, so the resource text must put
        // the values after its first six characters.
        SpannableStringBuilder mealSpan = highlightText(setMeal, "#40C1D5", 6, setMeal.length());
        setMealView.setText(mealSpan);
        String carType = null;
        // A named car wins over the order's plain car type text.
        if (orderDetail.getCar() != null && !TextUtils.isEmpty(orderDetail.getCar().getName())) {
            carType = orderDetail.getCar().getName();
        } else {
            carType = orderDetail.getCarType();
        }
        String carTypeString = getString(R.string.ep_choose_car_type, carType);
        // Same as above, but the highlight starts at index 3 of the car type text.
        SpannableStringBuilder carSpan = highlightText(carTypeString, "#40C1D5", 3, carTypeString.length());
        carTypeView.setText(carSpan);
        Date date = DateUtils.parseDateDefault(orderDetail.getBookDate());
        int dayOfNow = DateUtils.daysBetween(new Date(), date);
        String complete;
        // Dates within one day of now use a relative day form; any other date gets a month, day
        // and time form.
        if (dayOfNow == 0 || dayOfNow == 1 || dayOfNow == -1) {
            complete = DateUtils.formatRelativeDay(date);
        } else {
            complete = DateUtils.formatDate(date, DateUtils.FORMAT_CN_MONTH_DAY_TIME);
        }
        timeView.setText(getString(R.string.ep_set_out, complete));
    }

    @Override
    public void showOrderStatus(EPOrderStatusBean orderStatusBean, int status) {
        // Status 2 is the code this activity sends for cancel and 3 the one for expedite. In both,
        // a receiving flag means a driver already took the order, so the user is sent to the order
        // page instead.
        if (2 == status) {
            //取消订单
            if (orderStatusBean.isReceiving()) {
                //跳转该订单界面
                showTransferOrderDialog();
            } else {
                ((OrderDetailContract.OrderDetailPresenter) presenter).cancelOrder(orderId);
            }
        } else if (3 == status) {
            //加急
            if (orderStatusBean.isReceiving()) {
                //跳转该订单界面
                EPRouter.openOrder(EPMonitorSeatActivity.this, orderId);
                ToastUtils.showShortToast("司机已接单");
                finish();
            } else {
                ((OrderDetailContract.OrderDetailPresenter) presenter).confirmOrder(orderId);
            }
        }
    }

    @Override
    public void hideOrderLoading() {
        //获取最新的订单状态
        ((OrderDetailContract.OrderDetailPresenter) presenter).loadOrderDetail(orderId);
    }

    private void showTransferOrderDialog() {
        // Only a neutral button, so the user can confirm but cannot stay on this screen.
        new CommonDialog.MessageDialogBuilder(getActivity()).setTitle("跳转订单")
                .setMessage("司机已接单").setNeutralButton("确认", this::onTransferConfirm).create().show();
    }

    private void onTransferConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        EPRouter.openOrder(this, orderId);
        finish();
    }

    private void setBookDate(String bookDate) {
        // An empty book date means getInfoWindow has nothing to parse, so no info window is asked
        // for.
        if (TextUtils.isEmpty(bookDate)) {
            return;
        }
        ((OrderDetailContract.OrderDetailPresenter) presenter).showMarkerInfoWindows(MarkerType.START);
    }


    private void addAddressMarkers(EPOrderDetailResultBean.StartAddrBean startAddrBean, EPOrderDetailResultBean.EndAddrBean endAddrBean) {
        // Marker building and fitRouteToMap may throw; any failure is printed and the screen goes
        // on without the rest of the markers or camera move.
        try {
            // A latitude or longitude of exactly 0.0 counts as a missing coordinate, so no marker
            // is added for it.
            if (startAddrBean != null && startAddrBean.getLat() != 0.0 && startAddrBean.getLon() != 0.0) {
                String addr = startAddrBean.getAddr();
                // The marker label falls back to the detailed address when the short one is empty.
                Bitmap icon = MarkerUtil.createMarkerBitmap(this, TextUtils.isEmpty(addr) ? startAddrBean.getAddrDetail() : addr, R.mipmap.ep_map_start);
                ((OrderDetailContract.OrderDetailPresenter) presenter).addMarkers(MarkerFactory.createStart(new DZLatLon(startAddrBean.getLat(), startAddrBean.getLon()), icon, true, 0));
            }
            // Charter orders show and fit only the start point; the end marker is never added.
            if (isCharter) {
                fitRouteToMap(startAddrBean, null);
                return;
            } else if (endAddrBean != null && endAddrBean.getLat() != 0.0 && endAddrBean.getLon() != 0.0) {
                String addr = endAddrBean.getAddr();
                Bitmap icon = MarkerUtil.createMarkerBitmap(this, TextUtils.isEmpty(addr) ? endAddrBean.getAddrDetail() : addr, R.mipmap.ep_map_end);
                ((OrderDetailContract.OrderDetailPresenter) presenter).addMarkers(MarkerFactory.createEnd(new DZLatLon(endAddrBean.getLat(), endAddrBean.getLon()), icon, true, 0));
            }

            fitRouteToMap(startAddrBean, endAddrBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fitRouteToMap(EPOrderDetailResultBean.StartAddrBean startAddrBean, EPOrderDetailResultBean.EndAddrBean endAddrBean) throws Exception {
        // Only points that passed the same zero checks as the markers are used, so the camera
        // frames just the markers shown.
        List<DZLatLon> points = new ArrayList<>();
        if (startAddrBean != null && startAddrBean.getLat() != 0.0 && startAddrBean.getLon() != 0.0) {
            points.add(new DZLatLon(startAddrBean.getLat(), startAddrBean.getLon()));
        }
        if (endAddrBean != null && endAddrBean.getLat() != 0.0 && endAddrBean.getLon() != 0.0) {
            points.add(new DZLatLon(endAddrBean.getLat(), endAddrBean.getLon()));
        }
        // With no valid point the camera stays where it is; with one point the bounds shrink to
        // that point.
        if (points.size() > 0) {
            // 100dp on each side keeps the markers clear of the screen edges.
            int paddingLeft = DeviceUtils.dpToPx(100), paddingTop = DeviceUtils.dpToPx(100), paddingRight = DeviceUtils.dpToPx(100), paddingBottom = DeviceUtils.dpToPx(100);
            map.animateBounds(points, paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOk(OrderAcceptedEvent ok) {
        // Bus events are turned into numbered messages. The handler then checks the order id and
        // reaches the activity only through a weak reference. 48 comes from OrderAcceptedEvent, 64
        // from CountryGuestCarFailEvent, 80 from CountryGuestCarSuccessEvent, 96 from OrderCanceledEvent and 112 from
        // OrderFinishEvent.
        Message message = new Message();
        message.obj = ok.getOrderId();
        message.what = 48;
        sendToHandler(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBFail(CountryGuestCarFailEvent GBFail) {
        Message message = new Message();
        message.obj = GBFail.getOrderId();
        message.what = 64;
        sendToHandler(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GBSuccess(CountryGuestCarSuccessEvent GBSuccess) {

        Message message = new Message();
        message.obj = GBSuccess.getOrderId();
        message.what = 80;
        sendToHandler(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCancel(OrderCanceledEvent cancel) {
        Message message = new Message();
        message.obj = cancel.getOrderId();
        message.what = 96;
        sendToHandler(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderFinish(OrderFinishEvent event) {
        Message message = new Message();
        message.obj = event.getOrderId();
        message.what = 112;
        sendToHandler(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackEndCancelEvent cancel) {
        // Events for other orders are ignored. A match closes the screen with a toast but does not
        // open the main page, unlike the handler's cancel case.
        if (!orderId.equals(cancel.getOrderId())) {
            return;
        }
        ToastUtils.showShortToast("订单已取消");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noCar(NoCarEvent noCar) {
        // Same id filter; a match closes the screen after a toast that no driver has taken the
        // order.
        if (!orderId.equals(noCar.getOrderId())) {
            return;
        }
        ToastUtils.showShortToast("暂无司机接单");
        finish();
    }

    public void sendToHandler(Message message) {
        // Messages are dropped while the activity is finishing, so no second route or finish
        // starts after one is under way.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (null != handler) {
            handler.sendMessage(message);
        }
    }

    /**
     * 定义静态类，防止内存泄露
     */
    static class MonitorHandler extends Handler {
        /**
         * The order id is copied in at construction, so matching does not need the activity to
         * still be alive.
         */
        String orderId;
        EPMonitorSeatActivity activity;
        WeakReference<EPMonitorSeatActivity> activityRef;
        String msgOrderId;

        public MonitorHandler(String orderId, EPMonitorSeatActivity activity) {
            this.orderId = orderId;
            // Only the weak reference is kept; each message resolves it again, and a cleared
            // reference skips routing and finishing.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity = activityRef.get();
            switch (msg.what) {
                case 96:
                    // Cancelled: for a matching id a toast is shown even when the activity is
                    // gone; routing to main and finishing happen only while it is alive.
                    msgOrderId = (String) msg.obj;
                    if (TextUtils.isEmpty(msgOrderId) || !TextUtils.equals(orderId, msgOrderId)) {
                        break;
                    }
                    ToastUtils.showShortToast("订单已被取消");
                    if (activity != null) {
                        EPRouter.openMain(activity);
                        activity.finish();
                    }
                    break;
                case 48:
                    msgOrderId = (String) msg.obj;
                    if (TextUtils.isEmpty(msgOrderId) || !TextUtils.equals(orderId, msgOrderId)) {
                        if (null != activity && !activity.isCharter) {
                            ToastUtils.showShortToast("司机已接单");
                            activity.finish();
                        }
                        break;
                    }
                    // A matching accepted event opens this order's page in place of the waiting
                    // screen.
                    if (activity != null) {
                        EPRouter.openOrder(activity, orderId);
                        activity.finish();
                    }
                    break;
                case 64:
                    // Only an event for this order closes the screen and opens the main page.
                    msgOrderId = (String) msg.obj;
                    if (TextUtils.isEmpty(msgOrderId) || !TextUtils.equals(orderId, msgOrderId)) {
                        break;
                    }
                    ToastUtils.showShortToast("暂无运力为您服务");
                    if (activity != null) {
                        EPRouter.openMain(activity);
                        activity.finish();
                    }
                    break;
                case 112:
                    // Finished order: the same id check as the cancel case, then a toast and a
                    // route to the main page.
                    msgOrderId = (String) msg.obj;
                    if (TextUtils.isEmpty(msgOrderId) || !TextUtils.equals(orderId, msgOrderId)) {
                        break;
                    }
                    ToastUtils.showShortToast("订单已完成");
                    if (activity != null) {
                        EPRouter.openMain(activity);
                        activity.finish();
                    }
                    break;
                case 80:
                    // Success event for this order: opens the order page like an accepted event,
                    // but with no toast.
                    msgOrderId = (String) msg.obj;
                    if (TextUtils.isEmpty(msgOrderId) || !TextUtils.equals(orderId, msgOrderId)) {
                        break;
                    }
                    if (activity != null) {
                        EPRouter.openOrder(activity, orderId);
                        activity.finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Colors characters from start up to, but not including, end. The exclusive span flags keep
     * text later inserted at either edge uncolored. Color.parseColor throws on a malformed color
     * string.
     */
    private SpannableStringBuilder highlightText(String s, String color, int start, int end) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(s);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
