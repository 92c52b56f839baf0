/*
 * Lets the user pick at most one usable voucher from a paged list fetched from the server, and
 * hands the pick back to the calling screen. onCreate reads the caller's extras (prior pick,
 * business type and order total). OrderListTask then turns the current pull direction into a page
 * request. The handler's reply either replaces or extends orderList and keeps the parallel checked
 * flags the same length. Taps flip those flags and Pich_On_Json, the adapter draws the tick from
 * the flags, and the right action-bar text returns Pich_On_Json with result code 1.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;

import java.util.ArrayList;
import java.util.List;

public class MyExcellentCostActivty extends BaseActivity {
	private static final String LTAG = MyExcellentCostActivty.class
			.getSimpleName();
	/** 上下文context */
	private Context context;
	/** 暂无数据 **/
	private TextView mec_noresult;
	/**
	 * 请求类 用于请求服务器并返回数据(通用)
	 */
	private WaitingDataFromRemote dataFromRemote;
	private WaitingDataFromRemote dataFromRemote2;

	private ListView ec_lv;
	/** 声明SharedPreferences */
	private SharedPreferences sp;
	/** 创建MyAdapter的对象，用于适配ListView */
	private MyAdapter adapter;
	/** 声明存储的JsonArray */
	private JSONArray data = null;
	/**
	 * One flag per row of orderList, at the same index, with at most one set to true. The handler
	 * grows it to orderList's size after each reply, so getView and the click listener can index
	 * it by row.
	 */
	private List<Boolean> checked = new ArrayList<Boolean>();
	/** 用于存在选中Item的信息 */
	private String Pich_On_Json = "";
	/**
	 * JSON of the voucher chosen before this screen opened (the "data" extra). It is kept equal to
	 * the latest pick, so rows that arrive in later pages get ticked when their id matches.
	 */
	private String Ago_Pich_On_Json = null;

	private PullStatus pullStatus = PullStatus.NORMAL;

	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Counts the pages loaded beyond the first by pull-up; pull-down resets it to 0.
	 */
	private int curpage=0;//列表当前页下标   如第0页

	private int businessType, orderType;
	private String orderId;
	private int type;
	private String totalprice;
	private JSONArray orderList=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, "确定", "我的代金券");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_excellent_cost_activity);
		// Order matters: init sets pullStatus to DOWN and reads type and totalprice from the
		// extras, and OrderListTask and OrderlistParam both use these. The first request therefore
		// fetches page 1 and replaces the list.
		init();
		OrderListTask();
		listener();
	}

	protected void onResume() {
		super.onResume();
	}

	private void init() {
		context = this;
		// 得到sp对象
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		adapter = new MyAdapter();
		
		orderList=new JSONArray();
		mec_noresult = (TextView) findViewById(R.id.mec_noresult);

		mPullToRefreshListView = (PullToRefreshListView) this
				.findViewById(R.id.ncr_lv);

		// 同时支持下拉刷新和上拉加载
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 下拉刷新 / 上拉加载更多
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新中");// 刷新时
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("释放立即刷新");// 下来达到一定距离时，显示的提示
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载下一页");// 加载时
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("释放立即加载");// 上拉达到一定距离时，显示的提示

		ec_lv = mPullToRefreshListView.getRefreshableView();
		ec_lv.setAdapter(adapter);

		// 设置PullToRefresh监听事件
		pullStatus = PullStatus.DOWN;
		// Pulling down restarts at page 1 and replaces the list, and pulling up requests the next
		// page and appends it; the handler reads pullStatus to tell which happened.
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullStatus = PullStatus.DOWN;
						OrderListTask();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullStatus = PullStatus.UP;
						OrderListTask();
					}
				});
		
		Ago_Pich_On_Json=getIntent().getStringExtra("data");
		Log.i("===", "Ago_Pich_On_Json--"+Ago_Pich_On_Json);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The caller must pass extras: businessType and totalprice go into every request, as
		// businessType and lowestMoney.
		type = bundle.getInt("businessType");
		totalprice = bundle.getString("totalprice");
	}

	private void listener() {
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
				// position is offset by one, with position 0 being the pull-to-refresh header row,
				// so position-1 indexes orderList. A tap outside the data range throws, and the
				// catch below swallows it.
				JSONObject order=(JSONObject) orderList.get(position-1);
				if (!checked.isEmpty()) {
					Log.i(LTAG, "静萱" + (position-1));
					// Example with three rows and row 2 ticked: tapping row 2 clears all flags and
					// empties Pich_On_Json. Tapping row 0 instead clears all flags, ticks row 0
					// and stores its JSON.
					if (checked.get(position-1) == true) {
						// 再次点击已选中的代金券则取消选择
						for (int i = 0; i < checked.size(); i++) {
							checked.set(i, false);
							Log.v(LTAG, checked.get(position-1) + "111");
						}
						Pich_On_Json = "";
					} else {
						for (int i = 0; i < checked.size(); i++) {
							checked.set(i, false);
						}
						Pich_On_Json = order.toJSONString();
						checked.set(position-1, true);
						Log.v(LTAG, checked.get(position-1) + "222");
					}
					// Keeping the prior pick in step means a later page load ticks this voucher
					// again, rather than the one passed in at start.
					Ago_Pich_On_Json = Pich_On_Json;
					adapter.notifyDataSetChanged();
				}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		rightText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// An empty string is returned when nothing is ticked.
				bundle.putString("data", Pich_On_Json);
				intent.putExtras(bundle);
				setResult(1, intent);
				AppActivityManager.getAppManager().finishActivity();
			}
		});
	}
	
	public void OrderListTask()
	{
		// Worked example: from curpage 0, a pull-up sets curpage to 1 and requests pageNum 2, and
		// a second pull-up sets it to 2 and requests 3. A pull-down resets curpage to 0 and
		// requests pageNum 1. With status NORMAL no request is sent.
		if(pullStatus==PullStatus.UP)
		{
			curpage++;
			getOrderList(curpage+1);
		}
		else if(pullStatus==PullStatus.DOWN)
		{
			curpage=0;
			getOrderList(1);
		}
		
	}

	/**
	 * Builds the JSON request body from: the phone from saved preferences (empty when absent), the
	 * business type, the order total sent as lowestMoney, page number begin with 10 per page, and
	 * the app's current city.
	 */
	public String OrderlistParam(int begin) {
		// 组拼消息体
		Log.i(LTAG, "businessType==" + businessType + "---type==" + type
				+ "---totalprice" + totalprice);
		JSONObject param = new JSONObject();
		param.put("customerPhone", sp.getString("userPhone", ""));
		param.put("businessType", type);
		param.put("lowestMoney", totalprice);
		param.put("pageNum", begin);
		param.put("pageSum", 10);
		param.put("cityId", MyApplication.getInstance().getUse_cityId());
		return param.toJSONString();
	}

	public void getOrderList(int begin) {
		GetUrlPostData.getUrlData(
				context,
				handler,
				"http://backend.example:12015/dzcx_ck/m/coupons/selectCouponsCanUseList",
				OrderlistParam(begin), 1);
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				// The reply must be a JSON object. A missing "data" array is treated as an empty
				// page, so a pull-down still clears the list and shows the empty view.
				JSONObject json = JSONObject.parseObject(result);
				JSONArray orderLists = json.getJSONArray("data");
				if (orderLists == null) {
					orderLists = new JSONArray();
				}

				// DOWN replaces the rows and drops all flags. UP appends rows and keeps the
				// existing flags, so the indexes of earlier rows stay valid.
				if (pullStatus == PullStatus.DOWN) {
					orderList = new JSONArray();
					orderList.addAll(orderLists);
					checked.clear();
				} else if (pullStatus == PullStatus.UP) {
					orderList.addAll(orderLists);
				}
				
				if(orderList!=null&&orderList.size()>=1){
					mec_noresult.setVisibility(View.GONE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);
				}
				else
				{
					mPullToRefreshListView.setVisibility(View.GONE);	
					mec_noresult.setVisibility(View.VISIBLE);
				}
				// Only rows with no flag yet (from checked.size() onward) are matched by id
				// against the prior pick, so flags already set or cleared by taps survive a
				// pull-up. On a match Pich_On_Json is restored, so confirming without tapping
				// returns the earlier pick.
				if(Ago_Pich_On_Json!=null&&!Ago_Pich_On_Json.equals(""))
				{
					// 标记之前已选中的代金券
					JSONObject pickedBefore=JSONObject.parseObject(Ago_Pich_On_Json);
					for(int i=checked.size();i<orderList.size();i++)
					{
						JSONObject coupon=(JSONObject) orderList.get(i);
						if(pickedBefore.getIntValue("id")==coupon.getIntValue("id"))
						{
							checked.add(i, true);
							Pich_On_Json=Ago_Pich_On_Json;
						}
						else
						{
							checked.add(i, false);
						}
					}
				}
				// Pads the flags with false so checked and orderList end up the same size, which
				// getView and the click handler rely on. When the loop above has run, this adds
				// nothing.
				int checkedSize=checked.size();
				for (int i = checkedSize; i < orderList.size(); i++) {
					checked.add(i, false);
				}
				// Ends the spinner for either pull direction before the list redraws.
				mPullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// init creates orderList empty, so the list starts with no rows.
			return orderList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder viewHolder = null;
			// Reuses the row's ViewHolder when the list recycles a view, so findViewById runs only
			// once per inflated row.
			if(convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.my_excellent_cost_lv_item, null);
				viewHolder = new ViewHolder();
				viewHolder.ec_money = (TextView) convertView.findViewById(R.id.ec_money);
				viewHolder.ec_businessType = (TextView) convertView.findViewById(R.id.ec_BUSINESS_TYPE);
				viewHolder.ec_time = (TextView) convertView.findViewById(R.id.ec_time);
				viewHolder.djq = (ImageView) convertView.findViewById(R.id.daijinquan2);
				viewHolder.ec_description = (TextView) convertView.findViewById(R.id.ec_describe);
				viewHolder.quanexplainlayout=(RelativeLayout) convertView.findViewById(R.id.quanexplainlayout);
				convertView.setTag(viewHolder);
			}else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			try {
				final JSONObject order=(JSONObject) orderList.get(position);
				
				// The amount is shown as a whole number by truncation: 20.9 becomes "20".
				viewHolder.ec_money.setText((int) order.getFloatValue("valiableMoney")+"");
				viewHolder.ec_businessType.setText(order.getString("name"));
				viewHolder.ec_time.setText("有效期："+MyDateUtils.formatDateTime(order.getString("endDate")));
				viewHolder.ec_description.setText(order.getString("description"));
				// Example: lowestMoney 50 gives "订单满 50 元可用". The prefix "订单满 " is four
				// characters, so the span from 4 to 6 colors "50". One digit colors 4 to 5. Three
				// or more digits keep the description text set above.
				Integer lowestMoney=(int) order.getDoubleValue("lowestMoney");
				String miaoshu="订单满 "+lowestMoney+" 元可用";
				if(lowestMoney.toString().length()==0){
					viewHolder.ec_description.setVisibility(View.GONE);
				}else if(lowestMoney.toString().length()==1){
					SpannableStringBuilder style=new SpannableStringBuilder(miaoshu);   
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.daijinquanlowestMoney)),4,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.ec_description.setText(style);
				}else if(lowestMoney.toString().length()==2){
					SpannableStringBuilder style=new SpannableStringBuilder(miaoshu);  
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.daijinquanlowestMoney)),4,6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					viewHolder.ec_description.setText(style);
				}
				// The listener captures this row's order and opens the detail screen with its id.
				// It is set again on every bind, so a recycled row points at its current voucher.
				viewHolder.quanexplainlayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent21 = new Intent(MyExcellentCostActivty.this, MyExcellentCost_new_detailsActivity.class);
						intent21.putExtra("id", order.getInteger("id"));
						Log.i("MyExcellentCostActivty", ""+order.getInteger("id"));
						startActivity(intent21);
					}
				});
			} catch (Exception e) {
				// Any bad field blanks the row and removes its click target, so a recycled view
				// shows nothing stale.
				e.printStackTrace();
				viewHolder.ec_money.setText("");
				viewHolder.ec_businessType.setText("");
				viewHolder.ec_time.setText("");
				viewHolder.ec_description.setText("");
				viewHolder.quanexplainlayout.setOnClickListener(null);
			}

			// The tick image shows only for the flagged row and is hidden on every other row.
			if (checked.size() != 0) {
				if (checked.get(position) == true) {
					viewHolder.djq.setVisibility(View.VISIBLE);
					viewHolder.djq.setImageResource(R.drawable.invitechose);
				} else {
					viewHolder.djq.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		class ViewHolder
		{
			TextView ec_money,ec_businessType,ec_time,ec_description;
			RelativeLayout quanexplainlayout;
			ImageView djq;
		}
	}
}
