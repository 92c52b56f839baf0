/*
 * Shows a bottom panel while nearby vehicles are being called. It has two forms: an appointment
 * form with a formatted booking time and description, and a real-time form with a live status
 * line. setTailoredData takes a plain TailoredData holder and fills in the chosen form, the
 * car-type count and the price range, converting prices from hundredths into whole units.
 * setRealTime later updates the live line, but only while that line is on screen. The cancel text
 * forwards taps to an OrderCancelListener. Both format helpers catch any exception and fall back:
 * to "0" for prices and to the raw string for times.
 */
package brarolin.dz.ep.widget.searchcar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.NumberUtils;

import brarolin.dz.base.ui.widget.picker.util.DateDiffHelper;
import brarolin.dz.ep.R;

import java.util.Date;

public class EPTailoredSearchCarBottomView extends LinearLayout {

    private TextView titleView;
    private TextView realTimeView;
    private TextView appointmentTimeView;
    private TextView appointmentDescView;
    private TextView carTypeNumView;
    private TextView estimatedPriceView;
    private RelativeLayout carNumAndPriceLayout;
    private OrderCancelListener bottomClickListener;
    /**
     * Holds what inflate returns. With attachToRoot set to true that is this view itself, so the
     * lookups below search its own children.
     */
    private View rootView;

    public EPTailoredSearchCarBottomView(Context context) {
        this(context, null);
    }

    public EPTailoredSearchCarBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPTailoredSearchCarBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rootView = LayoutInflater.from(context).inflate(R.layout.ep_view_tailored_search_car_bottom, this, true);
        findChildViews();
    }

    private void findChildViews() {
        titleView = rootView.findViewById(R.id.tv_tailored_search_car_title);
        realTimeView = rootView.findViewById(R.id.tv_tailored_search_car_real_time);
        appointmentTimeView = rootView.findViewById(R.id.tv_tailored_appointment_time);
        appointmentDescView = rootView.findViewById(R.id.tv_tailored_appointment_desc);
        carTypeNumView = rootView.findViewById(R.id.tv_tailored_car_type_num);
        estimatedPriceView = rootView.findViewById(R.id.tv_tailored_estimated_price);
        carNumAndPriceLayout = rootView.findViewById(R.id.rl_car_num_and_price);
        View cancelView = rootView.findViewById(R.id.tv_tailored_cancel_order);
        // The cancel view is not kept as a field, since only its click handler is needed.
        cancelView.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) {
       // With no listener set, cancel taps are dropped without effect.
       if (bottomClickListener != null) {
           bottomClickListener.onOrderCancel();
       }
    }

    /**
     * 设置数据
     * @param data 预约信息
     */
    public void setTailoredData(TailoredData data) {
        // Null data is ignored and leaves the panel as it was.
        if (data != null) {
            // Neither branch hides any views, so views made visible by an earlier call stay
            // visible.
            if (data.appointment) {
                titleView.setText("正在呼叫附近车辆 …");
                appointmentTimeView.setVisibility(View.VISIBLE);
                appointmentTimeView.setText(formatAppointmentTime(data.appointmentTime));
                appointmentDescView.setVisibility(View.VISIBLE);
                appointmentDescView.setText(data.appointmentDesc);
            } else {
                titleView.setText("正在呼叫附近车辆");
                realTimeView.setVisibility(View.VISIBLE);
            }
            // A count of 0 or less leaves whatever text the count view already has.
            if (data.carTypeNum > 0) {
                carTypeNumView.setText(String.valueOf(data.carTypeNum));
            }
            // The price is set on every non-null call. Equal minimum and maximum, including 0 and
            // 0, give a single value.
            estimatedPriceView.setText(formatPriceRange(data.minPrice, data.maxPrice));
        }
    }

    /**
     * 估价区间格式化
     * @param minPrice 最低价格
     * @param maxPrice 最高价格
     * @return 价格区间
     */
    public String  formatPriceRange(int minPrice, int maxPrice) {
        try {
            // Each value is divided by 100 to turn hundredths into whole units. For example, 1500
            // and 2300 become the formatted 15 and 23 joined by "~", while 1500 and 1500 give only
            // the formatted 15.
            String minStr = NumberUtils.formatInteger(NumberUtils.divide2(minPrice, 100.0));
            String maxStr = NumberUtils.formatInteger(NumberUtils.divide2(maxPrice, 100.0));
            if (minPrice != maxPrice) {
                return minStr + "~" + maxStr;
            } else {
                return minStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the division or formatting above throws.
        return "0";
    }

    private String formatAppointmentTime(String timeStr) {
        // If parsing or formatting throws, the catch below returns timeStr unchanged.
        try {
            Date time = DateUtils.parseDate(timeStr, DateUtils.FORMAT_DATE_TIME);
            // The day difference from now to the booked time picks the label. 0, 1 and -1 get the
            // word for today, tomorrow or yesterday plus hour and minute. Any other difference
            // gets month, day and time.
            int diff = DateDiffHelper.daysBetween(new Date(), time);
            switch (diff) {
                case 0:
                    return "预约 今天" + DateUtils.formatDate(time, DateUtils.FORMAT_HOUR_MINUTE);
                case 1:
                    return "预约 明天" + DateUtils.formatDate(time, DateUtils.FORMAT_HOUR_MINUTE);
                case -1:
                    return "预约 昨天" + DateUtils.formatDate(time, DateUtils.FORMAT_HOUR_MINUTE);
                default:
                    return "预约 " + DateUtils.formatDate(time, DateUtils.FORMAT_CN_MONTH_DAY_TIME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    public void setRealTime(String text) {
        // isShown is true only when this view and all its ancestors are visible and attached, so
        // text sent while the line is hidden is dropped rather than kept for later.
        if (realTimeView.isShown()) {
            realTimeView.setText(text);
        }
    }

    public void setOnBottomClickListener(OrderCancelListener listener) {
        bottomClickListener = listener;
    }

    // 预约定制数据
    public static class TailoredData {
        public boolean appointment;              // 预约单
        public String appointmentTime;           // 预约时间
        public String appointmentDesc;           // 预约描述
        public int carTypeNum;                   // 车型数量
        public int minPrice;                     // 预估最低价 单位：分
        public int maxPrice;                     // 预估最高价 单位：分
    }

    /**
     * Single-method callback, so callers can pass a lambda to setOnBottomClickListener.
     */
    public interface OrderCancelListener {
        void onOrderCancel();
    }
}
