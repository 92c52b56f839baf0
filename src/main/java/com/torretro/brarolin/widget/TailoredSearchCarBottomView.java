/*
 * Bottom panel for a car search in progress: it inflates its own layout, fills the title,
 * appointment or real-time text, car count and estimated price from a TailoredSearchData, and
 * passes taps on the cancel control to an OrderCancelListener. Child views are looked up in
 * onFinishInflate, which Android calls after inflating this view from XML, so setData and
 * setRealTimeText rely on that having run.
 */
package com.torretro.brarolin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.NumberUtils;
import com.torretro.brarolin.R;

import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;

import java.util.Date;

public class TailoredSearchCarBottomView extends LinearLayout {

    private View rootView;
    private TextView titleText;
    private TextView realTimeText;
    private TextView appointmentTimeText;
    private TextView appointmentDescText;
    private TextView carTypeNumText;
    private TextView estimatedPriceText;

    private OrderCancelListener bottomClickListener;

    public TailoredSearchCarBottomView(Context context) {
        this(context, null, 0);
    }

    public TailoredSearchCarBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TailoredSearchCarBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With attachToRoot true the inflated views are added under this LinearLayout and this
        // view itself is returned, so rootView lookups search those children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_tailored_search_car_bottom, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleText = rootView.findViewById(R.id.tv_tailored_search_car_title);
        realTimeText = rootView.findViewById(R.id.tv_tailored_search_car_real_time);

        appointmentTimeText = rootView.findViewById(R.id.tv_tailored_appointment_time);
        appointmentDescText = rootView.findViewById(R.id.tv_tailored_appointment_desc);

        carTypeNumText = rootView.findViewById(R.id.tv_tailored_car_type_num);
        estimatedPriceText = rootView.findViewById(R.id.tv_tailored_estimated_price);

        rootView.findViewById(R.id.tv_tailored_cancel_order).setOnClickListener(this::onCancelClick);
    }

    /**
     * Taps are ignored while no listener is set.
     */
    private void onCancelClick(View view) {
        if (bottomClickListener != null) {
            bottomClickListener.onOrderCancel();
        }
    }


    /**
     * A null argument changes nothing. Each branch only makes its own views visible and hides
     * none, so views keep the visibility the layout gave them.
     */
    public void setData(TailoredSearchData data) {
        if (data != null) {
            if (data.isAppointment) {
                titleText.setText("正在呼叫附近车辆 …");
                appointmentTimeText.setVisibility(VISIBLE);
                appointmentTimeText.setText(formatAppointmentTime(data.appointmentTime));
                appointmentDescText.setVisibility(VISIBLE);
                appointmentDescText.setText(data.appointmentDesc);
            } else {
                titleText.setText("正在呼叫附近车辆");
                realTimeText.setVisibility(VISIBLE);
            }

            // A count of zero or less keeps whatever text the view already shows.
            if (data.carTypeNum > 0) {
                carTypeNumText.setText(String.valueOf(data.carTypeNum));
            }

            estimatedPriceText.setText(formatPriceRange(data.minPrice, data.maxPrice));
        }
    }

    /**
     * Prices arrive in hundredths, so each bound is divided by 100 through NumberUtils before
     * formatting; equal bounds give one value, otherwise the two are joined with a tilde, as 1500
     * and 2300 become 15 and 23 around the tilde. Any exception yields "0".
     */
    public String formatPriceRange(int low, int top) {
        try {
            String lowString = NumberUtils.formatInteger(NumberUtils.divide2(low, 100.0));
            String topString = NumberUtils.formatInteger(NumberUtils.divide2(top, 100.0));

            if (low == top) {
                return lowString;
            } else {
                return lowString + "~" + topString;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }


    /**
     * Parses with the full date-time format and counts days from now; differences of -1, 0 and 1
     * get the yesterday, today and tomorrow labels plus hour and minute, others get month, day and
     * time. If anything throws, the input string is returned as given.
     */
    private String formatAppointmentTime(String time) {
        String result = time;
        try {
            Date appointmentTime = DateUtils.parseDate(time, DateUtils.FORMAT_DATE_TIME);

            int day = DateDiffHelper.daysBetween(new Date(), appointmentTime);

            switch (day) {
                case -1:
                    return "预约 昨天" + DateUtils.formatDate(appointmentTime, DateUtils.FORMAT_HOUR_MINUTE);
                case 0:
                    return "预约 今天" + DateUtils.formatDate(appointmentTime, DateUtils.FORMAT_HOUR_MINUTE);
                case 1:
                    return "预约 明天" + DateUtils.formatDate(appointmentTime, DateUtils.FORMAT_HOUR_MINUTE);
                default:
                    return "预约 " + DateUtils.formatDate(appointmentTime, DateUtils.FORMAT_CN_MONTH_DAY_TIME);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Updates the real-time text, only while it is shown.
     *
     * @param realTime real time
     */
    public void setRealTimeText(String realTime) {
        // isShown also requires every ancestor to be visible and attached, so text sent while the
        // panel or a parent is hidden is dropped, not kept.
        if (realTimeText.isShown()) {
            realTimeText.setText(realTime);
        }

    }

    public void setOnBottomClickListener(OrderCancelListener onOrderCancelListener) {
        this.bottomClickListener = onOrderCancelListener;
    }

    public interface OrderCancelListener {
        void onOrderCancel();
    }


    /**
     * Filled by callers; appointmentTime must match DateUtils.FORMAT_DATE_TIME to be reformatted,
     * and prices are in hundredths.
     */
    public static class TailoredSearchData {
        public boolean isAppointment;
        public String appointmentTime;
        public String appointmentDesc;

        public int carTypeNum;
        public int minPrice;
        public int maxPrice;
    }


}
