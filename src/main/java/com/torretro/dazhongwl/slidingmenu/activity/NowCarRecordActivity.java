/*
 * Shows the signed-in user's ride orders in a pull-to-refresh list, requesting them ten at a time
 * from an order web service. Each request goes through GetUrlPostData with the handler below. The
 * handler then rebuilds or extends the shared orderList JSONArray, depending on pullStatus, and
 * the adapter renders that array. pullStatus and curpage are set by lifecycle callbacks, refresh
 * gestures and the broadcast receiver, and they decide how the next reply is merged. While the
 * activity is resumed, a receiver turns push messages about orders into toasts.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.home.activity.SingleCarDetailsActivity;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;

public class NowCarRecordActivity extends BaseActivity {
	private final static String LTAG = NowCarRecordActivity.class
			.getSimpleName();
	private PullToRefreshListView mPullToRefreshListView;
	private ListView ncr_lv;
	private OrderListAdapter adapter;
	private Context context;
	private SharedPreferences sp;
	/**
	 * Backing data for the adapter; init replaces the null with an empty array before the list is
	 * attached, so getCount can call size().
	 */
	private JSONArray orderList = null;
	private TextView ncr_noresult;
	/**
	 * Read by the handler when a reply arrives: DOWN replaces the rows, UP appends them, and
	 * NORMAL leaves them unchanged.
	 */
	private PullStatus pullStatus = PullStatus.NORMAL;
	/**
	 * Number of pages loaded beyond the first; 0 means only page 1 is shown.
	 */
	private int curpage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, 0, "用车记录");
		setContentView(R.layout.now_car_record_activity);
		init();
		initData();
		// At this point pullStatus is DOWN (set in init), so this requests page 1.
		OrderListTask();
	}

	@Override
	protected void onResume() {
		// Every return to the foreground reloads page 1 and discards any pages loaded by pulling
		// up.
		pullStatus = PullStatus.DOWN;
		curpage = 0;
		getOrderList(1);
		super.onResume();
		// Registering here and unregistering in onPause limits order toasts to the time the screen
		// is visible.
		registerBoradcastReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterBoradcastReceiver();

	}

	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		adapter = new OrderListAdapter();
		orderList = new JSONArray();
		ncr_noresult = (TextView) findViewById(R.id.ncr_noresult);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ncr_lv);

		// 设置PullRefreshListView下拉刷新与上拉加载时的提示
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The (true, false) proxy labels the pull-down header; the (false, true) proxy below
		// labels the pull-up footer.
		mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				"下拉刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel("正在刷新中");
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel("释放立即刷新");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"上拉加载");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("正在加载下一页");
		mPullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("释放立即加载");
		// The adapter goes on the inner ListView, not on the pull-to-refresh wrapper.
		ncr_lv = mPullToRefreshListView.getRefreshableView();
		ncr_lv.setAdapter(adapter);
		pullStatus = PullStatus.DOWN;
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// 上拉加载更多
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullStatus = PullStatus.UP;
						OrderListTask();
					}

					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pullStatus = PullStatus.DOWN;
						OrderListTask();
					}
				});
	}

	private void initData() {
		context = this.getApplicationContext();
	}

	// 订单接收信息
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			System.out.println(">>>>>onReceive>>." + action);
			// Only this custom action is handled; the filter registered below admits no other.
			if (action.equals("com.torretro.dazhongwl.jpush.MESSAGE_RECEIVED_ACTION")) {
				try {
					// Moving to NORMAL means a list reply that is still pending will not change
					// the rows.
					pullStatus = PullStatus.NORMAL;
					// The "extras" string is parsed as JSON. A missing extra, bad JSON or a
					// missing type ends in the catch and logs only.
					String message = intent.getExtras().getString("extras");
					final JSONObject obj = JSON.parseObject(message);

					// A type not matched below shows no toast.
					String type = obj.getString("type");
					String orderId = obj.getString("orderId");
					if (obj.getString("type").equals("canceledOrder")) {
						NowCarRecordActivity.this.toast("您的订单：" + orderId + "强制取消");
					} else if (type.equals("ok")) {
						NowCarRecordActivity.this.toast("您的订单：" + orderId + "已被抢单");
					} else if (type.equals("sendNum")) {
						NowCarRecordActivity.this.toast("您的订单：" + orderId
								+ "已通知" + obj.getString("num") + "货车");
					} else if (type.equals("noCarService")) {
						NowCarRecordActivity.this.toast("您的订单：" + orderId + "无车供应");
					} else if (type.equals("finishedOrder")) {
						NowCarRecordActivity.this.toast("您的订单：" + orderId + "强制完成");
					} else if (type.equals("needPay")) {
						NowCarRecordActivity.this.toast("你的订单" + orderId
								+ "车主已选择APP支付");
					} else if (type.equals("orderEnd")) {
						NowCarRecordActivity.this.toast("您的订单：" + orderId + "已完成");
					} else if (type.equals("no_car")) {
						NowCarRecordActivity.this.toast("您的订单：" + orderId + "无车");
					} else if (type.equals("startTaximeter")) {
						NowCarRecordActivity.this.toast("您的订单：" + orderId + "开始计价");
					}
					Log.v(LTAG, "===========");
				} catch (Exception e) {
					Log.v(LTAG, "解析数据失败");
				}
			}
		}
	};

	/**
	 * Builds the filter for the single push action and registers mBroadcastReceiver with it.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.torretro.dazhongwl.jpush.MESSAGE_RECEIVED_ACTION");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	public void unregisterBoradcastReceiver() {
		unregisterReceiver(mBroadcastReceiver); // 取消注册
	}

	// 订单列表参数
	public String OrderlistParam(int begin) {
		JSONObject param = new JSONObject();
		// An empty phone is sent when no "userPhone" has been saved.
		param.put("phone", sp.getString("userPhone", ""));
		// The 1-based page number; with pageSum fixed at 10, page 3 covers orders 21–30.
		param.put("pageNum", begin);
		param.put("pageSum", 10);
		param.put("cityId", 0);
		return param.toJSONString();
	}

	// 订单列表数据
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
				JSONObject res = JSONObject.parseObject(result);
				JSONArray orderLists = res.getJSONArray("data");
				// An empty branch on purpose: with no data array, orderList keeps its old
				// contents. The visibility check and onRefreshComplete still run.
				if (orderLists == null) {
					// A reply without a "data" array leaves the current rows as they are.
				} else if (pullStatus == PullStatus.DOWN) {
					// A fresh array on refresh, so rows loaded earlier by pulling up do not stay.
					orderList = new JSONArray();
					orderList.addAll(orderLists);
				} else if (pullStatus == PullStatus.UP) {
					orderList.addAll(orderLists);
				}
				// Empty-state swap: the list is hidden and the no-result text shown whenever no
				// rows remain after merging.
				if (orderList == null || orderList.size() < 1) {
					mPullToRefreshListView.setVisibility(View.GONE);
					// 没有加载到数据
					ncr_noresult.setVisibility(View.VISIBLE);
				} else {
					ncr_noresult.setVisibility(View.GONE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);
				}
				// Stops the spinner on the header or footer, whichever started the request.
				mPullToRefreshListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			}
		}

	};

	/**
	 * The trailing 1 is the same value the handler's case 1 tests for.
	 */
	public void getOrderList(int begin) {
		GetUrlPostData.getUrlData(
				this,
				handler,
				"http://order-api.example:12015/dzcx_ck/m/order/orderslist",
				OrderlistParam(begin), 1);
	}

	public void OrderListTask() {

		// Pulling up after page 1 makes curpage 1 and requests page 2; a second pull makes curpage
		// 2 and requests page 3.
		if (pullStatus == PullStatus.UP) {
			curpage++;
			getOrderList(curpage + 1);
		} else if (pullStatus == PullStatus.DOWN) {
			// Pull-down starts over from page 1 and resets the page count. With NORMAL, no request
			// is sent.
			curpage = 0;
			getOrderList(1);
		}
	}

	/**
	 * 订单列表数据
	 */
	private class OrderListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Rows come straight from orderList. getItem and getItemId below are placeholders that
			// the row code does not use.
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
			final ViewHolder viewHolder;
			// A new row view is inflated only when there is none to reuse; reused rows carry their
			// ViewHolder in the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.now_car_record_lv_item, parent, false);
				viewHolder = new ViewHolder();
				viewHolder.ncr_money = (TextView) convertView
						.findViewById(R.id.ncr_money);
				viewHolder.ncr_callDate = (TextView) convertView
						.findViewById(R.id.ncr_time);
				viewHolder.ncr_startPlace = (TextView) convertView
						.findViewById(R.id.ncr_startPlace);
				viewHolder.ncr_endPlace = (TextView) convertView
						.findViewById(R.id.ncr_endPlace);
				viewHolder.iv_state = (TextView) convertView
						.findViewById(R.id.now_iv_state);
				viewHolder.cartype_rl = (RelativeLayout) convertView
						.findViewById(R.id.cartype_bg);
				viewHolder.ncr_type = (TextView) convertView
						.findViewById(R.id.ncr_type);
				viewHolder.ncr_phone = (TextView) convertView
						.findViewById(R.id.ncr_phone);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Each row reads its JSON order directly by position.
			final JSONObject order = (JSONObject) orderList.get(position);
			Log.v(LTAG, "2333333order===" + order);
			final int status = order.getIntValue("status");

			// 显示订单金额
			String money1 = order.getIntValue("totalPrice") + "";
			// The price is already an int, so for totalPrice 35 this goes "35" → 35.0f → 35, and
			// the row shows "车费¥35".
			float f = Float.parseFloat(money1);
			int i = (int) f;
			viewHolder.ncr_money.setText("车费¥" + i);

			// orderType 2 or 3 marks a booking, which shows bookDate with a booking prefix; other
			// types show callDate.
			if (order.getIntValue("orderType") == 2
					|| order.getIntValue("orderType") == 3) {
				viewHolder.ncr_callDate.setText("预约   "
						+ MyDateUtils.formatDateTime(order.getString("bookDate")));
			} else {
				viewHolder.ncr_callDate.setText(MyDateUtils.formatDateTime(order
						.getString("callDate")));
			}
			// 区分出租/专车与实时/预约
			int businessType = order.getIntValue("businessType");
			int orderType = order.getIntValue("orderType");
			// The label is built from two values: businessType 0 or 1 picks the first word, and
			// orderType 0–1 versus 2–3 picks real-time versus booking. Any other pair leaves the
			// label untouched.
			if (businessType == 0 && (orderType == 0 || orderType == 1)) {
				viewHolder.ncr_type.setText("出租  实时");
			} else if (businessType == 1 && (orderType == 0 || orderType == 1)) {
				viewHolder.ncr_type.setText("专车  实时");
			}
			if (businessType == 0 && (orderType == 2 || orderType == 3)) {
				viewHolder.ncr_type.setText("出租  预约");
			} else if (businessType == 1 && (orderType == 2 || orderType == 3)) {
				viewHolder.ncr_type.setText("专车  预约");
			}

			viewHolder.ncr_startPlace.setText(order.getString("startPlace"));

			// Status groups: 0 and 7 mean searching; 1, 9, 11, 12, 14 and 15 mean in progress; 2
			// means completed; 3–6, 10 and 13 mean cancelled; 8 means unpaid.
			if (status == 7 || status == 0) {
				// 等待
				viewHolder.iv_state.setText("寻车中");
			} else if (status == 1 || status == 11 || status == 9
					|| status == 12 || status == 14 || status == 15) {
				// 进行中
				viewHolder.iv_state.setText("进行中");
			} else if (status == 2) {
				// 已完成
				viewHolder.iv_state.setText("已完成");
			} else if (status == 3 || status == 4 || status == 5 || status == 6
					|| status == 10 || status == 13) {
				// 已取消
				viewHolder.iv_state.setText("已取消");
			} else if (status == 8) {
				viewHolder.iv_state.setText("未支付");
			}
			viewHolder.ncr_endPlace.setText(order.getString("endPlace"));

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// On click, status 8 opens the same in-progress details screen as the active
					// statuses.
					if (status == 0 || status == 7) {
						NowCarRecordActivity.this.toast("正在为您寻车中,请稍后...");
					} else if (status == 1 || status == 11 || status == 9
							|| status == 12 || status == 8 || status == 14
							|| status == 15) {
						Intent intent = new Intent(context,
								SingleCarDetailsActivity.class);
						intent.putExtra("orderId", order.getString("orderId"));
						// businessType is read as a string and parsed, so a missing or non-numeric
						// value would throw here.
						intent.putExtra("businessType",
								Integer.parseInt(order
										.getString("businessType")));
						startActivity(intent);
					} else if (status == 2) {
						Intent intent = new Intent(context,
								OrderDetailActivity.class);
						Bundle bundle = new Bundle();
						// Completed orders pass orderId in a Bundle and businessType as a direct
						// extra, and putExtras merges the two into the intent.
						bundle.putString("orderId", order.getString("orderId"));
						intent.putExtra("businessType",
								Integer.parseInt(order
										.getString("businessType")));
						intent.putExtras(bundle);
						startActivity(intent);
					} else if (status == 3 || status == 4 || status == 5
							|| status == 6 || status == 10 || status == 13) {
						NowCarRecordActivity.this.toast("该订单已被取消");
					}

				}
			});

			return convertView;
		}
	}

	/**
	 * 用车记录
	 */
	class ViewHolder {
		/**
		 * Holds views looked up once per inflated row, so recycled rows skip findViewById.
		 */
		TextView ncr_money, ncr_callDate, ncr_startPlace, ncr_endPlace,
				ncr_type, ncr_phone, nrc_rmb;
		RatingBar ncr_rating;
		TextView tv_date, iv_state;
		RelativeLayout cartype_rl;
	}
}
