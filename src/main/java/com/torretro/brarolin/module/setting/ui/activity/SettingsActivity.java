/*
 * Settings screen that routes each row click to another screen or agreement page, labels the
 * version text from an update check made once on create, and refreshes a feedback red dot on every
 * resume. The logout button calls the logout API and, on success or error alike, clears local
 * account data and restarts at the login screen. State is shared through fields and preferences:
 * updateData is filled by the update callback and read by the version click, and redDotView's
 * visibility is set by the count fetch and read by the feedback click. The "f_c" and "event_m_f"
 * preferences are also read and written by both shouldShowFeedbackDot and onClick.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.log2.UserSession;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.NoticeApi;
import com.torretro.brarolin.api.SysConfigApi;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.preference.PreferenceStore;
import com.torretro.brarolin.model.vo.result.CheckUpdateBean;
import com.torretro.brarolin.model.vo.result.MsgCountResultBean;
import com.torretro.brarolin.module.common.activity.CommonUseAddressActivity;
import com.torretro.brarolin.util.AppNavigator;
import com.torretro.brarolin.util.NavigationUtils;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.api.LoginApi;
import brarolin.dz.business.common.login.LoginFirstActivity;
import brarolin.dz.business.common.ui.util.AgreementUtils;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.UserBean;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends BaseTitleBarActivity implements View.OnClickListener {

    /**
     * Shows the version label, and is also the click target that opens the download page when a
     * newer version exists.
     */
    private TextView versionText;
    /**
     * Null until checkUpdate returns non-null data, so a version click before that, or after a
     * failed check, does nothing.
     */
    private CheckUpdateBean.DataBean updateData;
    private View redDotView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        versionText = (TextView) findViewById(R.id.tv_version);
        // The version text is clickable, but onClick acts on it only when an update is pending.
        versionText.setOnClickListener(this);

        // Hidden or shown only by getFeedbackMsgCount; its visibility is later read on feedback
        // clicks.
        redDotView = findViewById(R.id.point);
        findViewById(R.id.rl_help).setOnClickListener(this);
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
        findViewById(R.id.rl_contact).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_comment).setOnClickListener(this);
        findViewById(R.id.rl_commonAddress).setOnClickListener(this);
        findViewById(R.id.rl_use_register_agreement).setOnClickListener(this);
        findViewById(R.id.rl_prepay_policy).setOnClickListener(this);
        findViewById(R.id.rl_cardid_policy).setOnClickListener(this);
        findViewById(R.id.rl_logout).setOnClickListener(this);
        findViewById(R.id.rl_management_personalization).setOnClickListener(this);
        // Installs the custom title bar before setting its background and icon, which act on the
        // current title bar.
        setCustomerTitleBar(new TitleBarV1(this));
        setTitleBarBackground(Color.parseColor("#ffffff"));
        setHeaderLeftIcon(R.drawable.icon_arrow_back_header);

        // Held in a final local so the anonymous update callbacks below can build the label from
        // it.
        final String versionCode = DeviceUtils.getVersion();
        // The result only changes the label text and updateData; with no network reply the label
        // keeps its layout default.
        new SysConfigApi().checkUpdate(new BaseStateSubscriber<CheckUpdateBean>() {
            @Override
            public void onSuccess(CheckUpdateBean checkUpdateBean) {
                // Missing data is treated as already up to date, and updateData stays null.
                if (null != checkUpdateBean.getData()) {
                    updateData = checkUpdateBean.getData();
                    if (!checkUpdateBean.getData().isNewest()) {
                        // Html.fromHtml is used so that only the new-version suffix is drawn in
                        // the highlight colour.
                        versionText.setText(Html.fromHtml(String.format(getString(R.string.app_version), versionCode) + "<font color='#00BAE8'>" + getString(R.string.versions_new) + "</font>"));
                    } else {
                        versionText.setText(String.format(getString(R.string.app_version), versionCode) + getString(R.string.versions_latest));
                    }
                } else {
                    versionText.setText(String.format(getString(R.string.app_version), versionCode) + getString(R.string.versions_latest));
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                // A failed check still labels the version as the latest, without storing
                // updateData.
                versionText.setText(String.format(getString(R.string.app_version), versionCode) + getString(R.string.versions_latest));
            }
        });


        //登出
        findViewById(R.id.btnLogOut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogAutoHelper.onClick(v);
                // The account is read before the request because both callbacks call clearUserData.
                // The phone number is captured here so it can be handed to the login screen.
                final UserBean currentUser = AccountManager.getInstance().getAccount();
                // Both outcomes below run the same local logout, so a failed server call never
                // leaves the user signed in on the device.
                new LoginApi().logout(new BaseStateSubscriber<BaseResponse>(SettingsActivity.this, true) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        //退出登录
                        AccountManager.getInstance().clearUserData();
                        UserSession.getInstance().logout();
                        Intent intent = new Intent();
                        if (currentUser != null)
                            intent.putExtra("phone", currentUser.getPhone());
                        intent.setClass(SettingsActivity.this, LoginFirstActivity.class);
                        // NEW_TASK with CLEAR_TASK empties the task's back stack, so Back from the
                        // login screen cannot return to signed-in screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    // Same steps as onSuccess; the overridden showError below keeps a failed
                    // logout silent.
                    @Override
                    public void dispatchError(ApiException e) {
                        super.dispatchError(e);
                        AccountManager.getInstance().clearUserData();
                        UserSession.getInstance().logout();
                        Intent intent = new Intent();
                        if (currentUser != null)
                            intent.putExtra("phone", currentUser.getPhone());
                        intent.setClass(SettingsActivity.this, LoginFirstActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }

                    // 退出登录失败时不提示错误
                    @Override
                    protected void showError(ApiException e) {
                    }
                });
            }
        });

        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume rather than in onCreate, so returning from the feedback screen
        // refreshes the dot.
        getFeedbackMsgCount();
        LogAutoHelper.onActivityResume(this);
    }

    /**
     * Only a success callback is given; on error the dot keeps whatever visibility it had.
     */
    private void getFeedbackMsgCount() {
        new NoticeApi().getMsgCount(new BaseStateSubscriber<MsgCountResultBean>() {
            @Override
            public void onSuccess(MsgCountResultBean bean) {
                // 获取反馈消息的数量
                int feedbackMsgCount = bean.getFeedbackCount();
                // 控制红点显示
                redDotView.setVisibility(shouldShowFeedbackDot(feedbackMsgCount) ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Decides the dot and updates both preferences. Example: stored "f_c" 3 and "event_m_f" 1; a
     * count of 3 gives false, a count of 4 gives true, resets "event_m_f" to 0 and stores 4. A
     * later count of 4 stays true until a feedback click sets "event_m_f" to 1.
     */
    private boolean shouldShowFeedbackDot(int msgCount) {
        // Counts of zero or less hide the dot and leave both preferences untouched.
        if (msgCount <= 0) {
            // 反馈消息的数量小于等于0，则不显示红点
            return false;
        } else {
            // 反馈消息的数量大于0

            // 获取上次反馈消息的数量
            int dataCountPreference = PreferenceStore.getInt("f_c", 0);
            // 获取是否已查看过反馈消息
            int autoDataCountPreference = PreferenceStore.getInt("event_m_f", 0);

            // 反馈消息的数量大于上次缓存的值 或 用户未查看过，则显示红点
            boolean bl = msgCount > dataCountPreference || autoDataCountPreference <= 0;

            // Resetting the viewed flag keeps the dot shown on later resumes even when the count
            // no longer grows.
            if (bl) {
                // 需要显示红点，则清除已查看标记
                PreferenceStore.putInt("event_m_f", 0);
            }
            // 更新反馈消息的数量
            PreferenceStore.putInt("f_c", msgCount);

            // The stored count is updated whether or not the dot is shown, so only a further rise
            // counts as new.
            return bl;
        }
    }

    /**
     * Every click is logged first, then dispatched on view id; an id with no branch does nothing.
     */
    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        int vId = v.getId();

        if (vId == R.id.rl_comment) {
            //评论
            AppNavigator.openExternalBrowser((Context) this);

        } else if (vId == R.id.rl_help) {
            //帮助
            NavigationUtils.openUserProtocol(this);
        } else if (vId == R.id.rl_privacy_policy) {
            //隐私政策
            AgreementUtils.openPrivacyPolicy(this);
        } else if (vId == R.id.rl_contact) {
            //联系我们
            launch(this, ContactUsActivity.class);
        } else if (vId == R.id.rl_feedback) {
            //问题反馈
            if (redDotView.getVisibility() == View.VISIBLE) {
                // Marks feedback as viewed only when the dot was showing, which hides it on the
                // next resume unless the count grows.
                PreferenceStore.putInt("event_m_f", 1);
            }
            launch(this, ProblemFeedBackActivity.class);
        } else if (vId == R.id.tv_version) {
            //检查新版本
            if (updateData != null && !updateData.isNewest()) {
                // Packs the update URL, description and newest version into a JSON string for the
                // download page; a JSONException is printed and the page is not opened.
                JSONObject obj = new JSONObject();
                try {
                    obj.put("st", 1);
                    obj.put("ul", updateData.getUrl());
                    obj.put("dec", updateData.getText());
                    obj.put("ver", updateData.getNewestVersion());
                    RouteNavigator.openDownloadVersion(obj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (vId == R.id.rl_commonAddress) {
            //个人中心——常用地址
            launch(this, CommonUseAddressActivity.class);
        } else if (vId == R.id.rl_use_register_agreement) {
            //使用协议
            AgreementUtils.openUserAgreement(this);
        } else if (vId == R.id.rl_prepay_policy) {
            //预付费规则
            AgreementUtils.openPrepayRules(this);
        } else if (vId == R.id.rl_cardid_policy) {
            //实名认证协议
            AgreementUtils.openRealNameAgreement(this);
        } else if (vId == R.id.rl_logout) {
            AppNavigator.openCheckCancelAccountPage(this);
        } else if (vId == R.id.rl_management_personalization) {
            AppNavigator.openPersonalizationPage(this);
        }
    }

}
