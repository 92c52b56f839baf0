/*
 * Shows a paged list of moving orders filtered by a status from the fragment arguments, with
 * pull-down refresh and manual pull-up load-more. Each gesture sets pullStatus and calls loadData,
 * which picks the page number and calls loadPage. The API callback then replaces or extends the
 * orders list that the adapter shares, and switches between the list and the empty view. onResume
 * reloads from page 1, and the callback reads pullStatus and page when the response arrives, not
 * when the request was sent.
 */
package com.torretro.brarolin.module.remover.ui.order;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.MovingOrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.RemoverOderListBean;
import com.torretro.brarolin.module.remover.ui.adapter.RemoverOrderAdapter;
import com.torretro.brarolin.util.PullStatus;
import com.torretro.brarolin.util.RefreshUtils;
import com.torretro.brarolin.widget.DRecyclerView.LinearDividerDecoration;

import brarolin.dz.business.core.http.exception.ApiException;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends Fragment {
    private RecyclerView recyclerView;
    private TextView emptyView;
    private RefreshLayout refreshLayout;
    private RemoverOrderAdapter adapter;
    /**
     * Last gesture: UP for load-more, DOWN for refresh, NORMAL for the resume load; loadPage's
     * callback branches on it.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Counter behind load-more page numbers; reset to 0 by every non-UP load and stepped back when
     * a load-more fails.
     */
    private int page = 0;
    /**
     * The adapter is given this same list instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<RemoverOderListBean> orders = new ArrayList<>();
    private MovingOrderApi api = new MovingOrderApi();
    /**
     * Filter sent with every request; stays 0 when the fragment has no arguments.
     */
    private int status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before the view is returned; the first page load runs in onResume.
        View root = inflater.inflate(R.layout.fragment_all, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View root) {
        // Binds the views, reads the order status filter and wires the pull-to-refresh callbacks.
        refreshLayout = root.findViewById(R.id.refreshLayout);
        recyclerView = root.findViewById(R.id.recycleView);
        emptyView = root.findViewById(R.id.tv_no_result);
        if (getArguments() != null) {
            // The cast needs an int stored under "status" whenever arguments are present.
            status = (int) getArguments().get("status");
        }
        adapter = new RemoverOrderAdapter(getActivity(), orders);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Load-more runs only when the user drags the footer, not when scrolling reaches the end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> onRefresh(layout));
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> onLoadMore(layout));
    }

    private void onLoadMore(RefreshLayout layout) {
        pullStatus = PullStatus.UP;
        loadData();
    }

    private void onRefresh(RefreshLayout layout) {
        pullStatus = PullStatus.DOWN;
        loadData();
    }


    private void loadData() {
        if (pullStatus == PullStatus.UP) {
            // Increments page before requesting page+1, because the reset branch already fetched
            // page 1. From page 0, the first load-more sets page to 1 and requests page 2; the
            // next sets 2 and requests 3.
            loadPage(++page + 1);
        } else if (pullStatus == PullStatus.DOWN || pullStatus != PullStatus.UP) {
            // Any status other than UP resets paging and fetches page 1.
            page = 0;
            loadPage(1);
        }
    }

    private void loadPage(int page) {
        // Requests 10 orders per page for the current status filter.
        api.listMovingOrders(page, 10, status, new BaseStateSubscriber<DZBaseResponse<List<RemoverOderListBean>>>() {
            @Override
            public void onSuccess(DZBaseResponse<List<RemoverOderListBean>> response) {
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    // Load-more appends; any other load swaps the list contents for the new page.
                    if (pullStatus == PullStatus.UP) {
                        orders.addAll(response.getData());
                    } else {
                        orders.clear();
                        orders.addAll(response.getData());
                    }
                    if (orders.size() < 1) {
                        showEmpty();
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty or null page during load-more leaves the loaded orders in place;
                    // any other load clears them. The empty view appears when no orders remain.
                    if (pullStatus != PullStatus.UP) {
                        orders.clear();
                    }
                    if (orders.size() <= 0)
                        showEmpty();
                }
                // Runs on every success path so the adapter reflects the clear, append or replace.
                adapter.notifyDataSetChanged();
                RefreshUtils.finishPullAction(pullStatus, refreshLayout);

            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (pullStatus == PullStatus.UP) {
                    // Undoes the increment from loadData so a retry asks for the same page. With
                    // page at 1, load-more sets 2 and requests 3; on failure it drops back to 1,
                    // and the next pull requests 3 again.
                    OrderListFragment.this.page--;
                }
                RefreshUtils.finishPullAction(pullStatus, refreshLayout);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void showEmpty() {
        // Hides the list instead of leaving an empty RecyclerView visible.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page, regardless of the last gesture.
        pullStatus = PullStatus.NORMAL;
        loadData();
    }
}
