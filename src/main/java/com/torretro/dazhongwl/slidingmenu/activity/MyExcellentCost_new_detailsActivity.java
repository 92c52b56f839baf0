/*
 * Shows the details of one coupon whose id arrives as the "id" intent extra. onCreate binds the
 * views in init and posts the id, built by OrderlistParam, to the detail service, and handler
 * fills the texts from the reply. Depending on limitTime it either lists the allowed weekday times
 * through MyAdapter over weekdata, resizing that ListView to its full content height, or shows a
 * no-limit text. Depending on ifCountry it either shows the city names as tags built by setUpData
 * or shows a nationwide text.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.utils.Tag;
import com.torretro.dazhongwl.utils.TagListView;

import java.util.ArrayList;
import java.util.List;

public class MyExcellentCost_new_detailsActivity extends BaseActivity{
	private Context context;
	private TextView valiableMoney,name,lowestMoney,businessType,startEndDate,usecondition,city_text,weekTimes_text,deatilbottom;
	private TagListView mTagListView;
	private final List<Tag> mTags = new ArrayList<Tag>();
	/**
	 * City names copied from the reply's citys array; setUpData turns each one into a Tag in
	 * mTags.
	 */
	private final List<String> list = new ArrayList<String>();
	private int id;
	private ScrollView myScrollView;
	protected String Tage = this.getClass().getSimpleName();
	private ListView weekTimes;
	private MyAdapter adapter;
	/**
	 * Rows for the weekday time list; starts empty and is replaced by the reply's weekTimes array
	 * before the adapter is created.
	 */
	private JSONArray weekdata = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myexcellentcost_new_details);
		initActionBar(R.drawable.left_arrow, "", "代金券详情");
		context=getApplicationContext();
		// Defaults to 0 when the extra is absent; sent as the id parameter of the detail request.
		id=getIntent().getIntExtra("id", 0);
		init();
		// init must run before this request, since the handler writes to the views it binds.
		GetUrlPostData.getUrlData(context,handler,"http://api.example:12015/dzcx_ck/m/coupons/selectCouponDetail", OrderlistParam(),1);
	}
	private void init() {
		valiableMoney = (TextView)findViewById(R.id.ec_valiableMoney);
		name = (TextView)findViewById(R.id.ec_name);
		lowestMoney = (TextView)findViewById(R.id.ec_lowestMoney);
		mTagListView =(TagListView) findViewById(R.id.myecxllenttagview);
		businessType = (TextView)findViewById(R.id.one_details);
		startEndDate = (TextView)findViewById(R.id.two_details);
		usecondition = (TextView)findViewById(R.id.three_details);

		weekTimes = (ListView)findViewById(R.id.four_details);
		weekTimes.setDivider(null);
		weekTimes_text = (TextView)findViewById(R.id.four_details_text);
		city_text = (TextView)findViewById(R.id.five_details_text);
		deatilbottom = (TextView)findViewById(R.id.detail_bottom);
		myScrollView = (ScrollView)findViewById(R.id.myScrollView);

	}
	/**
	 * Gives the list a fixed height equal to all its rows, so it shows in full inside the
	 * ScrollView instead of scrolling on its own. Each row is built with getView, measured
	 * unconstrained by measure(0, 0) and summed, then one divider height is added per gap: three
	 * rows of 40 px with a 2 px divider give 120 + 2 * 2 = 124. Returns early without a list or
	 * adapter.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null) return;
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount()-1));
		listView.setLayoutParams(params);
	}
	/**************Network data processing************/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg); 	
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				Log.i("xxxx", result);
				JSONObject data = JSONObject.parseObject(result);
				// The int cast keeps only whole units, so 15.5 shows as 15, and a missing key
				// reads as 0, which sends a missing lowestMoney into the no-minimum branch.
				int valiablemoney = (int) data.getDoubleValue("valiableMoney");
				valiableMoney.setText(valiablemoney+"");
				name.setText(data.getString("name"));
				int lowestmoney = (int) data.getDoubleValue("lowestMoney");
				if(lowestmoney==0){
					lowestMoney.setText("无使用金额限制");
					usecondition.setText("无使用金额限制");
				}else{
					lowestMoney.setText("订单满"+lowestmoney+"可用");
					usecondition.setText("订单满"+lowestmoney+"可用");
				}
				businessType.setText(data.getString("carType"));
				deatilbottom.setText(data.getString("description"));
				startEndDate.setText(data.getString("startEndDate"));
				// A limitTime of "0" shows the listed weekday times; any other value shows the
				// unrestricted text.
				if(data.getString("limitTime").equals("0")){
					weekTimes.setVisibility(View.VISIBLE);
					weekTimes_text.setVisibility(View.GONE);
					JSONArray ja = data.getJSONArray("weekTimes");
					weekdata = ja;
					// The adapter is created over the new weekdata before measuring, so the height
					// computed next reflects these rows.
					adapter = new MyAdapter();
					weekTimes.setAdapter(adapter);
					//动态设置ListView的高度
					setListViewHeightBasedOnChildren(weekTimes);
					myScrollView.smoothScrollTo(0, 20);
					Log.i(Tage,ja+"");
				}else{
					weekTimes.setVisibility(View.GONE);
					weekTimes_text.setVisibility(View.VISIBLE);
					weekTimes_text.setText("不限时段");
				}
				if(data.getString("ifCountry").equals("0")){
					mTagListView.setVisibility(View.VISIBLE);
					city_text.setVisibility(View.GONE);
					JSONArray ja = data.getJSONArray("citys");
					// Each entry of citys is appended to list as a string, then setUpData converts
					// the entries to tags and setTags displays them.
					for(int i=0;i<ja.size();i++){
						list.add(ja.getString(i));
					}
					setUpData();
					mTagListView.setTags(mTags);
				}else{
					mTagListView.setVisibility(View.GONE);
					city_text.setVisibility(View.VISIBLE);
					city_text.setText("全国通用");
				}
				break;
			}
		}
	};
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return weekdata.size();
		}
		@Override
		public Object getItem(int position) {
			return weekdata.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(context, R.layout.myexcellentcost_new_detail_time_item, null); 
				viewHolder.week = (TextView) convertView.findViewById(R.id.week);
				viewHolder.weektime = (TextView) convertView.findViewById(R.id.weektime);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String time = "";
			try {
				JSONObject order = (JSONObject) weekdata.get(position);
				viewHolder.week.setText(order.getString("weekDay"));
				JSONArray times = order.getJSONArray("times");
				// If times is absent the guard skips the loop and the text stays empty; each time
				// is followed by a newline, so ["08:00-10:00","18:00-20:00"] renders as two lines
				// with a trailing break.
				for (int i = 0; times != null && i < times.size(); i++) {
					Log.i(Tage+"----",times.getString(i));
					time 	= time + times.getString(i)+"\n";
				}
				Log.i(Tage,time); 
				viewHolder.weektime.setText(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		class ViewHolder {
			TextView week,weektime;
		}
	}
	/************parameters****************/
	public String OrderlistParam(){
		// The detail request carries only the coupon id.
		JSONObject param = new JSONObject();
		param.put("id",id);
		return param.toJSONString();
	}
	private void setUpData() {
		// Each tag gets its list index as id and starts checked, so the cities appear in the order
		// of the citys array.
		for(int i = 0; i < list.size(); i++) {
			Tag tag = new Tag();
			tag.setId(i);
			tag.setChecked(true);
			tag.setTitle(list.get(i));
			mTags.add(tag);
		}
	}
}
