/*
 * Mixed-row adapter for an estimated price breakdown with car type headers, item titles,
 * two-column detail rows and an estimated price row. Each view type is itself a layout resource id
 * that is inflated directly. The three known layout ids from TailoredEstimatePriceFragment map to
 * their holders, and any other id maps to the estimated-price holder. Binding picks the branch by
 * holder class and casts the item from datas to the matching bean, so each position's view type
 * must match its item's class or the cast throws ClassCastException.
 */
package brarolin.dz.business.common.ui.contacthistory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;

import brarolin.dz.business.R;
import brarolin.dz.business.common.model.TailoredEstimatedPriceBean;
import brarolin.dz.business.common.ui.activity.TailoredEstimatePriceFragment;

public class TailoredPriceAdapter extends BaseRecyclerAdapter<Object> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is inflated as a layout id, so it must be a valid layout resource.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);


        if (viewType == TailoredEstimatePriceFragment.typeTitleLayout) {
            return new CarTypeTitleViewHolder(view);
        } else if (viewType == TailoredEstimatePriceFragment.titleLayout) {
            return new PriceItemTitleViewHolder(view);
        } else if (viewType == TailoredEstimatePriceFragment.detailLayout) {
            return new PriceDetailViewHolder(view);
        } else {
            return new EstimatedPriceViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CarTypeTitleViewHolder) {
            // Car type header rows must hold a head bean; every other row holds a detail bean.
            TailoredEstimatedPriceBean.TailoredEstimatedPriceHeadBean headBean = (TailoredEstimatedPriceBean.TailoredEstimatedPriceHeadBean) datas.get(position);
            ((CarTypeTitleViewHolder) holder).carTypeTitleText.setText(headBean.getCarTypeName());
        } else if (holder instanceof PriceItemTitleViewHolder) {
            // Title rows use only the left value of the detail bean.
            TailoredEstimatedPriceBean.TailoredEstimatePriceDetailBean bean = (TailoredEstimatedPriceBean.TailoredEstimatePriceDetailBean) datas.get(position);
            ((PriceItemTitleViewHolder) holder).titleText.setText(bean.getLeftV());
        } else if (holder instanceof PriceDetailViewHolder) {
            // Detail rows show the left and right values side by side.
            TailoredEstimatedPriceBean.TailoredEstimatePriceDetailBean bean = (TailoredEstimatedPriceBean.TailoredEstimatePriceDetailBean) datas.get(position);
            ((PriceDetailViewHolder) holder).leftText.setText(bean.getLeftV());
            ((PriceDetailViewHolder) holder).rightText.setText(bean.getRightV());
        } else {
            // The estimated-price row also reads its text from the left value.
            TailoredEstimatedPriceBean.TailoredEstimatePriceDetailBean bean = (TailoredEstimatedPriceBean.TailoredEstimatePriceDetailBean) datas.get(position);
            ((EstimatedPriceViewHolder) holder).estimatedPriceText.setText(bean.getLeftV());
        }

    }


    /**
     * Declared as an inner class, so each holder keeps a reference to the adapter that created it.
     */
    class CarTypeTitleViewHolder extends BaseRecyclerAdapter.ItemViewHolder {

        private final TextView carTypeTitleText;

        CarTypeTitleViewHolder(View itemView) {
            super(itemView);

            carTypeTitleText = itemView.findViewById(R.id.tv_user_car_type_title);
        }
    }

    class PriceItemTitleViewHolder extends BaseRecyclerAdapter.ItemViewHolder {

        private final TextView titleText;

        PriceItemTitleViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.tv_item_tailored_price_item_title);

        }
    }

    class PriceDetailViewHolder extends BaseRecyclerAdapter.ItemViewHolder {

        private final TextView leftText;
        private final TextView rightText;

        PriceDetailViewHolder(View itemView) {
            super(itemView);

            leftText = itemView.findViewById(R.id.tv_item_tailored_price_detail_left);
            rightText = itemView.findViewById(R.id.tv_item_tailored_price_detail_right);

        }
    }

    class EstimatedPriceViewHolder extends BaseRecyclerAdapter.ItemViewHolder {

        private final TextView estimatedPriceText;

        EstimatedPriceViewHolder(View itemView) {
            super(itemView);

            estimatedPriceText = itemView.findViewById(R.id.tv_estimated_price_text);
        }
    }
}
