/*
 * Status header for an order: an icon, a title and an info line chosen from the OrderType table,
 * with an optional countdown shown in place of the info line. setType maps an integer code to a
 * table entry and redraws; until it is called the view shows DEFAULT. The table's text is read
 * from resources through the application context.
 */
package com.torretro.brarolin.module.order.details.ui.widget;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.databinding.ViewOrderStateBinding;

public class OrderStateView extends RelativeLayout {

    private Context context;
    private ViewOrderStateBinding binding;
    /**
     * Null before setType; updateView replaces null with DEFAULT.
     */
    private OrderType type;

    public void setType(int typeValue) {
        this.type = OrderType.getType(typeValue);
        updateView();
    }

    public OrderStateView(Context context) {
        this(context, null);
    }

    public OrderStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        binding = DataBindingUtil.inflate(inflater, R.layout.view_order_state, this, true);
        // Runs while type is still null, so a freshly built view shows the DEFAULT entry.
        updateView();
    }

    private void updateView() {
        if (binding != null) {
            if (type == null) {
                type = OrderType.DEFAULT;
            }
            binding.ivState.setImageResource(type.icon);
            binding.tvTitle.setText(type.title);
            binding.tvInfo.setText(type.info);
        }
    }

    public void showCountDown(long date, OrderCountDownView.TimeType type) {
        if (binding != null) {
            binding.countDownView.setVisibility(VISIBLE);
            // hideCountDown does not bring the info line back, and updateView does not touch
            // visibility. Once a countdown has been shown, tvInfo therefore stays hidden.
            binding.tvInfo.setVisibility(GONE);
            binding.countDownView.start(date, type);
        }
    }

    public void hideCountDown() {
        if (binding != null) {
            binding.countDownView.setVisibility(GONE);
        }
    }

    /**
     * Each entry pairs the integer code used by getType with an icon, a title and an info text. It
     * is a separate type from RectDailyPresenter.OrderType.
     */
    public enum OrderType {

        /**
         * Titles and info strings are resolved once, when the enum class initializes. The
         * application context must therefore be available by then, and later locale changes do not
         * show up in these texts.
         */
        SCHEDULING(1, R.drawable.new_order_scheduling_icon, getString(R.string.order_scheduling),
                getString(R.string.order_scheduling_info)),
        CANCELED(2, R.drawable.new_order_schedule_cancel_icon, getString(R.string.canceled), ""),
        DISTRIBUTED(3, R.drawable.new_order_scheduled_icon, getString(R.string.order_distributed),
                getString(R.string.order_distributed_info)),
        FINISHED(4, R.drawable.new_order_schedule_done_icon, getString(R.string.finished), ""),
        OVERTIME(5, R.drawable.new_order_schedule_cancel_icon, getString(R.string.order_overtime), ""),

        R_SCHEDULING(6, R.drawable.new_order_scheduling_icon, "司机取消订单正在重派", ""),
        D_CANCEL(7, R.drawable.new_order_schedule_cancel_icon, "重派失败，定单已取消", ""),
        DEFAULT(-1, R.drawable.new_order_scheduling_icon, "", "");

        public int value;
        private int icon;
        private String title;
        private String info;

        OrderType(int value, int icon, String title, String info) {
            this.icon = icon;
            this.title = title;
            this.info = info;
            this.value = value;
        }

        static String getString(int value) {
            return DApplication.getApplicationContext().getString(value);
        }

        /**
         * Unknown codes hit the default label, which shares case -1, so both 9 and 0 return
         * DEFAULT.
         */
        public static OrderType getType(int value) {
            switch (value) {
                default:
                case -1:
                    return DEFAULT;
                case 1:
                    return SCHEDULING;
                case 2:
                    return CANCELED;
                case 3:
                    return DISTRIBUTED;
                case 4:
                    return FINISHED;
                case 5:
                    return OVERTIME;
                case 6:
                    return R_SCHEDULING;
                case 7:
                    return D_CANCEL;

            }
        }
    }
}
