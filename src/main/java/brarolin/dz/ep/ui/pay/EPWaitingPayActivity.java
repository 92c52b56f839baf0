/*
 * Shows a waiting-for-payment screen for one order: a map with start and end markers, the total
 * price with an expandable cost breakdown, and a confirm button. onCreate registers with EventBus,
 * reads the orderId extra and asks the WaitingPayPresenter to load the order detail, which arrives
 * through showOrderDetail and fills the map and price views. Confirming payment goes through the
 * presenter. EventBus events for the same order either close the screen and open the order detail,
 * reload the detail, or close the screen after a cancellation toast. Lifecycle callbacks are
 * forwarded to the presenter, and onDestroy unregisters from EventBus.
 */
package brarolin.dz.ep.ui.pay;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.bean.DZCameraPosition;
import com.ixdevan.module.base.bean.DZLatLon;
import com.ixdevan.module.base.map.MapOptions;
import com.ixdevan.module.base.map.marker.DZMarker;
import com.ixdevan.module.base.map.marker.MarkerFactory;
import com.ixdevan.module.base.map.view.DZMap;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.map.MapIconFactory;
import brarolin.dz.base.util.DensityUtils;
import brarolin.dz.base.util.DrawableUtils;
import brarolin.dz.base.util.PriceUtils;
import brarolin.dz.base.util.ToastUtils;
import brarolin.dz.business.common.AlarmHelper;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.component.event.BackEndCancelEvent;
import brarolin.dz.ep.component.event.OrderFinishEvent;
import brarolin.dz.ep.component.event.OrderPayedEvent;
import brarolin.dz.ep.component.event.TailordPayEvent;
import brarolin.dz.ep.component.event.TaxiPayEvent;
import brarolin.dz.ep.contract.pay.PayContract;
import brarolin.dz.ep.presenter.pay.WaitingPayPresenter;
import brarolin.dz.ep.router.OrderRouter;
import brarolin.dz.ep.widget.order.EPCostDetailView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/brarolin_ep/waiting_pay")
public class EPWaitingPayActivity extends BaseMVPActivity implements View.OnClickListener, PayContract.View {

    //<editor-fold desc="变量定义">
    public static final Drawable foldIcon =
            DrawableUtils.getDrawable(R.mipmap.ep_icon_fold, null);

    /**
     * Arrow icons for the price row: unfoldIcon is shown while the breakdown is hidden and
     * foldIcon while it is open. Both are static, so they are loaded once when the class
     * initialises and shared by every instance.
     */
    public static final Drawable unfoldIcon =
            DrawableUtils.getDrawable(R.mipmap.ep_icon_unfold, null);

    /**
     * 地图控件
     */
    private DZMap mapView;
    /**
     * 返回
     */
    private ImageView backView;
    /**
     * 报警
     */
    private ImageView alarmView;
    /**
     * 定位到起终点
     */
    private ImageView locationView;
    /**
     * 费用承载
     */
    private LinearLayout payPanelView;
    /**
     * 价格
     */
    private TextView costPriceView;
    /**
     * 价格详情
     */
    private EPCostDetailView costDetailView;
    /**
     * 确定
     */
    private TextView confirmView;

    /**
     * 订单id
     */
    private String orderId = "";
    /**
     * 订单详情
     */
    private EPOrderDetailResultBean orderDetail;
    /**
     * Whether the cost breakdown is open. It starts false, so the first tap on the price opens the
     * breakdown, and only taps on the price row change it.
     */
    private boolean expanded = false;
    //</editor-fold>


