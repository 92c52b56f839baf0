/*
 * Lists the fee line items of a fare estimate, one name and amount per row, each amount shown to
 * two decimals followed by the yuan sign.
 */
package brarolin.dz.ep.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.utils.NumberUtils;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.callcar.EPCallCarEstimateBean;

/**
 * Description : 费用明细adapter
 */
public class OrderPriceAdapter extends BaseRecyclerAdapter<EPCallCarEstimateBean.DetailsEntity> {


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ep_item_order_price, parent, false);
        return new OrderPriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an OrderPriceViewHolder.
        OrderPriceViewHolder priceViewHolder = (OrderPriceViewHolder) holder;
        EPCallCarEstimateBean.DetailsEntity priceBean = datas.get(position);
        // A null entry is skipped, so its row keeps whatever text the recycled view last showed.
        if (priceBean != null) {

            try {
                priceViewHolder.nameText.setText(priceBean.getName());
                priceViewHolder.priceText.setText(NumberUtils.toFixedString(priceBean.getPrice(), 2) + "元");

            } catch (Exception e) {
                // If setting the name or formatting the price throws, the price is shown
                // unformatted with the same suffix, so the row still shows an amount.
                priceViewHolder.priceText.setText(priceBean.getPrice() + "元");
            }
        }
    }


    class OrderPriceViewHolder extends ItemViewHolder {
        private final TextView nameText;
        private final TextView priceText;

        public OrderPriceViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_esprice_title_left);
            priceText = (TextView) itemView.findViewById(R.id.tv_esprice_title_right);
        }
    }
}
