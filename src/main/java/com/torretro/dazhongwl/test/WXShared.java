/*
 * Shares content to WeChat through its Open SDK. onCreate creates an IWXAPI client and registers
 * the app id, then the button's click handler calls wechatShare(0) to send a web-page card with a
 * thumbnail. Both send methods fill a SendMessageToWX.Req and choose the scene from flag, so wxApi
 * must be set in onCreate before either runs.
 */
package com.torretro.dazhongwl.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;

public class WXShared extends BaseActivity {
	
	private IWXAPI wxApi;
	private Button wx_b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.wxshared);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		
		wx_b = (Button) findViewById(R.id.wx_b);
		wx_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Flag 0 selects a chat session; any other value posts to the timeline.
				wechatShare(0);
				
			}
		});
	}
	
	//分享链接
	private void wechatShare(int flag){
	   WXWebpageObject webpage  = new WXWebpageObject();
	   webpage.webpageUrl = "这里填写链接url";
	   WXMediaMessage msg = new WXMediaMessage(webpage);
	   msg.title = "这里填写标题";
	   msg.description = "这里填写内容";
	   // The thumbnail is decoded from a drawable on every share and attached through
	   // setThumbImage.
	   Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.app_icon320);
	   msg.setThumbImage(thumb);
	   SendMessageToWX.Req req = new SendMessageToWX.Req();
	   // The current time in milliseconds is the transaction id, so successive shares get distinct
	   // ids.
	   req.transaction = String.valueOf(System.currentTimeMillis());
	   req.message = msg;
	   req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
	   wxApi.sendReq(req);
	}
	
	
	/**
	 * Sends plain text instead of a web page; the fixed transaction string "text" gives every call
	 * the same id.
	 */
	public void textShared(int flag){
		WXTextObject text = new WXTextObject();
		text.text = "《示例应用》注册邀请码  96811";
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = text;
		msg.description = "asdf";
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "text";
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		
		wxApi.sendReq(req);
	}

	
}
