/*
 * Lets the user pick one of their preset invoice recipients. The launch intent's amounts, remark
 * and bymoenytwo list are held until a row is chosen. The entries are requested once on creation.
 * The response is passed through a Handler message into the shared list that the adapter reads.
 * Tapping a row sets result code 1 with that row's fields plus the launch values, then closes the
 * screen through AppActivityManager.
 */
package com.torretro.dazhongwl.invoice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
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
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

import java.util.ArrayList;
import java.util.List;

public class MyInvoiceDefaultActivity extends BaseActivity {

	public static final String LTAG = MyInvoiceDefaultActivity.class
			.getSimpleName();

	private ListView misl_lv;
	private MyAdapter adapter;
	private SharedPreferences sp;

	// 传进来的参数
	private int money, number, numbermoney;
	private String beizhu;
	// 放置下一个页面的参数
	private int id;
	/**
	 * These fields are filled from the tapped row just before the result is built.
	 */
	private String companyName, contactName, contactPhone, area, address,
			bakstr1;
	
	private List<String> bymoenytwo;

	// 网络请求
	private WaitingDataFromRemote dataFromRemote;

	// 存放请求到的数据
	private JSONArray list = new JSONArray();
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "", "预设发票");
		setContentView(R.layout.activity_invoice_setting_list);
		init();
		getPostData(1);
	}

	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		adapter = new MyAdapter();
		misl_lv = (ListView) findViewById(R.id.misl_lv);
		try {
			Intent intent = this.getIntent();
			Bundle bundle = intent.getExtras();
			money = bundle.getInt("money");
			number = bundle.getInt("number");
			numbermoney = bundle.getInt("numbermoney");
			beizhu = bundle.getString("beizhu");
			
			 bymoenytwo = bundle.getStringArrayList("bymoenytwo");
			// The null check keeps a launch without the list from throwing here.
			if(bymoenytwo!=null){
				for (String i : bymoenytwo)
				{
					System.out.println(i);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		misl_lv.setAdapter(adapter);
		// left comes from BaseActivity. Closing is handed to AppActivityManager.
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppActivityManager.getAppManager().finishActivity();
			}
		});
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(MyInvoiceDefaultActivity.this,
						R.layout.myinvoice_setting_lv_item, null);
				holder = new ViewHolder();
				holder.et_taitou = (TextView) convertView
						.findViewById(R.id.is_tv_taitou);
				holder.et_name = (TextView) convertView
						.findViewById(R.id.is_tv_name);
				holder.et_phone = (TextView) convertView
						.findViewById(R.id.is_tv_phone);
				holder.et_address = (TextView) convertView
						.findViewById(R.id.is_tv_address);
				holder.et_detail_address = (TextView) convertView
						.findViewById(R.id.is_tv_detailaddress);
				holder.et_bakstr1 = (TextView) convertView
						.findViewById(R.id.is_tv_bakstr1);
				holder.number = (TextView) convertView
						.findViewById(R.id.misl_number);
				holder.rl = (RelativeLayout) convertView
						.findViewById(R.id.RelativeLayout1);
				// The holder is cached under its own id key, so recycled rows skip the
				// findViewById lookups.
				convertView.setTag(R.id.view_holder, holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.view_holder);
			}
			System.out.println(position);

			try {
				JSONObject object = list.getJSONObject(position);
				id = object.getIntValue("id");
				holder.et_taitou.setText(object.getString("companyName"));
				holder.et_name.setText(object.getString("contactName"));
				holder.et_phone.setText(object.getString("contactPhone"));
				holder.et_address.setText(object.getString("area"));
				holder.et_detail_address.setText(object.getString("address"));
				holder.et_bakstr1.setText(object.getString("bakstr1"));
				// Rows are numbered from 1, so position 0 shows "1".
				holder.number.setText(position + 1 + "");
				// The row's JSON is tagged on the view at each bind. A recycled row's click
				// therefore reads the entry it shows now, not the one it first displayed.
				holder.rl.setTag(R.id.view_json, object);
				holder.rl.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i("ewq", position + "");

						// 获得json
						JSONObject json = (JSONObject) v
								.getTag(R.id.view_json);

						// 给下一个页面传过去json里面的参数
						id = json.getIntValue("id");
						companyName = json.getString("companyName");
						contactName = json.getString("contactName");
						contactPhone = json.getString("contactPhone");
						area = json.getString("area");
						address = json.getString("address");
						bakstr1 = json.getString("bakstr1");
						// This intent is never started. It carries the chosen entry and the values
						// received at launch back as result data, and the screen then closes.
						Intent intent = new Intent(
								MyInvoiceDefaultActivity.this,
								MyIncoicePostActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("id", id);
						bundle.putString("companyName", companyName);
						bundle.putString("contactName", contactName);
						bundle.putString("contactPhone", contactPhone);
						bundle.putString("area", area);
						bundle.putString("address", address);
						bundle.putString("bakstr1", bakstr1);
						intent.putExtra("money", money);
						intent.putExtra("number", number);
						intent.putExtra("numbermoney", numbermoney);
						intent.putExtra("beizhu", beizhu);
						intent.putStringArrayListExtra("bymoenytwo",(ArrayList<String>) bymoenytwo);
						intent.putExtras(bundle);
						MyInvoiceDefaultActivity.this.setResult(1, intent);
						AppActivityManager.getAppManager().finishActivity();

					}
				});

			} catch (Exception e) {
				// If binding fails, the row keeps whatever content the recycled view already had.
				e.printStackTrace();
				Log.i(LTAG, "我跳不过去MyIncoicePostActivity");
			}

			return convertView;
		}

		class ViewHolder {
			TextView et_taitou;
			TextView et_name;
			TextView et_phone;
			TextView et_address;
			TextView et_detail_address;
			TextView et_bakstr1;
			TextView number;
			RelativeLayout rl;
		}

	}

	// 网络请求

	private void getPostData(final int pageNum) {
		dataFromRemote = new WaitingDataFromRemote(
				MyInvoiceDefaultActivity.this, new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, result);
						JSONObject data = JSON.parseObject(result);
						int success = data.getIntValue("success");
						if (success == 0) {
							Log.v(LTAG, "请求成功");
							// Only page 1 clears the list. This pageNum is the parameter, not the
							// field.
							if (pageNum == 1) {
								list = new JSONArray();
							}
							// The parsed data is passed through the handler, so the list and
							// adapter are changed on the handler's thread.
							Message msg = new Message();
							msg.what = 1;
							msg.obj = data;
							handler.sendMessage(msg);
						} else {
							// A non-zero success value shows the server's msg text instead.
							toast(data.getString("msg"));
						}
					}
				});
		JSONObject param = new JSONObject();
		param.put("customerPhone", sp.getString("userPhone", ""));
		dataFromRemote.execute("http://api.example:12015/dzcx_ck/m/bag/invoiceInfoShow",
				param.toJSONString());

	}

	/**
	 * A Handler made without a looper binds to the thread that constructs the activity.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				JSONObject data = (JSONObject) msg.obj;
				// If the list is missing, the adapter is re-attached with the current rows.
				// Otherwise the new rows are appended and the view is refreshed.
				if (data.getJSONArray("list") == null) {
					misl_lv.setAdapter(adapter);
				} else {
					list.addAll(data.getJSONArray("list"));
					adapter.notifyDataSetChanged();
				}

			}
		}
	};
}
