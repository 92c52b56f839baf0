package com.torretro.brarolin.module.setting.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galvalor.core.component.analytics.Analytics;
import com.galvalor.core.component.log.AppLog;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.MessageApi;
import com.torretro.brarolin.api.NoticeApi;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.base.data.BaseRespose;
import com.torretro.brarolin.component.event.AnalyticsConstants;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.databinding.ActivityMessageCenterBinding;
import com.torretro.brarolin.model.local.prefs.PrefsStore;
import com.torretro.brarolin.model.vo.result.MessageCenterResult;
import com.torretro.brarolin.model.vo.result.MsgCountResultBean;

public class MessageCenterActivity extends BaseAppCompatActivity implements ClickHandler {

    private ActivityMessageCenterBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onEvent(AnalyticsConstants.MESSAGE_CENTER_EVENT);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_message_center);
        binding.setClick(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMessageCounts();
        getMessageTime();
    }

    private void getMessageTime() {
        new MessageApi().request(new HttpCallback<BaseRespose<MessageCenterResult>>() {

            @Override
            public void onSuccess(BaseRespose<MessageCenterResult> o) {
                if (!TextUtils.isEmpty(o.getData().getMessageTime())) {
                    binding.messageTimeText.setText(o.getData().getMessageTime());
                }
                if (!TextUtils.isEmpty(o.getData().getNoticeTime())) {
                    binding.noticeTimeText.setText(o.getData().getNoticeTime());
                }
            }
        });
    }

    private void loadMessageCounts() {
        new NoticeApi().request(new HttpCallback<MsgCountResultBean>() {
            @Override
            public void onSuccess(MsgCountResultBean msgCountResultBean) {
                int noticeCount = msgCountResultBean.getMessageCount();
                int announceCount = msgCountResultBean.getNoticeCount();
                if (updateNoticeBadge(noticeCount)) {
                    binding.noticeBadge.setVisibility(View.VISIBLE);
                } else {
                    binding.noticeBadge.setVisibility(View.GONE);
                }

                if (updateDZNoticeBadge(announceCount)) {
                    binding.announcementBadge.setVisibility(View.VISIBLE);
                } else {
                    binding.announcementBadge.setVisibility(View.GONE);
                }
            }
        });
    }

    // 数量增加，或红点显示期间未被点开过时，显示红点
    private boolean updateNoticeBadge(int noticeCount) {
        if (noticeCount <= 0) {
            PrefsStore.put("mc_m_c", 0);
            return false;
        } else {
            boolean show;
            int lastnotiCount = PrefsStore.get("mc_m_c", 0);
            AppLog.info("------lastNoticeCount----" , lastnotiCount);
            if (noticeCount > lastnotiCount) {
                show = true;
            } else {
                int shouldHideMsg = PrefsStore.get("event_m_n", 0);
                AppLog.info("------eventMsg----" , shouldHideMsg);
                if (shouldHideMsg <= 0) {
                    show = true;
                } else {
                    show = false;
                }
            }

            if (show) {
                PrefsStore.put("event_m_n", 0);
            }

            PrefsStore.put("mc_m_c", noticeCount);
            return show;
        }
    }

    private boolean updateDZNoticeBadge(int noticeCount) {
        if (noticeCount <= 0) {
            PrefsStore.put("mc_n_c", 0);
            return false;
        } else {
            boolean show;
            int lastnotiCount = PrefsStore.get("mc_n_c", 0);
            if (noticeCount > lastnotiCount) {
                show = true;
            } else {
                int shouldHideMsg = PrefsStore.get("event_m_dz_n", 0);
                if (shouldHideMsg <= 0) {
                    show = true;
                } else {
                    show = false;
                }
            }

            if (show) {
                PrefsStore.put("event_m_dz_n", 0);
            }

            PrefsStore.put("mc_n_c", noticeCount);
            return show;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_left:
                finish();
                break;
            case R.id.rl_notice:
                if (binding.noticeBadge.getVisibility() == View.VISIBLE) {
                    PrefsStore.put("event_m_n", 1);
                }
                launchActivity(this, NoticeListActivity.class);
                break;
            case R.id.rl_announcement:
                if (binding.announcementBadge.getVisibility() == View.VISIBLE) {
                    PrefsStore.put("event_m_dz_n", 1);
                }
                launchActivity(this, DaZhongNoticeActivity.class);
                break;
        }
    }
}
