/*
 * Shows one type of order as a list that pages from a server, with pull-down to reload and pull-up
 * to load more. onCreateView sets up views and arguments, then OrderListTask picks a page number
 * from pullStatus and curpage, and getOrderList posts JSON parameters through GetUrlPostData with
 * the handler. The handler parses the reply, then replaces or appends to orderList and switches
 * between the list and the no-result text. orderlistAdapter renders orderList and sends row clicks
 * by order status. RefreshFragment and code() reset to page 1 from outside.
 */
package com.torretro.dazhongwl.ui.fragment;

import android.annotation.SuppressLint;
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.home.activity.SingleCarDetailsActivity;
import com.torretro.dazhongwl.listener.OnFragmentChangeListener;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.slidingmenu.activity.NowCarRecordActivity2;
import com.torretro.dazhongwl.slidingmenu.activity.OrderDetailActivity;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;

public class FinishedListFragment extends Fragment implements OnFragmentChangeListener,NowCarRecordActivity2.PositionCode{

	private static final String LTAG = FinishedListFragment.class.getSimpleName();
	/**
	 * Set just before each OrderListTask call; it picks the page to request and, when the reply
	 * arrives, whether rows are replaced or appended.
	 */
	private PullStatus pullStatus = PullStatus.NORMAL;
	/**
	 * Counts pages loaded past the first, so the next pull-up asks for page curpage + 1 after the
	 * increment.
	 */
	private int curpage = 0; 

	private Context context;
	private orderlistAdapter adapter;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView ncr_lv;
	private TextView ncr_noresult;
	private SharedPreferences sp;

