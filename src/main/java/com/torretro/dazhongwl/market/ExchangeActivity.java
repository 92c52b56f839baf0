/*
 * Collects the receiver's name, phone and address for the item handed over by CommodityActivity
 * and submits an order for it. The intent supplies the score, goods id, image path and name; the
 * ordering user's phone comes from default SharedPreferences. Each press of the confirm button
 * builds a new request, and only sends it when all three fields are non-empty. On success it
 * returns result 101 with "market"=true and finishes, which makes CommodityActivity finish too.
 */
package com.torretro.dazhongwl.market;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.ImageUtils;

public class ExchangeActivity extends BaseActivity {
	private Button button_ensure;
	private ImageView iv_icon; 
	private TextView tv_name, tv_score; 
	private String score, path, name; 
	private EditText et_name, et_phone, et_address;
	private String receiver, receiverPhone, receiverAddress; 
	private SharedPreferences sp;
	private String goodsId;
	private WaitingDataFromRemote dataFromRemote = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow,0,"我要兑换");
		setContentView(R.layout.exchange);
		// Score arrives as a string under the key "CommodityActivity" and is shown as-is.
		score = getIntent().getStringExtra("CommodityActivity");
		goodsId = getIntent().getStringExtra("goodsId");
		//从商品详情传过来
		path = getIntent().getStringExtra("path");
		name = getIntent().getStringExtra("name");
		// Default preferences, read later for "userPhone"; a missing value sends an empty phone.
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		iv_icon = (ImageView) findViewById(R.id.imageview_icon);
		tv_name = (TextView)findViewById(R.id.tv_name);
		et_name = (EditText) findViewById(R.id.edittext_name);
		et_phone = (EditText) findViewById(R.id.edittext_phon);
		et_address = (EditText) findViewById(R.id.edittext_address);
		tv_score = (TextView) findViewById(R.id.textview_score);
		button_ensure = (Button) findViewById(R.id.button_ensure);

		// Any exception while filling the name, score or image is swallowed, so a failure part-way
		// leaves the remaining views unfilled.
		try {
			tv_name.setText(name);
			tv_score.setText(score);
			ImageUtils.displayImage(path, iv_icon);
		} catch (Exception e) {
			
		}

		button_ensure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getData();
			}
		});

	}

	// 网络连接数据库
	private void getData() {
		// A new WaitingDataFromRemote is built on every confirm press, even when validation fails
		// and nothing is sent.
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						if (success == 0) {
							//兑换成功提示
							Log.i("===", "succe---"+ result);
							toast("兑换成功");
							Intent data = new Intent();
							data.putExtra("market", true);
							// The code 101 only needs to differ from RESULT_CANCELED;
							// CommodityActivity acts on the "market" extra, not on this value.
							setResult(101, data);
							AppActivityManager.getAppManager().finishActivity(ExchangeActivity.this);
						} else {
							//获得后台提示
							toast(json.getString("msg"));
						}
					}
				});
		// Appending "" turns the Editable into a String; an empty field gives "", but a field
		// holding only spaces has a non-zero length and passes the check below.
		receiver = et_name.getText() + "";
		receiverPhone = et_phone.getText() + "";
		receiverAddress = et_address.getText() + "";
	
		// The non-short-circuit & still works here because each operand is a side-effect-free
		// comparison; the order is posted only when all three lengths are non-zero.
		if (receiver.length() != 0 & receiverPhone.length() != 0
				& receiverAddress.length() != 0) {
			JSONObject json = new JSONObject();
			json.put("phone",sp.getString("userPhone", ""));
			json.put("goodsId",goodsId);
			json.put("receiver",receiver);
			json.put("receiverPhone",receiverPhone);
			json.put("receiverAddress",receiverAddress);
			Log.i("===", "json--" + json.keySet());
			dataFromRemote.execute(new String[]{"http://api.example:12015/dzcx_ck/m/goods/ordergoods", json.toJSONString()});
		} else {
			// With any field empty, only a toast is shown and no request is made.
			toast("信息不能为空");
		}

	}
}
