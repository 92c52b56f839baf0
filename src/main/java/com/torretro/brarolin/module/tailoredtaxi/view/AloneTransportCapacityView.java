/*
 * Shows one selectable row per transport group, built from the first company in that group, in a
 * vertical list inflated from a shared layout. setData turns the groups into rows, checks the
 * first row and installs a click handler. Each tap flips one row's checked flag, redraws the list
 * and sends every checked row to the registered callback. Rows keep their own checked state, so
 * several can be checked at once, and tapping a row's estimate icon opens the estimated price
 * screen for that company.
 */
package com.torretro.brarolin.module.tailoredtaxi.view;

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
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.tailoredtaxi.callback.MultipleTransportCompanyCallback;
import com.torretro.brarolin.module.tailoredtaxi.bean.MultipleTransportCapacityBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.MultipleTransportCompanyBean;

import brarolin.dz.business.common.ui.activity.TailoredEstimatedPriceActivity;

import java.util.ArrayList;
import java.util.List;

public class AloneTransportCapacityView extends LinearLayout {

    private View contentView;
    private AloneTransportAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Receives the checked companies after setData and after every row tap; if it is null,
     * selection changes are not reported.
     */
    private MultipleTransportCompanyCallback selectListener;

    public void setTransportCapacitySelectListener(MultipleTransportCompanyCallback multipleTransportCompanyCallback) {
        selectListener = multipleTransportCompanyCallback;
    }

    public AloneTransportCapacityView(Context context) {
        this(context, null);
    }

    public AloneTransportCapacityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AloneTransportCapacityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_common_recyclerview, null);
        addView(contentView);
        // An empty listener still makes the container clickable, so taps on its own area are
        // consumed here and do not reach parent views.
        setOnClickListener(v -> {

        });
    }

    @Override
    protected void onFinishInflate() {
        // Runs after the view is inflated from XML; setData uses the adapter created here, so it
        // must be called after inflation.
        super.onFinishInflate();
        // 初始化子视图
        recyclerView = contentView.findViewById(R.id.rv_common_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new AloneTransportAdapter();
        recyclerView.setAdapter(adapter);
        // Turns off the list's own nested scrolling so it moves with the enclosing scroll
        // container.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * Rebuilds the rows from the given groups and changes the beans passed in. Example: groups A
     * [a1, a2], B [] and C [c1] give rows [a1, c1]; each row takes its group's ride id, a1 is
     * checked and the callback receives [a1]. A null or empty input gives no rows, and the
     * callback receives an empty list.
     */
    public void setData(ArrayList<MultipleTransportCapacityBean> multipleTransportCapacityBean) {
        ArrayList<MultipleTransportCompanyBean> multipleTransportCompanyBeans = new ArrayList<>();
        if (multipleTransportCapacityBean != null && !multipleTransportCapacityBean.isEmpty()) {
            for (MultipleTransportCapacityBean capacityBean : multipleTransportCapacityBean) {
                ArrayList<MultipleTransportCompanyBean> estimateRideList = capacityBean.getEstimateRideList();
                if (estimateRideList != null && !estimateRideList.isEmpty()) {
                    // Only the first company of each group becomes a row; the group's other
                    // companies are not shown.
                    MultipleTransportCompanyBean multipleTransportCompanyBean = estimateRideList.get(0);
                    // The group's ride id is copied here because the estimate screen opened from
                    // this row reads it from the company bean.
                    multipleTransportCompanyBean.setRideId(capacityBean.getRideId());
                    multipleTransportCompanyBeans.add(multipleTransportCompanyBean);
                }
            }
        }
        if (multipleTransportCompanyBeans.size() > 0) {
            MultipleTransportCompanyBean multipleTransportCompanyBean = multipleTransportCompanyBeans.get(0);
            // The first row is checked, so a non-empty list starts with at least that row
            // selected.
            multipleTransportCompanyBean.setChecked(true);
        }
        adapter.setDatas(multipleTransportCompanyBeans,true);
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<MultipleTransportCompanyBean> datas = adapter.getDatas();
                MultipleTransportCompanyBean itemBean = datas.get(position);
                // Only the tapped row flips, and other checked rows stay checked.
                itemBean.setChecked(!itemBean.isChecked());
                adapter.notifyDataSetChanged();
                notifySelectionChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        // Reports the starting selection, which includes the row checked above.
        notifySelectionChanged();
    }

    /**
     * Collects checked rows into a new list, in list order, and hands it to the callback.
     */
    private void notifySelectionChanged() {
        List<MultipleTransportCompanyBean> datas = adapter.getDatas();
        ArrayList<MultipleTransportCompanyBean> multipleTransportCompanyBeans = new ArrayList<>();
        if (datas != null && !datas.isEmpty()) {
            for (MultipleTransportCompanyBean itemBean : datas) {
                if (itemBean.isChecked()) {
                    multipleTransportCompanyBeans.add(itemBean);
                }
            }
        }
        if (selectListener != null) {
            selectListener.onCompaniesLoaded(multipleTransportCompanyBeans);
        }
    }

    static class AloneTransportAdapter extends BaseRecyclerAdapter<MultipleTransportCompanyBean> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_alone_transport, parent, false);
            return new AloneItemHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                AloneItemHolder itemHolder = (AloneItemHolder) holder;
                MultipleTransportCompanyBean itemBean = datas.get(position);
                if (itemBean != null) {

                    itemHolder.carTypeView.setText(itemBean.getRideName());
                    itemHolder.priceView.setText(itemBean.getEstimatePrice());
                    // The checked state sets three things: the check icon, the row background and
                    // whether the estimate icon is shown.
                    itemHolder.checkView.setImageResource(itemBean.isChecked() ? R.drawable.icon_check_on : R.drawable.icon_check_off);
                    itemHolder.itemView.setBackgroundResource(itemBean.isChecked() ? R.drawable.tailored_cartype_clicked_bg : R.color.white);

                    // The estimate icon appears only when the company allows the estimate rule and
                    // the row is checked; otherwise it is removed from layout.
                    itemHolder.showEstimateView.setVisibility(itemBean.isShowEstimateRule() && itemBean.isChecked() ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class AloneItemHolder extends ItemViewHolder {
            final TextView carTypeView;
            final TextView priceView;
            final ImageView showEstimateView;
            final ImageView checkView;

            AloneItemHolder(View itemView) {
                super(itemView);
                carTypeView = itemView.findViewById(R.id.tv_tailored_car_type);
                priceView = itemView.findViewById(R.id.tv_tailored_price);
                checkView = itemView.findViewById(R.id.iv_tailored_check_type);
                showEstimateView = itemView.findViewById(R.id.iv_show_estimate_price);
                showEstimateView.setOnClickListener(v -> openEstimatePrice(itemView, v));
            }

            /**
             * Finds the bean by the holder's position at tap time. A holder with no position (-1)
             * makes the lookup throw; the exception is caught and printed, and no screen opens.
             */
            private void openEstimatePrice(View itemView, View v) {
                try {
                    MultipleTransportCompanyBean itemBean = datas.get(getAdapterPosition());
                    TailoredEstimatedPriceActivity.EstimatedPriceRequestBean eprBean = new TailoredEstimatedPriceActivity.EstimatedPriceRequestBean();
                    eprBean.setCityCode(itemBean.getCityId());
                    eprBean.setRideType(itemBean.getRideId());
                    eprBean.setRideTypeName(itemBean.getRideName());
                    eprBean.setBrandName(itemBean.getBrandName());
                    TailoredEstimatedPriceActivity.start(itemView.getContext(), eprBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