    @Override
    protected BasePresenter createPresenter() {
        // Delegates to buildPresenter, so a subclass can override which PayContract.Presenter is
        // used.
        return buildPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Registration comes before initViews, so onDestroy's unregister still has a matching
        // register even when initViews finishes the activity early.
        EventBus.getDefault().register(this);
        setContentView(R.layout.ep_activity_waiting_pay);
        initViews(bundle);
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews(Bundle bundle) {

        mapView = (DZMap) findViewById(R.id.dzMap);
        // The map view receives onCreate with the saved state before the presenter initialises it
        // at zoom level 16 with the zoom and scale controls hidden.
        mapView.onCreate(bundle);
        PayContract.Presenter presenter = (PayContract.Presenter) mvpPresenter;
        presenter.initMap(this, mapView, new MapOptions.Builder().zoomLevel(16).zoomControlsEnabled(false)
                .scaleControlsEnabled(false).build());
        // The user's own location layer is turned off, leaving only the order's markers on the
        // map.
        mapView.getAMap().setMyLocationEnabled(false);

        backView = (ImageView) findViewById(R.id.iv_back);
        alarmView = (ImageView) findViewById(R.id.iv_alarm);
        locationView = (ImageView) findViewById(R.id.iv_location);
        payPanelView = (LinearLayout) findViewById(R.id.ep_waiting_pay_view);
        costPriceView = (TextView) findViewById(R.id.ep_tv_cost_price);
        costDetailView = (EPCostDetailView) findViewById(R.id.ep_orderCost);
        confirmView = (TextView) findViewById(R.id.tv_confirm);

        backView.setOnClickListener(this);
        alarmView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        costPriceView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        // Without an orderId there is nothing to load, so the activity closes before any request
        // is made. The click listeners above are already attached, but the activity is finishing.
        orderId = getIntent().getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) {
            finish();
            return;
        }

        presenter = (PayContract.Presenter) mvpPresenter;
        // The loaded detail comes back through the view callback showOrderDetail.
        presenter.loadOrderDetail(orderId);
    }

