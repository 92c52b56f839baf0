/*
 * Lets the user apply for an invoice by entering amount, receiver name, phone and address. Submit
 * checks the fields in order and stops at the first problem with a toast; only when all pass does
 * postData send them with the stored user phone. A reply with success 0 shows a success toast,
 * otherwise the server's msg.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

//开发票
public class InvoiceActivity extends BaseActivity {
	private static final String LTAG = InvoiceActivity.class.getSimpleName();
	private EditText et_money, et_name, et_phone, et_address;
	private Button submit;
	/**
	 * Captured on each submit and read by postData, so they always hold the last submitted values.
	 */
	private String money, name, phone, address;
	private WaitingDataFromRemote dataFromRemote;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "开票信息");
		setContentView(R.layout.activity_invoice);
		init();
		// init must come first, since initEvent attaches its listener to the submit button found
		// there.
		initEvent();
	}

	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		et_money = (EditText) findViewById(R.id.invoice_money);
		et_name = (EditText) findViewById(R.id.invoice_name);
		et_phone = (EditText) findViewById(R.id.invoice_phone);
		et_address = (EditText) findViewById(R.id.invoice_address);
		submit = (Button) findViewById(R.id.invoice_submit);
	}

	private void initEvent() {
		//提交
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Trimming makes whitespace-only input count as empty.
				money = et_money.getText().toString().trim();
				name = et_name.getText().toString().trim();
				phone = et_phone.getText().toString().trim();
				address = et_address.getText().toString().trim();
				//判断非空
				if (money.equals("")) {
					toast("输入金额不能为空");
				} else if (Integer.parseInt(money) < 200) {
					toast("开票金额应大于或等于200");
				} else if (name.equals("")) {
					toast("请输入收票人姓名");
				} else if (phone.equals("")) {
					toast("请输入收票人的电话号码");
				} else if (address.equals("")) {
					toast("请输入收票人的地址");
				} else {
					postData();
				}
			}
		});
	}

	private void postData() {
		//网络请求
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, result);
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						if (success == 0) {
							toast("开票成功");
						} else {
							toast(json.getString("msg"));
						}
					}
				});
		JSONObject json = new JSONObject();
		// The user's own phone comes from preferences, defaulting to empty; money is sent as the
		// trimmed text, not the parsed number.
		json.put("phone", sp.getString("userPhone", ""));
		json.put("money", money);
		json.put("address", address);
		json.put("receiver", name);
		json.put("receiverPhone", phone);
		dataFromRemote.execute("http://api.example:12015/app/m/bag/invoice",
				json.toJSONString());
	}
}
