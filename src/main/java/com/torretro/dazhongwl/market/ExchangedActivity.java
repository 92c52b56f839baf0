/*
 * Lists goods the user has already redeemed. getData requests page 1 of 10 rows for the stored
 * "userPhone"; the callback copies each row into a map appended to mList and notifies MyAdapter,
 * which renders rows through ViewHolder. mList is shared by the callback, the adapter and the
 * click listener, so it must exist before the adapter is attached and before any reply arrives.
 * Tapping a row opens ExchangedDetailsActivity with that row's goodsId.
 */
package com.torretro.dazhongwl.market;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已兑换积分
 * 
 */
public class ExchangedActivity extends BaseActivity  {

	private TextView  exchanged_noresult; 
	private WaitingDataFromRemote dataFromRemote = null;
	private ListView mListView;
	private MyAdapter mAdapter;
	/**
	 * Each entry maps name, filePath, description, points, payDate and goodsId to the string
	 * values from one "cdata" element.
	 */
	private List<Map<String, Object>> mList;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "已兑换积分");
		setContentView(R.layout.exchanged);

		mListView = (ListView) findViewById(R.id.listview);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		exchanged_noresult = (TextView) findViewById(R.id.exchanged_noresult);
		mAdapter = new MyAdapter();
		// Created before setAdapter, because the adapter's getCount reads mList as soon as the
		// list is attached.
		mList = new ArrayList<Map<String, Object>>();
		getData();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ExchangedActivity.this,
						ExchangedDetailsActivity.class);
				intent.putExtra("goodsId",
						mList.get(position).get("goodsId") + "");
				startActivity(intent);
			}
		});
		
	}

	// 网络连接数据库
	private void getData() {
		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {
					
					@Override
					public void onResponseReceived(String result) {
						JSONObject json = JSONObject.parseObject(result);
						int success = json.getIntValue("success");
						Log.i("===", "-exchanged--" + result);
						if (success == 0) {
							JSONArray array = json.getJSONArray("cdata");
							// A missing or empty "cdata" hides the list and shows the no-result
							// text; any other case does the reverse.
							if (array == null || array.size() < 1) {
								mListView.setVisibility(View.GONE);
								exchanged_noresult.setVisibility(View.VISIBLE);
							}else{
								exchanged_noresult.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								
							}
							// The array != null test lets a missing "cdata" skip the loop; rows
							// are appended, and mList is not cleared before this.
							for (int i = 0; array != null && i < array.size(); i++) {
								JSONObject jsonObject = array.getJSONObject(i);
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("name", jsonObject.getString("name"));
								map.put("filePath",
										jsonObject.getString("filePath"));
								map.put("description",
										jsonObject.getString("description"));
								map.put("points",
										jsonObject.getString("points"));
								map.put("payDate",
										jsonObject.getString("payDate"));
								map.put("goodsId",
										jsonObject.getString("goodsId"));
								mList.add(map);
							}
							// Tells the ListView that mList has changed so it redraws with the new
							// rows.
							mAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(getApplicationContext(),
									"服务器连接错误", Toast.LENGTH_SHORT).show();
						}
					}
				});
			JSONObject json = new JSONObject();
			json.put("payUser",sp.getString("userPhone", ""));
			// Both paging values are sent as strings, and only page 1 with 10 rows is ever
			// requested here.
			json.put("pageNum","1");
			json.put("pageSum","10");
			dataFromRemote
				.execute(new String[] {
						"http://api.example:12015/dzcx_ck/m/goods/oldGoodslist",
						json.toJSONString()});

	}

	// 适配器
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The list position doubles as the row id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A fresh row is inflated and its views are cached in a ViewHolder tag; a recycled row
			// reuses the tag and skips the findViewById lookups.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.market_lv_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iv = (ImageView) convertView
						.findViewById(R.id.imageview_icon);
				viewHolder.tv_card = (TextView) convertView
						.findViewById(R.id.textview_card);
				viewHolder.tv_date = (TextView) convertView
						.findViewById(R.id.market_date);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.textview_huafei);
				viewHolder.tv_num = (TextView) convertView.findViewById(R.id.thousand);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_card.setText(mList.get(position).get("name") + "");
			// If date formatting throws, the stack trace is printed and the date view is not set
			// for this row.
			try {
				viewHolder.tv_date.setText(MyDateUtils.formatDate(mList.get(position).get("payDate") + "" ));
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewHolder.tv_content.setText(mList.get(position).get("description") + "");
			// Points are parsed as a float and truncated, for example "120.0" becomes 120 and
			// "99.9" becomes 99.
			float s = Float.parseFloat((String) mList.get(position).get("points"));
			int s1 = (int) s;
			viewHolder.tv_num.setText(s1+"");
			String path = (String) mList.get(position).get("filePath");
			if (path != null && !path.equals("")) {
				//网络添加图片自定义
				ImageUtils.displayImage(path, viewHolder.iv);
			} else {
				// Clears the image so a recycled row without a path does not keep the previous
				// row's picture.
				viewHolder.iv.setImageDrawable(null);
			}
			return convertView;
		}

	}

	/**
	 * Holds one row's views; it is stored as the row's tag so getView can reuse it.
	 */
	class ViewHolder {
		ImageView iv;
		TextView tv_card, tv_content, tv_date,tv_num;
	}

}
