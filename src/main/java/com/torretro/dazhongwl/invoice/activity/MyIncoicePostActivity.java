/*
 * Collects the recipient details for an invoice request and submits them together with amounts and
 * order ids passed in by the launching screen. onCreate reads the launching extras in init,
 * prefills phone and name from the default shared preferences, wires the click listeners, sets up
 * the region picker, and then asks the server for saved invoice info. That reply goes through the
 * handler field, which prefills the form from the first saved entry. The right action-bar text
 * opens MyInvoiceDefaultActivity; a result with code 1 refills the form from its extras. The next
 * button checks the required fields and asks for confirmation, after which postData sends the
 * request and, on success, opens MyInvoiceActivity.
 */
package com.torretro.dazhongwl.invoice.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.zihao.city.CityPicker;
import com.zihao.city.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public class MyIncoicePostActivity extends BaseActivity{
	public static final String LATG=MyIncoicePostActivity.class.getSimpleName();
	private AlertDialog.Builder dialog = null;
	private EditText et_taitou;
	private EditText et_name;
	private EditText et_detail_address;
	private EditText et_bakstr1;
	private EditText et_beizhu;
	private EditText et_phone;
	private TextView et_address;
	private TextView tv_price;
	private Button bt_next;
	private String taitou = "";
	private String name = "";
	private String phone = "";
	private String address = "";
	private String detail_address = "";
	private String bakstr1 = "";
	private String beizhu = "";
	/**
	 * Filled from the launching extras in init. money is only shown in tv_price, while numbermoney
	 * and number are sent to the server as money and invoiceNum.
	 */
	private int money;
	private int number ;
	private int numbermoney;
	private Handler mHandler = null;
	private WaitingDataFromRemote dataFromRemote;
	private CityPicker cityPicker;
	/**
	 * Order id strings from the launching intent. They are joined into orderids and forwarded
	 * unchanged to the default-invoice screen.
	 */
	private List<String> bymoenytwo;
	/**
	 * Comma-joined order ids with a trailing comma: for example, ["7","9"] becomes "7,9,". It is
	 * sent as orderIds.
	 */
	private String orderids="";
	private SharedPreferences sp;
	private String iss="";
	/**
	 * Collects the "list" arrays from invoiceInfoShow replies. Only element 0 is used to prefill
	 * the form.
	 */
	private JSONArray list=new JSONArray();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(LATG, "我被销毁了");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "预设发票", "开票信息");
		setContentView(R.layout.activity_myinvoice_post);
		
		// init must run first: the listeners, the popup and the reply handler all use the views
		// and intent values that init sets up.
		init();
		listener();
		popupwindowshow();
		getPostData();
		
	}
	private void popupwindowshow() {
		cityPicker = (CityPicker)findViewById(R.id.citypicker);
		
		mHandler = new Handler();
		et_address = (TextView) findViewById(R.id.ip_et_address);
		et_address.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A zero delay still queues the popup on the message queue, so it opens after the
				// current click has been handled.
				mHandler.postDelayed(new Runnable(){
					public void run() {
					     WindowUtils.showPopupWindow(MyIncoicePostActivity.this,new WindowUtils.Callback() {
				        	 
							@Override
							public void response(String... parms) {
								// parms: province, city, district; a city shorter than three characters is left out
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

	/**
	 * If the intent has no extras, bundle is null and the first getInt throws inside the try. The
	 * exception is only printed, so money, number and numbermoney stay 0, orderids stays empty and
	 * the price shows "0".
	 */
	private void init() {
		sp=PreferenceManager.getDefaultSharedPreferences(this);
		et_taitou = (EditText) findViewById(R.id.ip_et_taitou);
		et_name = (EditText) findViewById(R.id.ip_et_name);
		et_phone = (EditText) findViewById(R.id.ip_et_phone);
		et_address = (TextView) findViewById(R.id.ip_et_address);
		et_detail_address = (EditText) findViewById(R.id.ip_et_detailaddress);
		et_bakstr1 = (EditText) findViewById(R.id.ip_et_bakstr1);
		et_beizhu = (EditText) findViewById(R.id.ip_et_beizhu);
		
		tv_price = (TextView) findViewById(R.id.ip_totalprice);
		bt_next = (Button) findViewById(R.id.ip_next);
		try {
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			money = bundle.getInt("money");
			number = bundle.getInt("number");
			numbermoney = bundle.getInt("numbermoney");
			bymoenytwo = bundle.getStringArrayList("bymoenytwo");
			if(bymoenytwo!=null){
			for (String i : bymoenytwo) {
				System.out.println(i+"---------");
				orderids=orderids+i+",";
				System.out.println(orderids);
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		tv_price.setText(money+"");
		// These preference values may later be overwritten when the invoiceInfoShow reply is
		// handled.
		et_phone.setText(sp.getString("userPhone", ""));
		et_name.setText(sp.getString("name", ""));
	}

	/**
	 * Copies a chosen saved invoice from the result extras into both the member strings and the
	 * views. A null intent or missing extras throws at the first getExtras call, before any field
	 * changes, so the form is left as it was.
	 */
	private void intentcontrol(Intent intent) {
		try {
			intent.getExtras().getInt("id");
			taitou = intent.getExtras().getString("companyName");
			name = intent.getExtras().getString("contactName");
			phone = intent.getExtras().getString("contactPhone");
			address = intent.getExtras().getString("area");
			detail_address = intent.getExtras().getString("address");
			bakstr1 = intent.getExtras().getString("bakstr1");
			beizhu = intent.getExtras().getString("beizhu");
			
			et_taitou.setText(taitou);
			et_name.setText(name);
			et_phone.setText(phone);
			et_detail_address.setText(detail_address);
			et_address.setText(address);
			et_bakstr1.setText(bakstr1);
			et_beizhu.setText(beizhu);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void listener() {
		// Forwards the amounts, the current note and the order ids, and waits for a result with
		// request code 1. The cast holds because getStringArrayList returns an ArrayList, and a
		// null list passes through as null.
		rightText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MyIncoicePostActivity.this,MyInvoiceDefaultActivity.class);
				intent.putExtra("money", money);
				intent.putExtra("number", number);
				intent.putExtra("numbermoney", numbermoney);
				intent.putExtra("beizhu", et_beizhu.getText().toString().trim());
				intent.putStringArrayListExtra("bymoenytwo", (ArrayList<String>)bymoenytwo);
				startActivityForResult(intent, 1);
			}
		});
		
		bt_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Captures the form at click time into the members that postData reads, so the
				// request reflects the last confirmed values.
				taitou = et_taitou.getText().toString().trim();
				name = et_name.getText().toString().trim();
				phone = et_phone.getText().toString().trim();
				address = et_address.getText().toString().trim();
				detail_address = et_detail_address.getText().toString().trim();
				bakstr1 = et_bakstr1.getText().toString().trim();
				// Six fields are required. The note (et_beizhu) is optional and is read straight
				// from the view in postData.
				if(taitou.equals("")||name.equals("")||phone.equals("")||address.equals("")||detail_address.equals("")||bakstr1.equals("")){
					toast("请完善您的信息");
				}else{
					dialog = new AlertDialog.Builder(MyIncoicePostActivity.this);
					dialog.setMessage("确认开票");
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							postData();
						}
					});
					dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
						}
					}).create();
					dialog.show();
				}
			}
		});
		
	
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code.
		if (resultCode == 1) {
			intentcontrol(data);
		}
	}

	/**
	 * A reply with success equal to 0 counts as accepted. Any other value shows the server's msg
	 * and leaves the form open.
	 */
	private void postData() {
		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
			
			@Override
			public void onResponseReceived(String result) {
				Log.v(LATG, result);
				JSONObject json = JSONObject.parseObject(result);
				int success = json.getIntValue("success");
				if(success==0){
					 toast("提交成功");
					 AppActivityManager.getAppManager().finishActivity();
					 Intent intent = new Intent(MyIncoicePostActivity.this, MyInvoiceActivity.class);
					 startActivity(intent);
				}else{
					toast(json.getString("msg"));
				}
			}});
        JSONObject json = new JSONObject();
        // The account phone from preferences identifies the user, while the phone typed in the
        // form is sent separately as receiverPhone.
        json.put("phone",sp.getString("userPhone", ""));
        json.put("money", numbermoney);
        json.put("invoiceNum", number);
        json.put("area", address);
        json.put("address", detail_address);
        // 0: personal invoice, 1: company invoice
        if(taitou.equals("个人")){
        	json.put("invoiceType", 0);
        }else{
        	json.put("invoiceType", 1);
        }
        json.put("receiver", name);
        json.put("receiverPhone", phone);
        json.put("companyName", taitou);
        // The bakstr1 field is sent as zipCode.
        json.put("zipCode", bakstr1);
        json.put("invoiceDesc", et_beizhu.getText().toString().trim());
        json.put("orderIds",orderids);
        Log.i(LATG, "json--"+json);
        String url = "http://api.invoice.example:12015/dzcx_ck/m/bag/invoiceNew";
        dataFromRemote.execute(url, json.toJSONString());
        
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * handleMessage updates the views on that thread. Only messages with what 1 are used; each
	 * carries the parsed reply object.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				JSONObject data = (JSONObject) msg.obj;
				if (data.getJSONArray("list") != null)
					list.addAll(data.getJSONArray("list"));
				if(list.size()>0){
					JSONObject object = list.getJSONObject(0);
					et_taitou.setText(object.getString("companyName"));
		        	et_name.setText(object.getString("contactName"));	
		        	et_phone.setText(object.getString("contactPhone"));
		        	et_address.setText(object.getString("area"));
		        	et_detail_address.setText(object.getString("address"));
					et_bakstr1.setText(object.getString("bakstr1"));
				}else{
					Log.i("myincoicepostactivity", "meishuju");
				}
				
			}
		}
		
	};
	
	/**
	 * Looks up saved invoice info for the account phone stored in preferences. A successful reply
	 * is handed to the handler rather than applied here.
	 */
	private void getPostData() {
		String url;
		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
			
			@Override
			public void onResponseReceived(String result) {
				Log.v(LATG, result);
				JSONObject data = JSON.parseObject(result);
				int success = data.getIntValue("success");
				if(success==0){
					Log.v(LATG, "请求成功");
					Message msg = new Message();
					msg.what = 1;
					msg.obj = data;
					// The whole parsed reply goes as msg.obj, and handleMessage pulls its "list"
					// array.
					handler.sendMessage(msg);
				}else{
					toast(data.getString("msg"));
				}
			}});
        JSONObject param = new JSONObject();
        param.put("customerPhone", sp.getString("userPhone", ""));
        url = "http://api.invoice.example:12015/dzcx_ck/m/bag/invoiceInfoShow";
        dataFromRemote.execute(url, param.toJSONString());
	}
}
