/*
 * Shows the registration terms in a WebView, taking the address from the application's shared
 * BaseData entry named 用户注册条款.
 */
package com.torretro.dazhongwl.usercenter;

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

public class RegisterAgreementActivity extends BaseActivity {
	private WebView rg_web;
	private BaseData rgb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "大众出行用户条款");
		setContentView(R.layout.activity_register_agreement);
		String html="";
		// BaseData can still be null while it loads; html then stays empty and is still passed to
		// loadUrl.
		rgb = MyApplication.getInstance().getBd();
		if(rgb==null){
			Log.i("ReGISTagreementActivity", "数据正在加载");
		}else{
			// The scan never stops early, so if several entries share the name, the last one's
			// value is used.
			for(int i=0;i<rgb.getData().size();i++){
				if(rgb.getData().get(i).getDictName().equals("用户注册条款")){
					html=rgb.getData().get(i).getDictValue();
				}
			}
		}
		rg_web = (WebView) findViewById(R.id.rg_web);		
		WebSettings webSettings = rg_web.getSettings();
		webSettings.setUseWideViewPort(true);//支持<meta>标签
		webSettings.setLoadWithOverviewMode(true);//支持自适应屏幕
		webSettings.setJavaScriptEnabled(true);		
		rg_web.loadUrl(html);
		webSettings.setDefaultFontSize(40);
		rg_web.setOnTouchListener(new View.OnTouchListener(){
			@Override   
			public boolean onTouch(View v,MotionEvent event){
				if(event.getAction()==MotionEvent.ACTION_UP){//拦截抬起事件，页面内的点击不生效
					return true;
				}
				return false;
			}
		});
	}

}