	/**
	 * All rows on screen, read directly by the adapter; the handler replaces or extends it.
	 */
	private JSONArray orderList = null;
	/**
	 * Sent as the request's type parameter; it starts from the va_index argument and code() can
	 * replace it.
	 */
	private int Code; //用于判断那一个type的订单列表
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_all, container, false);
		// init must come first: OrderListTask needs sp from init and context from initData to
		// build and send the request.
		init(v, savedInstanceState);
		initData();
		//第一次创建Fragment,从网络上获取订单数据
		OrderListTask();
		return v;
	};

	@Override
	public void onResume() {
		super.onResume();
		// Each return to the foreground reloads page 1 and resets paging.
		pullStatus = PullStatus.DOWN;
		OrderListTask();
	}
	
	private void initData() {
		context = getActivity();
		// The arguments must carry va_index as an Integer, or the cast and unboxing throw.
		Code = (Integer) getArguments().get("va_index");
	}
	
	private void init(View v,Bundle savedInstanceState) {
		sp = PreferenceManager.getDefaultSharedPreferences(v.getContext());
		mPullToRefreshListView = (PullToRefreshListView) v.findViewById(R.id.ncr_lv);
		ncr_noresult = (TextView) v.findViewById(R.id.ncr_noresult);
		adapter = new orderlistAdapter();
		orderList = new JSONArray();
		// BOTH turns on the top and bottom pulls, which reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新中");// 刷新时
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(
				"释放立即刷新");// 下来达到一定距离时，显示的提示

		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel("上拉加载");// 刚上拉时，显示的提示
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载下一页");// 刷新时
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
				"释放立即加载");// 上拉达到一定距离时，显示的提示
		ncr_lv = mPullToRefreshListView.getRefreshableView();
		ncr_lv.setAdapter(adapter);
		// 设置PullRefreshListView下拉加载操作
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
	 * 得到订单列表
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what 1 is handled, the same code getOrderList passes with its request.
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				Log.i(LTAG, result);
				JSONObject ao = JSONObject.parseObject(result);
				JSONArray orderLists = ao.getJSONArray("data");
				if(orderLists == null) {
					// A reply without a "data" array leaves the current rows as they are.
				} else if(pullStatus ==PullStatus.DOWN) {
					// A pull-down drops earlier pages, so the list starts over with page 1's rows.
					orderList = new JSONArray();
					orderList.addAll(orderLists);
				} else if(pullStatus ==PullStatus.UP) {
					// A pull-up adds the new page after the rows already shown.
					orderList.addAll(orderLists);
				}

				//判断从网络请求到的订单的长度
				if(orderList ==null || orderList.size() < 1) {
					mPullToRefreshListView.setVisibility(View.GONE);
					ncr_noresult.setVisibility(View.VISIBLE);
				} else {
					ncr_noresult.setVisibility(View.GONE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);
				}
				// Stops the pull spinner on every reply, whether rows changed or not.
				mPullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	public void OrderListTask(){
		// Trace: pull-down sets curpage 0 and asks for page 1; the first pull-up makes curpage 1
		// and asks for page 2; the next makes it 2 and asks for page 3.
		if(pullStatus==PullStatus.UP){
			
			curpage++;
			getOrderList(curpage +1);
		}else if(pullStatus==PullStatus.DOWN){
			curpage=0;
			getOrderList(1);
		}
	}
	public void getOrderList(int begin) {
		// The trailing 1 is the message code the handler's case 1 parses when the reply is
		// delivered.
		GetUrlPostData.getUrlData(context, handler, "http://api.example:12015/dzcx_ck/m/order/orderslist", OrderlistParam(begin), 1);
	}
	public String OrderlistParam(int begin) {
		// phone falls back to an empty string when userPhone isn't stored; pageSum fixes each page
		// at 10 rows.
		JSONObject param = new JSONObject();
		param.put("phone", sp.getString("userPhone", ""));
		param.put("pageNum",begin);
		param.put("pageSum", 10);
		param.put("type", Code);
		param.put("status", 2);
		param.put("cityId", 0);
		return param.toJSONString();
	}
	

	private class orderlistAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Row count follows orderList, so notifyDataSetChanged after each change to the list
			// is enough to redraw.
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
			ViewHolder viewHolder = null;
			// Row views are inflated only when no recycled view is given; otherwise the holder
			// stored in the tag is reused.
			if (convertView == null) {
				convertView =  LayoutInflater.from(context).inflate(R.layout.now_car_record_lv_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.ncr_money = (TextView) convertView.findViewById(R.id.ncr_money);
				viewHolder.ncr_callDate = (TextView) convertView.findViewById(R.id.ncr_time);
				viewHolder.ncr_startPlace = (TextView) convertView.findViewById(R.id.ncr_startPlace);
				viewHolder.ncr_endPlace = (TextView) convertView.findViewById(R.id.ncr_endPlace);
				viewHolder.iv_state = (TextView) convertView.findViewById(R.id.now_iv_state);
				viewHolder.cartype_rl = (RelativeLayout) convertView.findViewById(R.id.cartype_bg);
				viewHolder.ncr_type = (TextView) convertView.findViewById(R.id.ncr_type);
				viewHolder.ncr_phone = (TextView) convertView.findViewById(R.id.ncr_phone);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final JSONObject order =    (JSONObject) orderList.get(position);
			// The price is read as an int and turned into a string, then a float, then an int
			// again, so 25 is shown as ¥25.
			String totalPrice = new StringBuilder(String.valueOf(order.getIntValue("totalPrice"))).toString();
			float price = Float.parseFloat(totalPrice) ;
			int pricee = (int) price;
					
			viewHolder.ncr_money.setText("¥"+pricee);
			// orderType 2 or 3 shows bookDate with the booking label; any other value shows
			// callDate.
			if(order.getIntValue("orderType") != 2 && order.getIntValue("orderType") != 3){
				viewHolder.ncr_callDate.setText(MyDateUtils.formatDateTime(order.getString("callDate")));
			}else{
				viewHolder.ncr_callDate.setText("预约   "+MyDateUtils.formatDateTime(order.getString("bookDate")));
			}
			//判断是出租还是专车,预约叫车还是立即叫车，返回显示
			int businessType = order.getIntValue("businessType");
			int orderType = order.getIntValue("orderType");
			// The label is built from businessType 0 or 1 together with orderType groups 0–1, 2–3
			// and 4.
			if (businessType == 0 && (orderType == 0 || orderType == 1)) {
				viewHolder.ncr_type.setText("出租"+"  "+"实时");
			}else if(businessType == 1 && (orderType == 0 || orderType == 1)){
				viewHolder.ncr_type.setText("专车"+"  "+"实时");
			}
			if(businessType == 0 && (orderType == 2 || orderType == 3)){
				viewHolder.ncr_type.setText("出租"+"  "+"预约");
			}else if(businessType == 1 &&(orderType == 2 || orderType == 3)){
				viewHolder.ncr_type.setText("专车"+"  "+"预约");
			}
			if(businessType == 0 &&(orderType == 4)){
				viewHolder.ncr_type.setText("出租"+"  "+"协议订单");
			}else if(businessType == 1 &&(orderType == 4)){
				viewHolder.ncr_type.setText("专车"+"  "+"协议订单");
			}
			
			viewHolder.ncr_startPlace.setText(order.getString("startPlace"));
			// Kept final so the click listener below acts on this row's status.
			final int status = order.getIntValue("status");
			if(status == 7 || status == 0){
				viewHolder.iv_state.setText("寻车中");
			}else if(status == 1 || status == 11 || status ==9 ||status == 12 || status == 14 ||status ==15){
				viewHolder.iv_state.setText("进行中");
			}else if(status == 2){
				viewHolder.iv_state.setText("已完成");
			}else if(status == 3 || status == 4 ||status == 5 || status == 6 ||status == 10 ||status == 13){
				viewHolder.iv_state.setText("已取消");
			}else if(status == 8){
				viewHolder.iv_state.setText("未支付");
			}
			viewHolder.ncr_endPlace.setText(order.getString("endPlace"));

			//设置点击事件
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Status 0 or 7 shows a searching toast. The in-progress codes and 8 open
					// SingleCarDetailsActivity. Status 2 opens OrderDetailActivity. The cancelled
					// codes show a cancelled toast.
					if(status == 0 || status == 7){
						Toast.makeText(context, "正在为您寻车中,请稍后...", Toast.LENGTH_SHORT).show();
					}else if(status == 1 || status == 11 || status ==9 ||status == 12 || status == 8 || status == 14 ||status ==15){
						Intent intent = new Intent(context,SingleCarDetailsActivity.class);
						intent.putExtra("orderId", order.getString("orderId"));
						// Integer.parseInt throws if businessType is absent or not numeric.
						intent.putExtra("businessType", Integer.parseInt(order.getString("businessType")));
						startActivity(intent);
					}else if(status == 2){
						Intent intent = new Intent(context, OrderDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderId",order.getString("orderId"));
						intent.putExtra("businessType", Integer.parseInt(order.getString("businessType")));
						intent.putExtras(bundle);
						startActivity(intent);
					}else if(status == 3 || status == 4 ||status == 5 || status == 6 ||status == 10 ||status == 13){
						Toast.makeText(context, "该订单已被取消", Toast.LENGTH_SHORT).show();
					}
				}
			});
			return convertView;
		}
	};
	
	/**
	 * Holds a row's child views so findViewById runs only when the row is inflated.
	 */
	class ViewHolder {
		TextView ncr_money;
		TextView nrc_rmb;
		TextView ncr_callDate;
		TextView ncr_startPlace;
		TextView ncr_endPlace;
		RatingBar ncr_rating;
		RelativeLayout cartype_rl;
		TextView ncr_type;
		TextView ncr_phone;
		TextView iv_state;
		TextView tv_date;
	}
	
	@Override
	public void RefreshFragment() {
		// Reloads page 1 and scrolls the list back to the top.
		pullStatus = PullStatus.DOWN;
		OrderListTask();
		ncr_lv.smoothScrollToPosition(0);
	}
	@Override
	public void code(int code) {
		// Switches the order type and reloads from page 1, so the rows shown all match the new
		// type.
		this.Code = code;
		pullStatus = PullStatus.DOWN;
		OrderListTask();
	}
}
