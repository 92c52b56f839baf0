/*
 * Shows the recharge agreement by searching the application's cached base data for the item named
 * "用户充值协议" and loading its value as a URL into a WebView. The WebView runs with JavaScript on, no
 * cache, a wide viewport and a large default font, and its cache is cleared when the screen is
 * destroyed.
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
import brarolin.dz.business.common.model.BaseDataItem;

public class InsertAgreementActivity extends BaseActivity {
	private BaseData rgb;
	private WebView ai_web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "用户充值协议");// 标题栏
		setContentView(R.layout.activity_insert_agreement);
		String html = "";
		rgb = MyApplication.getInstance().getBd();
		// The null check in the condition skips the loop when no base data is cached, leaving html
		// as ""; if several items match, the last one wins.
		for (int i = 0; rgb != null && i < rgb.getData().size(); i++) {// 遍历获取充值协议信息
			if (((BaseDataItem) rgb.getData().get(i)).getDictName().equals("用户充值协议")) {
				html = ((BaseDataItem) rgb.getData().get(i)).getDictValue();// 取值
			}
		}
		ai_web = (WebView) findViewById(R.id.ai_web);
		WebSettings webSettings = ai_web.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);// 将javaScript脚本设置为true
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// The dictionary value is treated as a URL, not as markup.
		ai_web.loadUrl(html);// 加载视图

		webSettings.setDefaultFontSize(40);// 字体尺寸大小
		ai_web.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 抬起事件被消费，其余交给WebView处理
				return event.getAction() == MotionEvent.ACTION_UP;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing true also deletes the WebView's disk cache files, not just the in-memory cache.
		ai_web.clearCache(true);
		Log.i("as", "onDestroy");
	}
}
