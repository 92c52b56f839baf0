/*
 * Shows the account balance and a paged list of balance transactions fetched from a remote
 * endpoint. onCreate prepares the pull-to-refresh list, requests page 1 and registers the pull
 * listener. On success, getPostData passes the parsed JSON to the handler, which sets the balance
 * text, replaces or extends the shared JSONArray and switches between the list and the
 * empty-result view. MyAdapter draws each row from that array, choosing label, sign and colour by
 * the numeric "type". pageNum holds the last page that loaded successfully, so pull-up requests
 * the following page and pull-down restarts at 1.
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
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.mobileanalytics.VmaAgent;

public class MyRemainActivity extends BaseActivity
{
	private SharedPreferences sp;
	private WaitingDataFromRemote dataFromRemote;
	private final static String LTAG = MyRemainActivity.class
			.getSimpleName();
	private TextView tv_remain;
	private TextView mr_noresult;
	/**
	 * Rows read by MyAdapter; page 1 responses replace its contents and later pages append to it.
	 */
	private JSONArray list = new JSONArray();
	private ListView mr_lv;
	private PullToRefreshListView mListView;
	private MyAdapter adapter;
	/**
	 * Updated only by a successful response or a pull-down reset, so a failed next-page request
	 * can be retried with the same page number.
	 */
	private int pageNum = 1;
 private MyApplication myapp = MyApplication.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		initActionBar(R.drawable.left_arrow, "", "余额详情");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myremain);
		init();
		getPostData(1);
		listener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(myapp.getIsbb()){
			VmaAgent.onResume(this, "我的余额");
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
		mr_noresult = (TextView) findViewById(R.id.mr_noresult);
		mListView = (PullToRefreshListView) findViewById(R.id.mr_lv);
		tv_remain = (TextView) findViewById(R.id.mr_yue);
		// Mode.BOTH turns on both pull directions; the (true, false) proxy labels the pull-down
		// header and the (false, true) proxy labels the pull-up footer.
		mListView.setMode(Mode.BOTH);
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 刚下拉时显示的提示
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在刷新中");// 正在加载时显示的提示
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");// 下拉到一定的距离显示的提示

		mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");// 刚上拉时显示的提示
		mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
				"正在加载下一页");// 正在加载时显示的提示
		mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");// 上拉到一定的距离显示的提示
		mr_lv = mListView.getRefreshableView();
		mr_lv.setAdapter(adapter);
	}

	public void listener()
	{
		mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				pageNum = 1;
				getPostData(pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				// Requests pageNum + 1 without advancing the field. For example, with pageNum 1
				// this asks for page 2, and pageNum becomes 2 only once that response succeeds.
				getPostData(pageNum + 1);
			}

		});
	}

	/**
	 * The final parameter shadows the field and is captured by the callback. The callback stores
	 * it back into the field and sends it as arg1 only when "success" is 0; otherwise it shows the
	 * server's "msg" as a toast.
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
						if (success == 0)
						{
							Log.v(LTAG, "请求成功");
                              // the handler clears the list for the first page
                              MyRemainActivity.this.pageNum = pageNum;
                              // Hands the parsed response to the handler, which was created with
                              // the activity on the main thread and so updates the views there;
                              // arg1 tells it whether this is the first page.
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
						// Called after success and failure alike so the refresh indicator stops;
						// on success the list itself updates later, when the handler runs the
						// message.
						mListView.onRefreshComplete();
					}
				});
		JSONObject param = new JSONObject();
		// The body carries the phone stored under "userPhone" (empty string if absent), the page
		// number and a pageSum of 10.
		param.put("phone", sp.getString("userPhone", ""));
		param.put("pageNum", pageNum);
		param.put("pageSum", 10);
		dataFromRemote.execute(new String[] {
				"http://api.example:12015/dzcx_ck/m/bag/selectByBagRemain", param.toJSONString() });

	}
    
	private Handler handler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			if(msg.what==1){
				  JSONObject data = (JSONObject) msg.obj;
				// The balance is read as a float and cast to int, which drops the fraction, so
				// 25.8 shows as 25.
				double remain = data.getFloatValue("balance");
				int remainnn = (int) remain;
				tv_remain.setText(remainnn + "");
				JSONArray page = data.getJSONArray("list");
				// For page 1 the rows are cleared and refilled, and the adapter is set again. The
				// empty-result text replaces the list when "list" is null or has no entries.
				if(msg.arg1==1){
					list.clear();
					if(page!=null){
						list.addAll(page);
					}
					mr_lv.setAdapter(adapter);
					if(page == null||page.size()<1){
						mListView.setVisibility(View.GONE);
						mr_noresult.setVisibility(View.VISIBLE);
					}else{
						mr_noresult.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}
				}else{
					// Later pages append only when "list" is present; if it is absent, the rows
					// stay as they were and the adapter is still notified.
					if(page!=null){
						list.addAll(page);
					}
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
		 * Inflates a row only when no recycled view is supplied, and otherwise reuses the
		 * ViewHolder kept in that view's tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder;
			if (convertView == null)
			{
				convertView = View.inflate(MyRemainActivity.this,
						R.layout.my_remain_lv_item, null);
				holder = new ViewHolder();
				holder.mr_type = (TextView) convertView
						.findViewById(R.id.mr_type);
				holder.mr_time = (TextView) convertView
						.findViewById(R.id.mr_time);
				holder.mr_money = (TextView) convertView
						.findViewById(R.id.mr_money);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			JSONObject object = list.getJSONObject(position);
			holder.mr_time.setText(MyDateUtils.formatDateTime(object.getString("createDate")));
			// The raw "money" text is set first. For a type matched below it is replaced by a
			// signed whole amount; for any other type this raw value stays, with no sign.
			holder.mr_money.setText(object.getString("money"));
			// Types 0, 1, 4, 12, 13 and 16 are credits shown in red with "+", and types 2, 3, 9,
			// 11 and 17 are debits shown in the expend colour with "-". Each branch parses "money"
			// as a float and truncates it to an int, so "35.60" displays as +35元 or -35元.
			if (object.getInteger("type") == 0)
			{
				holder.mr_type.setText("线上充值");
				holder.mr_money.setTextColor(Color.RED);
				float money = Float.parseFloat(object.getString("money"));
				int moneyy = (int) money;
				holder.mr_money.setText("+"+moneyy+"元");
			}
			else if (object.getInteger("type") == 1)
			{
				holder.mr_type.setText("线下充值");
				holder.mr_money.setTextColor(Color.RED);
				float money = Float.parseFloat(object.getString("money"));
				int moneyy = (int) money;
				holder.mr_money.setText("+"+moneyy+"元");
			}
			else if (object.getInteger("type") == 2)
			{
				holder.mr_type.setText("订单消费");
				holder.mr_money.setTextColor(getResources().getColor(
						R.color.expend));
				float money = Float.parseFloat(object.getString("money"));
				int moneyy = (int) money;
				holder.mr_money.setText("-"+moneyy+"元");
			}
			else if (object.getInteger("type") == 3)
			{
				holder.mr_type.setText("提现");
				holder.mr_money.setTextColor(getResources().getColor(
						R.color.expend));
				float money = Float.parseFloat(object.getString("money"));
				int moneyy = (int) money;
				holder.mr_money.setText("-"+moneyy+"元");
			}
			else if (object.getInteger("type") == 4)
			{
				holder.mr_type.setText("退款");
				float money = Float.parseFloat(object.getString("money"));
				int moneyy = (int) money;
				holder.mr_money.setTextColor(Color.RED);
				holder.mr_money.setText("+"+moneyy+"元");
			}else if (object.getInteger("type") == 9)
			{
				holder.mr_type.setText("打赏");
				holder.mr_money.setTextColor(getResources().getColor(
						R.color.expend));
				float money = Float.parseFloat(object.getString("money"));
				int moneyy = (int) money;
				holder.mr_money.setText("-"+moneyy+"元");
			}else if (object.getInteger("type") == 11)
			{
				holder.mr_type.setText("调度费");
				holder.mr_money.setTextColor(getResources().getColor(
						R.color.expend));
				float money = Float.parseFloat(object.getString("money"));
				int moneyy = (int) money;
				holder.mr_money.setText("-"+moneyy+"元");
			}else if (object.getInteger("type") == 12)
			{
				holder.mr_type.setText("调度费返还");
				holder.mr_money.setTextColor(Color.RED);
				float money = Float.parseFloat(object.getString("money"));
				int moneyy = (int) money;
				holder.mr_money.setText("+"+moneyy+"元");
			}else if (object.getInteger("type") == 13)
			{
				holder.mr_type.setText("活动奖励");
				holder.mr_money.setTextColor(Color.RED);
				float money = Float.parseFloat(object.getString("money"));
				int moneyy = (int) money;
				holder.mr_money.setText("+"+moneyy+"元");
			}else if (object.getInteger("type") == 16)
			{
				holder.mr_type.setText("系统充值");
				holder.mr_money.setTextColor(Color.RED);
				float money = Float.parseFloat(object.getString("money"));
				int moneyy = (int) money;
				holder.mr_money.setText("+"+moneyy+"元");
			}else if (object.getInteger("type") == 17)
			{
				holder.mr_type.setText("系统扣款");
				holder.mr_money.setTextColor(getResources().getColor(
						R.color.expend));
				float money = Float.parseFloat(object.getString("money"));
				int moneyy = (int) money;
				holder.mr_money.setText("-"+moneyy+"元");
			}
			return convertView;
		}

		class ViewHolder
		{
			TextView mr_type;
			TextView mr_time;
			TextView mr_money;
		}
	}
}
