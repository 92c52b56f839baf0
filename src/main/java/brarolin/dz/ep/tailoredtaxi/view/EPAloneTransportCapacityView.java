/*
 * Shows one row per ride category, built from the first company offer in each category, and lets
 * the user switch rows on and off. setData flattens the categories into the adapter, checks the
 * first row and installs a tap handler. The first load and every tap then rebuild the checked rows
 * in updateCheckedList and pass them to the TransportCompanyListCallback. The RecyclerView and
 * adapter exist only after onFinishInflate, so the view must be inflated from a layout before
 * setData is called. clearSelection empties the rows and reports null.
 */
package brarolin.dz.ep.tailoredtaxi.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;

import brarolin.dz.business.common.ui.activity.TailoredEstimatedPriceActivity;
import brarolin.dz.ep.R;
import brarolin.dz.ep.tailoredtaxi.callback.TransportCompanyListCallback;
import brarolin.dz.ep.tailoredtaxi.bean.EPMultipleTransportCapacityBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPMultipleTransportCompanyBean;

import java.util.ArrayList;
import java.util.List;

public class EPAloneTransportCapacityView extends LinearLayout {

    private RecyclerView recyclerView;
    private AloneTransportCapacityAdapter adapter;
    private TransportCompanyListCallback selectListener;
    private View contentView;
    /**
     * Holds the latest checked rows. Each update replaces it with a new list, and clearSelection
     * sets it to null.
     */
    private ArrayList<EPMultipleTransportCompanyBean> checkedList;

    public void setTransportCapacitySelectListener(TransportCompanyListCallback selectListener) {
        this.selectListener = selectListener;
    }


    public EPAloneTransportCapacityView(Context context) {
        this(context, null);
    }

