/*
 * Flattens a list of estimated-price head beans, passed in through the fragment arguments, into
 * one mixed list and shows it in a vertical RecyclerView. onCreate builds that list by putting
 * each head bean followed by its line details, so detail rows appear under their heading.
 * setupRecyclerView, called from initViews, hands the list to a TailoredPriceAdapter, which picks
 * a row layout for each item through getItemViewType. Clicks reach an empty listener and lazyLoad
 * does nothing, so the content is fixed once the fragment is created.
 */
package brarolin.dz.business.common.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;
import com.ixdevan.module.base.ui.fragment.BaseLazyFragment;
import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.business.R;
import brarolin.dz.business.common.model.TailoredEstimatedPriceBean;
import brarolin.dz.business.common.ui.contacthistory.TailoredPriceAdapter;

import java.util.ArrayList;
import java.util.List;

public class TailoredEstimatePriceFragment extends BaseLazyFragment {

    /**
     * These layout resource ids also serve as the adapter's view-type values, so each view type
     * maps to exactly one row layout.
     */
    public static final int typeTitleLayout = R.layout.item_tailored_estimate_price_type_title;
    public static final int titleLayout = R.layout.item_tailored_estimate_price_title;
    public static final int detailLayout = R.layout.item_tailored_estimate_price_detail;
    public static final int textLayout = R.layout.item_tailored_estimate_price_text;
    /**
     * Argument key under which newInstance stores the head list and onCreate reads it back.
     */
    private static String estimatedPriceKey = "extro_estimated_price";

    private ArrayList<TailoredEstimatedPriceBean.TailoredEstimatedPriceHeadBean> headBeans;
    /**
     * Holds head beans and detail beans interleaved in display order; it is typed Object so both
     * kinds can share one list.
     */
    private ArrayList<Object> items = new ArrayList<>();

    private RecyclerView recyclerView;
    private TailoredPriceAdapter adapter;

    /**
     * The list travels as a Serializable argument, so it is still there when the system recreates
     * the fragment; a null list leads to an empty screen.
     */
    public static TailoredEstimatePriceFragment newInstance(ArrayList<TailoredEstimatedPriceBean.TailoredEstimatedPriceHeadBean> estimatedPriceHeadBeans) {
        Bundle args = new Bundle();
        args.putSerializable(estimatedPriceKey, estimatedPriceHeadBeans);
        TailoredEstimatePriceFragment fragment = new TailoredEstimatePriceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Unchecked cast: the value is whatever newInstance stored under the key.
            headBeans = (ArrayList<TailoredEstimatedPriceBean.TailoredEstimatedPriceHeadBean>) getArguments().getSerializable(estimatedPriceKey);
        }
        if (headBeans != null && !headBeans.isEmpty()) {
            for (TailoredEstimatedPriceBean.TailoredEstimatedPriceHeadBean item : headBeans) {
                items.add(item);
                List<TailoredEstimatedPriceBean.TailoredEstimatePriceDetailBean> details = item.getLineList();
                // A head with a null or empty line list is still shown, just without detail rows;
                // for head A with lines a1 and a2 and head B with none, the list becomes A, a1,
                // a2, B.
                if (details != null && !details.isEmpty()) {
                    items.addAll(details);
                }
            }
        }
        LogAutoHelper.onFragmentV4Create(this);
    }

    @Override
    protected void initViews(View view, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_common);
        setupRecyclerView();
    }


    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new TailoredPriceAdapter();
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnViewTypeMapper(data -> getItemViewType(data));
        adapter.setItemListener(itemListener);
        recyclerView.setAdapter(adapter);
        // setDatas is skipped for an empty list, so the adapter is left with no data.
        if (items != null && !items.isEmpty()) {
            adapter.setDatas(items, true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_common_recyclerview;
    }


    @Override
    public void lazyLoad(boolean isFirst) {
    }

    private BaseRecyclerAdapter.ItemListener itemListener = new BaseRecyclerAdapter.ItemListener() {
        @Override
        public void onItemClick(View v, int position) {
        }

        @Override
        public void onItemLongClick(View v, int position) {

        }
    };

    /**
     * Head beans get the type-title layout. A detail bean with type 0 gets the title layout, type
     * 2 gets the detail layout, and any other type, such as 1, gets the text layout. Objects of
     * any other class return 1.
     */
    private static int getItemViewType( Object data) {
        if (data instanceof TailoredEstimatedPriceBean.TailoredEstimatedPriceHeadBean) {
            return typeTitleLayout;
        }

        if (data instanceof TailoredEstimatedPriceBean.TailoredEstimatePriceDetailBean) {
            int type = ((TailoredEstimatedPriceBean.TailoredEstimatePriceDetailBean) data).getType();
            if (type == 0) return titleLayout;
            if (type == 2) return detailLayout;
            return textLayout;
        }

        return 1;
    }


}