    @Override
    public void onClick(View v) {

        LogAutoHelper.onClick(v);

        final int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.iv_alarm) {
            //触发报警
            AlarmHelper.trigger(true);

        } else if (id == R.id.iv_location) {
            // The location button only acts after showOrderDetail has stored a detail with both
            // addresses. Before that, the tap is ignored.
            if (orderDetail == null || orderDetail.getStartAddr() == null
                    || orderDetail.getEndAddr() == null) {
                return;
            }
            // Map or coordinate failures are printed and swallowed, so this tap cannot crash the
            // screen.
            try {
                fitRouteToMap(orderDetail.getStartAddr(), orderDetail.getEndAddr());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.ep_tv_cost_price) {
            // Toggles the breakdown. From collapsed, a tap shows costDetailView, swaps the arrow
            // to foldIcon and sets expanded to true. The next tap reverses all three.
            if (expanded) {
                costDetailView.setVisibility(View.GONE);
                costPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, unfoldIcon, null);
                expanded = false;

            } else {
                costDetailView.setVisibility(View.VISIBLE);
                costPriceView.setCompoundDrawablesWithIntrinsicBounds(null, null, foldIcon, null);
                expanded = true;
            }

        } else if (id == R.id.tv_confirm) {
            //确定支付
            PayContract.Presenter presenter = (PayContract.Presenter) mvpPresenter;
            // Payment is requested for the orderId read from the intent.
            presenter.confirmPay(orderId);

        }

    }

    /**
     * Factory hook behind createPresenter. The default is a WaitingPayPresenter.
     */
    protected PayContract.Presenter buildPresenter() {
        return new WaitingPayPresenter();
    }

    /**
     * 展示订单费用
     */
    @Override
    public void showOrderDetail(EPOrderDetailResultBean orderDetailResultBean) {
        // Stored first so the location button can refit the route later. Each call replaces the
        // previous detail.
        orderDetail = orderDetailResultBean;
        //添加起始终点路劲规划
        if (orderDetailResultBean.getStartAddr() != null
                && orderDetailResultBean.getEndAddr() != null) {
            // Markers and the camera fit are only attempted when both addresses are present.
            addRouteMarkers(orderDetailResultBean.getStartAddr(),
                    orderDetailResultBean.getEndAddr());
        }

        boolean costIsVoild =
                (orderDetailResultBean == null || orderDetailResultBean.getPayment() == null
                        || orderDetailResultBean.getPayment().getDetails().isEmpty());
        // With no payment or an empty details list, both the price and the breakdown are hidden.
        // Otherwise the total is shown with a ¥ prefix and formatted by PriceUtils to 2 places.
        if (costIsVoild) {
            costPriceView.setVisibility(View.GONE);
            costDetailView.setVisibility(View.GONE);

        } else {
            costPriceView.setVisibility(View.VISIBLE);
            costPriceView.setText("¥" + PriceUtils.formatPrice(
                    orderDetailResultBean.getPayment().getPrice(), 2));
            // The breakdown rows are refilled but its visibility is left unchanged, so an open
            // breakdown stays open after a reload.
            costDetailView.setCostDetailData(buildCostDetails(orderDetailResultBean.getPayment()));
        }

    }

    /**
     * 构造费用详情数据
     */
    private ArrayList<EPCostDetailView.CostDetailItem> buildCostDetails(
            EPOrderDetailResultBean.PaymentBean paymentBean) {
        // Each payment detail becomes one row holding its name and a ¥-prefixed price formatted to
        // 2 places, in list order.
        ArrayList<EPCostDetailView.CostDetailItem> details = new ArrayList<>();
        try {
            for (EPOrderDetailResultBean.PaymentBean.DetailsBean detailsBean : paymentBean.getDetails()) {
                String name = detailsBean.getName();
                String price = "¥" + PriceUtils.formatPrice(detailsBean.getPrice(), 2);
                EPCostDetailView.CostDetailItem detailItem = new EPCostDetailView.CostDetailItem(name, price);
                details.add(detailItem);
            }
        } catch (Exception e) {
            // If any detail throws, the loop stops and the rows built so far are still returned,
            // so the breakdown can be partial rather than missing.
            e.printStackTrace();
        }
        return details;
    }

    @Override
    public void showError(String errorMsg) {
        // An error message is shown as a toast and the screen closes. Nothing on this page
        // retries.
        ToastUtils.show(errorMsg);
        finish();
    }

    /**
     * 添加路径
     */
    private void addRouteMarkers(EPOrderDetailResultBean.StartAddrBean startAddress,
                                 EPOrderDetailResultBean.EndAddrBean endAddress) {
        try {

            //构建起点图标
            String edrName = startAddress.getAddr();
            // The marker label uses the short address and falls back to the detailed address when
            // the short one is empty. The end marker below follows the same rule.
            Bitmap onBoardPointIcon = MapIconFactory.createIcon(this,
                    TextUtils.isEmpty(edrName) ? startAddress.getAddrDetail() : edrName,
                    R.mipmap.amap_start);
            //起点的位置
            DZLatLon onBoardPosition = new DZLatLon(startAddress.getLat(),
                    startAddress.getLon());
            // The start and end markers are built from each address's latitude and longitude and
            // handed to the presenter to place on the map.
            DZMarker onBoardMarker = MarkerFactory.createStartMarker(onBoardPosition,
                    onBoardPointIcon, true, 0);
            ((PayContract.Presenter) mvpPresenter).addMarker(onBoardMarker);

            //构建终点图标
            String edrName1 = endAddress.getAddr();
            Bitmap dropOffPointIcon = MapIconFactory.createIcon(this,
                    TextUtils.isEmpty(edrName1) ? endAddress.getAddrDetail() : edrName1,
                    R.mipmap.amap_end);
            //终点的位置
            DZLatLon dropOffPosition = new DZLatLon(endAddress.getLat(),
                    endAddress.getLon());
            DZMarker dropOffMarker = MarkerFactory.createEndMarker(dropOffPosition,
                    dropOffPointIcon, true, 0);
            ((PayContract.Presenter) mvpPresenter).addMarker(dropOffMarker);
            //设置最佳视野
            fitRouteToMap(startAddress, endAddress);
        } catch (Exception e) {
            // A failure in any step, including icon creation, is printed and skipped. A partly
            // drawn route therefore leaves the rest of the screen usable.
            e.printStackTrace();
        }
    }

    /**
     * Moves the camera so both endpoints fit on screen. Both callers catch the declared exception.
     */
    private void fitRouteToMap(EPOrderDetailResultBean.StartAddrBean startAddress,
                               EPOrderDetailResultBean.EndAddrBean endAddress) throws Exception {
        //起点的位置
        DZLatLon onBoardPosition = new DZLatLon(startAddress.getLat(),
                startAddress.getLon());
        //终点的位置
        DZLatLon dropOffPosition = new DZLatLon(endAddress.getLat(),
                endAddress.getLon());
        //起终点坐标列表
        List<DZLatLon> dzLatLons = new ArrayList<>();
        dzLatLons.add(onBoardPosition);
        dzLatLons.add(dropOffPosition);

        //设置最佳视野
        int left = DensityUtils.dp2px(100.0F);
        int top = DensityUtils.dp2px(100.0F);
        int right = DensityUtils.dp2px(100.0F);
        int bottom = DensityUtils.dp2px(450.0F);

        mapView.zoomToSpan(dzLatLons, left, top, right, bottom);
    }

    @Override
    public void onPayFinished() {
        // finish is skipped if the activity is already finishing, but the order detail screen is
        // opened on every call.
        if (!isFinishing()) {
            finish();
        }
        OrderRouter.openOrderDetail(this, orderId);
    }

    //<editor-fold desc="EventBus订阅">

    /**
     * 支付完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderPayed(OrderPayedEvent event) {
        // Events for other orders are ignored. Every handler below filters on the orderId taken
        // from the intent.
        if (orderId.equals(event.getOrderId()) == false) {
            return;
        }
        if (!isFinishing()) {
            finish();
        }
        OrderRouter.openOrderDetail(this, orderId);

    }

    /**
     * 订单完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinish(OrderFinishEvent event) {
        if (orderId.equals(event.getOrderId()) == false) {
            return;
        }
        if (!isFinishing()) {
            finish();
        }
        OrderRouter.openOrderDetail(this, orderId);
    }

    /**
     * 刷新订单详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTailordPay(TailordPayEvent event) {
        // As a sticky subscriber, this also receives the last such event posted before
        // registration. A matching event triggers a fresh loadOrderDetail.
        if (orderId.equals(event.getOrderId()) == false) {
            return;
        }
        PayContract.Presenter presenter = (PayContract.Presenter) mvpPresenter;
        presenter.loadOrderDetail(orderId);
    }

    /**
     * 刷新订单详情
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onTaxiPay(TaxiPayEvent event) {
        if (orderId.equals(event.getOrderId()) == false) {
            return;
        }
        PayContract.Presenter presenter = (PayContract.Presenter) mvpPresenter;
        presenter.loadOrderDetail(orderId);
    }

    /**
     * 后台取消订单
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackEndCancel(BackEndCancelEvent event) {
        if (orderId.equals(event.getOrderId()) == false) {
            return;
        }
        // A back-end cancellation closes the screen without opening the order detail.
        ToastUtils.show("订单已取消");
        finish();
    }
    //</editor-fold>


    @Override
    public void onResume() {
        super.onResume();
        // Each lifecycle callback is passed to the presenter after the superclass call, so the
        // presenter, which was given the map in initMap, follows the activity lifecycle.
        PayContract.Presenter presenter = (PayContract.Presenter) mvpPresenter;
        presenter.onResume();
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PayContract.Presenter presenter = (PayContract.Presenter) mvpPresenter;
        presenter.onPause();
        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        PayContract.Presenter presenter = (PayContract.Presenter) mvpPresenter;
        presenter.onStop();
        LogAutoHelper.onActivityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PayContract.Presenter presenter = (PayContract.Presenter) mvpPresenter;
        presenter.onDestroy();
        // Pairs with the register in onCreate, so no further EventBus events reach this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        LogAutoHelper.onActivityDestroy(this);
    }

    @Override
    public View getInfoWindow(DZMarker marker) {
        // These map callbacks return null or have empty bodies. This screen adds no custom info
        // windows and does not react to camera moves.
        return null;
    }

    @Override
    public View getInfoContents(DZMarker marker) {
        return null;
    }

    @Override
    public void onCameraChange(DZCameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(DZCameraPosition cameraPosition) {
    }


}
