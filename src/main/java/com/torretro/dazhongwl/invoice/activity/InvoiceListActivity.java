/*
 * Shows the user's past invoice requests as a paged pull-to-refresh list and opens the detail
 * screen for a tapped row. pageNum is shared state. onResume and pull-down set it back to 1, and
 * pull-up increments it before asking for that page. getPostData sends the stored phone, the page
 * and a page size of 10. Page 1 replaces mList and switches between the list and the empty-state
 * text, while later pages append. Every response, good or bad, ends the refresh indicator.
 */
package com.torretro.dazhongwl.invoice.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.torretro.brarolin.model.vo.oldBean.InvoiceBean;
import com.torretro.brarolin.model.vo.oldBean.InvoiceBean2;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.manager.AppActivityManager;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.dazhongwl.utils.FormatUtil;
import com.torretro.brarolin.util.MyDateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 ：历史开票信息界面
 */
public class InvoiceListActivity extends BaseActivity {
	private static final String LTAG = InvoiceListActivity.class.getSimpleName();
	private ListView mi_lv;
	private TextView tv;
	/**
	 * Supplies the stored "userPhone" for each request, or an empty string when none is saved.
	 */
	private SharedPreferences sp;
	private PullToRefreshListView mListView;
	private WaitingDataFromRemote dataFromRemote;
	private List<InvoiceBean2> mList;
	private MyAdapter mAdapter;
	/**
	 * Next page to request. getPostData's parameter of the same name hides this field, so each
	 * callback sees the page that its own request asked for.
	 */
	private int pageNum = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar(R.drawable.left_arrow, "", "开票记录");
		setContentView(R.layout.activity_invoice_list);
		init();
		listener();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The first page is reloaded every time the screen becomes visible, which replaces the
		// current list and sets the page back to 1.
		pageNum = 1;
		getPostData(pageNum);
	}
	
	private void init() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		mAdapter = new MyAdapter();
		tv = (TextView) findViewById(R.id.il_tv);
		mListView = (PullToRefreshListView) findViewById(R.id.il_lv);
		// Enables both pull-down refresh and pull-up loading; the labels below set the text for
		// each direction.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
		mListView.getLoadingLayoutProxy(true,false).setReleaseLabel("释放立即刷新");
		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
		mListView.getLoadingLayoutProxy(false,true).setReleaseLabel("释放立即加载");
		mi_lv = mListView.getRefreshableView();
		mList = new ArrayList<InvoiceBean2>();
		// The adapter is set on the inner ListView, whose positions include the header row.
		mi_lv.setAdapter(mAdapter);
	}

	private void listener() {
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				AppActivityManager.getAppManager().finishActivity();
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.v(LTAG, "---position---"+position);
				Intent intent = new Intent(InvoiceListActivity.this,InvoiceInfoAcivity.class);
				// position counts the pull-to-refresh header row
				intent.putExtra("InvoiceActivity", mList.get(position-1).getId());
				Log.v(LTAG, "---id----"+mList.get(position-1).getId());
				startActivity(intent);
			}
		});
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				getPostData(pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Incremented before the request. For example, after page 1, the first pull-up
				// asks for page 2.
				pageNum ++;
				getPostData(pageNum);
			}
		});
	}
	
	/**
	 * 网络请求
	 */
	public void getPostData(final int pageNum) {
		dataFromRemote = new WaitingDataFromRemote(this, new OnResponseResultListener() {
			@Override
			public void onResponseReceived(String result) {
				Log.v(LTAG, "---查询开票列表---"+result);
				JSONObject data = JSON.parseObject(result);
                int success = data.getIntValue("success");
                if (success == 0) {
					// Only page 1 decides visibility. An empty first page hides the list and shows
					// tv, while an empty later page leaves the list visible.
					if (pageNum == 1) {
						JSONArray arr = data.getJSONArray("data");
						if (arr != null && arr.size() >= 1) {
							tv.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						}else {
							mListView.setVisibility(View.GONE);
							tv.setVisibility(View.VISIBLE);
						}
					}
                	Log.v(LTAG, "请求成功");
                	if (pageNum == 1) {
                		// Cleared only after a successful reply, so a failed refresh keeps the old
                		// rows.
                		mList.clear();
                	}
                	InvoiceBean ib = JSONObject.parseObject(result,InvoiceBean.class);
                	Log.v(LTAG, "----ib----"+ib);
                	// The parsed rows are appended in server order after any earlier pages.
                	mList.addAll(ib.getData());
                	mAdapter.notifyDataSetChanged();
				}else {
                	toast(data.getString("msg"));
                }
				// Runs in both branches so the pull indicator always stops.
				mListView.onRefreshComplete();
			}
		});
		JSONObject param = new JSONObject();
		param.put("phone", sp.getString("userPhone", ""));
		param.put("pageNum", pageNum);
		// Page size: each request asks for at most 10 rows.
		param.put("pageSum", 10);
		dataFromRemote.execute("http://api.example:12015/dzcx_ck/m/bag/invoiceOldList",param.toJSONString());
	}
	
	class MyAdapter extends BaseAdapter{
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
			// The row id is its position in mList.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(InvoiceListActivity.this, R.layout.invoice_lv_item, null);
				holder = new ViewHolder();
				holder.kp_money = (TextView) convertView.findViewById(R.id.kp_money);
				holder.kp_status = (TextView) convertView.findViewById(R.id.kp_status);
				holder.kp_time = (TextView) convertView.findViewById(R.id.kp_time);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			InvoiceBean2 bean = mList.get(position);
			float f = bean.getTotalAmount();
			// The amount keeps its fraction, without trailing zeros, so 99.5 is shown as "99.5元".
			String moneyy = new BigDecimal(String.valueOf(f)).stripTrailingZeros().toPlainString();
			holder.kp_money.setText(moneyy+"元");
			if (bean.getApplyDate()!=null) {
				// The date text is formatted only when an apply date is present; otherwise the row
				// shows an empty time.
				holder.kp_time.setText(MyDateUtils.formatDateTime(FormatUtil.Formatstring(bean.getApplyDate())));
			} else {
				holder.kp_time.setText("");
			}
			// Status codes 0 to 3 map to refused, applying, invoiced and shipped. Any other value
			// clears the status text.
			switch (bean.getStatus()) {
			case 0:
				holder.kp_status.setText("拒绝");
				break;
			case 1:
				holder.kp_status.setText("申请中");
				break;
			case 2:
				holder.kp_status.setText("已开票");
				break;
			case 3:
				holder.kp_status.setText("已快递");
				break;
			default:
				holder.kp_status.setText("");
				break;
			}
			return convertView;
		}
		
		class ViewHolder{
			TextView kp_money,kp_status,kp_time;
		}
	}
}
