/*
 * Lets the user request an invoice for the orders passed in the launching intent, validating the
 * form fields and posting them as JSON to the add-invoice endpoint. init reads the "orderId" extra
 * as JSON array text and the "actualPrice" int, and listener wires the submit button. A submit
 * that passes validation goes through getDataPerson, whose callback checks the "success" field of
 * the reply. The which flag gates submission: it starts true and is set true again when the
 * personal row is tapped.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

import java.util.List;

/**
 * 开票信息
 */
public class InvoiceInformationActivity extends BaseActivity {
	private WaitingDataFromRemote dataFromRemote;
	private LinearLayout ll_per;
	private Button button_submit;
	private ImageView iv_per;

	private EditText et_receiver;
	private EditText et_rece_ph;
	private EditText et_add;
	/**
	 * Raw JSON array text from the intent, kept only for logging; the parsed form in orderarry is
	 * what gets sent.
	 */
	private String orderId;
	private JSONArray orderarry;
	/**
	 * Shown with a "元" suffix and sent as an int, so a value of 120 displays "120元".
	 */
	private int actualPrice;

	private TextView tv_num;

	/**
	 * Slots in order: receiver, phone, address, invoice type "0" and the price as text.
	 */
	private String params1[] = new String[5];
	private String params2[] = new String[11];

	/**
	 * Only the submit handler reads this; while it is false, tapping submit does nothing.
	 */
	private boolean which = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "开票信息");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoiceinformation);
		init();
		listener();
	}

	public void init() {
		ll_per = (LinearLayout) findViewById(R.id.linear_per);
		iv_per = (ImageView) findViewById(R.id.iv_per);
		// The selected-state image is set up front so the screen matches which starting as true.
		iv_per.setImageDrawable(getResources().getDrawable(R.drawable.autherized));
		// edittext
		button_submit = ((Button) findViewById(R.id.button_submit));

		et_receiver = ((EditText) findViewById(R.id.et_receiver));
		et_rece_ph = ((EditText) findViewById(R.id.et_rece_ph));
		et_add = ((EditText) findViewById(R.id.et_rece_add));

		// The intent must carry extras with an "orderId" string, or the getString or the toString
		// call at the log below throws NullPointerException.
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("orderId");
		orderarry = JSON.parseArray(orderId);
		Log.v("订单id", orderId.toString());
		// Bundle.getInt yields 0 when the key is absent, so a missing price shows "0元" and is sent
		// as 0.
		actualPrice = bundle.getInt("actualPrice");
		tv_num = (TextView) findViewById(R.id.textview_num);
		tv_num.setText(actualPrice + "元");
	}

	public void listener() {
		ll_per.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_per.setImageDrawable(getResources().getDrawable(R.drawable.autherized));
				which = true;
			}
		});

		button_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (which) {
					params1[0] = et_receiver.getText().toString().trim();
					params1[1] = et_rece_ph.getText().toString().trim();
					params1[2] = et_add.getText().toString().trim();
					params1[3] = "0";
					params1[4] = actualPrice + "";
					Log.v("测试", params1[0] + "," + params1[1] + "," + params1[3] + "," + params1[4]);

					// Slots 3 and 4 are always filled just above, so in practice only receiver,
					// phone and address can trigger this toast.
					if (TextUtils.isEmpty(params1[0]) || TextUtils.isEmpty(params1[1]) || TextUtils.isEmpty(params1[2]) || TextUtils.isEmpty(params1[3]) || TextUtils.isEmpty(params1[4])) {
						toast("请填写信息");
					} else if (!(params1[1].length() == 11 && params1[1].matches("[0-9]+"))) {
						toast("请输入正确的手机号码");
					} else {
						Log.v("订单id", orderarry.toJSONString());
						// The request body is built from the params1 and orderarry fields, not
						// from the array argument.
						getDataPerson(params1);
					}
				}

			}
		});
	}

	public void getDataPerson(String[] params) {
		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {

			@Override
			public void onResponseReceived(String result) {
				Log.i("===", "invoiceInformationActivity---" + result);
				JSONObject jsonObject = JSONObject.parseObject(result);
				// fastjson's getIntValue returns 0 for a missing key, so a reply without "success"
				// is also treated as success.
				if (jsonObject.getIntValue("success") == 0) {
					AppActivityManager.getAppManager().finishActivity();
					toast("开票成功");
				} else {
					toast("开票失败");
				}

			}
		});
		JSONObject json = new JSONObject();
		// The orders go out as a JSON array, not as the string received in the intent.
		json.put("orderId", orderarry);
		json.put("receiver", params1[0]);
		json.put("receiverPhone", params1[1]);
		json.put("receiverAddress", params1[2]);
		json.put("invoiceType", "0");
		json.put("actualPrice", actualPrice);
		dataFromRemote.execute(new String[] { "http://app-server.example:12015/dzwl_hz/m/order/addInvoice", json.toJSONString() });
	}

	/**
	 * Posts a company invoice (invoiceType "1") whose fields are all literal values set in the
	 * body below; a success of 0 shows a toast, and any other value shows nothing.
	 */
	public void getDataAdd(List<String> orderId, String[] params) {
		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {

			@Override
			public void onResponseReceived(String result) {
				Log.i("===", "invoiceInformationActivity---" + result);
				JSONObject jsonObject = JSONObject.parseObject(result);
				int success = jsonObject.getIntValue("success");
				if (success == 0) {
					// 提交成功
					toast("提交成功");
				}

			}
		});
		JSONObject json = new JSONObject();
		json.put("orderId", "2015081410210100002");

		json.put("receiver", "张三");
		json.put("receiverPhone", "12345678901");
		json.put("receiverAddress", "中国");
		json.put("invoiceType", "1");
		json.put("companyName", "示例公司");
		json.put("taxpayerId", "123");
		json.put("companyAddress", "示例路");
		json.put("companyPhone", "1234");
		json.put("companyAccount", "1111");
		json.put("accountBank", "中国银行");
		// Price is sent here as the string "122.3", unlike the int in getDataPerson.
		json.put("actualPrice", 122.3 + "");
		dataFromRemote.execute(new String[] { "http://app-server.example:12015/dzwl_hz/m/order/addInvoice", json.toJSONString() });
	}
}
