/*
 * Shows the user's past feedback as a paged list with pull-to-refresh and pull-up loading, and the
 * title bar's right action opens NewFeedbackActivity. onResume, the refresh listener and the
 * load-more listener each set pullStatus and call onRetry. onRetry turns pullStatus and pageIndex
 * into a page number and calls loadPage. The response callback reads pullStatus again to decide
 * whether to replace or append to feedbackList, which HistoryAdapter renders. It then switches
 * between the list and the empty view and ends the pull animation. Tapping an entry marks it read
 * on the server and locally, then opens its detail page.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.FeedbackApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.AboutListResultBean;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.util.PullStatus;
import com.torretro.brarolin.util.RefreshUtils;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.core.view.ViewHolderUtil;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.ArrayList;

public class FeedbackHistoryActivity extends BaseTitleBarActivity {

    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycleView;
    /**
     * Holds the same object as refreshLayout, typed as the RefreshLayout interface; header,
     * footer, listeners and finishing the pull go through this reference, while visibility changes
     * use refreshLayout.
     */
    private RefreshLayout refreshLayoutHelper;
    /**
     * Shared between the request side (onRetry) and the response side (loadPage callback); the
     * callback reads it when the response arrives, so it reflects the most recently started load.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    private HistoryAdapter adapter;
    /**
     * The same list instance is handed to HistoryAdapter, so changes made here appear once
     * notifyDataSetChanged is called.
     */
    private ArrayList<AboutListResultBean.DataBean> feedbackList = new ArrayList<>();
    /**
     * Counts the extra pages requested since the last first-page load; the page actually requested
     * is pageIndex + 1.
     */
    private int pageIndex = 0;

    @Override
    protected void onHeaderRightAction() {
        launch(this, NewFeedbackActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_history);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeadCenterTitle(getResources().getString(R.string.title_advice_history));
        setHeaderRightText(getResources().getString(R.string.new_feedback));
        emptyView = (TextView) findViewById(R.id.tv_no_result);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayoutHelper = refreshLayout;
        recycleView = (RecyclerView) findViewById(R.id.recycleView);
        adapter = new HistoryAdapter(feedbackList);
        adapter.setItemListener(new BaseRecyclerAdapter.SimpleItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                super.onItemClick(v, position);
                AboutListResultBean.DataBean bean = feedbackList.get(position);
                // The server call ignores its result; the local flag is set straight after, so the
                // unread dot disappears at once without waiting for a reload.
                markAsRead(bean.getId() + "");//标记已读
                feedbackList.get(position).setWhetherRead(true);
                adapter.notifyDataSetChanged();
                AppNavigator.openFeedbackDetailPage(FeedbackHistoryActivity.this, bean);
            }
        });
        recycleView.setLayoutManager(new LinearLayoutManager(this));
        recycleView.setAdapter(adapter);
        refreshLayoutHelper.setRefreshHeader(new com.scwang.smartrefresh.layout.header.ClassicsHeader(this));
        refreshLayoutHelper.setRefreshFooter(new ClassicsFooter(this));
        // With auto load disabled, the next page is only fetched when the user explicitly pulls up
        // on the footer.
        refreshLayoutHelper.setEnableAutoLoadMore(false);
        // No request is sent here; the first load happens in onResume, which always follows
        // onCreate.
        pullStatus = PullStatus.DOWN;

        // The lambda parameter shadows the refreshLayout field, and loadFirstPage and loadNextPage
        // ignore it, working only through the fields.
        refreshLayoutHelper.setOnRefreshListener((com.scwang.smartrefresh.layout.listener.OnRefreshListener) refreshLayout -> loadFirstPage(refreshLayout));

        refreshLayoutHelper.setOnLoadMoreListener(refreshLayout -> loadNextPage(refreshLayout));
    }

    private void loadFirstPage(RefreshLayout refreshLayout) {
        pullStatus = PullStatus.DOWN;
        onRetry();
    }

    private void loadNextPage(RefreshLayout refreshLayout) {
        pullStatus = PullStatus.UP;
        onRetry();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pullStatus = PullStatus.DOWN;
        // Runs on every return to the foreground, for example back from NewFeedbackActivity or the
        // detail page, so new entries and read states are fetched again from page 1.
        onRetry();
    }

    /**
     * 已读
     */
    private void markAsRead(String id) {
        new FeedbackApi()
                .readFeedback(id, new BaseStateSubscriber<DZBaseResponse>() {
                    @Override
                    public void onSuccess(DZBaseResponse dzBaseResponse) {

                    }
                });
    }

    private void onRetry() {

        // pageIndex advances when the request is sent, not when it succeeds. Example: after a
        // refresh pageIndex is 0; the first pull-up makes it 1 and loads page 2, and the next one
        // makes it 2 and loads page 3.
        if (pullStatus == PullStatus.UP) {
            loadPage(++pageIndex + 1);
        } else if (pullStatus == PullStatus.DOWN) {
            // A refresh restarts paging, so the next pull-up requests page 2 again.
            pageIndex = 0;
            loadPage(1);
        }

    }

    private void loadPage(int page) {
        new FeedbackApi()
                .getFeedbackHistory(page, new BaseStateSubscriber<AboutListResultBean>() {
                    @Override
                    public void onSuccess(AboutListResultBean aboutListResultBean) {
                        // Once the activity is finishing or destroyed, the response is dropped
                        // without touching any views.
                        if (DeviceUtils.isActivityFinishedOrDestroyed(FeedbackHistoryActivity.this)) {
                            return;
                        }

                        // Null data leaves the current list as it is, shows a toast and ends the pull.
                        if (null == aboutListResultBean.getData()) {
                            ToastUtils.showShortToast("暂无反馈记录");
                            RefreshUtils.finishPullAction(pullStatus, refreshLayoutHelper);
                            return;
                        }

                        // A refresh replaces the whole list with the page just received; a pull-up
                        // appends it after the existing entries.
                        if (pullStatus == PullStatus.DOWN) {
                            feedbackList.clear();
                            feedbackList.addAll(aboutListResultBean.getData());
                        } else if (pullStatus == PullStatus.UP) {
                            feedbackList.addAll(aboutListResultBean.getData());
                        }

                        // An empty list hides the whole refresh layout and shows emptyView
                        // instead, so pulling to refresh is unavailable until onResume loads
                        // again.
                        if (null == feedbackList || feedbackList.size() < 1) {
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }

                        adapter.notifyDataSetChanged();
                        // Ends the header or footer animation matching pullStatus; it is called on
                        // every exit path so the indicator never stays spinning.
                        RefreshUtils.finishPullAction(pullStatus, refreshLayoutHelper);
                    }

                    @Override
                    public void dispatchError(ApiException e) {
                        super.dispatchError(e);
                        if (DeviceUtils.isActivityFinishedOrDestroyed(FeedbackHistoryActivity.this)) {
                            return;
                        }
                        // On failure the list is left untouched and only the pull animation is
                        // stopped; the base class handles the error first.
                        RefreshUtils.finishPullAction(pullStatus, refreshLayoutHelper);
                    }
                });
    }


    /**
     * Renders feedbackList entries with their creation time, description, a processing status in
     * orange or gray, and an unread dot.
     */
    private class HistoryAdapter extends BaseRecyclerAdapter<AboutListResultBean.DataBean> {

        public HistoryAdapter(ArrayList<AboutListResultBean.DataBean> datas) {
            super(datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sugger_list_histroy_item, null);
            return new HistoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HistoryViewHolder viewHolder = (HistoryViewHolder) holder;
            AboutListResultBean.DataBean bean = datas.get(position);
            viewHolder.timeView.setText(com.ixdevan.utils.DateUtils.formatDateTime(bean.getCreateDate()));
            viewHolder.descView.setText(bean.getDescription());

            // 反馈处理状态：0:未处理，其他:已处理
            if (bean.getStatus() == 0) {
                viewHolder.statusView.setText("未处理");
                viewHolder.statusView.setTextColor(ColorUtil.getColor(R.color.orange_new));
                viewHolder.statusLine.setBackgroundColor(ColorUtil.getColor(R.color.orange_new));
            } else {
                viewHolder.statusView.setText("已处理");
                viewHolder.statusView.setTextColor(ColorUtil.getColor(R.color.gray));
                viewHolder.statusLine.setBackgroundColor(ColorUtil.getColor(R.color.gray));
            }

            // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows stay
            // aligned.
            if (bean.isWhetherRead()) {
                viewHolder.pointIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.pointIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Looks up each row's child views once, when the holder is created, so binding only sets
         * their content.
         */
        class HistoryViewHolder extends BaseRecyclerAdapter<AboutListResultBean.DataBean>.ItemViewHolder {
            TextView timeView, statusView, descView;
            ImageView statusLine, pointIcon;

            public HistoryViewHolder(View view) {
                super(view);
                pointIcon = (ImageView) ViewHolderUtil.ViewFinder.findView(view, R.id.iv_point);
                timeView = (TextView) ViewHolderUtil.ViewFinder.findView(view, R.id.histroy_time);
                statusView = (TextView) ViewHolderUtil.ViewFinder.findView(view, R.id.isdispose);
                descView = (TextView) ViewHolderUtil.ViewFinder.findView(view, R.id.fankui);
                statusLine = (ImageView) ViewHolderUtil.ViewFinder.findView(view, R.id.iv_status_line);

            }
        }
    }


}
