/*
 * Static helpers that open in-app web pages, the system browser, a share-enabled web page or the
 * invite screen. The notice and user-protocol methods read dictionary entries from the cached
 * config. If that config or its list is missing or empty, they show a toast and return. Otherwise
 * they open a page whose URL comes from the matching entry's dictValue.
 */
package com.torretro.brarolin.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.ui.activity.InviteActivity;
import brarolin.dz.business.common.ui.activity.WebActivity;
import brarolin.dz.business.common.ui.activity.WebViewNewActivity;
import brarolin.dz.business.core.config.ConfigCache;

/**
 * <p>Description:[页面跳转工具类]
 */
public class NavigationUtils {

    /**
     * 跳转到 通知详情页面
     *
     * @param activity activity
     * @param orderId  拼接在通知地址后的参数
     */
    public static void openNotice(Context activity, String orderId) {
        BaseData baseData = ConfigCache.getInstance().getBd();

        // A null config, a null list and an empty list all take this branch, so the caller gets a
        // toast instead of a page.
        if (baseData == null || baseData.getData() == null || baseData.getData().isEmpty()) {
            ToastUtils.showShortToast(activity.getString(R.string.setting_error_nohelp));
            return;
        }
        // Every entry flagged as notice detail opens a page, so two flagged entries start two
        // activities. If no entry is flagged, nothing opens and no toast is shown.
        for (int i = 0; i < baseData.getData().size(); i++) {
            if (baseData.getData().get(i).isNoticeDetail()) {
                // The order id is appended directly to the entry's value: for example, a value
                // ending in "?id=" plus "42" gives a URL ending in "?id=42".
                WebActivity.startWithTitle(
                        activity,
                        baseData.getData().get(i).getDictValue() + orderId,
                        AppContextHolder.getAppContext().getResources().getString(R.string.title_notice_detail)
                );
            }
        }
    }

    /**
     * 跳转到 用户使用协议页面
     *
     * @param activity activity
     */
    public static void openUserProtocol(Context activity) {
        BaseData baseData = ConfigCache.getInstance().getBd();

        if (baseData == null || baseData.getData() == null || baseData.getData().isEmpty()) {
            ToastUtils.showShortToast(activity.getString(R.string.setting_error_nohelp));
            return;
        }
        // Same scan as openNotice, but nothing is appended, the help title is used and
        // WebViewNewActivity is started instead.
        for (int i = 0; i < baseData.getData().size(); i++) {
            if (baseData.getData().get(i).isUseProtocol()) {
                WebViewNewActivity.start(
                        activity,
                        baseData.getData().get(i).getDictValue(),
                        AppContextHolder.getAppContext().getResources().getString(R.string.setting_title_help)
                );
            }
        }
    }


    /**
     * 跳转到网页
     *
     * @param activity activity
     * @param url      页面url
     * @param title    跳转后页面 title
     */
    public static void openWeb(Context activity, String url, String title) {
        WebActivity.startWithTitle(activity, url, title);
    }

    /**
     * A null or empty URL returns without starting anything. Otherwise a VIEW intent is fired, and
     * any exception from startActivity, such as no app handling the URI, is caught and ignored.
     */
    public static void openBrowser(Context activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);//url调到标准浏览器
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void openWebShare(Context activity, String title, String url, String shareJson) {
        // The extras are keyed by plain strings, so these names have to stay in step with the keys
        // WebActivity reads. EXTRA_IS_SHARE is always true here.
        activity.startActivity(new Intent(activity, WebActivity.class)
                .putExtra("EXTRA_TITLE", title)
                .putExtra("EXTRA_URL", url)
                .putExtra("EXTRA_SHARE_JSON", shareJson)
                .putExtra("EXTRA_IS_SHARE", true));
    }


    public static void openInvite(Context act) {
        act.startActivity(new Intent(act, InviteActivity.class));
    }
}
