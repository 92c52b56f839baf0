/*
 * Lists enterprise orders and turns each tap into navigation to a screen chosen by the order's
 * state. Binding and clicks compute the same display status text from three inputs: whether the
 * scenario equals the charter service title, the realtime flag and the raw status. Both then
 * branch on that text. Binding uses it to colour or hide the state label, and to show the price
 * and pay-type icon only for completed orders. Taps on orders that epStayPay accepts go to the
 * payment screen before any text is computed.
 */
package brarolin.dz.ep.order.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.NumberUtils;
import com.ixdevan.utils.ResourceUtils;

import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.business.common.OrderStatusEnum;
import brarolin.dz.business.common.OrderStatusText;
import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPOrderDetailResultBean;
import brarolin.dz.ep.enums.EPService;
import brarolin.dz.ep.util.EPRouter;

public class OrderAdapter extends BaseRecyclerAdapter<EPOrderDetailResultBean> {
    /**
     * Activity handed to every EPRouter call made from a tap.
     */
    private final Activity activity;
    private Drawable selfPayIcon;
    private Drawable enterprisePayIcon;

    public OrderAdapter(Activity activity) {
        selfPayIcon = ResourceUtils.getDrawable(R.mipmap.ep_icon_self_pay);
        enterprisePayIcon = ResourceUtils.getDrawable(R.mipmap.ep_icon_enterprise_pay);
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is used as the layout resource id to inflate.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        final OrderViewHolder orderViewHolder = new OrderViewHolder(view);
        view.setOnClickListener(view1 -> handleItemClick(orderViewHolder, view1));

        return orderViewHolder;
    }

