/*
 * Shows a paged list of notices with pull-to-refresh and user-triggered load-more, and marks an
 * opened notice as read both in the list and on the server. onCreate records an analytics event
 * and inflates the layout; initPage wires the list and refresh layout through initToolbar and then
 * requests page 1. The field pageNum is shared state: refresh resets it to 1, load-more raises it,
 * and the request callbacks read it to choose which spinner to stop and whether to roll it back.
 * dataList collects every loaded page and is handed to the adapter after each successful response.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalor.core.component.analytics.Analytics;
import com.galvalor.core.component.log.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.NoticeApi;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.base.data.DZBaseResponse;
import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import com.torretro.brarolin.component.constant.AnalyticsConstants;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.CoustomerNoticeResultBean;
import com.ixdevan.utils.DateUtils;
import com.torretro.brarolin.util.NavigationUtils;

import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.StringUtils;

import java.util.ArrayList;

/**
 * 公告列表
 */
public class DaZhongNoticeActivity extends BaseAppCompatActivity {

    private NoticeAdapter adapter;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based number of the page most recently requested; it drops back only when a load-more
     * request fails.
     */
    int pageNum = 1;
    /**
     * Grows by one page per successful load-more and is emptied only when page 1 loads
     * successfully.
     */
    private ArrayList<CoustomerNoticeResultBean.DataBean> dataList = new ArrayList<>();
    private TextView noResultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onEvent(AnalyticsConstants.SETTING_EVENT_PREFIX+"星河公告");
        setContentView(R.layout.dazhong_notice_activity);
        initPage();
    }

    private void initPage() {
        initToolbar();
        loadFirstPage();
    }

    private void initToolbar() {
        noResultText = (TextView) findViewById(R.id.dn_noresult);

        findViewById(R.id.iv_head_left).setOnClickListener(v -> finish());

        // Runs before loadFirstPage, so the adapter and refresh layout exist by the time the first
        // response arrives.
        initRecyclerAndRefresh();
    }

    private void initRecyclerAndRefresh() {
        adapter = new NoticeAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new com.scwang.smartrefresh.layout.header.ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new com.scwang.smartrefresh.layout.footer.ClassicsFooter(getActivity()));
        // The next page is fetched only when the user pulls up, never on reaching the end of the
        // list by scrolling.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> {
            pageNum = 1;
            loadPage(pageNum);
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Advanced before the request. A failed load rolls it back.
            pageNum++;
            loadPage(pageNum);
        });

        adapter.setItemListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Opens the notice before marking it; markAsRead does nothing for a notice already
                // read.
                NavigationUtils.openNotice(DaZhongNoticeActivity.this, StringUtils.nullToEmpty(adapter.getDatas().get(pos).getId() + ""));
                adapter.markAsRead(adapter.getDatas().get(pos),pos);
            }

            @Override
            public void onItemLongClick(View v, int pos) {

            }
        });

    }

    private void finishRefresh(){
        // Reads the field, not the page of the finished request, and onError calls this before its
        // rollback, so the field still holds the requested page: 1 stops the refresh header and
        // anything higher stops the load-more footer.
        if(pageNum == 1){
            refreshLayout.finishRefresh();
        }else{
            refreshLayout.finishLoadMore();
        }
    }

    private void loadFirstPage() {
        loadPage(pageNum);
    }

    /**
     * The parameter hides the field, so both callbacks see the page this request asked for even if
     * the field changes before the response.
     */
    private void loadPage(final int pageNum) {
        NoticeApi api = new NoticeApi();
        api.getCustomerNotices(pageNum, new BaseStateSubscriber<CoustomerNoticeResultBean>(this, true) {

            @Override
            public void onSuccess(CoustomerNoticeResultBean resultBean) {
                finishRefresh();
                // The empty-state text is decided only by page 1; an empty later page leaves the
                // list visible.
                if (pageNum == 1) {
                    if (resultBean.getData() == null || resultBean.getData().size() < 1) {
                        recyclerView.setVisibility(View.GONE);
                        noResultText.setVisibility(View.VISIBLE);
                    } else {
                        noResultText.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }

                if (pageNum == 1) {
                    // Refresh replaces the list, while a later page is appended.
                    dataList.clear();
                }

                if (resultBean.getData() != null) {
                    dataList.addAll(resultBean.getData());
                }
                adapter.setDatas(dataList, true);
            }

            @Override
            public void onError(Throwable ex) {
                super.onError(ex);
                finishRefresh();
                // Rolls back only if no newer request moved the field; for example a failed load
                // from page 2 to page 3 sets it back to 2 so the next pull-up asks for page 3
                // again, while a failed page 1 leaves it unchanged.
                if (pageNum > 1 && DaZhongNoticeActivity.this.pageNum == pageNum) {
                    DaZhongNoticeActivity.this.pageNum = pageNum - 1;
                }
            }

        });
    }

    /**
     * Non-static inner class, so it can read the activity's resources and its adapter field.
     */
    class NoticeAdapter extends BaseRecyclerAdapter<CoustomerNoticeResultBean.DataBean> {

        public NoticeAdapter() {
            super();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NoticeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dazhong_notice_activity_lv_item2, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) holder;
            CoustomerNoticeResultBean.DataBean data = datas.get(position);
            noticeViewHolder.titleText.setText(data.getTitle());
            noticeViewHolder.dateText.setText(DateUtils.formatDateOnly(StringUtils.nullToEmpty(data.getStartDate()+"")));

            //最后一行的分割线不缩进
            if(noticeViewHolder.divider.getLayoutParams() != null)
            if(position == datas.size() -1){
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noticeViewHolder.divider.getLayoutParams();
                params.leftMargin = 0;
                noticeViewHolder.divider.setLayoutParams(params);
            }else{
                // Recycled holders may carry the zero margin from an earlier last row, so the
                // inset is set again on every bind.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) noticeViewHolder.divider.getLayoutParams();
                params.leftMargin = (int) DaZhongNoticeActivity.this.getResources().getDimension(R.dimen.dp_normal);
                noticeViewHolder.divider.setLayoutParams(params);
            }

            // Read notices get the gray_deep title and unread ones the normal text color, so
            // marking an item read changes its title color once it is rebound.
            if(data.isWhetherRead()){
                noticeViewHolder.titleText.setTextColor(ColorUtil.getColor(R.color.gray_deep));
            }else{
                noticeViewHolder.titleText.setTextColor(ColorUtil.getColor(R.color.text_color_normal));
            }
        }

        /**
         * A null or already-read item is skipped, so each unread item sends one report and is
         * flagged locally at once, without waiting for the server; notifyDataSetChanged then
         * rebinds the rows to repaint the title.
         */
        private void markAsRead(CoustomerNoticeResultBean.DataBean data, int position) {
            if(data != null){
                if(!data.isWhetherRead()){
                    reportRead(data.getId()+"");
                    adapter.getDatas().get(position).setWhetherRead(true);
                    notifyDataSetChanged();
                }
            }

        }

        private void reportRead(String msgId){
            NoticeApi api = new NoticeApi();
            // The server reply is only logged, and this method does not undo the local read flag.
            api.markNoticeRead(msgId, new BaseStateSubscriber<DZBaseResponse>() {
                @Override
                public void onSuccess(DZBaseResponse data) {
                    Logger.log(data.toJsonString());
                }

            });
        }

        /**
         * Finds the title, date and divider views once per inflated row so binding does not search
         * for them again.
         */
        private class NoticeViewHolder extends ItemViewHolder {
            TextView titleText;
            TextView dateText;
            View divider;

            public NoticeViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.notice_title);
                dateText = (TextView) itemView.findViewById(R.id.notice_date);
                divider = itemView.findViewById(R.id.view_spit_h);
            }
        }
    }

}
