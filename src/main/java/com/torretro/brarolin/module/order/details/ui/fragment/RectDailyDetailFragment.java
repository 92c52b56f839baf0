package com.torretro.brarolin.module.order.details.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.result.GetDayrentOrderDetailResultBean;
import com.torretro.brarolin.module.order.details.ui.widget.OrderCountDownView;
import com.torretro.brarolin.module.order.details.ui.widget.OrderStateView;

/**
 * Body of the daily-rental order detail screen: the order's state header and its booking,
 * package, car and price. The screen calls one show method per state the presenter reports.
 */
public class RectDailyDetailFragment extends Fragment {
    private OrderStateView stateView;
    private TextView bookDateText;
    private TextView startAddrText;
    private TextView packageText;
    private TextView carText;
    private TextView priceText;

    public static RectDailyDetailFragment newInstance() {
        return new RectDailyDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rect_daily_detail, container, false);
        stateView = (OrderStateView) view.findViewById(R.id.order_state_view);
        bookDateText = (TextView) view.findViewById(R.id.tv_book_date);
        startAddrText = (TextView) view.findViewById(R.id.tv_start_addr);
        packageText = (TextView) view.findViewById(R.id.tv_package);
        carText = (TextView) view.findViewById(R.id.tv_car);
        priceText = (TextView) view.findViewById(R.id.tv_price);
        return view;
    }

    public void showScheduling(GetDayrentOrderDetailResultBean data) {
        show(data, OrderStateView.OrderType.SCHEDULING);
    }

    public void showDistributed(GetDayrentOrderDetailResultBean data) {
        show(data, OrderStateView.OrderType.DISTRIBUTED);
    }

    /** The ride is over and waits for payment. */
    public void showPayment(GetDayrentOrderDetailResultBean data) {
        show(data, OrderStateView.OrderType.FINISHED);
    }

    public void showFinished(GetDayrentOrderDetailResultBean data) {
        show(data, OrderStateView.OrderType.FINISHED);
    }

    /** No car was found in time. */
    public void showCanceled(GetDayrentOrderDetailResultBean data) {
        show(data, OrderStateView.OrderType.OVERTIME);
    }

    public void showCanceledByUser(GetDayrentOrderDetailResultBean data) {
        show(data, OrderStateView.OrderType.CANCELED);
    }

    /** The time left to find a car, while the order is being scheduled. */
    public void updateCountDown(long millis) {
        if (stateView != null) {
            stateView.showCountDown(millis, OrderCountDownView.TimeType.CLOCK);
        }
    }

    private void show(GetDayrentOrderDetailResultBean data, OrderStateView.OrderType type) {
        // The detail can arrive before the view exists; the next load shows it.
        if (stateView == null || data == null) {
            return;
        }
        stateView.setType(type.value);
        if (type != OrderStateView.OrderType.SCHEDULING) {
            stateView.hideCountDown();
        }
        bookDateText.setText(data.getBookDate());
        startAddrText.setText(data.getStartAddr() == null ? "" : data.getStartAddr().getAddr());
        GetDayrentOrderDetailResultBean.DayRentOrderBeanBean dayRent = data.getDayRentOrderBean();
        packageText.setText(dayRent == null ? "" : getString(R.string.dailyrental_package,
                dayRent.getEndCity(), dayRent.getPackageDuration(), dayRent.getPackageKilometre()));
        carText.setText(data.getCarNumber() == null ? "" : data.getCarNumber() + " " + data.getCarUserName());
        priceText.setText(getString(R.string.common_money, String.valueOf(data.getTotalPrice())));
    }
}