    private void handleItemClick(OrderViewHolder holder, View view) {
        try {
            // The position is read when the tap happens. The whole handler is inside a try, so any
            // exception, such as from a null bean, is printed and the tap does nothing.
            int position = holder.getAdapterPosition();
            EPOrderDetailResultBean bean = datas.get(position);
            //点击跳转订单详情
            if (OrderStatusEnum.epStayPay(bean.getStatus())) {
                // Unpaid orders skip the status-text routing below.
                EPRouter.openWaitingPay(activity, bean.getOrderId());
                return;
            }
            // This is the same status text onBindViewHolder shows, so the screen opened matches
            // the label on the row.
            String stateTxt = OrderStatusText.getStatusTextByFlags(!TextUtils.isEmpty(bean.getScenario()) && bean.getScenario().equals(EPService.CHARTER.title)
                    , bean.isRealtime(), bean.getStatus());
            // "待调派" opens the monitor screen, "进行中" or "已预约" opens the order screen, and "已完成" or
            // "已取消" opens the detail screen. Each needs a non-empty order id, and any other text,
            // such as "已关闭", leaves the tap without effect.
            if ("待调派".equals(stateTxt) && !TextUtils.isEmpty(bean.getOrderId())) {
                //监控
                EPRouter.openMonitorSeat(activity, bean.getOrderId());
            } else if (("进行中".equals(stateTxt) || "已预约".equals(stateTxt)) && !TextUtils.isEmpty(bean.getOrderId())) {
                //进行中
                EPRouter.openOrder(activity, bean.getOrderId());
            } else if (("已完成".equals(stateTxt) || "已取消".equals(stateTxt) )) {
                //详情
                if (!TextUtils.isEmpty(bean.getOrderId())) {
                    EPRouter.openOrderDetail(activity, bean.getOrderId());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Unlike the click handler, binding has no try block, so an exception here is not caught
        // in this method.
        if (holder instanceof OrderViewHolder) {
            OrderViewHolder viewHolder = (OrderViewHolder) holder;

            EPOrderDetailResultBean item = datas.get(position);
            if (item == null) {
                return;
            }

            viewHolder.carTypeView.setText(item.getCarType());

            //场景
            String scenario = item.getScenario();
            // Only a null scenario hides the label; an empty string keeps it visible with empty
            // text. Visibility is set in both branches because rows are recycled.
            if (scenario != null) {
                viewHolder.sceneView.setVisibility(View.VISIBLE);
                viewHolder.sceneView.setText(scenario);
            } else {
                viewHolder.sceneView.setVisibility(View.GONE);
            }

            try {
                String formatDate = DateUtils.formatDate(DateUtils.parseDateDefault(item.getBookDate()), DateUtils.FORMAT_CN_DATE_TIME_MINUTE);
                viewHolder.timeView.setText(formatDate);
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.timeView.setText(item.getBookDate());
            }
            EPOrderDetailResultBean.StartAddrBean startAddr = item.getStartAddr();
            if (startAddr != null) {
                viewHolder.startAddressView.setText(startAddr.getAddr());
            } else {
                // Clears text left over from an earlier bind of a recycled row.
                viewHolder.startAddressView.setText(null);
            }
            EPOrderDetailResultBean.EndAddrBean endAddr = item.getEndAddr();
            if (endAddr != null) {
                // An empty end address falls back to the end city.
                viewHolder.endAddressView.setText(TextUtils.isEmpty(endAddr.getAddr()) ? endAddr.getCity() : endAddr.getAddr());
            } else {
                viewHolder.endAddressView.setText(null);
            }
            String status = OrderStatusText.getStatusTextByFlags(!TextUtils.isEmpty(item.getScenario()) && item.getScenario().equals(EPService.CHARTER.title),
                    item.isRealtime(), item.getStatus());
            viewHolder.stateView.setText(status);
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);

            //状态处理
            if ("进行中".equals(status) || "已预约".equals(status) || "待支付".equals(status) || "待调派".equals(status) || "待调派".equals(status)) {
                // The active texts show the state label in one colour, and "已取消" and "已关闭" in
                // another. "已完成" and any unmatched text hide the label here, which the price step
                // below can undo.
                viewHolder.stateView.setVisibility(View.VISIBLE);
                viewHolder.stateView.setTextColor(ColorUtil.getColor(R.color.color_FF6035));
            } else if ("已取消".equals(status) || "已关闭".equals(status)) {
                viewHolder.stateView.setVisibility(View.VISIBLE);
                viewHolder.stateView.setTextColor(ColorUtil.getColor(R.color.color_90939c));
            } else if ("已完成".equals(status)) {
                viewHolder.stateView.setVisibility(View.GONE);
            } else {
                viewHolder.stateView.setVisibility(View.GONE);
            }
            //价格处理
            if (item.getPayment() != null && item.getPayment().getPrice() > 0 &&
                    ("已完成".equals(status) )) {
                // The price shows only for "已完成" with a payment whose price is above 0, as "¥"
                // followed by the formatted price.
                viewHolder.priceView.setVisibility(View.VISIBLE);
                viewHolder.priceView.setText("¥" + NumberUtils.formatTwoDecimals(item.getPayment().getPrice()));
            } else {
                // When the price is hidden and the state label was hidden above, the label is
                // shown again in green. A completed order with price 0 therefore shows a green
                // "已完成", and one with price 12.5 shows its price and no label. An unmatched status
                // text also ends up as a green label.
                viewHolder.priceView.setVisibility(View.GONE);
                //特殊处理《已完成》
                if (viewHolder.stateView.getVisibility() == View.GONE) {
                    viewHolder.stateView.setVisibility(View.VISIBLE);
                    viewHolder.stateView.setTextColor(ColorUtil.getColor(R.color.color_00B699));
                }
            }
            //支付类型处理
            if ("已完成".equals(status)) {
                // The pay-type icon appears only for completed orders, and isEntPayMethod chooses
                // between the two pay icon resources.
                viewHolder.payTypeIcon.setVisibility(View.VISIBLE);
                viewHolder.payTypeIcon.setImageResource(item.isEntPayMethod() ? R.mipmap.ep_icon_self_pay : R.mipmap.ep_icon_enterprise_pay);
            } else {
                // Hidden in every other case so a recycled row does not keep an earlier icon.
                viewHolder.payTypeIcon.setVisibility(View.GONE);
            }


        }
    }

    class OrderViewHolder extends ItemViewHolder {
        private final TextView carTypeView;
        private final TextView timeView;
        private final TextView startAddressView;
        private final TextView endAddressView;
        private final TextView stateView;
        private final TextView priceView;
        private final ImageView arrowIcon;
        private final TextView sceneView;
        private final ImageView payTypeIcon;

        /**
         * The row's nine views are looked up once when the row is created, so each bind only sets
         * contents and visibility.
         */
        public OrderViewHolder(View itemView) {
            super(itemView);
            carTypeView = itemView.findViewById(R.id.tv_order_item_cartype);
            timeView = itemView.findViewById(R.id.tv_order_item_time);
            startAddressView = itemView.findViewById(R.id.tv_order_item_start_address);
            endAddressView = itemView.findViewById(R.id.tv_order_item_end_address);
            stateView = itemView.findViewById(R.id.tv_order_item_state);
            priceView = itemView.findViewById(R.id.tv_order_item_moeny);
            arrowIcon = itemView.findViewById(R.id.iv_order_list_arrow_right);
            sceneView = itemView.findViewById(R.id.tv_order_item_scene);
            payTypeIcon = itemView.findViewById(R.id.tv_order_item_pay_type);
        }
    }
}
