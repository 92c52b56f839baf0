/*
 * Shows the details of one airport-pickup order and drives its cancel flow. Details load through
 * an OrderLoader keyed by the order id from the launch extras. Each successful load goes to the
 * detail fragment, and its status is mapped to an OrderType that decides the header button, what
 * back does and whether a dispatch countdown runs. While the order is being dispatched, back, the
 * navigation icon and the header button all start the cancel flow. When the countdown expires the
 * same flow runs without asking, marked by cancelPending, and event-bus events and the complaint
 * screen's result trigger reloads.
 */
package com.torretro.brarolin.module.order.details.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;

import com.galvalor.core.component.analytics.Analytics;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseToolbarEventActivity;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.constant.AnalyticsConstants;
import com.torretro.brarolin.component.dialog.FlightDialogUtil;
import com.torretro.brarolin.component.event.OrderGradeEvent;
import com.torretro.brarolin.component.order.OrderAcceptedEvent;
import com.torretro.brarolin.component.order.PickPassengerEvent;
import com.torretro.brarolin.component.order.ServiceOrderEvent;
import com.torretro.brarolin.component.loader.OrderLoader;
import com.torretro.brarolin.component.loader.callback.LoadCallback;
import com.ixdevan.util.ToastUtil;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import com.torretro.brarolin.model.vo.result.GetOrderStatusResultBean;
import com.torretro.brarolin.module.order.details.ui.fragment.AirPickDetailFragment;
import com.torretro.brarolin.module.order.ui.activity.ComplaintsActivity;
import brarolin.dz.business.common.RouteNavigator;
import com.torretro.brarolin.util.OrderStatusEnum;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;

import brarolin.core.CXMode;
import brarolin.core.DZError;
import brarolin.core.bean.request.OrderRequest;
import brarolin.core.bean.task.CancelTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接单明细
 */
public class AirPickDetailsActivity extends BaseToolbarEventActivity  {
    public enum OrderType {
        SCHEDULING,         // 派单
        CANCELED,       //  已取消
        DISTRIBUTED,        //  派发
        FINISHED,           // 已完成
        OVERTIME,          // 已过期
        DEFAULT,
    }

    private AirPickDetailFragment detailFragment;

    /**
     * Kept from onCreate so initFragment can restore the fragment saved under "mFragment" instead
     * of creating a second one.
     */
    Bundle savedState;

    /**
     * Stays null until the first detail load succeeds, so until then back and the navigation icon
     * just close the screen and the header button does nothing.
     */
    private OrderType orderType;
    private String orderId;
    /**
     * Compared against "AGAINBUY" in bindOrder on every bind, so a value set through setAgainBuy
     * shows only at the next successful load.
     */
    private String againBuy;
    /**
     * Created once and reused for every reload; onComplete releases it after each load, but the
     * same instance is loaded again next time.
     */
    private OrderLoader detailLoader;
    /**
     * Rebuilt for each cancel flow, and the previous instance is released first.
     */
    private OrderLoader cancelLoader;
    private CountDownTimer countDownTimer;
    private OrderRequest request;
    private OrderDetailRequestBean orderDetail;

    /**
     * Obtained from cancelLoader.startCancel() and executed after the user confirms in the dialog
     * or after the countdown expires.
     */
    CancelTask cancelTask;
    /**
     * True only for a cancel started by the expired countdown; it makes the cancelLoader callback
     * skip the dialogs and the success toast, and cancelCountdown clears it.
     */
    private boolean cancelPending = false;
    private static int remainingSeconds = 100;

