package com.torretro.brarolin.module.order.details.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretro.brarolin.R;

import brarolin.dz.business.common.model.OrderDetailRequestBean;

/** The airport trip under AirPickDetailsActivity: its state, route, time and the car that takes it. */
public class AirPickDetailFragment extends Fragment {
    private TextView stateView;
    private TextView routeView;
    private TextView timeView;
    private TextView carView;
    private View againBuyView;

    public static AirPickDetailFragment newInstance() {
        return new AirPickDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_air_pick_detail, container, false);
        stateView = view.findViewById(R.id.tv_order_state);
        routeView = view.findViewById(R.id.tv_order_route);
        timeView = view.findViewById(R.id.tv_order_time);
        carView = view.findViewById(R.id.tv_order_car);
        againBuyView = view.findViewById(R.id.tv_again_buy);
        return view;
    }

    public void setData(OrderDetailRequestBean order) {
        routeView.setText(getString(R.string.air_pick_route, order.getStartAddr().getAddr(), order.getEndAddr().getAddr()));
        timeView.setText(order.getBookDate());
        carView.setText(TextUtils.isEmpty(order.getCarNumber()) ? "" : getString(R.string.dialog_message_dispatch,
                order.getCarUserName(), order.getCarColor(), order.getCarBrand(), order.getCarNumber()));
    }

    public void showAgainBuy() {
        againBuyView.setVisibility(View.VISIBLE);
    }

    public void showDispatching() {
        stateView.setText(R.string.air_pick_state_dispatching);
    }

    public void showUnderWay() {
        stateView.setText(R.string.air_pick_state_under_way);
    }

    public void showFinished() {
        stateView.setText(R.string.air_pick_state_finished);
    }

    public void showCanceled() {
        stateView.setText(R.string.air_pick_state_canceled);
    }

    public void showOverTime() {
        stateView.setText(R.string.air_pick_state_over_time);
    }
}
