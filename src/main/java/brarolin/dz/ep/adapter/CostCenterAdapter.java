/*
 * Shows a list of cost centres where tapping one chooses it and clears the choice on every other
 * entry, and a second tap on the chosen one clears it. The click listener is attached once per
 * view holder and reads the current position at click time. The choice flag lives in each
 * EPCostCenterBean; setSelectItem toggles it, and it drives the highlighted or grey styling in
 * onBindViewHolder. The listener gets the tapped bean when it becomes chosen and null when it is
 * deselected.
 */
package brarolin.dz.ep.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.order.EPCostCenterBean;

import java.util.List;

public class CostCenterAdapter extends BaseRecyclerAdapter<EPCostCenterBean> {

    private final Context context;

    public CostCenterAdapter(Context context) {
        this.context = context;
    }


    public interface CostCenterClickListener {
        void onCostCenterClick(EPCostCenterBean costCenterBean);
    }

    private CostCenterClickListener itemClickListener;

    public void setItemClick(CostCenterClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ep_item_cost_center_list, parent, false);
        CostCenterViewHolder costCenterViewHolder = new CostCenterViewHolder(view);
        // Attached here rather than in onBindViewHolder, so one listener serves the holder across
        // recycling and the position is read only when clicked.
        view.setOnClickListener((v) -> {
            onCostCenterClicked(costCenterViewHolder, v);
        });
        return costCenterViewHolder;
    }

    @SuppressLint("NewApi")
    private void onCostCenterClicked(CostCenterViewHolder viewHolder, View view) {
        try {
            // getAdapterPosition returns NO_POSITION (-1) while the layout is changing. The
            // resulting index exception is caught below and the tap is ignored.
            int pos = viewHolder.getAdapterPosition();
            // Read before setSelectItem flips the flag: if the row was already chosen, the toggle
            // deselects it and the listener receives null.
            boolean isChoose = getDatas().get(pos).isChoose();
            setSelectItem(getDatas().get(pos).getCostCenterId());
            if (itemClickListener != null) {
                itemClickListener.onCostCenterClick(isChoose ? null : getDatas().get(pos));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CostCenterViewHolder) {
            CostCenterViewHolder viewHolder = (CostCenterViewHolder) holder;
            ((CostCenterViewHolder) holder).bindCostCenter(getDatas().get(position));
            // Styling is applied again on every bind, because recycled holders keep the previous
            // row's background and text colour.
            if (getDatas().get(position).isChoose()) {
                viewHolder.costCenterText.setBackground(ContextCompat.getDrawable(context,R.drawable.ep_shape_corner_3_bg_little_green_str_green));
                viewHolder.costCenterText.setTextColor(Color.parseColor("#00B4CD"));
            } else {
                viewHolder.costCenterText.setBackground(ContextCompat.getDrawable(context,R.drawable.ep_shape_corner_3_str_grey));
                viewHolder.costCenterText.setTextColor(ContextCompat.getColor(context,R.color.color_454545));
            }
        }
    }

    /**
     * Toggles the flag of each entry whose id matches and clears it on every other entry, then
     * redraws. For example, with A chosen, tapping B leaves only B chosen, and tapping B again
     * leaves none chosen.
     */
    public void setSelectItem(int costCenterId) {
        List<EPCostCenterBean> datas = getDatas();
        for (int i = 0; i < datas.size(); i++) {
            EPCostCenterBean epCostCenterBean = datas.get(i);
            if (epCostCenterBean.getCostCenterId() == costCenterId) {
                epCostCenterBean.setChoose(!epCostCenterBean.isChoose());
            } else {
                epCostCenterBean.setChoose(false);
            }
            notifyDataSetChanged();
        }
    }


    class CostCenterViewHolder extends ItemViewHolder {

        private final TextView costCenterText;

        public CostCenterViewHolder(View itemView) {
            super(itemView);
            costCenterText = (TextView) itemView.findViewById(R.id.tv_cost_center);
        }

        /**
         * A null bean leaves the row's previous text in place.
         */
        private void bindCostCenter(EPCostCenterBean costCenterBean) {
            if (costCenterBean != null) {
                costCenterText.setText(costCenterBean.getCostCenterShow());
            }
        }
    }
}
