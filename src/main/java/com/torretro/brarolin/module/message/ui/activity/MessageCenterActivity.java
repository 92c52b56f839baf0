package com.torretro.brarolin.module.message.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.MessageApi;
import com.torretro.brarolin.api.NoticeApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.preference.PreferenceStore;
import com.torretro.brarolin.model.vo.result.MessageCenterResult;
import com.torretro.brarolin.model.vo.result.MsgCountResultBean;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;

/**
 * 消息中心类
 */
public class MessageCenterActivity extends BaseTitleBarActivity implements View.OnClickListener {

    private View announcementPoint;
    private View noticePoint;

    private TextView noticeRightText;
    private TextView announcementRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_center);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeadCenterTitle(getResources().getString(R.string.title_messagecenter));

        announcementPoint = findViewById(R.id.announcement_point);
        noticePoint = findViewById(R.id.notice_point);

        noticeRightText = (TextView) findViewById(R.id.tv_notice_right);
        announcementRightText = (TextView) findViewById(R.id.tv_announcement_right);

        findViewById(R.id.rl_notice).setOnClickListener(this);
        findViewById(R.id.rl_announcement).setOnClickListener(this);
        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onRetry();
        getMessageTime();
        LogAutoHelper.onActivityResume(this);
    }

    private void getMessageTime() {
        new MessageApi().getMessageTime(new BaseStateSubscriber<DZBaseResponse<MessageCenterResult>>() {
            @Override
            public void onSuccess(DZBaseResponse<MessageCenterResult> data) {
                if(!TextUtils.isEmpty(data.getData().getMessageTime())) {
                    noticeRightText.setText(data.getData().getMessageTime());
                }
                if(!TextUtils.isEmpty(data.getData().getNoticeTime())) {
                    announcementRightText.setText(data.getData().getNoticeTime());
                }

            }
        });
    }


    private void onRetry() {
        new NoticeApi().getMsgCount(new BaseStateSubscriber<MsgCountResultBean>() {
            @Override
            public void onSuccess(MsgCountResultBean data) {
                int msgCount = data.getMessageCount();
                int coustomerNoticeCount = data.getNoticeCount();
                if (hasNewMessages(msgCount)) {
                    noticePoint.setVisibility(View.VISIBLE);
                } else {
                    noticePoint.setVisibility(View.GONE);
                }

                if (hasNewNotices(coustomerNoticeCount)) {
                    announcementPoint.setVisibility(View.VISIBLE);
                } else {
                    announcementPoint.setVisibility(View.GONE);
                }
            }
        });
    }


    //判断是否有新消息
    private boolean hasNewMessages(int newCount) {
        if (newCount <= 0) {
            PreferenceStore.putInt("", 0);
            return false;
        }
        boolean hasNew = !(newCount <= PreferenceStore.getInt("", 0)
                && PreferenceStore.getInt("", 0) > 0);
        if (hasNew) {
            PreferenceStore.putInt("", 0);
        }
        PreferenceStore.putInt("", newCount);
        return hasNew;
    }

    //判断是否有新的官方公告
    private boolean hasNewNotices(int newCount) {
        if (newCount <= 0) {
            PreferenceStore.putInt("", 0);
            return false;
        }
        boolean hasNew = !(newCount <= PreferenceStore.getInt("", 0)
                && PreferenceStore.getInt("", 0) > 0);
        if (hasNew) {
            PreferenceStore.putInt("", 0);
        }
        PreferenceStore.putInt("", newCount);
        return hasNew;
    }

    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        switch (v.getId()) {
            case R.id.rl_notice:
                if(noticePoint.getVisibility() == View.VISIBLE) {
                    PreferenceStore.putInt("", 1);
                }
                launch(this, NoticeListActivity.class);
                break;
            case R.id.rl_announcement:
                if(announcementPoint.getVisibility() == View.VISIBLE) {
                    PreferenceStore.putInt("", 1);
                }
                launch(this, DZCXNoticeActivity.class);
                break;
        }
    }
}
