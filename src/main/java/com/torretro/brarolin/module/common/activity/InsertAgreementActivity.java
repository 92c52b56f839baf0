/*
 * Shows a web page in a WebView whose address comes from the application's cached base data, taken
 * from the entry whose dict name equals the title shown in the bar. If the base data is null or
 * has no such entry, the empty address is loaded. The page is fetched without cache, touch-up
 * events never reach the WebView, and its cache is cleared when the activity is destroyed.
 */
package com.torretro.brarolin.module.common.activity;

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
import com.visiont.dzcore.component.log.DLog;

public class InsertAgreementActivity extends BaseActivity {

    private WebView webView;
    private BaseData agreementData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0, "用户充值协议");
        setContentView(R.layout.activity_insert_agreement);
        String url = "";
        agreementData = DApplication.getInstance().getBaseData();
        // The null check sits in the loop condition, so no base data means no iterations. The loop
        // does not stop at a match, so when several entries share the name, the last one wins.
        for (int i = 0; agreementData != null && i < agreementData.getData().size(); i++) {
            if (((BaseData2) agreementData.getData().get(i)).getDictName().equals("用户充值协议")) {
                url = ((BaseData2) agreementData.getData().get(i)).getDictValue();
            }
        }
        webView = (WebView) findViewById(R.id.ai_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//允许JS交互
        // LOAD_NO_CACHE makes every open fetch the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(url);
        webSettings.setDefaultFontSize(40);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consuming ACTION_UP keeps the WebView from seeing the end of a tap, so taps do
                // not complete inside the page. Down and move events still reach it.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                }

                return false;
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also removes the cache files on disk, not only the in-memory cache.
        webView.clearCache(true);
        DLog.debug("as", "onDestroy");
    }
}
