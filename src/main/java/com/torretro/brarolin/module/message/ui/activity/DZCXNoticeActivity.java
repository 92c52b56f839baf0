package com.torretro.brarolin.module.message.ui.activity;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.NoticeApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.CoustomerNoticeResultBean;
import com.torretro.brarolin.util.NavigationUtils;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.StringUtils;

import java.util.ArrayList;

/**
 * 后台公告
 */
public class DZCXNoticeActivity extends BaseTitleBarActivity {

    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyView;

    private int page = 1;
    private DZCXNoticeAdapter noticeAdapter;

    private ArrayList<CoustomerNoticeResultBean.DataBean> notices = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dzcx_notice);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeadCenterTitle(getResources().getString(R.string.title_notice_office));
        onRetry();
        LogAutoHelper.onActivityCreate(this);
    }


    private void onRetry() {
        onCommonUsedSaved();
        loadCurrentPage();
    }

    private void onCommonUsedSaved() {
        emptyView = (TextView) findViewById(R.id.dn_noresult);
        findViewById(R.id.iv_head_left).setOnClickListener(this::onHeaderRightIconClick);
        setupViews();
    }

    private void onHeaderRightIconClick(View view) {
        finish();
    }

    private void setupViews() {
        noticeAdapter = new DZCXNoticeAdapter();
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(noticeAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onLoadMore);
        noticeAdapter.setItemListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                NavigationUtils.openNotice(DZCXNoticeActivity.this, StringUtils.nullToEmpty("" + noticeAdapter.getDatas().get(position).getId()));
                noticeAdapter.markRead(noticeAdapter.getDatas().get(position), position);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }


    private void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        requestPage(1);
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        requestPage(page);
    }

    private void finishRefreshing() {
        if (page == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void loadCurrentPage() {
        requestPage(page);
    }

    private void requestPage(int pageIndex) {
        new NoticeApi().getCustomerNotices(pageIndex, new BaseStateSubscriber<CoustomerNoticeResultBean>(this, true) {
            @Override
            public void onSuccess(CoustomerNoticeResultBean data) {
                finishRefreshing();
                if (pageIndex == 1) {
                    if(data.getData() == null || data.getData().size() < 1) {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    }
                }
                if (pageIndex == 1) {
                    notices.clear();
                }
                if (data.getData() != null) {
                    notices.addAll(data.getData());
                }
                noticeAdapter.setDatas(notices, true);
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                finishRefreshing();
                if (pageIndex > 1 && page == pageIndex) {
                    page = pageIndex - 1;
                }
            }
        });
    }

    class DZCXNoticeAdapter extends BaseRecyclerAdapter<CoustomerNoticeResultBean.DataBean> {

        public DZCXNoticeAdapter() {
        }



        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dazhong_notice_activity_lv_item2,null);
            return new DZCXNoticeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DZCXNoticeViewHolder dzcxHolder = (DZCXNoticeViewHolder) holder;
            CoustomerNoticeResultBean.DataBean data = datas.get(position);
            dzcxHolder.titleView.setText(data.getTitle());
            dzcxHolder.dateView.setText(DateUtils.formatDateOnly(StringUtils.nullToEmpty("" + data.getStartDate())));

            if(dzcxHolder.dividerView.getLayoutParams() != null) {
                if(position == datas.size()-1) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dzcxHolder.dividerView.getLayoutParams();
                    lp.leftMargin = 0;
                    dzcxHolder.dividerView.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dzcxHolder.dividerView.getLayoutParams();
                    lp.leftMargin = (int) getResources().getDimension(R.dimen.space_16dp);
                    dzcxHolder.dividerView.setLayoutParams(lp);
                }
            }

            if(data.isWhetherRead()) {
                dzcxHolder.titleView.setTextColor(ColorUtil.getColor(R.color.gray_deep));
            } else {
                dzcxHolder.titleView.setTextColor(ColorUtil.getColor(R.color.text_color_normal));
            }
        }


        private void markRead(CoustomerNoticeResultBean.DataBean data, int postion) {
            if (data == null) {
                return;
            }
            if (!data.isWhetherRead()) {
                sendReadRequest(data.getId()+"");
                noticeAdapter.getDatas().get(postion).setWhetherRead(true);
                noticeAdapter.notifyDataSetChanged();
            }
        }

        private void sendReadRequest(String id) {
            new NoticeApi().markNoticeRead(id, new BaseStateSubscriber<DZBaseResponse>() {
                @Override
                public void onSuccess(DZBaseResponse data) {

                }
            });
        }

        private class DZCXNoticeViewHolder extends ItemViewHolder {
            TextView titleView;
            TextView dateView;
            View dividerView;

            public DZCXNoticeViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.notice_title);
                dateView = (TextView) itemView.findViewById(R.id.notice_date);
                dividerView = itemView.findViewById(R.id.view_spit_h);
            }
        }

    }
}
