/*
 * Shows a settings page with entries for version, help, contact, feedback and rating. On creation
 * it records an analytics event and binds the layout with this activity as the click handler. It
 * then asks the server whether a newer version exists; the answer fills the version label and is
 * kept in updateData for the version tap. On every resume it fetches message counts and shows the
 * feedback dot when updateFeedbackBadge allows it, using two preference values that the feedback
 * tap also writes.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.galvalor.core.component.analytics.Analytics;
import brarolin.dz.business.core.http.exception.ApiException;
import com.teldebex.core.UpdateManager;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.NoticeApi;
import com.torretro.brarolin.api.SysConfigApi;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.component.constant.AnalyticsConstants;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.databinding.ActivitySettingmoreBinding;
import com.torretro.brarolin.model.preference.PreferenceStore;
import com.torretro.brarolin.model.vo.result.CheckUpdateBean;
import com.torretro.brarolin.model.vo.result.MsgCountResultBean;
import com.ixdevan.utils.DeviceUtils;
import com.ixdevan.utils.KeyboardUtil;
import com.torretro.brarolin.module.setting.ui.activity.ContactUsActivity;
import com.torretro.brarolin.module.setting.ui.activity.FeedbackHistoryActivity;
import com.torretro.brarolin.util.AppUtil;

/**
 * 设置更多
 */

public class SettingMoreActivity extends BaseAppCompatActivity implements ClickHandler{
    private ActivitySettingmoreBinding binding;
    /**
     * Stays null until an update check returns data, so a tap on the version label before that, or
     * after a failed check, does nothing.
     */
    private CheckUpdateBean.DataBean updateData;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX +"更多");
        binding= DataBindingUtil.setContentView(this,R.layout.activity_settingmore);
        binding.setClick(this);
        // Success goes through handleUpdate. An error keeps the base handling and then shows the
        // same text as the already-latest case, so the label is filled whichever way the call
        // ends.
        new SysConfigApi().checkUpdate(new BaseStateSubscriber<CheckUpdateBean>() {
            public void handleUpdate(CheckUpdateBean checkUpdateBean){
                // A reply without data is treated as the latest version and leaves updateData
                // unchanged.
                if(null != checkUpdateBean.getData()){
                    updateData = checkUpdateBean.getData();
                    if(!checkUpdateBean.getData().isNewest()){
                        // Html.fromHtml is needed so the appended marker is drawn in the given
                        // color; the other branches append plain text.
                        binding.tvVersion.setText(Html.fromHtml(String.format(getString(R.string.app_version), DeviceUtils.getVersion()) + "<font color='#00BAE8'>" + getString(R.string.versions_new) + "</font>"));
                    }else{
                        binding.tvVersion.setText(String.format(getString(R.string.app_version), DeviceUtils.getVersion()) + getString(R.string.versions_latest));
                    }
                }else{
                    binding.tvVersion.setText(String.format(getString(R.string.app_version),DeviceUtils.getVersion()) + getString(R.string.versions_latest));
                }
            }

            @Override
            public void onSuccess(CheckUpdateBean object) {
                handleUpdate(object);
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                binding.tvVersion.setText(String.format(getString(R.string.app_version),DeviceUtils.getVersion()) + getString(R.string.versions_latest));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume so the dot reflects feedback read on the
        // FeedbackHistoryActivity screen.
        getFeedbackMsgCount();
    }

    private void getFeedbackMsgCount() {
        new NoticeApi().getMsgCount(new BaseStateSubscriber<MsgCountResultBean>() {
            @Override
            public void onSuccess(MsgCountResultBean object) {
                handleMsgCount(object);
            }

            public void handleMsgCount(MsgCountResultBean msgCountResultBean) {
                int feedbackCount = msgCountResultBean.getFeedbackCount();
                // GONE rather than INVISIBLE, so the dot takes no space when it is not shown.
                binding.feedbackDot.setVisibility(updateFeedbackBadge(feedbackCount) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Decides whether the dot is shown and updates the stored state to match. Example: with count
     * 3 and stored "f_c" 2 it returns true, resets "event_m_f" to 0 and stores 3. On the next
     * resume with 3 it still returns true, because "event_m_f" is 0. After a feedback tap while
     * the dot is visible sets it to 1, a count of 3 returns false. A count of 0 or less returns
     * false and writes nothing.
     */
    private boolean updateFeedbackBadge(int newFeedBackCount) {
        boolean isShow = false;
        if(newFeedBackCount > 0) {
            int lastFedCount = PreferenceStore.getInt("f_c", 0);
            if(newFeedBackCount > lastFedCount) {
                isShow = true;
            }else {
                int eventMsg = PreferenceStore.getInt("event_m_f", 0);
                if(eventMsg <= 0) {
                    isShow = true;
                }else {
                    isShow = false;
                }
            }
            if(isShow) {
                PreferenceStore.putInt("event_m_f", 0);
            }
            // Storing the latest count means only a later rise above it shows the dot again, once
            // the dot has been marked seen.
            PreferenceStore.putInt("f_c", newFeedBackCount);

        }
        return isShow;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_left://返回
                finish();
                break;
            case R.id.tv_version://版本
                if (updateData != null && !updateData.isNewest())
                    UpdateManager.update();
                break;
            case R.id.rl_help://使用帮助
                Analytics.onEvent(AnalyticsConstants.EVENT_PREFIX+"更多-使用帮助");
                //隐藏键盘
                KeyboardUtil.hideKeyboard(this);
                break;
            case R.id.rl_contact:
                launchActivity(this, ContactUsActivity.class);
                break;
            case R.id.rl_feedback://问题反馈
                // Marking the dot as seen here lets the next resume hide it as long as the count
                // does not grow.
                if(binding.feedbackDot.getVisibility() == View.VISIBLE) {
                    PreferenceStore.putInt("event_m_f", 1);
                }
                launchActivity(this, FeedbackHistoryActivity.class);
                break;
            case R.id.rl_comment://评价当前版本
                //跳转应用市场
                AppUtil.openMarket(this);
                break;
        }
    }
}
