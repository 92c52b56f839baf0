/*
 * Shows the user's messages in a pull-to-refresh list that pages through the server ten at a time.
 * Pull gestures set pullStatus and call OrderListTask, which picks the page and posts the request.
 * The result comes back to handler on the main thread. handler then replaces or extends the shared
 * list according to the same pullStatus and refreshes the adapter. Tapping a row opens
 * MessageDetailsActivity with that message's fields in the intent bundle.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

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
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.torretro.mobileanalytics.VmaAgent;

public class MessageCenterActivity extends BaseActivity
{
	private static final String LTAG = MessageCenterActivity.class.getSimpleName();
	private SharedPreferences sp;
	private Context context;
	private MessageAdapter adapter;
	private JSONArray list = new JSONArray();
	private MyApplication myapp = MyApplication.getInstance();
	private PullToRefreshListView mListView;
	private ListView lv;
	/**
	 * Decides both which page OrderListTask requests and whether handler replaces or appends rows.
	 * When it is NORMAL, OrderListTask does nothing.
	 */
	private PullStatus pullStatus = PullStatus.NORMAL;
	/**
	 * Zero-based index of the last page loaded. The server's pages start at 1, so a pull-up
	 * requests page curpage + 1 after incrementing.
	 */
	private int curpage = 0;
	 private String description;
	private TextView mc_noresult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.drawable.left_arrow, 0, "消息中心");
        setContentView(R.layout.message_center_activity);
        init();
        initEvent();
        // init has already set pullStatus to DOWN, so this first call loads page 1.
        OrderListTask();
    }

	// 网络请求
	public void OrderListTask() {
		// Example: after the first load curpage is 0. A pull-up raises it to 1 and requests page
		// 2, and the next pull-up raises it to 2 and requests page 3. A pull-down resets it to 0
		// and requests page 1 again.
		if (pullStatus == PullStatus.UP) {
			curpage++;
			initData((curpage + 1));
		} else if (pullStatus == PullStatus.DOWN) {
			curpage = 0;
			initData(1);
		}
	}

	// 处理结果，刷新列表
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only what == 1 is handled, matching the tag that initData passes to GetUrlPostData.
			switch (msg.what) {
			case 1:
				String result = (String) msg.obj;
		        Log.i("xxxx", result);
				JSONObject json = JSONObject.parseObject(result);
				JSONArray orderLists = json.getJSONArray("data");
				// A refresh discards the old rows by building a new array. Loading more appends,
				// so an empty page leaves the list unchanged.
				if (pullStatus == PullStatus.DOWN) {
					list = new JSONArray();
					list.addAll(orderLists);
				} else if (pullStatus == PullStatus.UP) {
					list.addAll(orderLists);
				}
				// When the list is empty, the list view is hidden and the no-result text is shown
				// instead.
				if (list != null && list.size() >= 1) {
					mc_noresult.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					mListView.setVisibility(View.GONE);
					mc_noresult.setVisibility(View.VISIBLE);
				}

				// Ends the pull animation for whichever direction started it, then redraws the
				// rows from list.
				mListView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				break;
			}
		};
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page tracking runs only when getIsbb returns true. onPause applies the same
		// check, so the resume and pause calls stay paired.
		if (myapp.getIsbb()) {
			VmaAgent.onResume(this,"消息中心");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (myapp.getIsbb()) {
			VmaAgent.onPause(this);
		}
	}

    private void init() {
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        context = getApplicationContext();
        adapter = new MessageAdapter();
        mListView = (PullToRefreshListView) findViewById(R.id.msg_lv);
        mc_noresult = (TextView) findViewById(R.id.mc_noresult);
        // BOTH enables pull-down refresh and pull-up loading. The (true, false) proxy labels the
        // header and the (false, true) proxy labels the footer.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        mListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        mListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        lv = mListView.getRefreshableView();
        lv.setAdapter(adapter);
        pullStatus = PullStatus.DOWN;
    }

	private void initEvent() {
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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

	/* 加载消息列表 */
	private void initData(int pageNum) {
		// Tag 1 lets handler recognise this reply.
		GetUrlPostData.getUrlData(context, handler, "http://server.example:12015/app/m/message/selectMessageList",
				Orderlistparm(pageNum), 1);
	}

	/**
	 * Request body holds the page number, a fixed page size of "10" sent as a string, and the
	 * stored user phone under "phones", which is empty if no phone is stored.
	 */
	public String Orderlistparm(int pageNum) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("pageNum", pageNum);
		jsonObject.put("pageSum", "10");
		jsonObject.put("phones", sp.getString("userPhone", ""));
		return jsonObject.toJSONString();
	}

	/**
	 * Reads rows directly from the activity's list, so calling notifyDataSetChanged after handler
	 * updates list is enough to redraw.
	 */
	class MessageAdapter extends BaseAdapter {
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
			// viewHolder is null when checked just below, so each call inflates a new row view and
			// attaches a new holder to it.
			ViewHolder viewHolder = null;
			final JSONObject object = (JSONObject) list.get(position);
			if (viewHolder == null) {
				LayoutInflater inflater = getLayoutInflater();
				convertView = LayoutInflater.from(context).inflate(R.layout.message_center_lv_item2, null);
				viewHolder = new ViewHolder();
				viewHolder.mc_msgtitle = (TextView) convertView.findViewById(R.id.mc_titlee);
				viewHolder.mc_time = (TextView) convertView.findViewById(R.id.mc_date);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			Log.v(LTAG, "======id=====" + object.getIntValue("id"));
            // Each row shows the message description as its main text and createDate formatted by
            // MyDateUtils.
            description = object.getString("description");
			viewHolder.mc_msgtitle.setText(description);
			viewHolder.mc_time.setText(MyDateUtils.formatDateTime(object.getString("createDate")));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bundle keys id, description, title and date are the ones
                    // MessageDetailsActivity reads. createDate is passed under "date".
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", object.getIntValue("id"));
                    bundle.putString("description", object.getString("description"));
                    bundle.putString("title", object.getString("title"));
                    bundle.putString("date", object.getString("createDate"));
                    intent.putExtras(bundle);
                    intent.setClass(context, MessageDetailsActivity.class);
                    startActivity(intent);
                }
            });
			return convertView;
		}
	}

	class ViewHolder {
		TextView mc_msgtitle;
        TextView mc_time,mc_msgcontent;
    }

}
