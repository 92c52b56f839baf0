/*
 * Shows an order's cost breakdown as a vertical list of name and amount rows, under an optional
 * dashed divider. Every constructor inflates the same layout into this view and hides the divider.
 * Callers then pass a list of PayItem to setCostDetailData, which wraps it in the nested adapter,
 * and that adapter's view holders bind each item's two strings to the row's two text views.
 */
package com.torretro.brarolin.module.order.details.ui.widget.cost;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

/**
 * 说明：订单费用详情列表
 */
public class CostDetailView extends RelativeLayout {

    private RecyclerView recyclerView;
    private View dashView;

    public CostDetailView(Context context) {
        super(context);
        initView();
    }

    public CostDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CostDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so both child references are set before any public setter
     * runs; the divider starts hidden until setDashVisible(true) is called.
     */
    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout
                .layout_order_cost_detail, this, true);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycleView);
        dashView = contentView.findViewById(R.id.view_dash);
        setDashVisible(false);
    }

    /**
     * 设置分隔线是否显示
     *
     * @param isShowDash true显示
     */
    public void setDashVisible(boolean isShowDash) {
        // GONE rather than INVISIBLE, so a hidden divider takes up no space in the layout.
        dashView.setVisibility(isShowDash ? VISIBLE : GONE);
    }

    /**
     * 设置费用view数据
     *
     * @param costArrays arrays
     */
    public void setCostDetailData(ArrayList<PayItem> costArrays) {
        // Each call builds a new adapter and layout manager and replaces the previous ones, so the
        // list shows only the items from the latest call.
        CostDetailAdapter adapter = new CostDetailAdapter(costArrays);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 设置数据类
     */
    public static class PayItem {
        private String payType;
        private String value;

        public PayItem(String payType, String value) {
            this.payType = payType;
            this.value = value;
        }

        public String getPayType() {
            return payType;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Adapter over the PayItem list. Being an inner class, it reads PayItem's private fields
     * directly when binding.
     */
    class CostDetailAdapter extends BaseRecyclerAdapter<PayItem> {

        public CostDetailAdapter(ArrayList<PayItem> data) {
            super(data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .item_order_cost_detail, parent, false);
            return new CostItemViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CostItemViewHolder costHolder = (CostItemViewHolder) holder;
            // position indexes the adapter's datas list, so row order follows the order of the
            // list passed to setCostDetailData.
            PayItem payItem = datas.get(position);
            costHolder.payTypeText.setText(payItem.payType);
            costHolder.valueText.setText(payItem.value);
        }

        /**
         * Holds the two text views of one inflated row so that binding does not repeat the view
         * lookups.
         */
        class CostItemViewHolder extends ItemViewHolder {
            TextView payTypeText;
            TextView valueText;

            public CostItemViewHolder(View itemView) {
                super(itemView);

                payTypeText = (TextView) itemView.findViewById(R.id.tv_pay_type);
                valueText = (TextView) itemView.findViewById(R.id.tv_pay_value);
            }
        }
    }
}
