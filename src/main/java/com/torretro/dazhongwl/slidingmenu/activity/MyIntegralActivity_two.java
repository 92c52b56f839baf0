/*
 * Shows the available and total points above a paged list of points records fetched from a remote
 * endpoint. onCreate sets up the pull-to-refresh list, requests page 1 and attaches the pull
 * listener. On success, getPostData hands the parsed JSON to the handler, which updates both
 * totals and fills the shared JSONArray that MyAdapter reads. The pageNum field keeps the last
 * page that loaded successfully, so pulling up asks for the page after it and pulling down
 * restarts at 1. Analytics calls in onResume and onPause run only when myapp.getIsbb() is true.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.dazhongwl.utils.FormatUtil;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.mobileanalytics.VmaAgent;

public class MyIntegralActivity_two extends BaseActivity
{
	private SharedPreferences sp;
	private WaitingDataFromRemote dataFromRemote;
	private final static String LTAG = MyIntegralActivity_two.class
			.getSimpleName();
	private TextView tv_current;
	private TextView tv_total;
	private TextView mi_noresult;
	/**
	 * Backing rows for MyAdapter, which reads this array directly for its count, items and views;
	 * page 1 responses clear it and later pages append to it.
	 */
	private JSONArray list = new JSONArray();
	private ListView mi_lv;
	private PullToRefreshListView mListView;
	private MyAdapter adapter;
	/**
	 * Last page loaded successfully; it changes only after a successful response or when a
	 * pull-down resets it to 1.
	 */
	private int pageNum = 1;
	private MyApplication myapp = MyApplication.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		initActionBar(R.drawable.left_arrow, 0, "积分详情");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myintegra);
		init();
		getPostData(1);
		listener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(myapp.getIsbb()){
			VmaAgent.onResume(this, "我的积分");
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(myapp.getIsbb()){
			VmaAgent.onPause(this);
		}
	
	}
	private void init()
	{
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		adapter = new MyAdapter();
		mi_noresult = (TextView) findViewById(R.id.mi_noresult);
		mListView = (PullToRefreshListView) findViewById(R.id.mi_lv);
		tv_total = (TextView) findViewById(R.id.mi_tv_total);
		tv_current = (TextView) findViewById(R.id.mi_tv_current);
		// BOTH enables the pull-down header and the pull-up footer; the proxies taken with (true,
		// false) label the header and those with (false, true) label the footer.
		mListView.setMode(Mode.BOTH);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时显示的提示
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新中");// 正在加载时显示的提示
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");// 下拉到一定的距离显示的提示

		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时显示的提示
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载下一页");// 正在加载时显示的提示
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");// 上拉到一定的距离显示的提示
		mi_lv = mListView.getRefreshableView();
		mi_lv.setAdapter(adapter);
	}

	public void listener()
	{
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				pageNum = 1;
				getPostData(pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Asks for the next page without changing pageNum, which moves only when the
				// response succeeds. With pageNum at 2, a failed request for page 3 leaves it at
				// 2, so the next pull-up asks for page 3 again.
				getPostData(pageNum + 1);
			}

		});
	}

	/**
	 * The parameter shadows the pageNum field, and the callback captures it, so the page that was
	 * requested is the one stored and passed on when the response arrives.
	 */
	public void getPostData(final int pageNum)
	{

		dataFromRemote = new WaitingDataFromRemote(this,
				new OnResponseResultListener() {

					@Override
					public void onResponseReceived(String result)
					{
						Log.v(LTAG, result);
						JSONObject data = JSON.parseObject(result);
						int success = data.getIntValue("success");
						// A "success" of 0 means the data is usable; any other value shows the
						// server's "msg" as a toast and leaves the rows unchanged.
						if (success == 0)
						{
							Log.v(LTAG, "请求成功");
                              // the handler clears the list for the first page
                              MyIntegralActivity_two.this.pageNum = pageNum;
                              // The parsed data goes to the handler as obj, with the requested
                              // page in arg1. The handler was created with the activity on the
                              // main thread, so it applies the data there.
                              Message msg=new Message();
                              msg.what=1;
                              msg.arg1=pageNum;
                              msg.obj=data;
                              handler.sendMessage(msg);
						}
						else
						{
							toast(data.getString("msg"));
						}
						// Runs on both success and failure so the header or footer spinner stops
						// even when the server reports an error.
						mListView.onRefreshComplete();
					}
				});
		JSONObject param = new JSONObject();
		// The request body carries the phone saved under "userPhone" in the default preferences
		// (empty if absent), the page number and a pageSum of 10.
		param.put("phone", sp.getString("userPhone", ""));
		param.put("pageNum", pageNum);
		param.put("pageSum", 10);
		dataFromRemote.execute(new String[] {
				"http://api.example:12015/dzcx_ck/m/bag/integralList", param.toJSONString() });

	}
    
	private Handler handler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				  JSONObject data = (JSONObject) msg.obj;
				// Page 1 replaces the rows instead of appending, so a pull-down refresh does not
				// duplicate earlier records.
				if(msg.arg1==1){
					list.clear();
				}
				    JSONObject sdata = data.getJSONObject("sdata");
					tv_current.setVisibility(View.VISIBLE);
					tv_total.setVisibility(View.VISIBLE);
					tv_current.setText(sdata.getString("pointsAvailable")+"");
					tv_total.setText(sdata.getString("pointsSum")+"");
					if(list==null){
						list.addAll(data.getJSONArray("data"));
						mi_lv.setAdapter(adapter);
					}else{
						// Appends this page's "data" rows and notifies the adapter, which rereads
						// list.size() and redraws.
						list.addAll(data.getJSONArray("data"));
						adapter.notifyDataSetChanged();
					}

			}
		};
	};
	class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * Reuses a recycled row through the ViewHolder stored in its tag, so findViewById runs
		 * only when a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = View.inflate(MyIntegralActivity_two.this,
						R.layout.my_integral_lv_item, null);
				holder = new ViewHolder();
				holder.mi_title = (TextView) convertView
						.findViewById(R.id.mi_title);
				holder.mi_time = (TextView) convertView
						.findViewById(R.id.mi_time);
				holder.mi_content = (TextView) convertView
						.findViewById(R.id.mi_content);
				holder.mi_status = (TextView) convertView
						.findViewById(R.id.mi_status);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject object = list.getJSONObject(position);
			holder.mi_title.setText(object.getString("name"));
			holder.mi_time.setText(MyDateUtils.formatDateTime(object.getString("createDate")));
			holder.mi_content.setText(object.getString("description"));
			// Types 0 and 2 count as points gained and show in red with a plus sign; every other
			// type shows in the expend colour with a minus sign. In both cases the points string
			// passes through FormatUtil.Formatstring before display.
			if (object.getInteger("type") == 0||object.getInteger("type") == 2) 
			{
				holder.mi_status.setTextColor(Color.RED);
				holder.mi_status.setText("+"+FormatUtil.Formatstring(object.getString("points"))+"积分");
			}
			else
			{
				holder.mi_status.setTextColor(getResources().getColor(R.color.expend));
				holder.mi_status.setText("-"+FormatUtil.Formatstring(object.getString("points"))+"积分");
			}
			return convertView;
		}

		class ViewHolder
		{
			TextView mi_title;
			TextView mi_time;
			TextView mi_content;
			TextView mi_status;
		}
	}
}
