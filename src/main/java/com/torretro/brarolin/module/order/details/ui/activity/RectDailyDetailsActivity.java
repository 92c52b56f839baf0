/*
 * Shows a daily-rental order's details, with RectDailyPresenter doing the loading and the timing.
 * The presenter reports the loaded status through the StatusCallback methods, each of which fills
 * the detail fragment and sets the header button. Only the scheduling state starts the presenter's
 * countdown, whose ticks go to the fragment and whose end triggers a reload. Accepted-order and
 * rating events also reload, and header taps go to the presenter with the order id.
 */
package com.torretro.brarolin.module.order.details.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseToolbarEventActivity;
import com.torretro.brarolin.component.event.OrderGradeEvent;
import com.torretro.brarolin.component.order.OrderAcceptedEvent;
import com.torretro.brarolin.model.vo.result.GetDayrentOrderDetailResultBean;
import com.torretro.brarolin.module.order.details.ui.fragment.RectDailyDetailFragment;
import com.torretro.brarolin.module.order.details.ui.presenter.RectDailyPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 接单明细
 */
public class RectDailyDetailsActivity extends BaseToolbarEventActivity implements RectDailyPresenter.StatusCallback {

    private RectDailyDetailFragment detailFragment;
    private RectDailyPresenter presenter;
    private String orderId;
    /**
     * Kept from onCreate so initFragment can restore the saved fragment instead of creating a new
     * one.
     */
    Bundle savedState;

    /**
     * The order id travels as the "orderId" string extra read back in onCreate.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, RectDailyDetailsActivity.class);
        Bundle b = new Bundle();
        b.putString("orderId", orderId);
        intent.putExtras(b);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedState = savedInstanceState;
        setContentView(R.layout.activity_rect_daily_details);
        setupToolbar(getString(R.string.title_order_detail));
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
        }
        // The presenter and the fragment are both set up before the first load, because the status
        // callbacks write into detailFragment.
        presenter = new RectDailyPresenter(this, this);
        initFragment();
        getOrderDetail();
    }

    /**
     * Fetches the fragment saved under "mFragment" after a recreation and creates one only when
     * none was saved; replace keeps a single fragment in fl_content.
     */
    private void initFragment() {
        if (savedState != null) {
            detailFragment = (RectDailyDetailFragment) getSupportFragmentManager().getFragment(savedState, "mFragment");
        }
        if (detailFragment == null) {
            detailFragment = RectDailyDetailFragment.newInstance();
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, detailFragment).commit();
    }

    /**
     * Used for the first load, the events below and the end of the countdown; results come back
     * through the StatusCallback methods.
     */
    public void getOrderDetail() {
        presenter.loadOrderDetail(orderId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (detailFragment != null && detailFragment.isAdded()) {
            getSupportFragmentManager().putFragment(outState, "mFragment", detailFragment);
        }
    }

    @Override
    protected void onRightButtonClick() {
        // The header action is decided by the presenter, not by any state kept in this screen.
        presenter.onOrderAction(orderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's countdown when the screen goes away.
        presenter.stopCountDown();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOk(OrderAcceptedEvent bean) {
        getOrderDetail();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComment(OrderGradeEvent bean) {
        getOrderDetail();
    }

    @Override
    public void onScheduling(GetDayrentOrderDetailResultBean data) {
        detailFragment.showScheduling(data);
        // The countdown length is derived by the presenter from the booking date, and each
        // scheduling result calls startCountDown again with a fresh value.
        presenter.startCountDown(presenter.getCountDownMillis(data.getBookDate()));
        setHeaderRight(getString(R.string.title_order_canal));
    }

    @Override
    public void onFinished(GetDayrentOrderDetailResultBean data) {
        detailFragment.showFinished(data);
        presenter.stopCountDown();
        // When no complaint is allowed, the header is cleared.
        if (data.isComplaintAble()) {
            setHeaderRight(getString(R.string.common_complaint_now));
        } else {
            setHeaderRight("");
        }
    }

    @Override
    public void onPayment(GetDayrentOrderDetailResultBean data) {
        detailFragment.showPayment(data);
        presenter.stopCountDown();
        setHeaderRight("");
    }

    @Override
    public void onDistributed(GetDayrentOrderDetailResultBean data) {
        detailFragment.showDistributed(data);
        presenter.stopCountDown();
        setHeaderRight(getString(R.string.title_order_canal));
    }

    @Override
    public void onCanceled(GetDayrentOrderDetailResultBean data) {
        detailFragment.showCanceled(data);
        presenter.stopCountDown();
        setHeaderRight("");
    }

    @Override
    public void onCanceledByUser(GetDayrentOrderDetailResultBean data) {
        detailFragment.showCanceledByUser(data);
        presenter.stopCountDown();
        setHeaderRight("");
    }

    /**
     * Ticks only update the fragment's display; the activity itself keeps no countdown state.
     */
    @Override
    public void onCountDownTick(long time) {
        detailFragment.updateCountDown(time);
    }

    /**
     * The end of the countdown reloads, so the next status callback decides what the screen shows.
     */
    @Override
    public void onCountDownFinished() {
        getOrderDetail();
    }
}
