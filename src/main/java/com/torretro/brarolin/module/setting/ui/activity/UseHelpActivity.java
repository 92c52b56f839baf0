/*
 * Loads the help page into a WebView, taking the page address from the application's base data.
 * The WebView is sized to the page's wide viewport, runs JavaScript and swallows finger-lift
 * events.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.model.vo.oldBean.BaseData;
import com.torretro.brarolin.model.vo.oldBean.BaseData2;

/**
 * User usage help page. Display web page.
 */
public class UseHelpActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0, "用户使用帮助");
        setContentView(R.layout.activity_usehelp);
        BaseData baseData;
        String url = "";
        baseData = DApplication.getInstance().getBaseData();
        // The loop scans every entry without stopping, so the last entry named 使用条款 wins. With no
        // base data or no match, the URL stays empty.
        for (int i = 0; baseData != null && i < baseData.getData().size(); i++) {
            if (((BaseData2) baseData.getData().get(i)).getDictName().equals("使用条款")) {
                url = ((BaseData2) baseData.getData().get(i)).getDictValue();
            }
        }
        webView = ((WebView) this.findViewById(R.id.uh_web));
        WebSettings set = webView.getSettings();
        set.setUseWideViewPort(true);
        set.setLoadWithOverviewMode(true);
        set.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        set.setDefaultFontSize(40);
        //拦截抬起事件，其余事件照常传给WebView
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The WebView never receives the lift that ends a tap, so a tap never completes
                // inside the page. Down and move events still reach it for scrolling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //返回true(消费事件)
                    return true;
                } else {
                    return false;
                }
            }
        });
    }
}
