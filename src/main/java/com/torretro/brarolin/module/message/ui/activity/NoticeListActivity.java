package com.torretro.brarolin.module.message.ui.activity;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.MessageApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.SelectMessageListResultBean;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.util.PullStatus;
import com.torretro.brarolin.util.RefreshUtils;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.core.http.exception.ApiException;

import java.util.ArrayList;

public class NoticeListActivity extends BaseTitleBarActivity {

    private RefreshLayout refreshLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;

    private ArrayList<SelectMessageListResultBean.DataBean> messages;
    private MessageListAdapter adapter;


    private PullStatus pullStatus = PullStatus.NORMAL;

    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeadCenterTitle(getResources().getString(R.string.notice));

        messages = new ArrayList<>();

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout = smartRefreshLayout;

        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        emptyView = (TextView) findViewById(R.id.tv_no_data);

        pullStatus = PullStatus.DOWN;
        adapter = new MessageListAdapter(messages);
        adapter.setItemListener(new BaseRecyclerAdapter.SimpleItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                SelectMessageListResultBean.DataBean data = messages.get(position);
                markRead(data, position);
                AppNavigator.openMessageDetailsDefault(NoticeListActivity.this, data, 0);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onLoadMore);

        getMessageList();
    }

    private void onRefresh(RefreshLayout pull) {
        pullStatus = PullStatus.DOWN;
        getMessageList();
    }

    private void onLoadMore(RefreshLayout pull) {
        pullStatus = PullStatus.UP;
        getMessageList();
    }


    private void getMessageList() {
        if (pullStatus == PullStatus.UP) {
            page ++;
            requestMessages(page + 1);
        } else if (pullStatus == PullStatus.DOWN) {
            page = 0;
            requestMessages(1);
        }
    }

    private void requestMessages(int pageNo) {
        new MessageApi().getMessageList(pageNo,  new BaseStateSubscriber<SelectMessageListResultBean>(this, true) {
            @Override
            public void onSuccess(SelectMessageListResultBean data) {
                if (DeviceUtils.isActivityFinishedOrDestroyed(NoticeListActivity.this)) {
                    return;
                }
                if (data.getData() == null) {
                    ToastUtils.showShortToast("");
                    return;
                }
                if (pullStatus == PullStatus.DOWN) {
                    messages.clear();
                    messages.addAll(data.getData());
                } else if (pullStatus == PullStatus.UP) {
                    messages.addAll(data.getData());
                }

                if(messages == null || messages.size()<1) {
                    smartRefreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    smartRefreshLayout.setVisibility(View.VISIBLE);

                }


                adapter.notifyDataSetChanged();
                RefreshUtils.finishPullAction(pullStatus, refreshLayout);
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (DeviceUtils.isActivityFinishedOrDestroyed(NoticeListActivity.this)) {
                    return;
                }
                if (pullStatus == PullStatus.UP) {
                    page--;
                }
                RefreshUtils.finishPullAction(pullStatus, refreshLayout);
            }
        });
    }

    private class MessageListAdapter extends BaseRecyclerAdapter<SelectMessageListResultBean.DataBean> {

        public MessageListAdapter(ArrayList<SelectMessageListResultBean.DataBean> datas) {
            super(datas);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            getLayoutInflater();
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_center_lv_item2,null);
            return new MessageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageViewHolder messageHolder = (MessageViewHolder) holder;
            SelectMessageListResultBean.DataBean message = messages.get(position);
            messageHolder.titleView.setText(message.getDescription());
            messageHolder.dateView.setText(DateUtils.formatTimestampDefault("" + message.getSendDate()));

             if(message.isWhetherRead()) {
                messageHolder.unreadIcon.setVisibility(View.INVISIBLE);
                 messageHolder.titleView.setTextColor(ColorUtil.getColor(R.color.msg_title_read_color));
                 messageHolder.dateView.setTextColor(ColorUtil.getColor(R.color.msg_date_read_color));
            } else {
                messageHolder.unreadIcon.setVisibility(View.VISIBLE);
                 messageHolder.titleView.setTextColor(ColorUtil.getColor(R.color.msg_title_unread_color));
                 messageHolder.dateView.setTextColor(ColorUtil.getColor(R.color.msg_date_unread_color));
            }

            if(position == datas.size() -1) {
                messageHolder.dividerView.setVisibility(View.VISIBLE);
            } else {
                messageHolder.dividerView.setVisibility(View.GONE);
            }

        }

        private class MessageViewHolder extends ItemViewHolder {
            TextView titleView;
            TextView dateView;
            ImageView unreadIcon;
            View dividerView;

            public MessageViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.mc_titlee);
                dateView = (TextView) itemView.findViewById(R.id.mc_date);
                unreadIcon = (ImageView) itemView.findViewById(R.id.iv_unread);
                dividerView = itemView.findViewById(R.id.mc_line);
            }
        }
    }

    private void markRead(SelectMessageListResultBean.DataBean message, int postion) {
        if (message == null) {
            return;
        }
        if (!message.isWhetherRead()) {
            sendReadRequest(message.getId() + "");
            messages.get(postion).setWhetherRead(true);
            adapter.notifyDataSetChanged();
        }
    }

    private void sendReadRequest(String messageId) {
        new MessageApi().markMessageRead(messageId, new BaseStateSubscriber<DZBaseResponse>() {
            @Override
            public void onSuccess(DZBaseResponse data) {

            }
        });
    }
}
