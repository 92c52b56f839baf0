/*
 * One screen that combines a feedback input box with a live character counter and a list of the
 * user's past feedback. onCreate styles the status bar, wires the back and submit buttons, sets up
 * the list and then fetches the history. A successful submit reloads the history, clears the input
 * and hides the keyboard, so the new entry appears below without leaving the page. Only page 1 of
 * the history is ever requested; there is no paging or pull-to-refresh here. Tapping an entry
 * opens its detail page.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.FeedbackApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.AboutListResultBean;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.ui.activity.BaseActivity;
import brarolin.dz.base.ui.adapter.BaseRecyclerAdapter;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.core.view.ViewHolderUtil;

import java.util.ArrayList;

/**
 * 反馈页
 */
public class ProblemFeedBackActivity extends BaseActivity {

    private EditText feedbackEdit;
    private TextView countView;
    private RecyclerView historyList;
    private TextView emptyHint;
    private ProblemAdapter historyAdapter;
    /**
     * Shared by the adapter and the fetch callback; it is cleared and refilled in place so the
     * adapter keeps the same list instance.
     */
    private ArrayList<AboutListResultBean.DataBean> historyData = new ArrayList<>();
    // 字数统计监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows the full current length, including spaces, over a fixed 200; for example, 37
            // typed characters show "37/200". It only displays the count and does not limit input.
            countView.setText(editable.length() + "/200");
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){//这个最低版本是21
            Window window = this.getWindow();
            // The status bar color can only be set from API 21 on, hence the version check around
            // it.
            window.setStatusBarColor(Color.parseColor("#F2F4F5"));
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                View decor = window.getDecorView();
                // On API 23 and up, the light status bar flag draws dark icons on the light bar,
                // and the fullscreen layout flag lets content extend under the status bar.
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        setContentView(R.layout.activity_problem_feedback);

        findViewById(R.id.rl_back).setOnClickListener(view -> onBackClick(view));
        feedbackEdit = (EditText) findViewById(R.id.et_feedback_edit);
        // countView is only assigned on the next line; this is safe because the watcher uses it on
        // later edits, not at registration.
        feedbackEdit.addTextChangedListener(textWatcher);
        countView = (TextView) findViewById(R.id.tv_feedback_count);
        findViewById(R.id.bt_feedback_submit).setOnClickListener(view -> onSubmitClick(view));

        // initHistoryList must run first, because the fetch callback uses historyList, emptyHint
        // and historyAdapter.
        initHistoryList();
        getHistoryList();
    }

    /**
     * 返回按装的点击事件
     */
    private void onBackClick(View view) {
        finish();
    }

    /**
     * 提交按钮的点击事件
     */
    private void onSubmitClick(View view) {
        submitFeedback();
    }

    private void submitFeedback() {
        String feedbackStr = feedbackEdit.getText().toString().trim();
        if (TextUtils.isEmpty(feedbackStr)) {
            ToastUtils.showShortToast("请输入建议与反馈内容");
            return;
        }
        new FeedbackApi().submitFeedback(feedbackStr, new BaseStateSubscriber() {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.showShortToast("信息提交成功");
                // Reloads the history so the new entry shows up. Clearing the text also fires the
                // watcher, which resets the counter to "0/200".
                getHistoryList();
                feedbackEdit.setText("");
                // Any failure while hiding the keyboard is printed and ignored, so it cannot undo
                // the successful submit.
                try {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(feedbackEdit.getWindowToken(),0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 初始化历史反馈列表
     */
    private void initHistoryList() {
        historyList = (RecyclerView) findViewById(R.id.rv_feedback_list);
        emptyHint = (TextView) findViewById(R.id.tv_history_empty);
        historyList.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new ProblemAdapter(historyData);
        historyAdapter.setItemListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                AboutListResultBean.DataBean data = historyData.get(position);
                // Entries that are null in the list are skipped rather than opened.
                if (data != null) {
                    AppNavigator.openFeedbackDetailPage(ProblemFeedBackActivity.this, data);
                }
            }

            @Override
            public void onItemLongClick(View v, int pos) {

            }
        });

        historyList.setAdapter(historyAdapter);

    }

    /**
     * 获取历史反馈列表
     */
    private void getHistoryList() {

        new FeedbackApi()
                .getFeedbackHistory(1, new BaseStateSubscriber<AboutListResultBean>(this, true) {
                    @Override
                    public void onSuccess(AboutListResultBean aboutListResultBean) {
                        if (DeviceUtils.isActivityFinishedOrDestroyed(ProblemFeedBackActivity.this)) {
                            return;
                        }

                        // Only a non-empty result replaces historyData. A null or empty result
                        // just hides the list and shows the hint, leaving the old data in place
                        // behind it.
                        if (aboutListResultBean != null && aboutListResultBean.getData() != null && aboutListResultBean.getData().size() > 0) {
                            historyList.setVisibility(View.VISIBLE);
                            emptyHint.setVisibility(View.GONE);
                            historyData.clear();
                            historyData.addAll(aboutListResultBean.getData());
                            historyAdapter.notifyDataSetChanged();
                        } else {
                            historyList.setVisibility(View.GONE);
                            emptyHint.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 历史反馈数据填充适配器
     */
    private class ProblemAdapter extends BaseRecyclerAdapter<AboutListResultBean.DataBean> {

        ProblemAdapter(ArrayList<AboutListResultBean.DataBean> datas) {
            super(datas);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_problem_feedback, null);
            return new ProblemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ProblemViewHolder viewHolder = (ProblemViewHolder) holder;
            AboutListResultBean.DataBean data = datas.get(position);
            // The creation time is formatted as milliseconds here, unlike FeedbackHistoryActivity,
            // which uses formatDateTime.
            viewHolder.timeView.setText(DateUtils.formatMillisDefault(data.getCreateDate()));
            viewHolder.descView.setText(data.getDescription());
            // 反馈处理状态：0:待处理，其他:已处理
            if (data.getStatus() == 0) {
                viewHolder.statusView.setText("待处理");
                viewHolder.statusView.setTextColor(Color.parseColor("#00B8CC"));
            } else {
                viewHolder.statusView.setText("已处理");
                viewHolder.statusView.setTextColor(Color.parseColor("#60636C"));
            }
        }

        /**
         * Holds the description, time and status views of one history row, found once when the
         * holder is created.
         */
        class ProblemViewHolder extends BaseRecyclerAdapter<AboutListResultBean.DataBean>.ItemViewHolder {

            TextView timeView, statusView, descView;

            public ProblemViewHolder(View view) {
                super(view);
                descView = (TextView) ViewHolderUtil.ViewFinder.findView(view, R.id.tv_problem_desc);
                timeView = (TextView) ViewHolderUtil.ViewFinder.findView(view, R.id.tv_problem_time);
                statusView = (TextView) ViewHolderUtil.ViewFinder.findView(view, R.id.tv_problem_status);

            }
        }
    }
}
