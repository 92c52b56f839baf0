/*
 * Binds order summaries into list rows and opens the matching order screen when a row is tapped.
 * Each row takes one of two paths, chosen by the bean's source. Source 1 gets its label from a
 * status code; any other source builds it from the status plus the appointment flag, and also
 * recolours the amount. In both paths, the label text returned by OrderStatusText picks the
 * colours. Completed orders show the total only when it is above zero, and labels outside the
 * listed ones are hidden. The order list is held by reference, so the owner's edits followed by a
 * notify appear here.
 */
package com.torretro.brarolin.module.order.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.util.PriceUtils;
import com.ixdevan.utils.ResourceUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.result.OrderListItemBean;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.NumberUtils;
import brarolin.dz.business.common.OrderStatusText;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter {
    List<OrderListItemBean> orders;
    Context context;

    public OrderListAdapter(Context context, List<OrderListItemBean> list) {
        this.orders = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.now_car_record_lv_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrderListItemBean bean = orders.get(position);
        // orderType is copied for the click lambda below. The next lines reset the label to
        // visible and the amount row to hidden, because a recycled holder may still carry the last
        // row's settings. Only the completed branches turn the amount back on.
        final int orderType = bean.getOrderType();
        ((ViewHolder) holder).cartypeView.setText(bean.getOrderTypeName());
        ((ViewHolder) holder).stateView.setVisibility(View.VISIBLE);
        ((ViewHolder) holder).moneyLayout.setVisibility(View.GONE);
        if (bean.getSource() == 1) {

            // Source 1 maps the numeric status to label text, and the comparisons below branch on
            // that text rather than on the code.
            String status = OrderStatusText.getStatusTextByCode(bean.getStatus());
            ((ViewHolder) holder).stateView.setText(status);
            if ("寻车中".equals(status) || "进行中".equals(status)) {
                ((ViewHolder) holder).stateView.setTextColor(ColorUtil.getColor(R.color.color_FF9900));
                ((ViewHolder) holder).stateView.setBackground(ResourceUtils.getDrawable(R.drawable.bg_order_item_status_ff6035));
            } else if ("已完成".equals(status)) {
                ((ViewHolder) holder).stateView.setTextColor(ColorUtil.getColor(R.color.color_00B699));
                ((ViewHolder) holder).stateView.setBackground(ResourceUtils.getDrawable(R.drawable.bg_order_item_status_00b699));
                // A total above zero shows the amount row, formatted by NumberUtils.formatDecimals
                // with 2. A total of zero or less hides only the amount text, and the row stays
                // hidden from the reset above.
                if (bean.getTotalPrice() > 0) {
                    ((ViewHolder) holder).moneyLayout.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).moneyView.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).moneyView.setText(NumberUtils.formatDecimals(bean.getTotalPrice(), 2));
                } else {
                    ((ViewHolder) holder).moneyView.setVisibility(View.GONE);
                }
            } else if ("已取消".equals(status)) {
                ((ViewHolder) holder).stateView.setTextColor(ColorUtil.getColor(R.color.color_9B9B9B));
                ((ViewHolder) holder).stateView.setBackground(ResourceUtils.getDrawable(R.drawable.bg_order_item_status_color_90939c));
            } else {
                ((ViewHolder) holder).stateView.setVisibility(View.GONE);
            }

        } else {
            // Other sources build the label from the status together with whether the order is an
            // appointment. The branches below then set the label and amount colours together,
            // since the amount text keeps whatever colour it was last given.
            String status = OrderStatusText.getStatusTextByFlags(false, !bean.isAppointMentOrder(), bean.getStatus());
            ((ViewHolder) holder).stateView.setText(status);
            // In-progress, pending and booked share the orange style, while cancelled and closed
            // share grey. A completed order with a positive total shows the amount through
            // PriceUtils.formatPrice; otherwise the amount row is hidden again.
            if ("进行中".equals(status) || "待支付".equals(status) || "已预约".equals(status)) {
                ((ViewHolder) holder).stateView.setTextColor(ColorUtil.getColor(R.color.color_FF6035));
                ((ViewHolder) holder).stateView.setBackground(ResourceUtils.getDrawable(R.drawable.bg_order_item_status_ff6035));
                ((ViewHolder) holder).moneyView.setTextColor(ColorUtil.getColor(R.color.color_FF6035));
                ((ViewHolder) holder).yuanView.setTextColor(ColorUtil.getColor(R.color.color_FF6035));

            } else if ("已取消".equals(status) || "已关闭".equals(status)) {
                ((ViewHolder) holder).stateView.setTextColor(ColorUtil.getColor(R.color.color_90939c));
                ((ViewHolder) holder).stateView.setBackground(ResourceUtils.getDrawable(R.drawable.bg_order_item_status_color_90939c));
                // 金额字体加黑显示
                ((ViewHolder) holder).moneyView.setTextColor(ColorUtil.getColor(R.color.color_1A1B1E));
                ((ViewHolder) holder).yuanView.setTextColor(ColorUtil.getColor(R.color.color_1A1B1E));
            } else if ("已完成".equals(status)) {
                ((ViewHolder) holder).stateView.setTextColor(ColorUtil.getColor(R.color.color_90939c));
                ((ViewHolder) holder).stateView.setBackground(ResourceUtils.getDrawable(R.drawable.bg_order_item_status_color_90939c));
                // 金额字体加黑显示
                ((ViewHolder) holder).moneyView.setTextColor(ColorUtil.getColor(R.color.color_1A1B1E));
                ((ViewHolder) holder).yuanView.setTextColor(ColorUtil.getColor(R.color.color_1A1B1E));
                // 显示金额
                if (bean.getTotalPrice() > 0) {
                    ((ViewHolder) holder).moneyLayout.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).moneyView.setText(PriceUtils.formatPrice(Double.valueOf(bean.getTotalPrice())));
                } else {
                    ((ViewHolder) holder).moneyLayout.setVisibility(View.GONE);
                }
            } else {
                ((ViewHolder) holder).stateView.setVisibility(View.GONE);
            }
        }

        // The booking date wins over the call date. If either step fails, the exception is only
        // logged and the time text is cleared.
        Long time = null;
        try {
            // A null booking date falls back to the call date. formatTimestamp receives the
            // timestamp as its decimal string.
            if (bean.getBookDate() == null) {
                time = bean.getCallDate();
            } else {
                time = bean.getBookDate();
            }
            ((ViewHolder) holder).timeView.setText(DateUtils.formatTimestamp(time + "", DateUtils.FORMAT_CN_DATE_TIME_MINUTE));
        } catch (Exception e) {
            e.printStackTrace();
            ((ViewHolder) holder).timeView.setText("");
        }
        ((ViewHolder) holder).startAddressView.setText(bean.getStartPlace());
        ((ViewHolder) holder).endAddressView.setText(TextUtils.isEmpty(((bean.getEndPlace())))
                ? "该订单未填写目的地"
                : bean.getEndPlace());
        ((ViewHolder) holder).itemLayout.setOnClickListener(v -> {
            // The lambda captures bean and orderType from this bind, and each bind sets a new
            // listener, so a recycled row opens its current order. Source 1 routes by status and
            // order id only. Other sources also pass order type, car, dispatch and business
            // fields.
            if (bean.getSource() == 1) {
                AppNavigator.openOrderByStatus(
                        context,
                        bean.getStatus(),
                        bean.getOrderId()
                );
            } else {
                AppNavigator.routeOrderByStatus(
                        context,
                        bean.getStatus(),
                        orderType,
                        bean.getOrderId(),
                        bean.getCarType(),
                        bean.getCarId(),
                        bean.getDispatchTypes(),
                        bean.getBusinessType()
                );
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list given to the constructor must be non-null, as
        // GoingListActivity's is.
        return orders.size();
    }

    /**
     * Looks up the row's views once per holder, so binding does not search the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView cartypeView;
        private TextView stateView;
        private TextView moneyView;
        private TextView timeView;
        private RelativeLayout startLayout;
        private TextView startAddressView;
        private RelativeLayout endLayout;
        private TextView endAddressView;
        private LinearLayout moneyLayout;
        private final TextView yuanView;

        public ViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.rl_order_item);
            cartypeView = (TextView) view.findViewById(R.id.tv_order_item_cartype);
            stateView = (TextView) view.findViewById(R.id.tv_order_item_state);
            moneyView = (TextView) view.findViewById(R.id.tv_order_item_moeny);
            timeView = (TextView) view.findViewById(R.id.tv_order_item_time);
            startLayout = (RelativeLayout) view.findViewById(R.id.rl_order_item_start);
            startAddressView = (TextView) view.findViewById(R.id.tv_order_item_start_address);
            endLayout = (RelativeLayout) view.findViewById(R.id.rl_order_item_end);
            endAddressView = (TextView) view.findViewById(R.id.tv_order_item_end_address);
            moneyLayout = (LinearLayout) view.findViewById(R.id.rl_order_item_moeny);
            yuanView = (TextView) view.findViewById(R.id.tv_order_item_yuan);
        }
    }
}
