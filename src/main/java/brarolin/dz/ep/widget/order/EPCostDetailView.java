/*
 * Shows cost lines, each a pay type beside its amount text, as rows of a vertical list inside this
 * view. The caller passes a list of CostDetailItem to setCostDetailData, which wraps it in a
 * CostDetailAdapter. The adapter inflates one row layout per item, its holder finds the two text
 * views once, and binding copies the item's two strings into them. Nothing appears until
 * setCostDetailData is called.
 */
package brarolin.dz.ep.widget.order;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.ep.R;

import java.util.ArrayList;

public class EPCostDetailView extends RelativeLayout {
    private RecyclerView  recyclerView;

    public EPCostDetailView(Context context) {
        super(context);
        initView();
    }

    public EPCostDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EPCostDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Attaching the inflated layout to this view makes the list a child, so the lookup below
        // finds it. Every constructor runs this, so recyclerView is set before setCostDetailData
        // can be called.
        LayoutInflater.from(getContext()).inflate(R.layout.ep_layout_order_cost_detail, this, true);
        recyclerView = findViewById(R.id.recycleView);
    }

    public void setCostDetailData(ArrayList<CostDetailItem> list) {
        // Each call builds a new adapter and layout manager and replaces the old ones, so calling
        // again redraws from the new list; an empty list shows no rows.
        CostDetailAdapter adapter = new CostDetailAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    class CostDetailAdapter extends BaseRecyclerAdapter<CostDetailItem> {

        public CostDetailAdapter(ArrayList<CostDetailItem> datas) {
            super(datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed so the row root's layout params are read, but the row is not
            // attached because the RecyclerView adds it itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ep_item_order_cost_detail,parent,false);
            return new CostDetailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only returns CostDetailViewHolder
            // instances.
            CostDetailViewHolder costDetailViewHolder = (CostDetailViewHolder) holder;
            CostDetailItem costDetailItem = datas.get(position);
            costDetailViewHolder.payTypeView.setText(costDetailItem.payType);
            costDetailViewHolder.valueView.setText(costDetailItem.value);
        }

        class CostDetailViewHolder extends ItemViewHolder {

            TextView payTypeView;
            TextView valueView;

            public CostDetailViewHolder(View view) {
                super(view);
                payTypeView = view.findViewById(R.id.tv_pay_type);
                valueView = view.findViewById(R.id.tv_pay_value);
            }
        }
    }

    public static class CostDetailItem {
        private String payType;
        private String value;

        public CostDetailItem(String payType, String value) {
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
}