    /**
     * Both values travel as string extras under "orderId" and "againBuy" and are read back in
     * initData.
     */
    public static void start(Context activity, String orderId, String againBuy) {
        Intent intent = new Intent(activity, AirPickDetailsActivity.class);
        Bundle b = new Bundle();
        b.putString("orderId", orderId);
        b.putString("againBuy", againBuy);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_pick_details);
        setupToolbar(getString(R.string.title_order_detail));
        // The header starts as the cancel action; updateByStatus replaces it once the status is
        // known.
        setHeaderRight(getString(R.string.title_order_canal));
        savedState = savedInstanceState;
        initData();
    }

    /**
     * Missing extras leave orderId and againBuy null; the request is still built and loaded with
     * that null id.
     */
    private void initData(){
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            againBuy = bundle.getString("againBuy");
        }

        // The fragment is attached before the first load because bindOrder writes into it.
        initFragment();

        request = new OrderRequest();
        request.setOrderId(orderId);

        getOrderDetails();
    }


    /**
     * After a recreation the saved fragment is fetched from the bundle, and a fresh one is made
     * only when none was saved; replace keeps a single fragment in fl_content either way.
     */
    private void initFragment() {
        if (savedState != null) {
            detailFragment = (AirPickDetailFragment) getSupportFragmentManager().getFragment(savedState, "mFragment");
        }
        if (detailFragment == null) {
            detailFragment = AirPickDetailFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, detailFragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only an attached fragment can be stored; initFragment reads it back under the same key.
        if (detailFragment != null && detailFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mFragment", detailFragment);
        }
    }

    @Override
    protected void setupToolbar(String title) {
        super.setupToolbar(title);
        // The navigation icon mirrors the back key: during dispatch it starts the cancel flow
        // instead of leaving.
        getToolbar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (orderType == OrderType.SCHEDULING) {
                    startCancelFlow();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * A non-null result is cast to OrderDetailRequestBean, stored and bound; a null result is
     * ignored and an error only shows a toast. Every reload path reuses this one loader.
     */
    public void getOrderDetails() {
        if (detailLoader == null) {
            detailLoader = new OrderLoader(CXMode.AIRPICK, request, new LoadCallback() {
                @Override
                public void onSuccess(Object packageResult) {
                    if (packageResult != null) {
                        orderDetail = (OrderDetailRequestBean) packageResult;
                        remainingSeconds = orderDetail.getSeconds();
                        bindOrder();
                    }
                }

                @Override
                public void onError(DZError detail) {
                    ToastUtil.show(detail.getErrorMessage());
                }

                @Override
                public void onComplete() {
                    detailLoader.release();
                }
            });
        }
        detailLoader.load();
    }

    /**
     * Only builds the cancel loader and its callback; callers then call startCancel on it to get
     * cancelTask.
     */
    private void cancelOrder() {
        Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "派单页取消订单");

        // One callback serves two replies: a status check (GetOrderStatusResultBean) and the
        // cancel result (DZBaseResponse). cancelPending tells a timer-driven cancel from a
        // user-driven one.
        if (cancelLoader != null) {
            cancelLoader.release();
        }
        cancelLoader = new OrderLoader(CXMode.AIRPICK, request, new LoadCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o != null) {
                    if (o instanceof GetOrderStatusResultBean) {
                        GetOrderStatusResultBean result = (GetOrderStatusResultBean) o;
                        // Timer-driven: if the status reports receiving, the cancel is dropped and
                        // the details reload so the screen follows the new state; otherwise the
                        // cancel runs without asking.
                        if (cancelPending) {
                            if (result.isReceiving()) {
                                cancelPending = false;
                                getOrderDetails();
                            } else {
                                cancelTask.execute();
                            }
                        } else {
                            if (!result.isReceiving()) {
                                showCancelDialog();
                            } else {
                                showDispatchInfo();
                            }
                        }
                    } else if (o instanceof DZBaseResponse) {
                        // After an automatic cancel the screen reloads to show the new status;
                        // after a user cancel it confirms with a toast and closes.
                        if (cancelPending) {
                            cancelPending = false;
                            getOrderDetails();
                        } else {
                            ToastUtil.show(getString(R.string.cancel_success));
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(DZError detail) {
                // Errors go through the default handling; a failed automatic cancel also closes
                // the screen.
                super.onError(detail);
                if (cancelPending) {
                    finish();
                }
            }
        });
    }

    /**
     * Only the positive button executes cancelTask, so dismissing keeps the order.
     */
    private void showCancelDialog() {
       new CommonDialog.MessageDialogBuilder(this).setTitle(getString(R.string.dialog_title_cancle)).setMessage(getString(R.string.dialog_message_cancle))
                .setNegativeButton(getString(R.string.dialog_button_momentcancle), ((dialog, which) -> dialog.dismiss()))
                .setPositiveButton(getString(R.string.dialog_button_cancle), ((dialog, which) -> {
                    Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX + "派单页取消订单弹框-继续取消");
                    cancelTask.execute();
                    dialog.dismiss();
                })).show();
    }

    private void showDispatchInfo() {
        FlightDialogUtil.show(this, orderDetail);
    }

    /**
     * Order matters: cancelOrder must create the new cancelLoader before startCancel is called on
     * it, so cancelTask always comes from the current loader.
     */
    private void startCancelFlow() {
        cancelOrder();
        cancelTask = cancelLoader.startCancel();
    }

    /**
     * Called after every successful load, so the fragment, header and countdown follow the latest
     * status.
     */
    private void bindOrder() {
        detailFragment.setData(orderDetail);
        updateByStatus();
        if ("AGAINBUY".equals(againBuy)) {
            detailFragment.showAgainBuy();
        }

    }

    /**
     * The checks run in this order and the first match wins; a status matching none leaves
     * orderType, the header and any running countdown unchanged. Only the dispatching state starts
     * the countdown, and every other matched state stops it, which also clears cancelPending.
     */
    private void updateByStatus() {
        int status = orderDetail.getStatus();
        if (OrderStatusEnum.isUnderWay(status)) {
            orderType = OrderType.DISTRIBUTED;
            setHeaderRight(getString(R.string.title_order_canal));
            detailFragment.showUnderWay();
            cancelCountdown();
        } else if (OrderStatusEnum.isOffTheStocks(status)) {
            orderType = OrderType.FINISHED;
            // Finished orders show the complaint action only when complaints are allowed;
            // otherwise the header button is hidden.
            if (orderDetail.getComplaintAble()) {
                setHeaderRight(getString(R.string.common_complaint_now));
            } else {
                setHeaderRightVisibility(false);
            }
            detailFragment.showFinished();
            cancelCountdown();
        } else if (OrderStatusEnum.isDispatching(status)) {
            orderType = OrderType.SCHEDULING;
            setHeaderRight(getString(R.string.title_order_canal));
            detailFragment.showDispatching();
            startCountdown();
        } else if (OrderStatusEnum.isCancel(status)) {
            orderType = OrderType.CANCELED;
            setHeaderRight("");
            detailFragment.showCanceled();
            cancelCountdown();
        } else if (OrderStatusEnum.isOverTime(status)) {
            orderType = OrderType.OVERTIME;
            setHeaderRight("");
            detailFragment.showOverTime();
            cancelCountdown();
        }
    }

    @Override
    protected void onRightButtonClick() {
        if (orderType == OrderType.FINISHED) {
            Intent it = new Intent(this, ComplaintsActivity.class);
            it.putExtra("orderId", orderId);
            startActivityForResult(it, 1);
        } else if (orderType == OrderType.DISTRIBUTED || orderType == OrderType.SCHEDULING) {
            if (orderType == OrderType.SCHEDULING) {
                startCancelFlow();
            } else {
                FlightDialogUtil.show(this, orderDetail);
            }
        }

    }

    public void setAgainBuy(String againBuy) {
        this.againBuy = againBuy;
    }

    /**
     * Code 1 is the complaint screen and always reloads, whatever the result. Code 1010 is offered
     * to dispatchActivityResult first and reaches the fragment only if that returns false; all
     * other codes go straight to the fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            getOrderDetails();
        } else if (requestCode == 1010) {
            if (!dispatchActivityResult(requestCode, resultCode, data)) {
                detailFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            detailFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so onFinish cannot start a cancel after the screen is gone, then
        // releases whichever loaders were created.
        cancelCountdown();
        if (detailLoader != null) {
            detailLoader.release();
        }
        if (cancelLoader != null) {
            cancelLoader.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // Back during dispatch is consumed and starts the cancel flow; in every other state it
        // falls through to normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (orderType == OrderType.SCHEDULING) {
                startCancelFlow();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Any previous timer is stopped first so only one runs. The duration comes from the loaded
     * detail in seconds, e.g. 90 seconds gives 90 * 1000 = 90000 ms, ticking each second with no
     * per-tick work.
     */
    private void startCountdown() {
        cancelCountdown();

        countDownTimer = new CountDownTimer(orderDetail.getSeconds() * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!isFinishing()) {
                    // Set before the cancel starts so the callback treats its replies as
                    // automatic. If the user already opened the cancel flow, that task is reused;
                    // otherwise the flow is built here first.
                    cancelPending = true;
                    if (cancelTask == null) {
                        cancelOrder();
                        cancelTask = cancelLoader.startCancel();
                    } else {
                        cancelTask.execute();
                    }
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Also clears cancelPending, so any state change that stops the timer turns off the
     * automatic-cancel handling.
     */
    private void cancelCountdown() {
        cancelPending = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOk(OrderAcceptedEvent bean) {
        cancelCountdown();
        getOrderDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPickPassenger(PickPassengerEvent bean) {
        RouteNavigator.openMovingCar(orderId);
        finish();
    }

    /**
     * Service changes and ratings only need a reload; updateByStatus then adjusts the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceChange(ServiceOrderEvent bean) {
        getOrderDetails();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(OrderGradeEvent bean) {
        getOrderDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-time analytics are paired: onResume starts and onPause ends the same page name.
        Analytics.onPageStart(this, AnalyticsConstants.EVENT_PREFIX + "派单页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, AnalyticsConstants.EVENT_PREFIX + "派单页");
    }
}
