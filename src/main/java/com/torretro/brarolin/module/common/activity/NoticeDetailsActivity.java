/*
 * Loads an announcement page into a WebView. The base address comes from the last base-data entry
 * whose dict type matches the notice type, and the order id passed in the launching intent is
 * appended to it. With no base data, the address is just the order id. Touch-up events are
 * consumed, so taps do not complete inside the page.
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

public class NoticeDetailsActivity extends BaseActivity {

    private WebView webView;
    private BaseData noticeData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTitleBar(0, "公告详情");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_details_activity);
        // The launching intent must carry extras. getExtras() returns null otherwise and this line
        // throws. A missing key gives null, which the concatenation below turns into the text
        // "null".
        String orderId = getIntent().getExtras().getString("orderId");
        String url = "";
        noticeData = DApplication.getInstance().getBaseData();
        // The last entry with the matching dict type supplies the base address.
        for (int i = 0; noticeData != null && i < noticeData.getData().size(); i++) {
            if (((BaseData2) noticeData.getData().get(i)).getDictType().equals("大众公告明细")) {
                url = ((BaseData2) noticeData.getData().get(i)).getDictValue();
            }
        }
        webView = (WebView) findViewById(R.id.nd_web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);//自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);//允许JS交互
        // The id is appended directly, with no separator, so the base value must end where the id
        // begins, e.g. base B and id 42 load B42.
        webView.loadUrl(url + orderId);

        DLog.debug("noticedetails", url + orderId);

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning true only for ACTION_UP swallows the end of each tap while down and
                // move events still reach the WebView.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                }

                return false;
            }
        });


    }
}
