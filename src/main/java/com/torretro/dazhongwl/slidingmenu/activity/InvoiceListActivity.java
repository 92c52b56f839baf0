/*
 * Shows a paged invoice history and two balance figures for the phone number stored under
 * "userPhone" in default shared preferences. onCreate loads page 1 and the balance summary
 * together. Pulling down reloads page 1 and pulling up asks for the page after the last one
 * loaded. getPostData's callback records the page and passes the parsed reply to handler, which
 * replaces or extends list, the array MyAdapter draws from. Tapping a row opens InvoiceInfoAcivity
 * with that item's id, and the action bar's right text opens InvoiceActivity.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.MyDateUtils;

/**
 * 开票记录
 * 
 * @Description 开票记录
 * @Package com.torretro.dazhongwl.slidingmenu.activity
 * @ClassName InvoiceListActivity
 */
public class InvoiceListActivity extends BaseActivity {
	private WaitingDataFromRemote dataFromRemote;
	/**
	 * A second holder lets the balance request run alongside the list request started in onCreate
	 * without sharing a reference.
	 */
	private WaitingDataFromRemote dataFromRemote2;
	private MyAdapter adapter;
	private PullToRefreshListView mListView;

	/**
	 * Shared by the adapter and the handler; adapter positions are indexes into this array.
	 */
	private JSONArray list = new JSONArray();
	private SharedPreferences sp;
	private ListView il_lv;
	/**
	 * Last page that loaded successfully; it changes only on a success reply, so after a failed
	 * pull-up from page 2 the next pull-up asks for page 3 again.
	 */
	private int pageNum = 1;
	private static final String LTAG = InvoiceListActivity.class.getSimpleName();

	private TextView il_ye, il_kkfpye;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "开票", "开票列表");
		setContentView(R.layout.activity_invoice_list);
		init();
		listener();
		getPostData(1);
		getInvoiceMoneyData();

	}

	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		adapter = new MyAdapter();
		mListView = (PullToRefreshListView) findViewById(R.id.il_lv);

		il_ye = (TextView) findViewById(R.id.il_ye);
		il_kkfpye = (TextView) findViewById(R.id.il_kkfpye);

		// 设置模式
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置标签
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

		// getLoadingLayoutProxy(false, true) targets the bottom (end) loading layout, while the
		// calls above with (true, false) target the top one.
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

		il_lv = mListView.getRefreshableView();
		il_lv.setAdapter(adapter);
	}

	private void listener() {

		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(InvoiceListActivity.this, InvoiceActivity.class);
				startActivity(intent);
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(InvoiceListActivity.this, InvoiceInfoAcivity.class);
				// Click positions count the list's header views, so they are subtracted to index
				// list: with one header, position 1 maps to index 0.
				int idd = list.getJSONObject(position - il_lv.getHeaderViewsCount()).getIntValue("id");

				intent.putExtra("InvoiceListActivity", idd);
				startActivity(intent);
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getPostData(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getPostData(pageNum + 1);
			}
		});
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
			// Row ids are just positions; the real invoice id is read from the JSON on click.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Rows are inflated once and reused through the ViewHolder kept in the view tag.
			if (convertView == null) {
				convertView = View.inflate(InvoiceListActivity.this, R.layout.invoice_lv_item, null);
				holder = new ViewHolder();

				holder.kp_money = (TextView) convertView.findViewById(R.id.kp_money);
				holder.kp_status = (TextView) convertView.findViewById(R.id.kp_status);
				holder.kp_time = (TextView) convertView.findViewById(R.id.kp_time);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject obj = list.getJSONObject(position);

			holder.kp_money.setText(obj.getString("totalAmount"));
			holder.kp_time.setText(MyDateUtils.formatDate(obj.getString("applyDate")));
			holder.kp_status.setText(obj.getString("status"));

			return convertView;
		}

		class ViewHolder {
			TextView kp_money;
			TextView kp_status;
			TextView kp_time;
		}
	}

	private void getInvoiceMoneyData() {
		dataFromRemote2 = new WaitingDataFromRemote(this, new OnResponseResultListener() {

			@Override
			public void onResponseReceived(String result) {
				Log.v(LTAG, "money===" + result);
				JSONObject data2 = JSON.parseObject(result);
				int success2 = data2.getIntValue("success");
				if (success2 == 0) {
					Log.v(LTAG, "请求余额数据成功");
					try {
						String ye = data2.getString("balance");
						float yee = Float.parseFloat(ye);
						// The cast truncates toward zero, so a balance of "12.9" shows 12 and
						// "-3.7" shows -3.
						int yeee = (int) yee;
						il_ye.setText(yeee + "");
						String kkfp = data2.getString("invoiceBalance");
						float kkfpp = Float.parseFloat(kkfp);
						int kkfppp = (int) kkfpp;
						il_kkfpye.setText(kkfppp + "");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

		JSONObject param2 = new JSONObject();
		// With no stored phone an empty string is still sent.
		param2.put("phone", sp.getString("userPhone", ""));
		dataFromRemote2.execute(new String[] { "http://app-server.example:12015/dzcx_ck/m/bag/invoiceMoney", param2.toJSONString() });
	}

	public void getPostData(final int pageNum) {
		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {

			@Override
			public void onResponseReceived(String result) {
				Log.v(LTAG, result);
				JSONObject data = JSON.parseObject(result);
				int success = data.getIntValue("success");
				if (success == 0) {
					Log.v(LTAG, "请求成功");
					// The parameter shadows the field, so the outer instance is named explicitly
					// to record the loaded page.
					InvoiceListActivity.this.pageNum = pageNum;
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = pageNum;
					msg.obj = data;
					handler.sendMessage(msg);
				} else {
					toast(data.getString("msg"));
				}
				// Runs on both branches so the refresh indicator always stops, even after a failed
				// reply.
				mListView.onRefreshComplete();
			}
		});

		JSONObject param = new JSONObject();
		param.put("phone", sp.getString("userPhone", ""));
		param.put("pageNum", pageNum);
		// pageSum is fixed at 10 for every request.
		param.put("pageSum", 10);
		dataFromRemote.execute(new String[] { "http://app-server.example:12015/dzcx_ck/m/bag/invoiceOldList", param.toJSONString() });
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				JSONObject data = (JSONObject) msg.obj;
				// Page 1 replaces the list; any other page appends, so a pull-down after loading
				// three pages starts again from one page.
				if (msg.arg1 == 1) {
					list.clear();
				}
				if (data.getJSONArray("list") == null) {

					// When the reply has no "list", re-setting the adapter redraws the rows, which
					// are now empty if page 1 just cleared them. pageNum has already advanced in
					// this case too, so after page 3 returns no list the next pull-up asks for
					// page 4.
					il_lv.setAdapter(adapter);
				} else {

					list.addAll(data.getJSONArray("list"));

					adapter.notifyDataSetChanged();
				}
				break;
			}
		};

	};
}
