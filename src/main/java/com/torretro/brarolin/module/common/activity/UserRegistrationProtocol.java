/*
 * Shows the user protocol page in a full-screen WebView with the action bar hidden. The address
 * comes from the first base-data item in ConfigCache flagged as the use protocol, or is empty when
 * none is loaded. Touch-up events are consumed so taps do not complete inside the page.
 */
package com.torretro.brarolin.module.common.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.model.BaseDataItem;
import brarolin.dz.business.core.config.ConfigCache;

/**
 * 用户条例协议
 * */
public class UserRegistrationProtocol extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getActionBar() returns null when the theme has no action bar, and this line then throws.
        // The activity needs a theme with one.
        getActionBar().hide();
        super.onCreate(savedInstanceState);
        // Reuses the announcement layout and its WebView id.
        setContentView(R.layout.notice_details_activity);
        webView = (WebView) findViewById(R.id.nd_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//允许JS交互
        webView.loadUrl(userProtocolUrl());//加载用户条款

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // True only for ACTION_UP, so the end of each tap is swallowed while scrolling
                // gestures still reach the page.
                return event.getAction() == MotionEvent.ACTION_UP;

            }
        });
    }

    /** The user protocol's address from the base data (the entry flagged as use protocol), as NavigationUtils.openUserProtocol reads it; "" until the base data is loaded. */
    private static String userProtocolUrl() {
        BaseData baseData = ConfigCache.getInstance().getBd();
        if (baseData != null && baseData.getData() != null) {
            for (BaseDataItem item : baseData.getData()) {
                // Returns on the first flagged item, so any later flagged item is ignored.
                if (item.isUseProtocol()) {
                    return item.getDictValue();
                }
            }
        }
        return "";
    }
}