    public EPAloneTransportCapacityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPAloneTransportCapacityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without a parent, so its root layout attributes are dropped and
        // addView gives it this LinearLayout's default params.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_common_recyclerview, null);
        this.addView(contentView);
        this.setOnClickListener(EPAloneTransportCapacityView::onViewClicked);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This runs only when the view is inflated from XML. A view built in code through the
        // constructors never gets its RecyclerView or adapter, and adapter stays null.
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_common_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new AloneTransportCapacityAdapter();
        recyclerView.setAdapter(adapter);
        // Nested scrolling is off so the rows move with an enclosing scroll container instead of
        // scrolling on their own.
        recyclerView.setNestedScrollingEnabled(false);
    }

    public void clearSelection() {
        // Returns without notifying when no rows are shown, so the listener hears null only after
        // a non-empty list was displayed.
        if (adapter == null || adapter.getDatas() == null || adapter.getDatas().isEmpty()) {
            return;
        }
        adapter.clearDatas(true);
        checkedList = null;
        if (selectListener != null) {
            selectListener.onTransportCompaniesLoaded(null);
        }
    }

    /**
     * Changes the caller's beans. The first offer of each category receives the category's ride
     * name, taxi flag and ride id, and row binding and the estimate-price screen later read these
     * from the offer. A category whose offer list is null or empty adds no row. Example: A with 2
     * offers, B with none and C with 1 give two rows, A's first offer and C's offer. A's offer is
     * checked, so the listener gets a one-element list.
     */
    public void setData(ArrayList<EPMultipleTransportCapacityBean> data) {
        ArrayList<EPMultipleTransportCompanyBean> totalData = new ArrayList<>();
        if (data != null && !data.isEmpty()) {
            for (EPMultipleTransportCapacityBean capacityBean : data) {
                ArrayList<EPMultipleTransportCompanyBean> estimateRideList = capacityBean.getEstimateRideList();
                if (estimateRideList != null && !estimateRideList.isEmpty()) {
                    EPMultipleTransportCompanyBean first = estimateRideList.get(0);
                    first.setRideName(capacityBean.getRideName());
                    first.setTaxi(capacityBean.isTaxi());
                    first.setRideId(capacityBean.getRideId());
                    totalData.add(first);
                }
            }
        }
        // Only the first row is forced on. The other rows keep whatever checked flag their beans
        // already carry.
        if (totalData.size() > 0) {
            EPMultipleTransportCompanyBean companyBean = totalData.get(0);
            companyBean.setChecked(true);
        }
        adapter.setDatas(totalData, true);
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                EPMultipleTransportCompanyBean bean = (EPMultipleTransportCompanyBean) adapter.getDatas().get(position);
                // A tap toggles the row rather than selecting it, so several rows can be checked
                // at once and tapping a checked row unchecks it.
                bean.setChecked(!bean.isChecked());
                adapter.notifyDataSetChanged();
                updateCheckedList();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Reports the first row's selection right away, so the listener learns of it without a
        // tap.
        updateCheckedList();
    }

    /**
     * Rebuilds the checked list from scratch, in adapter order, on every call and hands that new
     * list to the listener. An empty adapter gives an empty list, not null.
     */
    private void updateCheckedList() {
        List<EPMultipleTransportCompanyBean> datas = adapter.getDatas();
        ArrayList<EPMultipleTransportCompanyBean> checkedList = new ArrayList<>();
        if (datas != null && !datas.isEmpty()) {
            for (EPMultipleTransportCompanyBean bean : datas) {
                if (bean.isChecked()) {
                    checkedList.add(bean);
                }
            }
        }
        this.checkedList = checkedList;
        if (selectListener != null) {
            selectListener.onTransportCompaniesLoaded(checkedList);
        }
    }




    static class AloneTransportCapacityAdapter extends BaseRecyclerAdapter<EPMultipleTransportCompanyBean> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ep_item_alone_transport, parent, false);
            return new AloneViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                AloneViewHolder aloneViewHolder = (AloneViewHolder) holder;
                EPMultipleTransportCompanyBean bean = datas.get(position);
                if (bean != null) {
                    aloneViewHolder.carTypeText.setText(bean.getRideName());
                    // A taxi row hides the price block and shows the separate taxi price text. Any
                    // other row shows the estimated price string.
                    if (bean.isTaxi()) {
                        aloneViewHolder.taxiPriceText.setVisibility(View.VISIBLE);
                        aloneViewHolder.priceLayout.setVisibility(View.GONE);
                    } else {
                        aloneViewHolder.taxiPriceText.setVisibility(View.GONE);
                        aloneViewHolder.priceLayout.setVisibility(View.VISIBLE);
                        aloneViewHolder.priceText.setText(bean.getEstimatePrice());
                    }
                    aloneViewHolder.checkIcon.setImageResource(bean.isChecked() ? R.drawable.icon_check_on : R.drawable.icon_check_off);
                    aloneViewHolder.itemView.setBackgroundResource(bean.isChecked() ? R.drawable.tailored_cartype_clicked_bg : R.color.bg_white);
                    // The estimate-price button appears only on rows that are checked and also
                    // flagged to show the estimate rule.
                    aloneViewHolder.estimateIcon.setVisibility(bean.isShowEstimateRule() && bean.isChecked() ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class AloneViewHolder extends ItemViewHolder {

            final TextView carTypeText;
            final TextView priceText;
            final ImageView checkIcon;
            final ImageView estimateIcon;
            final LinearLayout priceLayout;
            final TextView taxiPriceText;

            AloneViewHolder(View itemView) {
                super(itemView);
                carTypeText = itemView.findViewById(R.id.tv_tailored_car_type);
                priceText = itemView.findViewById(R.id.tv_tailored_price);
                checkIcon = itemView.findViewById(R.id.iv_tailored_check_type);
                estimateIcon = itemView.findViewById(R.id.iv_show_estimate_price);
                priceLayout = itemView.findViewById(R.id.ll_tailored_price);
                taxiPriceText = itemView.findViewById(R.id.tv_taxi_price);

                // The tap handler is attached once, when the holder is created. The bean is looked
                // up at tap time from the current adapter position, so a recycled holder opens the
                // row it now shows.
                estimateIcon.setOnClickListener(v -> openEstimatedPrice(itemView, v));
            }

            private void openEstimatedPrice(View itemView, View v) {
                try {
                    // getAdapterPosition returns -1 when the holder is not bound to a row. The
                    // lookup then throws, the exception is printed below, and nothing opens.
                    EPMultipleTransportCompanyBean bean = datas.get(getAdapterPosition());
                    TailoredEstimatedPriceActivity.EstimatedPriceRequestBean requestBean = new TailoredEstimatedPriceActivity.EstimatedPriceRequestBean();
                    requestBean.setCityCode(bean.getCityId());
                    // The ride id and ride name are the values setData copied into this offer from
                    // its category.
                    requestBean.setRideType(bean.getRideId());
                    requestBean.setRideTypeName(bean.getRideName());
                    requestBean.setBrandName(bean.getBrandName());
                    TailoredEstimatedPriceActivity.start(itemView.getContext(), requestBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private static void onViewClicked(View view) {

    }
}
