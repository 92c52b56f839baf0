/*
 * Edits an existing invoice record, using the same form layout as the add screen, prefilled from
 * the Intent extras that MyInvoiceSettingList provides. onCreate must call init before
 * intentcontrol, because intentcontrol writes into the view fields that init looks up. Saving
 * repeats the add screen's check that all six trimmed fields are non-empty. It then posts them to
 * the update endpoint together with the stored user phone and the record's "id" from the extras. A
 * "success" of 0 shows a toast and calls AppActivityManager's finishActivity; otherwise the
 * server's "msg" is shown.
 */
package com.torretro.dazhongwl.invoice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.zihao.city.CityPicker;
import com.zihao.city.WindowUtils;

public class MyInvoiceSettingUpdate extends BaseActivity{

	public static final String LTAG = MyInvoiceSettingUpdate.class.getSimpleName();
	
	private SharedPreferences sp;

	private EditText et_taitou,
				 et_name,
				 et_phone,
				 et_detail_address,
				 et_bakstr;
	
	private Button delete;
	
	private String taitou="",
				   name="",
				   phone="",
				   address="",
				   detail_address="",
				   bakstr="";
	
	private WaitingDataFromRemote dataFromRemote;
	private WaitingDataFromRemote dataFromRemote2;

	private CityPicker cityPicker;
	private Handler mHandler = null;
	private TextView et_address;
	
	/**
	 * Set in init from the "id" extra, this value is the only thing in the request that identifies
	 * which record to change.
	 */
	private int id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "保存", "修改发票信息");
		setContentView(R.layout.activity_invoice_setting);
		
		init();
		// intentcontrol uses the EditText fields, which are null until init has run.
		intentcontrol();
		listener();
		popupwindowshow();
	}


	private void popupwindowshow() {
		// 弹出窗口
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
        mHandler = new Handler();
		et_address = (TextView) findViewById(R.id.is_et_address);
		et_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Posting with a zero delay still defers showing the picker until the current
				// click has been handled.
				mHandler.postDelayed(new Runnable() {
					public void run() {
						WindowUtils.showPopupWindow(MyInvoiceSettingUpdate.this,new WindowUtils.Callback() {
							@Override
							public void response(String...parms) {
								// The picker's three parts are joined by the same rule as on the
								// add screen, so a middle part shorter than 3 characters is
								// dropped.
								if(parms[1].length()<3){
									et_address.setText(parms[0]+parms[2]);
								}else{
									et_address.setText(parms[0]+parms[1]+parms[2]);
								}
							}
						});
					}
				}, 0);
				
			}
		});	
	}

	private void intentcontrol() {
		Intent intent = getIntent();

		int id = intent.getExtras().getInt("id");
		taitou =  intent.getExtras().getString("companyName");
		name = intent.getExtras().getString("contactName");
		phone =  intent.getExtras().getString("contactPhone");
		// The "area" extra goes back into the picker's TextView and "address" into the detail
		// field, reversing the mapping used when saving.
		address =  intent.getExtras().getString("area");
		detail_address =  intent.getExtras().getString("address");
		bakstr =  intent.getExtras().getString("bakstr1");
		
		et_taitou.setText(taitou);
		et_name.setText(name);
		et_phone.setText(phone);
		et_detail_address.setText(detail_address);
		et_address.setText(address);
		et_bakstr.setText(bakstr);
		
		System.out.println(id+taitou+name+phone+address+detail_address);
	}

	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);

		et_taitou = (EditText) findViewById(R.id.is_et_taitou);
		et_name = (EditText) findViewById(R.id.is_et_name);
		et_phone = (EditText) findViewById(R.id.is_et_phone);
		et_address = (TextView) findViewById(R.id.is_et_address);
		et_detail_address = (EditText) findViewById(R.id.is_et_detailaddress);
		et_bakstr = (EditText) findViewById(R.id.is_et_bakstr1);
		
		delete = (Button) findViewById(R.id.is_delete);
		
		// Requires the starting Intent to carry extras, as the list screen's row click provides,
		// because getExtras() is used directly.
		Intent intent = getIntent();
		id = intent.getExtras().getInt("id");
	}

	private void listener() {
		this.rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				taitou = et_taitou.getText().toString().trim();
				name = et_name.getText().toString().trim();
				phone = et_phone.getText().toString().trim();
				address = et_address.getText().toString().trim();
				detail_address = et_detail_address.getText().toString().trim();
				bakstr = et_bakstr.getText().toString().trim();
				
				// All six fields are required, and an empty one stops the update with a toast.
				if (	!taitou.equals("") && 
						!name.equals("") && 
						!phone.equals("") && 
						!address.equals("") && 
						!detail_address.equals("") &&
						!bakstr.equals("")) {
					System.out.println(23333);
					postData();
				}else{
					toast("请完善您的信息");
				}
			}
			private void postData() {
				dataFromRemote = new WaitingDataFromRemote(
						new OnResponseResultListener() {
							@Override
							public void onResponseReceived(String result) {
								Log.v(LTAG, result);
								JSONObject json = JSONObject.parseObject(result);
								int success = json.getIntValue("success");
								if (success == 0) {
									//成功
									toast("提交成功");
									AppActivityManager.getAppManager().finishActivity();
								}else{
									toast(json.getString("msg"));
								}
							}
						});
				
				JSONObject json = new JSONObject();
				// "id" tells the server which stored record these values replace.
				json.put("id",id);
				json.put("customerPhone", sp.getString("userPhone", ""));
				json.put("companyName", taitou);
				json.put("contactName", name);
				json.put("contactPhone", phone);
				json.put("area", address);
				json.put("address", detail_address);
				json.put("bakstr1", bakstr);
				
				Log.i(LTAG, "json--"+ json);
				// The update endpoint and the JSON body are passed as the two execute arguments.
				dataFromRemote.execute(new String[] {"http://service.example:12015/dzcx_ck/m/bag/invoiceInfoUpdate", json.toJSONString() });
			}
		});
	}
}
