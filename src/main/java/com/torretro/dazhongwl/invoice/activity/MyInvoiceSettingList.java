/*
 * Lists the invoice records stored for the user's phone and leads to the add and edit screens.
 * onResume requests the list again each time the screen returns, so records changed in
 * MyInvoiceSetting or MyInvoiceSettingUpdate appear once the user comes back. The response
 * callback passes the parsed JSON to handler as message 1. The handler replaces the shared `list`
 * array, which MyAdapter reads for its count, its items and each row's view. Tapping a row copies
 * that record into Bundle extras and opens MyInvoiceSettingUpdate, and the action bar's right text
 * opens the add screen.
 */
package com.torretro.dazhongwl.invoice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

public class MyInvoiceSettingList extends BaseActivity {

	public static final String LTAG = MyInvoiceSettingList.class.getSimpleName();

	private MyAdapter adapter;
	private ListView misl_lv;
	private SharedPreferences sp;
	 
	/**
	 * Holds the rows shown by MyAdapter. It starts empty, so getCount returns 0 until the first
	 * response arrives.
	 */
	private JSONArray list = new JSONArray();
	private WaitingDataFromRemote dataFromRemote;
	/**
	 * These fields hold only the most recently tapped row's values, copied just before the update
	 * screen is opened.
	 */
	private int id;
	private String companyName,contactName,contactPhone,area,address,bakstr1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "设置", "开票信息设置");
		setContentView(R.layout.activity_invoice_setting_list);

		init();
		listener();
	}

	@Override
	protected void onResume() {
		// Reloading here rather than in onCreate means each return from the add or update screen
		// shows fresh data.
		getPostData(1);
		super.onResume();
	}
	
	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		adapter = new MyAdapter();
		misl_lv = (ListView) findViewById(R.id.misl_lv);
		misl_lv.setAdapter(adapter);
	}
	        
	public void listener() {
		this.rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(MyInvoiceSettingList.this, MyInvoiceSetting.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * Only message 1 is handled, and its obj must be the parsed response JSONObject that
	 * getPostData sends.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				JSONObject data = (JSONObject) msg.obj;

				// Starting from a fresh array makes each response replace the rows instead of
				// adding to them.
				list = new JSONArray();
				if(data.getJSONArray("list")==null){
					// With no "list" in the reply, `list` stays empty, and setting the adapter
					// again redraws the ListView with zero rows.
					misl_lv.setAdapter(adapter);
				}else{
					list.addAll(data.getJSONArray("list"));
					adapter.notifyDataSetChanged();
				}
			}
		}
	};
	
	private void getPostData(final int pageNum) {

		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, result);

						JSONObject data = JSON.parseObject(result);
						int success = data.getIntValue("success");
						if (success == 0) {
							Log.v(LTAG, "请求成功");

							// When pageNum is 1 the array is also cleared here; the handler
							// rebuilds it either way.
							if (pageNum == 1) {
								list = new JSONArray();
							}

							// The parsed response is not applied here; it is passed to handler,
							// and the list is updated in handleMessage.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = data;
							handler.sendMessage(msg);
							
						} else {
							toast(data.getString("msg"));
						}
					}
				});

		JSONObject param = new JSONObject();
		// The request body carries only the stored user phone, which selects that user's records.
		param.put("customerPhone", sp.getString("userPhone", ""));
		dataFromRemote.execute(new String[] {"http://service.example:12015/dzcx_ck/m/bag/invoiceInfoShow",param.toJSONString() });
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			Log.v(LTAG, "----list.get(arg0)-----"+ list.get(arg0));
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// A row's id is simply its position in `list`.
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			System.out.println(position);
			ViewHolder holder = null;
			// Rows are inflated only when no recycled view is offered. The looked-up child views
			// are stored under the R.id.view_holder tag, so recycled rows skip the findViewById
			// calls.
			if (convertView == null) {

				convertView = LayoutInflater.from(MyInvoiceSettingList.this).inflate(R.layout.myinvoice_setting_lv_item, arg2, false);
				holder = new ViewHolder();
				holder.tv_taitou = (TextView) convertView.findViewById(R.id.is_tv_taitou);
				holder.tv_name = (TextView) convertView.findViewById(R.id.is_tv_name);
				holder.tv_phone = (TextView) convertView.findViewById(R.id.is_tv_phone);
				holder.tv_address = (TextView) convertView.findViewById(R.id.is_tv_address);
				holder.tv_detail_address = (TextView) convertView.findViewById(R.id.is_tv_detailaddress);
				holder.tv_bakstr1 = (TextView) convertView.findViewById(R.id.is_tv_bakstr1);
				holder.rl = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
				holder.number = (TextView) convertView.findViewById(R.id.misl_number);
				convertView.setTag(R.id.view_holder, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.view_holder);
			}

			// The keys read below must match those the save screens send: companyName,
			// contactName, contactPhone, area, address and bakstr1.
			JSONObject object = list.getJSONObject(position);

			Log.v(LTAG, "-----object----"+ object);
		    
		    holder.tv_taitou.setText(object.getString("companyName"));
			holder.tv_name.setText(object.getString("contactName"));
			holder.tv_phone.setText(object.getString("contactPhone"));
			holder.tv_address.setText(object.getString("area"));
			holder.tv_detail_address.setText(object.getString("address"));
			holder.tv_bakstr1.setText(object.getString("bakstr1"));
			// The number shown counts from 0, so the first row displays "0".
			holder.number.setText(position+"");
			// The row's record travels on the RelativeLayout's tag, so the click reads the object
			// bound to that view.
			holder.rl.setTag(R.id.view_json, object);
		    // 点击选中item
			holder.rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("ewq",	position + "");
					JSONObject json = (JSONObject) v.getTag(R.id.view_json);
					 
					// getIntValue gives 0 when "id" is absent, and that 0 is then passed to the
					// update screen.
					id = json.getIntValue("id");
					companyName = json.getString("companyName");
					contactName = json.getString("contactName");
					contactPhone = json.getString("contactPhone");
					area = json.getString("area");
					address = json.getString("address");
					bakstr1 = json.getString("bakstr1");
					// These Bundle keys are the ones MyInvoiceSettingUpdate reads from its Intent
					// extras.
					Intent intent = new Intent(MyInvoiceSettingList.this, MyInvoiceSettingUpdate.class);
					Bundle bundle  = new Bundle();
					bundle.putInt("id", id);
					bundle.putString("companyName", companyName);
					bundle.putString("contactName", contactName);
					bundle.putString("contactPhone", contactPhone);
					bundle.putString("area", area);
					bundle.putString("address", address);
					bundle.putString("bakstr1", bakstr1);
					intent.putExtras(bundle);
					startActivity(intent);
			 	}
			});	
			return convertView;
		}

		class ViewHolder {
			TextView number,tv_taitou,tv_name,tv_phone,tv_address,tv_detail_address,
					 tv_bakstr1;
			RelativeLayout rl;
		}

	}

}
