/*
 * Shows the user's virtual-currency balance and a paged history of its transactions in a
 * pull-to-refresh list. onCreate sets up the views, loads page 1, then registers the pull
 * listeners. Pulling down reloads page 1, and pulling up asks for the page after the last one that
 * loaded. Each request posts the stored user phone with a page size of ten. The response handler
 * either replaces the shared list (page 1) or extends it, then tells the adapter to redraw; only
 * page-1 replies refresh the balance labels.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.brarolin.model.vo.oldBean.MyVirtualBean;
import com.torretro.brarolin.model.vo.oldBean.MyVirtualBean2;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.mobileanalytics.VmaAgent;

import java.util.ArrayList;
import java.util.List;

public class MyVirtualActivity extends BaseActivity {
	private static final String LTAG = MyVirtualActivity.class.getSimpleName();
	private ListView mi_lv;
	/**
	 * Last page that loaded successfully. Only the success path in getPostData writes it, so a
	 * failed load-more leaves it unchanged and the next pull-up asks for the same page again.
	 */
	private int pageNum = 1;
	private TextView tv_total, tv_current;
	private SharedPreferences sp;
	private WaitingDataFromRemote dataFromRemote;
	private PullToRefreshListView mListView;
	/**
	 * Backing store for MyAdapter. It is changed only in the response callback, and each change is
	 * followed by notifyDataSetChanged.
	 */
	private List<MyVirtualBean2> list = new ArrayList<MyVirtualBean2>();
	private MyAdapter adapter;
	private MyApplication myapp = MyApplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		initActionBar(R.drawable.left_arrow, 0, "专车币详情");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myvirtual);
		init();
		getPostData(1);
		listener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (myapp.getIsbb()) {
			VmaAgent.onResume(MyVirtualActivity.this,"我的专车币");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (myapp.getIsbb()) {
			VmaAgent.onPause(MyVirtualActivity.this);
		}
	}

	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		adapter = new MyAdapter();
		mListView = (PullToRefreshListView) findViewById(R.id.mv_lv);
		tv_total = (TextView) findViewById(R.id.mv_tv_total);
		tv_current = (TextView) findViewById(R.id.mv_tv_current);

		// BOTH enables the top pull (refresh) and the bottom pull (next page). The two label sets
		// below go on the start and end loading layouts.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
		// The adapter is set on the inner ListView that the pull-to-refresh widget wraps.
		mi_lv = mListView.getRefreshableView();
		mi_lv.setAdapter(adapter);
	}

	public void listener() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				getPostData(pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The field is not incremented here. The callback records the new page only once
				// the server reports success.
				getPostData(pageNum + 1);
			}
		});
	}

	/**
	 * The parameter shadows the field. The callback captures it so it knows which page its reply
	 * belongs to.
	 */
	public void getPostData(final int pageNum) {
		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
			@Override
			public void onResponseReceived(String result) {
				Log.v(LTAG, result);
				JSONObject data = JSON.parseObject(result);
				int success = data.getIntValue("success");
				// A success value of 0 means the call worked. Any other value shows the server's
				// msg as a toast.
				if (success == 0) {
					MyVirtualBean mb = JSONObject.parseObject(result, MyVirtualBean.class);
					MyVirtualActivity.this.pageNum = pageNum;
					// Page 1 clears the list and refreshes the available and total labels,
					// truncating them to whole numbers (35.9 shows as 35). Later pages only
					// append.
					if (pageNum == 1) {
						list.clear();
						int current = (int) mb.getVirtualCurrenvyAvial();
						tv_current.setText(current + "");
						int total = (int) mb.getVirtualCurrenvySum();
						tv_total.setText(total + "");
					}
					list.addAll(mb.getDatas());
					adapter.notifyDataSetChanged();

				} else {
					toast(data.getString("msg"));
				}
				// Stops the pull indicator after either branch, so the list can be pulled again.
				mListView.onRefreshComplete();
			}
		});
		JSONObject param = new JSONObject();
		param.put("phone", sp.getString("userPhone", ""));
		param.put("pageNum", pageNum);
		// pageSum is the page size: ten entries per request.
		param.put("pageSum", 10);
		dataFromRemote.execute("http://app-server.example:12015/dzcx_ck/m/bag/selectVirtualCurrenvy", param.toJSONString());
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Holder pattern: a new row inflates the item layout and caches its four TextViews in
			// the tag, and a recycled row reuses them.
			if (convertView == null) {
				convertView = View.inflate(MyVirtualActivity.this, R.layout.my_integral_lv_item, null);
				holder = new ViewHolder();
				holder.mi_title = (TextView) convertView.findViewById(R.id.mi_title);
				holder.mi_time = (TextView) convertView.findViewById(R.id.mi_time);
				holder.mi_content = (TextView) convertView.findViewById(R.id.mi_content);
				holder.mi_status = (TextView) convertView.findViewById(R.id.mi_status);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			MyVirtualBean2 bean = list.get(position);
			// Codes 5, 14 and 18 are credits, shown in red with a plus sign. Codes 6, 10 and 19
			// are debits, shown in the expend color with a minus sign. Amounts are truncated to
			// int, so 12.7 shows as +12.
			if (bean.getType() == 5) {
				holder.mi_title.setText("增加");
				holder.mi_status.setTextColor(Color.RED);
				holder.mi_status.setText("+" + (int) bean.getMoney());
			} else if (bean.getType() == 6) {
				holder.mi_title.setText("消费");
				holder.mi_status.setTextColor(getResources().getColor(R.color.expend));
				holder.mi_status.setText("-" + (int) bean.getMoney());
			} else if (bean.getType() == 10) {
				holder.mi_title.setText("打赏");
				holder.mi_status.setTextColor(getResources().getColor(R.color.expend));
				holder.mi_status.setText("-" + (int) bean.getMoney());
			} else if (bean.getType() == 14) {
				holder.mi_title.setText("活动奖励");
				holder.mi_status.setTextColor(Color.RED);
				holder.mi_status.setText("+" + (int) bean.getMoney());
			} else if (bean.getType() == 18) {
				holder.mi_title.setText("系统充值");
				holder.mi_status.setTextColor(Color.RED);
				holder.mi_status.setText("+" + (int) bean.getMoney());
			} else if (bean.getType() == 19) {
				holder.mi_title.setText("系统扣款");
				holder.mi_status.setTextColor(getResources().getColor(R.color.expend));
				holder.mi_status.setText("-" + (int) bean.getMoney());
			}
			// The creation date is turned into a string before it is formatted.
			holder.mi_time.setText(MyDateUtils.formatDateTime(bean.getCreateDate() + ""));
			return convertView;
		}

		class ViewHolder {
			TextView mi_title;
			TextView mi_time;
			TextView mi_content;
			TextView mi_status;
		}
	}
}
