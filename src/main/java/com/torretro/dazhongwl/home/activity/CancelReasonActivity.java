/*
 * A screen for cancelling one order, where the user ticks reasons from a server-supplied list and
 * adds free text. init takes the reason list from the app-wide base data entry whose type is
 * "乘客取消订单原因", and reads the order id from the launching intent. Ticking a row adds or removes its
 * "desc" in opinionlist, and submitting joins that list with the typed text into one description
 * for the cancel request. The reply either returns to the main screen, closes this screen, or
 * clears every selection so the user can try again.
 */
package com.torretro.dazhongwl.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.home.MainActivity;
import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.model.BaseDataItem;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CancelReasonActivity extends BaseActivity {
	private WaitingDataFromRemote dataFromRemote;
	public static final String LTAG = CancelReasonActivity.class
			.getSimpleName();
	/** listView控件 */
	private ListView cr_lv;
	/**
	 * Base dictionary data taken from the application object; init scans its items by dict type.
	 */
	private BaseData bd = null;
	/** listview的内容 */
	private JSONArray data = null;
	private EditText et;
	private String describe;
	private Context context;
	/**
	 * Description last sent, built from opinionlist. While it is non-empty, a later submit does
	 * not append the typed text again.
	 */
	private String content = "";
	private SharedPreferences sp;
	private MyAdapter adapter;
	private String orderId = "";
	/**
	 * Reason strings in the order the user ticked them, each with two trailing spaces, followed by
	 * the free text once submitted.
	 */
	private ArrayList<String> opinionlist = new ArrayList<String>();
	/**
	 * Check state is tracked only for rows 0 to 2. A row at position 3 or later always renders
	 * unchecked, and tapping it changes nothing.
	 */
	private boolean option0Checked = false;
	private boolean option1Checked = false;
	private boolean option2Checked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "提交", "取消订单");
		setContentView(R.layout.cancel_reason_activity);
		init();
		listener();
	}

	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		et = (EditText) this.findViewById(R.id.cr_et);
		adapter = new MyAdapter();
		context = getApplicationContext();
		cr_lv = (ListView) findViewById(R.id.cr_lv);
		bd = MyApplication.getInstance().getBd();
		String dictValue = "";
		Log.v(LTAG, "-----bd-----" + bd);
		// The loop does not stop at a match, so if several items share the type, the last one's
		// value is used.
		for (int i = 0; i < bd.getData().size(); i++) {
			if (((BaseDataItem) bd.getData().get(i)).getDictType().equals("乘客取消订单原因")) {
				dictValue = ((BaseDataItem) bd.getData().get(i)).getDictValue();
			}
		}
		JSONObject jsonObject = JSONObject.parseObject(dictValue);
		/** json的data */
		data = jsonObject.getJSONArray("data");
		cr_lv.setAdapter(adapter);
		Intent intent = getIntent();
		// The launching intent must carry an "orderId" extra; the cancel request sends it as a
		// one-element list.
		orderId = intent.getExtras().getString("orderId");
	}

	private void listener() {
		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Example: with row 0 "A" ticked and "B" typed, the first submit makes opinionlist
				// ["A  ", "B"] and content "A  B". A second submit keeps "A  B", because content
				// is no longer empty.
				describe = et.getText().toString().trim();
				if (content.equals("")) {
					opinionlist.add(describe);
				}
				content = "";
				Iterator<String> it = opinionlist.iterator() ;
				while(it.hasNext()){
					String tmp = it.next();
					System.out.println(tmp);
					content += tmp;
				}
				PostData();
			}
		});
	}

	/**
	 * The body holds orderIds (one id), type 1, the stored phone and content as "description".
	 * "success" is compared as a string: "0" opens MainActivity, "1" shows the message and closes,
	 * and anything else resets the form.
	 */
	private void PostData() {
		dataFromRemote = new WaitingDataFromRemote(CancelReasonActivity.this,
				new OnResponseResultListener() {
					@Override
					public void onResponseReceived(String result) {
						Log.v(LTAG, result);
						JSONObject json = JSONObject.parseObject(result);
						String success = json.getString("success");
						if (success.equals("0")) {
							Toast.makeText(CancelReasonActivity.this.getApplicationContext(),
									"取消成功", 0).show();
							 Intent intent=new Intent(CancelReasonActivity.this, MainActivity.class);
							 startActivity(intent);
							AppActivityManager.getAppManager().finishActivity();
					
						}
						else if (success.equals("1")) {
							toast(json.getString("msg"));
							AppActivityManager.getAppManager().finishActivity();
						} else {
							toast(json.getString("msg"));
							// Clearing the list, text, content and all three flags lets the next
							// submit rebuild the description from scratch, and
							// notifyDataSetChanged redraws every checkbox unchecked.
							opinionlist.clear();
							et.setText("");
							content = "";
							option0Checked = false;
							option1Checked = false;
							option2Checked = false;
							adapter.notifyDataSetChanged();
						}
					}
				});
		JSONObject json = new JSONObject();
		List<String> orderIds = new ArrayList<String>();
		orderIds.add(orderId);
		json.put("orderIds", orderIds);
		json.put("type", 1);
		json.put("phone", sp.getString("userPhone", ""));
		json.put("description", content);
		Log.i(LTAG, "json--" + json.keySet());
		dataFromRemote.execute("http://api.example:12015/service/m/order/cancel",
				json.toJSONString());
	}

	@SuppressWarnings("static-access")
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per reason object in data; every item id is 0.
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cancel_reason_lv_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv = (TextView) convertView
						.findViewById(R.id.cr_lv_tv);
				viewHolder.cb = (CheckBox) convertView
						.findViewById(R.id.cr_checkbox);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final JSONObject jsonObject = data.getJSONObject(position);

			final String string = jsonObject.getString("desc");
			viewHolder.tv.setText(string);
			// The check state is reapplied from the flags on each bind, so a recycled row does not
			// keep the state of the row it last showed.
			viewHolder.cb.setChecked(position == 0 ? option0Checked
					: position == 1 ? option1Checked : position == 2 && option2Checked);
			 // A new listener is set on every bind, capturing this row's position so that a tap
			 // toggles the right flag.
			 viewHolder.cb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					final JSONObject jsonObject = data.getJSONObject(position);
					
					// 每个选项用各自的标志记录选中状态，切换时添加或删除对应的原因
					if (!option0Checked && position==0) {   
						String content0 = jsonObject.getString("desc");
						Log.v(LTAG, "----content0----"+ content0+position);
						// The two trailing spaces separate reasons once they are joined. Removal
						// builds the same string, so ArrayList.remove finds the entry by equality.
						opinionlist.add(content0+"  ");//把另一个对象处理之后添加到数组
						option0Checked = true;
					} else if (option0Checked && position==0) {
						String content0 = jsonObject.getString("desc");
						opinionlist.remove(content0+"  "); //取消选中要删除数组中的该元素
						option0Checked = false;
					}else if (!option1Checked && position==1) {  
						 String content1 = jsonObject.getString("desc");  
						 Log.v(LTAG, "----content1----"+ content1+position);
				            opinionlist.add(content1+"  ");//把另一个对象处理之后添加到数组
				            option1Checked = true;
				        } else if (option1Checked && position==1) {
				        	String content1 = jsonObject.getString("desc");
				            opinionlist.remove(content1+"  ");
				            option1Checked = false;
				        }else if (!option2Checked && position==2) {  
							 String content2 = jsonObject.getString("desc");  
							 Log.v(LTAG, "----content2----"+ content2+position);
					            opinionlist.add(content2+"  ");//把另一个对象处理之后添加到数组
					            option2Checked = true;
					        } else if (option2Checked && position==2) {
					        	String content2 = jsonObject.getString("desc");
					            opinionlist.remove(content2+"  ");
					            option2Checked = false;
					        }
				}
			});
			return convertView;
		}

		class ViewHolder {
			CheckBox cb;
			TextView tv;
		}

	}

}
