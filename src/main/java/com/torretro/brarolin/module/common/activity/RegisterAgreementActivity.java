/*
 * Loads a registration terms page into a WebView. The address is the value of the last base-data
 * entry whose dict name matches the terms title. When the base data is not loaded yet, it logs
 * that and loads an empty address. Text is set to a large default font size, and touch-up events
 * are consumed so taps do not complete inside the page.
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

public class RegisterAgreementActivity extends BaseActivity {

    private WebView webView;
    private BaseData agreementData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0, "星途用户条款");
        setContentView(R.layout.activity_register_agreement);

        String url = "";
        agreementData = DApplication.getInstance().getBaseData();
        // The base data may still be loading. The page then stays blank, because the address is
        // read only once here.
        if (agreementData == null) {
            DLog.debug("ReGISTagreementActivity", "数据正在加载");
        } else {
            // The scan does not break, so the last matching entry supplies the address.
            for (int i = 0; i < agreementData.getData().size(); i++) {
                if (((BaseData2) agreementData.getData().get(i)).getDictName().equals("用户注册条款")) {
                    url = ((BaseData2) agreementData.getData().get(i)).getDictValue();
        }
    }
        }
        webView = (WebView) findViewById(R.id.rg_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//允许JS交互
        webView.loadUrl(url);
        webSettings.setDefaultFontSize(40);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Consuming only the up event blocks taps on links but leaves the WebView the down
                // and move events.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                }

                return false;
            }
        });

    }

}
