/*
 * Shows ride categories as header rows, each followed by its company offers, in one flat
 * RecyclerView list; viewTypeOf tells the two kinds of row apart. setData checks the first offer,
 * computes counts for each category and reports the checked offers. Tapping an offer toggles it,
 * and tapping a header toggles every offer under it. After each tap, each category's checkedNum
 * and allChecked are brought back in line with its offers, the adapter redraws, and
 * notifyCheckedChanged sends the checked offers from all categories to the
 * TransportCompanyListCallback. capacityList is the caller's own list and feeds those counts,
 * while the adapter holds a flattened list built from it.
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

import com.bumptech.glide.Glide;
import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.module.base.context.AppContextHolder;

import brarolin.dz.business.common.ui.activity.TailoredEstimatedPriceActivity;
import brarolin.dz.ep.R;
import brarolin.dz.ep.tailoredtaxi.callback.TransportCompanyListCallback;
import brarolin.dz.ep.tailoredtaxi.bean.EPMultipleTransportCapacityBean;
import brarolin.dz.ep.tailoredtaxi.bean.EPMultipleTransportCompanyBean;

import java.util.ArrayList;

public class EPMultipleTransportCapacityView extends LinearLayout {

    private RecyclerView recyclerView;
    private MultipleTransportCapacityAdapter adapter;
    private TransportCompanyListCallback selectListener;
    private View contentView;
    /**
     * This is the list object passed to setData, not a copy. The count and report methods walk it,
     * including categories that have no offers and therefore no header row.
     */
    private ArrayList<EPMultipleTransportCapacityBean> capacityList;
    private ArrayList<EPMultipleTransportCompanyBean> checkedList;

    public void setTransportCapacitySelectListener(TransportCompanyListCallback selectListener) {
        this.selectListener = selectListener;
    }


    public EPMultipleTransportCapacityView(Context context) {
        this(context, null);
    }

    public EPMultipleTransportCapacityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EPMultipleTransportCapacityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_common_recyclerview, null);
        this.addView(contentView);
        this.setOnClickListener(EPMultipleTransportCapacityView::onViewClicked);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_common_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MultipleTransportCapacityAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // The mapper picks each row's view type from its data object, and onCreateViewHolder uses
        // that type to choose the header or offer layout.
        adapter.setOnViewTypeMapper(EPMultipleTransportCapacityView::viewTypeOf);
    }

    /**
     * Any object that is not a category bean, null included, maps to an offer row.
     */
    private static int viewTypeOf(Object o) {
        return o instanceof EPMultipleTransportCapacityBean
                ? MultipleTransportCapacityAdapter.FLAG_HEADER
                : MultipleTransportCapacityAdapter.FLAG_ITEM;
    }

    /**
     * Recomputes each category's summary from its offers. Example: offers that are checked,
     * unchecked and checked give checkedNum 2 and allChecked false. A category with no offers gets
     * checkedNum 0 and allChecked true, because the loop never clears the flag.
     */
    private void syncCheckedCounts() {
        if (capacityList == null || capacityList.isEmpty()) {
            return;
        }
        for (EPMultipleTransportCapacityBean capacityBean : capacityList) {
            int checkedCount = 0;
            boolean allChecked = true;
            for (EPMultipleTransportCompanyBean bean : capacityBean.getEstimateRideList()) {
                if (bean.isChecked()) {
                    checkedCount++;
                } else {
                    allChecked = false;
                }
            }
            capacityBean.setCheckedNum(checkedCount);
            capacityBean.setAllChecked(allChecked);
        }
    }

    /**
     * Collects the checked offers, category by category and in list order, into a new list. With
     * no categories it returns before touching checkedList or the listener, so nothing is
     * reported.
     */
    private void notifyCheckedChanged() {
        if (capacityList == null || capacityList.isEmpty()) {
            return;
        }
        ArrayList<EPMultipleTransportCompanyBean> chosen = new ArrayList<>();
        for (EPMultipleTransportCapacityBean capacityBean : capacityList) {
            for (EPMultipleTransportCompanyBean bean : capacityBean.getEstimateRideList()) {
                if (bean.isChecked()) {
                    chosen.add(bean);
                }
            }
        }
        checkedList = chosen;
        if (selectListener != null) {
            selectListener.onTransportCompaniesLoaded(chosen);
        }
    }

    /**
     * Empties only the adapter. capacityList and the checked flags on the beans are left as they
     * were.
     */
    public void clearSelection() {
        if (adapter == null || adapter.getDatas() == null || adapter.getDatas().isEmpty()) {
            return;
        }
        adapter.clearDatas(true);
        checkedList = null;
        if (selectListener != null) {
            selectListener.onTransportCompaniesLoaded(null);
        }
    }

    public void setData(ArrayList<EPMultipleTransportCapacityBean> data) {
        this.capacityList = data;
        try {
            // Null data, an empty list or a first category with no offers makes this line throw.
            // The exception is printed and setup goes on with nothing checked; for null data, the
            // later steps return early and the adapter gets an empty list.
            EPMultipleTransportCompanyBean first = data.get(0).getEstimateRideList().get(0);
            if (first != null) {
                first.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The counts and the first report run before the loop below copies the taxi flag and ride
        // id into the offers. A listener that reads those fields during this callback sees the
        // values the offers held before.
        syncCheckedCounts();
        notifyCheckedChanged();
        ArrayList<Object> totalData = new ArrayList<>();
        if (capacityList != null && !capacityList.isEmpty()) {
            for (EPMultipleTransportCapacityBean bean : capacityList) {
                ArrayList<EPMultipleTransportCompanyBean> estimateRideList = bean.getEstimateRideList();
                // A category with no offers gets no header either, so a non-empty flat list always
                // starts with a header.
                if (estimateRideList.isEmpty()) {
                    continue;
                }
                // Each offer gets its category's taxi flag and ride id, which row binding and the
                // estimate-price launch read from the offer.
                for (EPMultipleTransportCompanyBean companyBean : estimateRideList) {
                    companyBean.setTaxi(bean.isTaxi());
                    companyBean.setRideId(bean.getRideId());
                }
                // Each header comes first, followed by its offers, and the row handling depends on
                // this order. Example: A with 2 offers and B with 1 give rows [A, a1, a2, B, b1].
                totalData.add(bean);
                totalData.addAll(estimateRideList);
            }
        }
        adapter.setDatas(totalData, true);
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                Object o = adapter.getDatas().get(position);
                if (o instanceof EPMultipleTransportCompanyBean) {
                    EPMultipleTransportCompanyBean bean = (EPMultipleTransportCompanyBean) o;
                    bean.setChecked(!bean.isChecked());
                    // Toggling one offer can change its header's count and check-all state, so
                    // every category is recounted.
                    syncCheckedCounts();
                } else if (o instanceof EPMultipleTransportCapacityBean) {
                    EPMultipleTransportCapacityBean bean = (EPMultipleTransportCapacityBean) o;
                    // Example: a header with 2 of 3 offers checked has allChecked false. One tap
                    // checks all 3 and sets checkedNum to 3, and a second tap unchecks all 3 and
                    // sets it to 0.
                    bean.setAllChecked(!bean.isAllChecked());
                    ArrayList<EPMultipleTransportCompanyBean> estimateRideList = bean.getEstimateRideList();
                    if (estimateRideList != null) {
                        bean.setCheckedNum(bean.isAllChecked() ? estimateRideList.size() : 0);
                        for (EPMultipleTransportCompanyBean companyBean : estimateRideList) {
                            companyBean.setChecked(bean.isAllChecked());
                        }
                    }
                }
                // The whole list is redrawn because one tap can change a header and several offer
                // rows together.
                adapter.notifyDataSetChanged();
                notifyCheckedChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    static class MultipleTransportCapacityAdapter extends BaseRecyclerAdapter<Object> {

        /**
         * The two values only need to differ. viewTypeOf returns them, and onCreateViewHolder
         * treats any type other than FLAG_HEADER as an offer row.
         */
        private static final int FLAG_HEADER = 7;
        private static final int FLAG_ITEM = 8;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == FLAG_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_multiple_transport, parent, false);
                // The label is not clickable, so taps on it reach the header row.
                return new HeaderViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ep_item_multiple_transport, parent, false);
                return new MultipleItemViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof MultipleItemViewHolder) {
                    MultipleItemViewHolder multipleItemViewHolder = (MultipleItemViewHolder) holder;
                    EPMultipleTransportCompanyBean bean = (EPMultipleTransportCompanyBean) datas.get(position);
                    if (bean != null) {
                        // Offer rows show the brand name, while the single-list view shows the
                        // ride name.
                        multipleItemViewHolder.carTypeText.setText(bean.getBrandName());
                        if (bean.isTaxi()) {
                            multipleItemViewHolder.taxiPriceText.setVisibility(View.VISIBLE);
                            multipleItemViewHolder.priceLayout.setVisibility(View.GONE);
                        } else {
                            multipleItemViewHolder.taxiPriceText.setVisibility(View.GONE);
                            multipleItemViewHolder.priceLayout.setVisibility(View.VISIBLE);
                            multipleItemViewHolder.priceText.setText(bean.getEstimatePrice());
                        }
                        multipleItemViewHolder.checkIcon.setImageResource(bean.isChecked() ? R.drawable.icon_check_on : R.drawable.icon_check_off);
                        multipleItemViewHolder.itemView.setBackgroundResource(bean.isChecked() ? R.drawable.tailored_cartype_clicked_bg : R.color.bg_white);
                        multipleItemViewHolder.estimateIcon.setVisibility(bean.isShowEstimateRule() && bean.isChecked() ? View.VISIBLE : View.GONE);
                        // Glide gets the application context, so the image load is not tied to the
                        // lifecycle of the screen that hosts the list.
                        Glide.with(AppContextHolder.getAppContext()).load(bean.getBrandIconUrl()).into(multipleItemViewHolder.carIcon);
                    }
                } else if (holder instanceof HeaderViewHolder) {
                    HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    EPMultipleTransportCapacityBean bean = (EPMultipleTransportCapacityBean) datas.get(position);
                    // The divider is hidden only for the header at position 0, which setData
                    // always fills with a header.
                    headerViewHolder.dividerView.setVisibility(position == 0 ? View.GONE: View.VISIBLE);
                    headerViewHolder.carTypeText.setText(bean.getCarTypeName());
                    headerViewHolder.checkAllIcon.setImageResource(bean.isAllChecked() ? R.drawable.icon_check_on : R.drawable.icon_check_off);
                    // The count badge appears only when at least one offer is checked. For
                    // example, 2 of 3 checked shows "2" with the check-all icon off.
                    if (bean.getCheckedNum() > 0) {
                        headerViewHolder.checkedNumText.setVisibility(View.VISIBLE);
                        headerViewHolder.checkedNumText.setText(String.valueOf(bean.getCheckedNum()));
                    } else {
                        headerViewHolder.checkedNumText.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                // A bind failure, such as a row whose type does not match its holder, is printed,
                // and the row keeps its previous contents.
                e.printStackTrace();
            }
        }

        class HeaderViewHolder extends ItemViewHolder {

            final TextView carTypeText;
            final TextView checkedNumText;
            final ImageView checkAllIcon;
            final View dividerView;

            HeaderViewHolder(View itemView) {
                super(itemView);
                carTypeText = itemView.findViewById(R.id.tv_tailored_car_type);
                checkAllIcon = itemView.findViewById(R.id.iv_tailored_check_all);
                checkedNumText = itemView.findViewById(R.id.tv_tailored_checked_num);
                dividerView = itemView.findViewById(R.id.v_tailored_line);
            }
        }

        class MultipleItemViewHolder extends ItemViewHolder {

            final TextView carTypeText;
            final TextView priceText;
            final ImageView checkIcon;
            final ImageView estimateIcon;
            final LinearLayout priceLayout;
            final ImageView carIcon;
            final TextView taxiPriceText;

            MultipleItemViewHolder(View itemView) {
                super(itemView);
                carTypeText = itemView.findViewById(R.id.tv_tailored_car_type);
                priceText = itemView.findViewById(R.id.tv_tailored_price);
                checkIcon = itemView.findViewById(R.id.iv_tailored_check_type);
                estimateIcon = itemView.findViewById(R.id.iv_show_estimate_price);
                carIcon = itemView.findViewById(R.id.iv_tailored_car_icon);
                taxiPriceText = itemView.findViewById(R.id.tv_mul_taxi_price);
                priceLayout = itemView.findViewById(R.id.ll_tailored_price);

                // The handler is attached once per holder and resolves the row at tap time, so it
                // follows the holder when it is recycled.
                estimateIcon.setOnClickListener(v -> openEstimatedPrice(itemView, v));
            }

            private void openEstimatedPrice(View itemView, View v) {
                try {
                    Object o = datas.get(getAdapterPosition());
                    // The list mixes headers and offers, so the tapped row must be an offer before
                    // the estimate screen opens.
                    if (o instanceof EPMultipleTransportCompanyBean) {
                        EPMultipleTransportCompanyBean bean = (EPMultipleTransportCompanyBean) o;
                        TailoredEstimatedPriceActivity.EstimatedPriceRequestBean requestBean = new TailoredEstimatedPriceActivity.EstimatedPriceRequestBean();
                        requestBean.setCityCode(bean.getCityId());
                        requestBean.setRideType(bean.getRideId());
                        // The ride name is whatever the offer already carried, because setData in
                        // this view copies only the taxi flag and ride id.
                        requestBean.setRideTypeName(bean.getRideName());
                        requestBean.setBrandName(bean.getBrandName());
                        TailoredEstimatedPriceActivity.start(itemView.getContext(), requestBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private static void onViewClicked(View view) {

    }
}
