/*
 * Shows one moving order's details as a web page inside the app. The order id comes from the
 * "orderId" Intent extra and is added to the page address as a query parameter. A custom
 * WebViewClient keeps link navigation inside this WebView. The back key steps back through the
 * page history before it closes the screen.
 */
package com.torretro.brarolin.module.remover.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.visiont.dzcore.component.log.DLog;

public class NewOrderDetailH5Activity extends BaseActivity{
    private WebView webView;
    private String orderId;
	@Override
    protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar("", "搬场明细");
		setContentView(R.layout.activity_new_order_detail_h5);
		orderId = getIntent().getStringExtra("orderId");
		webView = (WebView) findViewById(R.id.webview);
		webView.loadUrl("http://h5.example:12015/BackManage/bc_info.html" +"?orderId=" + orderId);
		DLog.print(orderId);
		//覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为，使网页用WebView打开
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//返回false时由当前WebView加载该地址
				return false;
			}
		});
		//启用支持JavaScript
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);//优先使用缓存:
		// Cached copies are used whenever they exist, even expired ones, and the network is used
		// only when nothing is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		//支持缩放
		webView.getSettings().setSupportZoom(true);
		//设置内置的缩放控件
		webView.getSettings().setBuiltInZoomControls(true);
		//自适应屏
		settings.setUseWideViewPort(true);
		// Together with the wide viewport, the page is laid out at its own viewport width and then
		// zoomed out to fit the screen.
		settings.setLoadWithOverviewMode(true);
	}
	//覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(webView.canGoBack()){//表示按返回键时的操作
				webView.goBack();   //后退
				return true;    //已处理
			}
			// With no page history left, the back key closes the activity, and the event still
			// passes on to the superclass handler.
			finish();
		}return super.onKeyDown(keyCode, event);
	}
}
