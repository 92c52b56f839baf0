/*
 * Lets the user enter a new invoice recipient record and send it to the server. onCreate looks up
 * the form views in init, turns the action bar's right text ("保存") into the save button in
 * listener, and attaches the area picker to the address TextView in popupwindowshow. On save, all
 * six fields are trimmed into the string fields, and nothing is sent unless each one is non-empty.
 * The fields are then posted as JSON along with the phone stored under "userPhone" in default
 * shared preferences. A "success" value of 0 shows a toast and calls AppActivityManager's
 * finishActivity; any other value shows the server's "msg".
 */
package com.torretro.dazhongwl.invoice.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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

public class MyInvoiceSetting extends BaseActivity{

	public static final String LTAG = MyInvoiceSetting.class.getSimpleName();
	private CityPicker cityPicker;
	
	private SharedPreferences sp;

	private EditText et_taitou,
				 et_name,
				 et_phone,
				 et_detail_address,
				 et_bakstr1;
	
	private Button delete;
	
	private String taitou="",
				   name="",
				   phone="",
				   address="",
				   detail_address="",
				   bakstr1="";
	
	private WaitingDataFromRemote dataFromRemote;
	private Handler mHandler = null;
	private int page = 1;
	private TextView et_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "保存", "添加发票信息");
		setContentView(R.layout.activity_invoice_setting);
		
		// init fills sp and the view fields that the save handler reads when it is clicked.
		init();
		listener();
		popupwindowshow();
	}

	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);

		et_taitou = (EditText) findViewById(R.id.is_et_taitou);
		et_name = (EditText) findViewById(R.id.is_et_name);
		et_phone = (EditText) findViewById(R.id.is_et_phone);
		et_address = (TextView) findViewById(R.id.is_et_address);
		et_detail_address = (EditText) findViewById(R.id.is_et_detailaddress);
		et_bakstr1 = (EditText) findViewById(R.id.is_et_bakstr1);
		
		delete = (Button) findViewById(R.id.is_delete);
		// The add and update screens share this form layout, so the delete button is hidden while
		// adding.
		delete.setVisibility(View.GONE);
	}

	private void popupwindowshow() {
		// 弹出窗口
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
        mHandler = new Handler();
		et_address = (TextView) findViewById(R.id.is_et_address);
		et_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 隐藏输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Clears any soft keyboard left open by one of the EditTexts before the picker
				// popup opens.
				if (imm != null) {imm.hideSoftInputFromWindow(MyInvoiceSetting.this.getWindow().getDecorView().getWindowToken(), 0);}
				
				// Posting to the handler shows the popup after the current click has been
				// dispatched, not inside it.
				mHandler.post(new Runnable() {
					public void run() {
						WindowUtils.showPopupWindow(MyInvoiceSetting.this,new WindowUtils.Callback() {
							@Override
							public void response(String...parms) {
								// The picker returns three strings, and the middle one is dropped
								// when it is shorter than 3 characters. For example, "A","BC","D"
								// becomes "AD", while "A","BCD","E" becomes "ABCDE".
								if(parms[1].length()<3){
									et_address.setText(parms[0]+parms[2]);
								}else{
									et_address.setText(parms[0]+parms[1]+parms[2]);
								}
							}
						});
					}
				});
			}
		});	
	}

	private void listener() {
		this.rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 保存文本框中的收票信息
				taitou = et_taitou.getText().toString().trim();
				name = et_name.getText().toString().trim();
				phone = et_phone.getText().toString().trim();
				address = et_address.getText().toString().trim();
				detail_address = et_detail_address.getText().toString().trim();
				bakstr1 = et_bakstr1.getText().toString().trim();
				
				// Every field, including bakstr1, is required; if any trimmed value is empty, only
				// the toast is shown and no request is made.
				if (	!taitou.equals("") && 
						!name.equals("") && 
						!phone.equals("") && 
						!address.equals("") && 
						!detail_address.equals("") &&
						!bakstr1.equals("")) {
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
								// The reply is parsed as JSON, and a "success" of 0 is the only
								// outcome treated as saved.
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
				
				// The server names differ from the view names: taitou goes out as "companyName",
				// the picker text as "area", and the detail field as "address".
				JSONObject json = new JSONObject();
				// If no "userPhone" has been stored, the record is sent with an empty
				// customerPhone.
				json.put("customerPhone", sp.getString("userPhone", ""));
				json.put("contactName", name);
				json.put("address", detail_address);
				json.put("contactPhone", phone);
				json.put("companyName", taitou);
				json.put("area",address);
				json.put("bakstr1", bakstr1);
				
				Log.i(LTAG, "json--"+ json);
				// The endpoint and the serialized JSON body are passed as the two execute
				// arguments.
				dataFromRemote.execute(new String[] {"http://service.example:12015/dzcx_ck/m/bag/invoiceSet", json.toJSONString() });				
			}
		});
	}
	
}
