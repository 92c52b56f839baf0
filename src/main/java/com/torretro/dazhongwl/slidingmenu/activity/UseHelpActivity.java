/*
 * Shows the terms-of-use content in a WebView. It scans the application's shared BaseData for the
 * item whose dictName is 使用条款 and loads that item's dictValue as a URL. Wide viewport, overview
 * mode and JavaScript are enabled first. If BaseData is null or no item matches, html keeps its
 * initial value.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.model.BaseDataItem;

public class UseHelpActivity extends BaseActivity {
    private WebView uh_web;
    private BaseData uhb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.drawable.left_arrow, 0, "用户使用帮助");
        setContentView(R.layout.activity_usehelp);
        String html = "";
        uhb = MyApplication.getInstance().getBd();
        // The null check in the loop condition skips the scan when there is no BaseData; if
        // several items match, the last one wins.
        for (int i = 0; uhb != null && i < uhb.getData().size(); i++) {
            if (((BaseDataItem) uhb.getData().get(i)).getDictName().equals("使用条款")) {
                html = ((BaseDataItem) uhb.getData().get(i)).getDictValue();
            }
        }
        uh_web = (WebView) findViewById(R.id.uh_web);
        WebSettings webSettings = uh_web.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        uh_web.loadUrl(html);
        webSettings.setDefaultFontSize(40);
        uh_web.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true only for finger-up events, which consumes them before the WebView
                // sees them; down and move events still reach it, so scrolling works.
                return event.getAction() == MotionEvent.ACTION_UP;
            }
        });
    }
}
