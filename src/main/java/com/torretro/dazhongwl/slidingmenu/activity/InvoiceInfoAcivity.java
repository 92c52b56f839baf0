/*
 * Shows one invoice's details. onCreate reads the invoice id from the intent extra keyed
 * "InvoiceListActivity", finds the views, then requests the record. When the reply has success 0,
 * the text views are filled from its top-level fields; any other value leaves them blank with no
 * message.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.MyDateUtils;

//开票详情
public class InvoiceInfoAcivity extends BaseActivity {
	private static final String LTAG = InvoiceInfoAcivity.class.getSimpleName();
	private TextView tv_name, tv_date, tv_money, tv_address, tv_phone;
	private WaitingDataFromRemote dataFromRemote;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "", "开票详情");
		setContentView(R.layout.activity_invoice_info);
		// Read before getPostData, because the request body carries this id.
		id = getIntent().getStringExtra("InvoiceListActivity");
		init();
		getPostData();
	}

	private void init() {
		tv_name = (TextView) findViewById(R.id.ii_name);
		tv_date = (TextView) findViewById(R.id.ii_date);
		tv_money = (TextView) findViewById(R.id.ii_money);
		tv_address = (TextView) findViewById(R.id.ii_address);
		tv_phone = (TextView) findViewById(R.id.ii_phone);
	}

	private void getPostData() {
		// 网络请求
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, result);
						JSONObject data = JSONObject.parseObject(result);
						int success = data.getIntValue("success");
						if (success == 0) {
							Log.v(LTAG, "请求成功");
							// Any exception here, for example a missing totalAmount, is printed;
							// fields set before it stay filled and later ones stay blank.
							try {
								tv_name.setText(data.getString("receiver"));
								tv_date.setText(MyDateUtils.formatDate(data
										.getString("applyDate")));
								// The amount is parsed as a float and cast to int, dropping
								// decimals: "250.75" shows as 250.
								float money = Float.parseFloat(data
										.getString("totalAmount"));
								int moneyy = (int) money;
								tv_money.setText(String.valueOf(moneyy));
								tv_address.setText(data
										.getString("receiverAddress"));
								tv_phone.setText(data.getString("receiverPhone"));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				});

		JSONObject json = new JSONObject();
		json.put("id", id);
		Log.i(LTAG, "json--" + json);
		dataFromRemote.execute("http://api.example:12015/app/m/bag/invoiceOldInfo",
				json.toJSONString());
	}
}
