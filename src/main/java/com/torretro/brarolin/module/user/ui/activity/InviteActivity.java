/*
 * Shows the invite page inside the shared web screen. On creation it logs an invite event,
 * attaches itself to the HTTP manager and fetches the invite info. A response with a share URL is
 * turned into a JSON share payload and loaded together with the page URL and the invite title; any
 * other response, or an error, closes the screen.
 */
package com.torretro.brarolin.module.user.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.InviteApi;
import com.torretro.brarolin.component.callback.ProgressCallback;
import com.torretro.brarolin.model.vo.result.SelectOneResultBean;

import brarolin.dz.base.analytics.AnalyticsEvents;
import brarolin.dz.base.analytics.AnalyticsHelper;
import brarolin.dz.business.common.ui.activity.WebActivity;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.http.manager.HttpManager;

public class InviteActivity extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsHelper.onEvent(AnalyticsEvents.INVITE);
        HttpManager.getInstance().attach(this);
        new InviteApi().getInviteInfo(new ProgressCallback(this, true) {
            @Override
            public void onSuccess(Object object) {
                handleInviteData((SelectOneResultBean) object);
            }

            public void handleInviteData(SelectOneResultBean resultBean) {
                // Only a non-empty share URL lets the page load. The title, text, icon and page
                // URL are passed on without checks.
                if (resultBean != null && resultBean.getData() != null && !TextUtils.isEmpty(resultBean.getData().getShareUrl())) {
                    JSONObject shareJsonObject = new JSONObject();
                    shareJsonObject.put("share_title", resultBean.getData().getTitle());
                    shareJsonObject.put("share_text", resultBean.getData().getIntroduce());
                    shareJsonObject.put("share_icon", resultBean.getData().getIcon());
                    shareJsonObject.put("share_url", resultBean.getData().getShareUrl());
                    InviteActivity.this.loadWebPage(resultBean.getData().getUrl(), InviteActivity.this.getString(R.string.invite_title), shareJsonObject.toJSONString());
                } else {
                    InviteActivity.this.finish();
                }
            }

            @Override
            public void onError(ApiException exception) {
                super.onError(exception);
                InviteActivity.this.finish();
            }
        });
        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * Overrides the base web-settings hook with no action.
     */
    @Override
    protected void initWebSettings() {

    }


}
