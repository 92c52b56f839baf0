/*
 * Lists moving orders for the phone number stored in the default preferences, ten per page, with
 * pull-down to reload page 1 and pull-up to add the next page. initPullList wires the pull list
 * and adapter, refresh converts the direction in pullStatus into a page number, and loadOrders
 * sends the request and merges the reply into orderList for the adapter. The request sends no
 * status, so canceled orders (status 3) are marked only at binding time, by labelling them and
 * showing an extra layout. A tapped row opens that order's detail screen.
 */
package com.torretro.brarolin.module.remover.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.module.remover.ui.activity.NewOrderDetailActivity;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.visiont.dzcore.component.log.DLog;

public class NewRemoveCanceledFragment extends Fragment{

	private PullToRefreshListView pullListView;
	private ListView listView;
	private NewRemoveCanceledAdapter adapter;
	/**
	 * loadOrders fills this list and the adapter reads it; a reply for page 1 replaces the
	 * contents, and other pages are appended.
	 */
	private JSONArray orderList = new JSONArray();
	private PullStatus pullStatus = PullStatus.NORMAL;
	/**
	 * Kept at the last requested page minus one: 0 after page 1, 2 after page 3.
	 */
	private int pageIndex = 0; //页码:刷新标志
	private String userPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_new_remove_all, container, false);
		//设置两个刷新的状态
		initPullList(view);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloads page 1 on every return to this screen. pageIndex is reset, so a later
		// pull-up continues from page 2.
		pageIndex = 0;
		loadOrders(1);
	}
	//初始化上拉刷新
	private void initPullList(View view) {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.ncr_lv);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
		pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
		pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
		pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

		listView = pullListView.getRefreshableView();
		// Set to DOWN so the reply to the first load from onResume is merged, because replies are
		// only added while pullStatus is DOWN or UP.
		pullStatus = PullStatus.DOWN;
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullStatus = PullStatus.DOWN;
				refresh();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pullStatus = PullStatus.UP;
				refresh();
			}
		});

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(view.getContext());
		// Read once per view creation and used as the phone parameter for every page request.
		userPhone = sp.getString("userPhone",null);
		adapter = new NewRemoveCanceledAdapter();
		listView.setAdapter(adapter);
	}
	/** 刷新数据 */
	public void refresh() {
		if(pullStatus == PullStatus.UP){
			// Raise first, then request pageIndex + 1: from 0 the first pull-up gives 1 and page
			// 2, and the second gives 2 and page 3.
			this.pageIndex ++;
			loadOrders(pageIndex + 1 );
		}else if(pullStatus == PullStatus.DOWN){
			pageIndex = 0;
			loadOrders(1);
		}
	}
	/**
	 * begin is the 1-based page number, with ten orders per page. pullStatus is read in the
	 * listener when the reply arrives, not when the request goes out.
	 */
	private void loadOrders(final int begin) {
		WaitingDataFromRemote dataFromRemote = new WaitingDataFromRemote(getActivity(), new OnResponseResultListener() {
			@Override
			public void onResponseReceived(String json) {
				DLog.print("---搬场----",json);
				try {
					// A body that does not parse, or that has no data array, throws and falls into
					// the catch block.
					JSONArray orderArr = JSONObject.parseObject(json).getJSONArray("data");
					if (begin == 1) {
						orderList.clear();
					}
					if (pullStatus == PullStatus.DOWN || pullStatus == PullStatus.UP) {
						orderList.addAll(orderArr);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Reverts the increment from refresh only when the failed page is still the
					// newest: pageIndex 2 with begin 3 drops back to 1, so the next pull-up asks
					// for page 3 again. A failed page 1 needs no rollback.
					if (begin != 1 && begin == pageIndex + 1) {
						pageIndex--;
					}
				} finally {
					// Runs after success or failure alike, so the pull indicator always stops and
					// the list redraws.
					pullListView.onRefreshComplete();
					adapter.notifyDataSetChanged();
				}
			}
		});
		JSONObject params = new JSONObject();
		params.put("phone",userPhone);
		params.put("begin", begin);
		params.put("num", 10);
		dataFromRemote.execute("http://api.example:12015/app_hz/m/moving/orderList", params.toJSONString());
	}
	//创建适配器
	class NewRemoveCanceledAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orderList.size();
		}
		@Override
		public Object getItem(int position) {
			return orderList.get(position);
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// View lookups happen once per inflated row and are then reused from the tag when a
			// row is recycled.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(), R.layout.item_new_remove_all,null);
				holder.statusView = (TextView) convertView.findViewById(R.id.tv_newStatus);
				holder.removeTimeView = (TextView) convertView.findViewById(R.id.tv_new_removeTime);
				holder.startPlaceView = (TextView) convertView.findViewById(R.id.tv_newStartPlace);
				holder.endPlaceView = (TextView) convertView.findViewById(R.id.tv_newEndPlace);
				holder.newRemoveLayout = (RelativeLayout) convertView.findViewById(R.id.rl_newRemove);
				holder.removeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_new_remove);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final JSONObject order = (JSONObject) orderList.get(position);
			int status = order.getIntValue("status");
			//已取消
			if (status ==3) {
				holder.statusView.setText("取消");
				holder.removeLayout.setVisibility(View.VISIBLE);
			}else {
				holder.removeLayout.setVisibility(View.GONE);
			}
			holder.removeTimeView.setText(MyDateUtils.formatDateTime(order.getString("bookDate")));
			JSONObject orderObjStart = JSONObject.parseObject(order.getString("startPlace"));
			// A missing startPlace parses to null and is shown as an empty address.
			holder.startPlaceView.setText(orderObjStart == null ? "" : orderObjStart.getString("address"));
			JSONArray orderArrEnd = JSONArray.parseArray(order.getString("endPlace"));
			String endAddress = "";
			// Addresses are joined one per line: "A" and "B" give "A\nB". An empty array gives
			// an empty line.
			for (int i = 0;orderArrEnd != null && i<orderArrEnd.size();i++){
				JSONObject object = orderArrEnd.getJSONObject(i);
				endAddress += (i > 0 ? "\n" : "") + object.getString("address");
			}
			holder.endPlaceView.setText(endAddress);
			holder.newRemoveLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent  =new Intent(getActivity(),NewOrderDetailActivity.class);
					// The Intent has no extras; the detail screen gets the tapped order through
					// DApplication's current order, set just before the activity starts.
					DApplication.getInstance().setCurrentOrder(order);
					startActivity(intent);
				}
			});
			return convertView;

		}
		class ViewHolder {
			private TextView statusView;
			private TextView removeTimeView;
			private TextView startPlaceView;
			private TextView endPlaceView;
			private RelativeLayout newRemoveLayout;
			private RelativeLayout removeLayout;
		}
	}
}
