/*
 * Shows one notice in a WebView. The base address is looked up in the app's cached dictionary
 * data, and the orderId extra is appended to it. JavaScript and the wide viewport are enabled, and
 * link taps are swallowed.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import brarolin.dz.business.common.model.BaseData;

public class NoticeDetailsActivity extends BaseActivity{
	private BaseData bd;
	private WebView nd_web;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "公告详情");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_details_activity);
		// Requires the starting intent to carry extras that include orderId.
		String orderId=getIntent().getExtras().getString("orderId");
		String url="";
		bd=MyApplication.getInstance().getBd();
		// Scans every dictionary entry, and the last match wins. With no data or no match, url
		// stays empty and only the orderId is loaded.
		for (int i = 0; bd != null && i < bd.getData().size(); i++) {
			if (bd.getData().get(i).getDictType().equals("大众公告明细")) {
				url=bd.getData().get(i).getDictValue();				
			}
		}
		
		nd_web=(WebView) findViewById(R.id.nd_web);
		WebSettings setting = nd_web.getSettings();
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setJavaScriptEnabled(true);
		nd_web.loadUrl(url+orderId);
		Log.i("noticedetails",url+orderId);
		//消费抬起事件，使网页中的链接无法点击
		nd_web.setOnTouchListener(new View.OnTouchListener() {   
            @Override
            public boolean onTouch(View view, MotionEvent motionevent) {
                // Only the lift event is consumed. Down and move events still reach the WebView,
                // so the page can scroll.
                return motionevent.getAction() == MotionEvent.ACTION_UP;
            }
        });
	}
}
