/*
 * Lists remover orders in a RecyclerView, one row per list element, and opens a detail screen when
 * a row is tapped. onBindViewHolder reads the order at the given position and fills the status,
 * booking time, start address and first destination address, falling back to fixed texts when
 * addresses are missing. The list is kept by reference, so later changes show only after the
 * caller notifies the adapter.
 */
package com.torretro.brarolin.module.remover.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.result.RemoverOderListBean;
import com.torretro.brarolin.module.remover.ui.activity.RemoveOrderDetailActivity;

import java.util.List;

public class RemoverOrderAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RemoverOderListBean> orders;

    public RemoverOrderAdapter(Context context, List<RemoverOderListBean> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_remove_all, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RemoverOderListBean orderBean = orders.get(position);
        int status = orderBean.getStatus();//0已下单1处理中2已受理3已取消
        // Codes 0 to 3 each get a fixed label. Any other code sets nothing, so a recycled row
        // keeps the status text from its previous binding.
        if (status == 0) {
            ((OrderViewHolder) holder).statusView.setText("已下单");
        } else if (status == 1) {
            ((OrderViewHolder) holder).statusView.setText("处理中");
        } else if (status == 2) {
            ((OrderViewHolder) holder).statusView.setText("已受理");
        } else if (status == 3) {
            ((OrderViewHolder) holder).statusView.setText("已取消");
        }
        ((OrderViewHolder) holder).timeView.setText("预约   " + DateUtils.formatTimestampDefault(orderBean.getBookDate()));

        if (orderBean.getStartPlace() != null) {
            ((OrderViewHolder) holder).startPlaceView.setText(orderBean.getStartPlace().getAddress());
        } else {
            ((OrderViewHolder) holder).startPlaceView.setText("暂无发货地址");
        }
        // Only the first end place is shown, and a null or empty list shows the fallback text.
        if (orderBean.getEndPlace() != null && orderBean.getEndPlace().size() > 0) {
            ((OrderViewHolder) holder).endPlaceView.setText(orderBean.getEndPlace().get(0).getAddress());
        } else {
            ((OrderViewHolder) holder).endPlaceView.setText("暂无收获地址");
        }

        ((OrderViewHolder) holder).newRemoveLayout.setOnClickListener(v -> openOrderDetail(orderBean, v));
    }

    /**
     * Starts the detail screen from the adapter's context and passes the whole bean under the
     * extra key remover_info.
     */
    private void openOrderDetail(RemoverOderListBean orderBean, View v) {
        Intent intent = new Intent(context, RemoveOrderDetailActivity.class);
        intent.putExtra("remover_info", orderBean);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up the row's views once at creation, so binding does not search the view tree again.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private TextView statusView;
        private TextView timeView;
        private TextView startPlaceView;
        private TextView endPlaceView;
        private RelativeLayout newRemoveLayout;
        private RelativeLayout removeLayout;

        public OrderViewHolder(View itemView) {
            super(itemView);
            statusView = (TextView) itemView.findViewById(R.id.tv_newStatus);
            timeView = (TextView) itemView.findViewById(R.id.tv_new_removeTime);
            startPlaceView = (TextView) itemView.findViewById(R.id.tv_newStartPlace);
            endPlaceView = (TextView) itemView.findViewById(R.id.tv_newEndPlace);
            newRemoveLayout = (RelativeLayout) itemView.findViewById(R.id.rl_newRemove);
            removeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_new_remove);

        }
    }
}
