/*
 * Shows a paged, pull-to-refresh list of orders fetched as JSON from a remote order-list endpoint,
 * filtered by a type code taken from the fragment arguments and changeable later through code().
 * Every reload goes through OrderListTask, which reads pullStatus to choose the page and calls
 * getOrderList. The reply comes back on the handler, which either replaces or appends rows in the
 * shared orderList and refreshes the adapter. Each row shows price, time, order kind, places and a
 * status label. Tapping a row opens a detail screen or shows a toast, depending on its status.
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

public class UnderwayListFragment extends Fragment implements OnFragmentChangeListener,NowCarRecordActivity2.PositionCode{

	private static final String LTAG = UnderwayListFragment.class.getSimpleName();

	private PullToRefreshListView mPullToRefreshListView;
	private ListView ncr_lv;
	private TextView ncr_noresult;
	private orderlistAdapter adapter;
	private Context context;
	/**
	 * Decides what the next OrderListTask does and how the handler merges the reply: DOWN replaces
	 * the rows, UP appends them.
	 */
	private PullStatus	pullStatus = PullStatus.NORMAL;
	/**
	 * Zero-based page counter; the page requested is always curpage + 1.
	 */
	private int			curpage	=	0;
	/**
	 * Rows shown by the adapter. It is shared by the handler, which writes it, and the adapter,
	 * which reads it, both on the main thread.
	 */
	private JSONArray	orderList = null;
	/**
	 * Sent as the "type" request field; set from the "va_index" argument and replaced by code().
	 */
	private int Code;
	private SharedPreferences sp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initData must run before OrderListTask, because the request uses both the context and
		// Code that it sets.
		View v = inflater.inflate(R.layout.fragment_all, container, false);
		init(v, savedInstanceState);
		initData();
		OrderListTask();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		pullStatus = PullStatus.DOWN;
		// Every return to the fragment reloads from page 1, in addition to the load started in
		// onCreateView.
		OrderListTask();
	}

	private void initData() {
		context = getActivity();
		Bundle arg = getArguments();
		// Requires arguments holding an Integer under "va_index"; missing arguments or a missing
		// value throw here while the view is being created.
		Code = (Integer) arg.get("va_index");
	}

	private void init(View v, Bundle savedInstanceState) {
		Log.i(LTAG, "进入init");

		sp = PreferenceManager.getDefaultSharedPreferences(v.getContext());
		mPullToRefreshListView = (PullToRefreshListView) v
				.findViewById(R.id.ncr_lv);
		ncr_noresult = (TextView) v.findViewById(R.id.ncr_noresult);
		adapter = new orderlistAdapter();
		orderList = new JSONArray();
		// BOTH enables pull-down, which reloads, and pull-up, which loads the next page; the two
		// proxies below label each end separately.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setPullLabel("下拉刷新");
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
		ncr_lv = mPullToRefreshListView.getRefreshableView();
		ncr_lv.setAdapter(this.adapter);
		pullStatus = PullStatus.DOWN;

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
	}

	// Pull up loads the next page; pull down reloads from page 1
	public void OrderListTask() {
		// Example for UP: curpage 0 becomes 1, so page 2 is requested; the next pull-up asks for
		// page 3. For DOWN, curpage goes back to 0 and page 1 is requested. NORMAL sends no
		// request.
		if (pullStatus == PullStatus.UP) {
			curpage++;
			getOrderList(curpage+1);
		} else if (pullStatus == PullStatus.DOWN) {
			curpage = 0;
			getOrderList(curpage+1);
		}
	}

	public void getOrderList(int begin) {

		// The reply is handled in handler under what == 1, the same number passed as the last
		// argument here.
		GetUrlPostData.getUrlData(context, handler, "http://orders.example:12015/dzcx_ck/m/order/orderslist",
				OrderlistParam(begin), 1);
	}

	public String OrderlistParam(int begin) {
		JSONObject param = new JSONObject();
		// The phone number comes from default shared preferences; without a stored "userPhone" an
		// empty string is sent.
		param.put("phone",
				sp.getString("userPhone", ""));
		param.put("pageNum", begin);
		// Page size of 10 rows; status is fixed at 4, and only the type field varies between
		// instances.
		param.put("pageSum",
				10);
		param.put("cityId", 0);
		param.put("status", 4);
		param.put("type", Code);
		

		return param.toJSONString();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				String result = (String) msg.obj;
				Log.i(LTAG, result);
				JSONObject orderResult = JSONObject.parseObject(result);

				JSONArray orderLists = orderResult
						.getJSONArray("data");
				// A reply without a "data" array still hides the refresh indicator below and
				// chooses between the list and the empty-result text.
				if (orderLists == null) {
					// A reply without a "data" array leaves the current rows as they are.
				} else if (pullStatus == PullStatus.DOWN) {
					// A new array is used, so rows from earlier pages are dropped on pull-down.
					orderList = new JSONArray();
					orderList.addAll(orderLists);

				} else if (pullStatus == PullStatus.UP) {

					orderList.addAll(orderLists);
				}
				// The list and the "no result" text swap visibility, so exactly one of them is
				// shown.
				if (orderList != null && orderList.size() >= 1) {
					ncr_noresult.setVisibility(View.GONE);
					mPullToRefreshListView.setVisibility(View.VISIBLE);

				} else {

					mPullToRefreshListView.setVisibility(View.GONE);
					ncr_noresult.setVisibility(View.VISIBLE);
				}
				// Ends the pull animation on every reply, including empty ones, so the list is not
				// left in the refreshing state.
				mPullToRefreshListView.onRefreshComplete();

				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	private class orderlistAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads orderList directly, so the count always matches whatever the handler last
			// stored there.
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;

			if (convertView == null) {
				// Inflates and looks up child views only for new rows; recycled rows reuse the
				// holder stored in the tag.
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

			final JSONObject order = (JSONObject) orderList.get(position);
			
			// The price goes int → String → float → int. For example, totalPrice 25 becomes "25",
			// then 25.0, then 25, and is shown as "¥25". A missing key reads as 0.
			String tem = String.valueOf(order
					.getIntValue("totalPrice"));
			float price = Float.parseFloat(tem);
			
			int pricee = (int) price;
			viewHolder.ncr_money.setText("\u00a5" + pricee);
				
			// Order types 2 and 3 show the booking date with a booking prefix; every other type
			// shows the call date.
			if (!(order.getIntValue("orderType") == 2 || order
					.getIntValue("orderType") == 3))
				viewHolder.ncr_callDate.setText(MyDateUtils
						.formatDateTime(order
								.getString("callDate")));
			else
				viewHolder.ncr_callDate.setText("预约" + "   "
						+ MyDateUtils.formatDateTime(order.getString("bookDate")));
			
			
			int businessType = order
					.getIntValue("businessType");
			int orderType = order.getIntValue("orderType");
			// businessType picks taxi (0) or private car (1), and orderType picks real-time (0/1),
			// booked (2/3) or agreement (4). Other pairs leave the label unchanged.
			if (businessType == 0
					&& (orderType == 0 || orderType == 1)) {
				viewHolder.ncr_type.setText("出租" + "  " + "实时");
			} else if (businessType == 1
					&& (orderType == 0 || orderType == 1)) {
				viewHolder.ncr_type.setText("专车" + "  " + "实时");
			}
			if (businessType == 0
					&& (orderType == 2 || orderType == 3)) {
				viewHolder.ncr_type.setText("出租" + "  " + "预约");
			} else if (businessType == 1
					&& (orderType == 2 || orderType == 3)) {
				viewHolder.ncr_type.setText("专车" + "  " + "预约");
			}
			
			if (businessType == 0
					&& orderType == 4) {
				viewHolder.ncr_type.setText("出租" + "  " + "协议订单");
			} else if (businessType == 1
					&& orderType == 4) {
				viewHolder.ncr_type.setText("专车" + "  " + "协议订单");
			}
			
			
			viewHolder.ncr_startPlace.setText(order
					.getString("startPlace"));

			final int status = order.getIntValue("status");

			// Status codes map to the labels cancelled (3, 4, 5, 6, 10, 13), searching (0, 7), in
			// progress (1, 9, 11, 12, 14, 15), completed (2) and unpaid (8).
			if (status == 3
					|| status == 4
					|| status == 5
					|| status == 6
					|| status == 10
					|| status == 13) {

				viewHolder.iv_state.setText("已取消");

			} else if (status == 0
					|| status == 7) {

				viewHolder.iv_state.setText("寻车中");

			} else
				if (status == 1
						|| status == 11
						|| status == 9
						|| status == 12
						|| status == 14
						|| status == 15){

				viewHolder.iv_state.setText("进行中");

			} else if (status == 2) {

				viewHolder.iv_state.setText("已完成");

			} else if (status == 8) {

				viewHolder.iv_state.setText("未支付");
			}
			viewHolder.ncr_endPlace.setText(order
					.getString("endPlace"));

			// status and order are final locals captured per bind, so a recycled view gets a new
			// listener that acts on its current row.
			convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (status == 0
								|| status == 7) {
							Toast.makeText(context, "正在为您寻车中,请稍后...", Toast.LENGTH_SHORT)
									.show();

						} else if (status == 1
								|| status == 11
								|| status == 9
								|| status == 12
								|| status == 8
								|| status == 14
								|| status == 15) {

							// Status 8 is shown as unpaid but, like the in-progress codes, opens
							// SingleCarDetailsActivity with the orderId and businessType parsed as
							// an int.
							Intent intent = new Intent(context,SingleCarDetailsActivity.class);
							intent.putExtra("orderId",
									order.getString("orderId"));
							intent.putExtra("businessType", Integer.parseInt(order.getString("businessType")));
							startActivity(intent);

						}else if (status == 2) {

							// Completed orders open OrderDetailActivity, with orderId passed
							// inside a Bundle and businessType passed as a separate extra.
							Intent intent = new Intent(UnderwayListFragment.this.context,OrderDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("orderId",
									order.getString("orderId"));
							intent.putExtra("businessType", Integer.parseInt(order.getString("businessType")));
							intent.putExtras(bundle);
							startActivity(intent);

						} else if (status == 3
								|| status == 4
								|| status == 5
								|| status == 6
								|| status == 10
								|| status == 13) {
							// The 0 passed as duration equals Toast.LENGTH_SHORT.
							Toast.makeText(UnderwayListFragment.this.context,
									"该订单已被取消", 0).show();
						}

					}
				});
			return convertView;
		}

		/**
		 * Caches the row's child views so that getView skips findViewById on recycled rows.
		 */
		class ViewHolder {
			TextView ncr_money;
			TextView ncr_callDate;
			RatingBar ncr_rating;
			TextView ncr_startPlace;
			TextView ncr_endPlace;
			TextView iv_state;
			RelativeLayout cartype_rl;
			TextView nrc_rmb;
			TextView ncr_type;
			TextView tv_date;
			TextView ncr_phone;

		}
	}

	@Override
	public void RefreshFragment() {
		
		Log.i(LTAG, "------------进行订单刷新" +Code);
		// Reloads page 1 for the current Code, then scrolls to the top while the request is still
		// pending.
		pullStatus = PullStatus.DOWN;
		OrderListTask();
		ncr_lv.smoothScrollToPosition(0);
	}


	@Override
	public void code(int Code) {

		// Switching the type discards the paging position: DOWN resets curpage to 0 and reloads
		// page 1 with the new code.
		this.Code = Code;
		pullStatus = PullStatus.DOWN;
		OrderListTask();
		
	}
}
