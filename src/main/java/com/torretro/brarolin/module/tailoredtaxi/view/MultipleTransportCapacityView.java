/*
 * Shows transport groups as header rows, each followed by its company rows. Companies can be
 * checked one at a time, or a whole group at once from its header. setData stores the groups,
 * checks the first company of the first group, flattens groups and companies into one mixed list
 * for the adapter and installs a click handler. Checked state lives on the company beans, and
 * updateCheckedCounts derives each group's checked count and all-checked flag from them. After
 * each change, notifySelectionChanged sends the checked companies of all groups to the callback,
 * and tapping a company's estimate icon opens the estimated price screen.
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

import com.bumptech.glide.Glide;
import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.module.base.context.AppContextHolder;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.tailoredtaxi.callback.MultipleTransportCompanyCallback;
import com.torretro.brarolin.module.tailoredtaxi.bean.MultipleTransportCapacityBean;
import com.torretro.brarolin.module.tailoredtaxi.bean.MultipleTransportCompanyBean;

import brarolin.dz.business.common.ui.activity.TailoredEstimatedPriceActivity;

import java.util.ArrayList;
import java.util.List;

public class MultipleTransportCapacityView extends LinearLayout {

    private View contentView;
    private MultipleTransportAdapter adapter;
    private RecyclerView recyclerView;
    private MultipleTransportCompanyCallback selectListener;
    /**
     * Groups from the last setData call. The header rows in the adapter are these same bean
     * objects, so recounts and header taps act on shared state.
     */
    private ArrayList<MultipleTransportCapacityBean> beans;

    public void setTransportCapacitySelectListener(MultipleTransportCompanyCallback multipleTransportCompanyCallback) {
        selectListener = multipleTransportCompanyCallback;
    }

    public MultipleTransportCapacityView(Context context) {
        this(context, null);
    }

    public MultipleTransportCapacityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultipleTransportCapacityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contentView = LayoutInflater.from(context).inflate(R.layout.view_common_recyclerview, null);
        addView(contentView);
        setOnClickListener(v -> {

        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 初始化子视图
        recyclerView = contentView.findViewById(R.id.rv_common_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MultipleTransportAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Lets the adapter choose a view type for each item, so headers and companies in the same
        // list get different layouts.
        adapter.setOnViewTypeMapper(MultipleTransportCapacityView::viewTypeOf);
    }

    /**
     * Group beans map to the header type and every other item maps to the company type. The header
     * value 7 must equal the one tested in onCreateViewHolder; otherwise headers would be inflated
     * with the company layout.
     */
    private static int viewTypeOf(Object dataItem) {
        final int VIEW_TYPE_HEADER = 7;
        final int VIEW_TYPE_ITEM = 8;
        if (dataItem instanceof MultipleTransportCapacityBean) {
            return VIEW_TYPE_HEADER;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    /**
     * Recomputes every group from its companies. Example: a group of three companies with two
     * checked gets checkedNum 2 and allChecked false; with all three checked it gets 3 and true.
     */
    private void updateCheckedCounts() {
        if (beans == null || beans.isEmpty()) return;

        // 遍历每个车型组，记录勾选数量
        for (MultipleTransportCapacityBean multipleTransportCapacityBean : beans) {
            // 默认值为true，如果没数据则是全选
            boolean isAllChecked = true;
            ArrayList<MultipleTransportCompanyBean> estimateRideList = multipleTransportCapacityBean.getEstimateRideList();

            int checkedCount = 0;
            for (MultipleTransportCompanyBean company : estimateRideList) {
                if (company.isChecked()) {
                    checkedCount++;
                } else {
                    isAllChecked = false;
                }
            }
            multipleTransportCapacityBean.setCheckedNum(checkedCount);
            multipleTransportCapacityBean.setAllChecked(isAllChecked);
        }
    }

    /**
     * Gathers checked companies group by group, in list order. It returns without calling the
     * callback when there are no groups, so a null or empty setData is never reported.
     */
    private void notifySelectionChanged() {
        if (beans == null || beans.isEmpty()) return;
        ArrayList<MultipleTransportCompanyBean> multipleTransportCompanyBeans = new ArrayList<>();
        for (MultipleTransportCapacityBean capacityBean : beans) {
            for (MultipleTransportCompanyBean estimateRide : capacityBean.getEstimateRideList()) {
                if (estimateRide.isChecked()) {
                    multipleTransportCompanyBeans.add(estimateRide);
                }
            }
        }
        if (selectListener != null) {
            selectListener.onCompaniesLoaded(multipleTransportCompanyBeans);
        }
    }

    public void setData(ArrayList<MultipleTransportCapacityBean> multipleTransportCapacityBeans) {
        // The list passed in and its beans are kept and changed in place.
        this.beans = multipleTransportCapacityBeans;

        try {
            // Throws for a null or empty group list or an empty first group. The exception is
            // caught and printed, nothing is pre-checked, and setData goes on.
            ArrayList<MultipleTransportCompanyBean> estimateRideList = beans.get(0).getEstimateRideList();
            MultipleTransportCompanyBean multipleTransportCompanyBean = estimateRideList.get(0);
            if (multipleTransportCompanyBean != null) {
                multipleTransportCompanyBean.setChecked(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Counts and the first report run before the adapter list is built, and both already
        // include the pre-checked company.
        updateCheckedCounts();
        notifySelectionChanged();
        ArrayList<Object> objects = new ArrayList<>();
        // Example: groups G1 [a, b], G2 [] and G3 [c] flatten to [G1, a, b, G3, c]. G2 gets no
        // header because it has no companies; a and b take G1's ride id, and c takes G3's.
        if (beans != null && !beans.isEmpty()) {
            for (MultipleTransportCapacityBean capacityBean : beans) {
                ArrayList<MultipleTransportCompanyBean> estimateRideList = capacityBean.getEstimateRideList();
                if (!estimateRideList.isEmpty()) {
                    for (MultipleTransportCompanyBean multipleTransportCompanyBean : estimateRideList) {
                        multipleTransportCompanyBean.setRideId(capacityBean.getRideId());
                    }
                    objects.add(capacityBean);
                    objects.addAll(estimateRideList);
                }
            }
        }
        adapter.setDatas(objects, true);
        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                List<Object> datas = adapter.getDatas();
                Object data = datas.get(position);
                // Company tap: flips only that company, then recounts every group so its header
                // badge and all-checked icon stay in step.
                if (data instanceof MultipleTransportCompanyBean) {
                    MultipleTransportCompanyBean company = (MultipleTransportCompanyBean) data;
                    company.setChecked(!company.isChecked());
                    updateCheckedCounts();
                    adapter.notifyDataSetChanged();
                } else if (data instanceof MultipleTransportCapacityBean) {
                    MultipleTransportCapacityBean capacityBean = (MultipleTransportCapacityBean) data;
                    capacityBean.setAllChecked(!capacityBean.isAllChecked());
                    ArrayList<MultipleTransportCompanyBean> estimateRideList = capacityBean.getEstimateRideList();
                    if (estimateRideList != null) {
                        capacityBean.setCheckedNum(capacityBean.isAllChecked() ? estimateRideList.size() : 0);
                        for (MultipleTransportCompanyBean company : estimateRideList) {
                            company.setChecked(capacityBean.isAllChecked());
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                // Runs for both kinds of row, so every tap reports the full checked set across all
                // groups.
                notifySelectionChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    static class MultipleTransportAdapter extends BaseRecyclerAdapter<Object> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Must equal the header value returned by viewTypeOf.
            final int VIEW_TYPE_HEADER = 7;
            if (viewType == VIEW_TYPE_HEADER) {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.head_multiple_transport, parent, false);
                // The label is not clickable, so taps on it reach the header row and toggle the group.
                return new MultipleHeaderHolder(inflate);
            } else {
                View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multiple_transport, parent, false);
                return new MultipleItemHolder(inflate);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                if (holder instanceof MultipleItemHolder) {
                    MultipleItemHolder itemHolder = (MultipleItemHolder) holder;
                    MultipleTransportCompanyBean itemBean = (MultipleTransportCompanyBean) datas.get(position);
                    if (itemBean != null) {
                        // Company rows show the brand name here.
                        itemHolder.carTypeView.setText(itemBean.getBrandName());
                        itemHolder.priceView.setText(itemBean.getEstimatePrice());
                        itemHolder.checkView.setImageResource(itemBean.isChecked() ? R.drawable.icon_check_on : R.drawable.icon_check_off);
                        itemHolder.itemView.setBackgroundResource(itemBean.isChecked() ? R.drawable.tailored_cartype_clicked_bg : R.color.white);
                        itemHolder.showEstimateView.setVisibility(itemBean.isShowEstimateRule() && itemBean.isChecked() ? View.VISIBLE : View.GONE);
                        // The icon is loaded through the application context, so the image request
                        // is not bound to an activity's lifecycle.
                        Glide.with(AppContextHolder.getAppContext()).load(itemBean.getBrandIconUrl()).into(itemHolder.carIconView);
                    }
                } else if (holder instanceof MultipleHeaderHolder) {
                    MultipleHeaderHolder headHolder = (MultipleHeaderHolder) holder;
                    MultipleTransportCapacityBean itemBean = (MultipleTransportCapacityBean) datas.get(position);
                    // The divider is hidden only above the first header, so it separates each
                    // later group from the one before it.
                    headHolder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                    headHolder.carTypeView.setText(itemBean.getCarTypeName());
                    headHolder.checkAllView.setImageResource(itemBean.isAllChecked() ? R.drawable.icon_check_on : R.drawable.icon_check_off);
                    // The count badge shows only when at least one company in the group is
                    // checked.
                    if (itemBean.getCheckedNum() > 0) {
                        headHolder.checkedNumView.setVisibility(View.VISIBLE);
                        headHolder.checkedNumView.setText(String.valueOf(itemBean.getCheckedNum()));
                    } else {
                        headHolder.checkedNumView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        class MultipleItemHolder extends ItemViewHolder {
            final TextView carTypeView;
            final TextView priceView;
            final ImageView showEstimateView;
            final ImageView checkView;
            final ImageView carIconView;

            MultipleItemHolder(View itemView) {
                super(itemView);
                carTypeView = itemView.findViewById(R.id.tv_tailored_car_type);
                priceView = itemView.findViewById(R.id.tv_tailored_price);
                checkView = itemView.findViewById(R.id.iv_tailored_check_type);
                showEstimateView = itemView.findViewById(R.id.iv_show_estimate_price);
                carIconView = itemView.findViewById(R.id.iv_tailored_car_icon);
                showEstimateView.setOnClickListener(v -> openEstimatePrice(itemView, v));
            }

            private void openEstimatePrice(View itemView, View v) {
                try {
                    // The list mixes headers and companies, so the item at the tapped position is
                    // type-checked before use. A holder with no position (-1) throws, and the
                    // exception is caught.
                    Object itemObj = datas.get(getAdapterPosition());
                    if (itemObj instanceof MultipleTransportCompanyBean) {
                        MultipleTransportCompanyBean itemBean = (MultipleTransportCompanyBean) itemObj;
                        TailoredEstimatedPriceActivity.EstimatedPriceRequestBean eprBean = new TailoredEstimatedPriceActivity.EstimatedPriceRequestBean();
                        eprBean.setCityCode(itemBean.getCityId());
                        // This is the group's ride id, which setData copied onto each of its
                        // companies.
                        eprBean.setRideType(itemBean.getRideId());
                        eprBean.setRideTypeName(itemBean.getRideName());
                        eprBean.setBrandName(itemBean.getBrandName());
                        TailoredEstimatedPriceActivity.start(itemView.getContext(), eprBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Holds only display views and sets no listeners of its own; header taps are handled by
         * the click handler installed in setData.
         */
        class MultipleHeaderHolder extends ItemViewHolder {
            final TextView carTypeView;
            final ImageView checkAllView;
            final TextView checkedNumView;
            final View lineView;

            MultipleHeaderHolder(View itemView) {
                super(itemView);
                carTypeView = itemView.findViewById(R.id.tv_tailored_car_type);
                checkAllView = itemView.findViewById(R.id.iv_tailored_check_all);
                checkedNumView = itemView.findViewById(R.id.tv_tailored_checked_num);
                lineView = itemView.findViewById(R.id.v_tailored_line);
            }
        }
    }
}
