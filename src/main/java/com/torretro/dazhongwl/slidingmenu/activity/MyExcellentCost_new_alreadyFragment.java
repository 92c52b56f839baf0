/*
 * Shows a pull-to-refresh list of coupons fetched page by page from a remote service. onCreateView
 * builds the list and its labels in init, stores the activity context, then calls OrderListTask
 * for the first page. Each pull sets pullStatus, OrderListTask turns it into a page number,
 * getOrderList posts the JSON built by OrderlistParam, and the handler merges the returned data
 * array into orderList. MyAdapter reads orderList directly, so each change to it is followed by
 * notifyDataSetChanged, and pullStatus must stay set until the reply arrives because the handler
 * reads it to choose between replacing and appending.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.app.Fragment;
import android.content.Context;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;

public class MyExcellentCost_new_alreadyFragment extends Fragment{
	private ListView ec_lv;
	/**
	 * Holds every coupon row on screen; replaced on a pull down, appended to on a pull up, and
	 * read by MyAdapter in getCount and getView.
	 */
	private JSONArray orderList = null;
	private MyAdapter adapter;
	/**
	 * Direction of the latest request; the handler reads it when the reply arrives to decide
	 * whether to replace or append rows.
	 */
	private PullStatus pullStatus = PullStatus.NORMAL;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Counts pull-ups since the last pull down; each pull down resets it to 0.
	 */
	private int curpage = 0;
	private Context context;
	private SharedPreferences sp;
	private TextView mec_noresult;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
		View already = inflater.inflate(R.layout.my_excellent_cost_activity, container,	false);   //这个是布局文件，跟普通的完全一样
		// init and initData must run before OrderListTask, since init sets pullStatus to DOWN and
		// creates sp, orderList and the adapter, and initData stores the context that getOrderList
		// passes on.
		init(already, savedInstanceState);
		initData();
		OrderListTask();
		return already;
	}
	private void initData() {
		context = getActivity();
	}

	private void init(View already, Bundle savedInstanceState) {
		Log.i("MyExcellentCost_new_alreadyFragment", "进入init");
		sp = PreferenceManager.getDefaultSharedPreferences(already.getContext());
		mec_noresult = (TextView)already.findViewById(R.id.mec_noresult);
		adapter = new MyAdapter();
		orderList = new JSONArray();
		mPullToRefreshListView = (PullToRefreshListView)already.findViewById(R.id.ncr_lv);
		// Mode BOTH enables the pull-down refresh and the pull-up next-page gestures handled by
		// the listener below; the (true, false) proxies label the header and the (false, true)
		// proxies label the footer.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		ec_lv = mPullToRefreshListView.getRefreshableView();
		ec_lv.setAdapter(adapter);
		// Starting in DOWN makes the first OrderListTask call from onCreateView request page 1 and
		// have its reply replace the empty list.
		pullStatus = PullStatus.DOWN;
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullStatus = PullStatus.DOWN;
				OrderListTask();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullStatus = PullStatus.UP;
				OrderListTask();
			}
		});
	}
	/**
	 * Maps pullStatus to a page request: DOWN resets curpage to 0 and asks for page 1, while UP
	 * increments curpage and asks for curpage + 1, so after a fresh load the first pull-up sends
	 * page 2 (curpage 1) and the next sends page 3 (curpage 2). NORMAL requests nothing.
	 */
	public void OrderListTask(){
		if (pullStatus == PullStatus.UP) {
			curpage++;
			getOrderList(curpage + 1);
		} else if (pullStatus == PullStatus.DOWN) {
			curpage=0;
			getOrderList(1);
		}
	}
	/******parameters**********/
	public String OrderlistParam(int begin){
		// pageNum is the requested page and pageSum is fixed at 10; the phone comes from the
		// userPhone preference, with an empty string when it is absent.
		JSONObject param = new JSONObject();
		param.put("customerPhone",sp.getString("userPhone", ""));
		param.put("businessType",2);
		param.put("type",0);
		param.put("pageNum",begin);
		param.put("pageSum",10);
		param.put("cityId",MyApplication.getInstance().getRegister_cityId());
		Log.i("xxxx",""+MyApplication.getInstance().getRegister_cityId());
		return param.toJSONString();
	}
	/**********Network data request**************/
	public void getOrderList(int begin) {
		// The reply goes to handler, whose only processed case is the 1 passed as the last
		// argument here.
		GetUrlPostData.getUrlData(context,handler,"http://api.example:12015/dzcx_ck/m/coupons/selectCouponsList", OrderlistParam(begin),1);
	}
	/********Network data processing***********/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				Log.i("xxxx", result);
				// A missing data array is treated as empty, so a pull down with no results clears
				// the list and a pull up appends nothing.
				JSONArray orderLists = JSONObject.parseObject(result).getJSONArray("data");
				if (orderLists == null) {
					orderLists = new JSONArray();
				}
				if (pullStatus == PullStatus.DOWN) {
					orderList = new JSONArray();
					orderList.addAll(orderLists);
				} else if (pullStatus == PullStatus.UP) {
					orderList.addAll(orderLists);
				}
				// Swaps the list for the mec_noresult text when no rows remain, and swaps back
				// once rows exist.
				if (orderList == null || orderList.size() < 1) {
					mPullToRefreshListView.setVisibility(View.GONE);
					mec_noresult.setVisibility(View.VISIBLE);
				}else{
					mec_noresult.setVisibility(View.GONE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);
				}
				// onRefreshComplete ends the header or footer refreshing state started by the
				// pull; notifyDataSetChanged then redraws from the updated orderList.
				mPullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};
	class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orderList.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.my_excellent_cost_lv_item,null);
				viewHolder = new ViewHolder();
				viewHolder.ec_money = (TextView) convertView.findViewById(R.id.ec_money);
				viewHolder.ec_businessType = (TextView) convertView.findViewById(R.id.ec_BUSINESS_TYPE);
				viewHolder.ec_time = (TextView) convertView.findViewById(R.id.ec_time);
				viewHolder.ec_description = (TextView) convertView.findViewById(R.id.ec_describe);
				viewHolder.quanexplainlayout = (RelativeLayout) convertView.findViewById(R.id.quanexplainlayout);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Any exception while filling the row blanks the recycled view and drops its click
			// listener, so text from a row shown earlier in that view does not remain.
			try {
				final JSONObject order = (JSONObject) orderList.get(position);
				// The int cast keeps only the whole part, so 20.9 shows as 20.
				viewHolder.ec_money.setText((int) order.getFloatValue("valiableMoney")+"");
				viewHolder.ec_businessType.setText(order.getString("name"));
				viewHolder.ec_time.setText("有效期："+MyDateUtils.formatDate(order.getString("startDate"))+" ~ "+MyDateUtils.formatDate(order.getString("endDate")));
				// After truncation any lowestMoney under 1 counts as 0 and shows the no-minimum
				// text; otherwise 50.0 shows as 订单满 50 元可用.
				Integer lowestMoney = (int) order.getDoubleValue("lowestMoney");
				String miaoshu="订单满 "+lowestMoney+" 元可用";
				if(lowestMoney==0){
					viewHolder.ec_description.setText("无使用金额限制");
				}else{
					viewHolder.ec_description.setText(miaoshu);
				}
				// The listener captures this row's order and is set again on every bind because
				// views are recycled, so a tap always opens the details activity with the id of
				// the row now shown.
				viewHolder.quanexplainlayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(),MyExcellentCost_new_detailsActivity.class);
						intent.putExtra("id", order.getInteger("id"));
						Log.i(getActivity()+"",order.getInteger("id")+"");
						startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				viewHolder.ec_money.setText("");
				viewHolder.ec_businessType.setText("");
				viewHolder.ec_time.setText("");
				viewHolder.ec_description.setText("");
				viewHolder.quanexplainlayout.setOnClickListener(null);
			}
			return convertView;
		}
		/**
		 * Child views stored as the row's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView ec_money,ec_businessType,ec_time,ec_description;
			RelativeLayout quanexplainlayout;
		}
	}
}
