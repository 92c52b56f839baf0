package com.torretro.brarolin.module.common.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.util.Constant;

/**
 * 用户条例协议
 * */
public class UserRegistrationProtocol extends BaseActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getActionBar().hide();
        super.onCreate(savedInstanceState);
        // This screen reuses the notice details layout and its nd_web WebView.
        setContentView(R.layout.notice_details_activity);
        webView = (WebView) findViewById(R.id.nd_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//允许JS交互
        // The URL is the fixed constant, not a value from the dictionary data.
        webView.loadUrl(Constant.USER_PROTOCOL_URL);//加载用户条款

        // Consuming only ACTION_UP blocks tap clicks on page links, while down and move events
        // still allow scrolling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_UP;

            }
        });
    }
}
