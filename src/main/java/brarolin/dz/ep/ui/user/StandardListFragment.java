/*
 * Lists the standards for one scenario. newInstance stores the scenario id in the fragment
 * arguments, onCreate reads it back, and initView sets up the RecyclerView with a
 * StandardListAdapter. onViewCreated then asks the presenter to load the list for that id. The
 * presenter answers through the StandardListView callbacks: showStandardList keeps the returned
 * list and either fills the adapter or shows an empty layout. Tapping a row opens the detail
 * screen for the bean at that position.
 */
package brarolin.dz.ep.ui.user;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.ixdevan.module.base.BaseMvpFragment;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.adapter.BaseRecyclerAdapter;

import brarolin.dz.ep.R;
import brarolin.dz.ep.bean.user.EPStandardListBean;
import brarolin.dz.ep.contract.list.StandardListContract;
import brarolin.dz.ep.order.adapter.StandardListAdapter;
import brarolin.dz.ep.order.list.StandardListPresenter;
import brarolin.dz.ep.util.EPRouter;

import java.util.ArrayList;

public class StandardListFragment extends BaseMvpFragment implements StandardListContract.StandardListView {

    private FrameLayout emptyLayout;
    /**
     * Returned by the view-type mapper for every item, so all rows share this layout id as their
     * view type.
     */
    public static final int ITEM_LAYOUT = R.layout.ep_item_standard_list;

    private StandardListAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * Stays 0 when the fragment is created without arguments.
     */
    private int scenarioId;

    private ArrayList<EPStandardListBean> standardList;

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to newPresenter, so a subclass can supply another presenter by overriding that
        // method.
        return newPresenter();
    }

    public static StandardListFragment newInstance(int scenarioId) {

        Bundle bundle = new Bundle();
        bundle.putInt("scenarioId",scenarioId);

        StandardListFragment standardListFragment = new StandardListFragment();
        standardListFragment.setArguments(bundle);
        return standardListFragment;
    }

    protected StandardListPresenter newPresenter() {
        return new StandardListPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read from the arguments rather than passed to a constructor, so the id is available
            // again when the framework recreates the fragment with its saved arguments.
            scenarioId = getArguments().getInt("scenarioId");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_common);
        emptyLayout = (FrameLayout) view.findViewById(R.id.fl_empty_common);
        initRecyclerView();
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        adapter = new StandardListAdapter();
        recyclerView.setLayoutManager(layoutManager);
        adapter.setOnViewTypeMapper(new BaseRecyclerAdapter.ViewTypeMapper() {
            @Override
            public int onViewType(Object item) {
                // Every item is mapped the same way, whatever its contents.
                return getViewType((EPStandardListBean) item);
            }
            public int getViewType(EPStandardListBean bean) {

                return ITEM_LAYOUT;
            }
        });

        adapter.setItemListener(new BaseRecyclerAdapter.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes standardList, which matches the adapter only because
                // showStandardList passes that same list to the adapter.
                EPRouter.openStandardDetail(getActivity(), standardList.get(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The presenter field is cast to the contract type before loading, so the presenter from
        // createPresenter must implement StandardListContract.StandardListPresenter; the second
        // argument is an empty string.
        super.onViewCreated(view, savedInstanceState);
        ((StandardListContract.StandardListPresenter) presenter).loadStandardList(scenarioId,"");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ep_include_common_recyclerview;
    }

    @Override
    public void showStandardList(ArrayList<EPStandardListBean> infosBean) {
        // Stored before the empty check, so click handling always reads the most recent list.
        standardList = infosBean;
        if (infosBean.size()<=0) {

            // An empty list shows the empty container with a freshly inflated empty view and
            // returns without touching the adapter.
            emptyLayout.setVisibility(View.VISIBLE);
            View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.ep_empty_standard,null);
            emptyLayout.addView(emptyView);
            return;
        }
        adapter.setDatas(standardList,true);
    }

    @Override
    public void getStandardListFaile() {

    }
}
