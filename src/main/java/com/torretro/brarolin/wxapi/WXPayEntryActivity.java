/*
 * Receives the result that the WeChat open SDK sends back after a payment request, shows a short
 * toast for it, and closes the screen. onCreate and onNewIntent both pass the launching intent to
 * the SDK's handleIntent, which calls back onReq or onResp on this object. onResp stores a message
 * in payResultMsg, then shows a toast and finishes for codes 0, -1 and -2. The handler's success
 * paths show payResultMsg later, so they depend on onResp having set it first.
 */
package com.torretro.brarolin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	private String payResultMsg;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Passing the launch intent to the SDK is what leads to onResp; without this call no
        // payment result reaches this screen.
        wxApi.handleIntent(getIntent(), this);
        LogAutoHelper.onActivityCreate(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent keeps getIntent() in step with the newest delivery when this activity is
		// reused instead of recreated.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * Every handled case casts msg.obj to a String and parses it as JSON, so a sender must put a
	 * JSON string in obj for what values 16, 48 and 2457.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			JSONObject obj = new JSONObject();
			switch (msg.what) {
				case 16:
                    obj = JSONObject.parseObject((String) (msg.obj));
                    // Work goes on only when success is 0. Status then picks the action: 0 shows
                    // payResultMsg and starts an activity, 1 only closes, and 2 shows a failure
                    // toast and closes. Any other status does nothing.
                    if (obj.getIntValue("success") == 0) {
                        int ret = obj.getIntValue("status");
                        if (ret == 0) {
                            try {
                                Toast.makeText(getApplicationContext(), payResultMsg, Toast.LENGTH_SHORT).show();
                                Intent notifiIntent = new Intent();
                                notifiIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(notifiIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (ret == 1) {
                            finish();
                        } else if (ret == 2) {
                            Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
					break;
                case 48:
                    obj = JSONObject.parseObject((String) (msg.obj));
                    if (obj.getIntValue("success") == 0) {
                        Toast.makeText(getApplicationContext(), payResultMsg, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
				case 2457:
					obj = JSONObject.parseObject((String) (msg.obj));
					// Shows the msg field from the parsed object as given, and closes whatever the
					// other fields hold.
					Toast.makeText(WXPayEntryActivity.this.getApplicationContext(),
							obj.getString("msg"), Toast.LENGTH_SHORT)
							.show();
					finish();
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void onResp(BaseResp resp) {
		// The try keeps an exception thrown by a toast or by finish from escaping into the SDK
		// callback.
		try {
			// payResultMsg is set only here, so the handler shows the message from the most recent
			// response. Code -1 leaves any earlier value in place.
			switch (resp.errCode) {
			case 0:
				payResultMsg = "支付成功";
				break;
			case -1:
				break;
			case -2:
				payResultMsg = "支付取消";
				handler.sendEmptyMessage(32);
				break;
			case -4:
				payResultMsg = "支付失败,请返回重试";
				handler.sendEmptyMessage(32);
				break;
			}
			// These checks run after the switch. Code -4 takes none of them, so for -4 the
			// activity stays open with only payResultMsg changed.
			if (resp.errCode == 0){
				Toast.makeText(getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			if (resp.errCode == -1){
				Toast.makeText(getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
				finish();
			}
			if (resp.errCode == -2){
				Toast.makeText(getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
