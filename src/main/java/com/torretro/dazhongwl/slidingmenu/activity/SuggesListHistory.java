/*
 * Lists the user's past feedback entries in a pull-to-refresh list, ten per page. Pulling down
 * reloads page 1 and replaces orderList; pulling up requests the next page and appends it.
 * Requests go through GetUrlPostData with a Handler, whose message carries the JSON text. The
 * response's data array drives both the adapter and the switch between the list and the no-result
 * text. Tapping a row passes that entry's status, description and processing note to
 * SuggesDescriptionActivity.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;

public class SuggesListHistory extends BaseActivity {
    /**
     * Takes the simple name of SuggesAndFeedback, so this screen's logs appear under that tag.
     */
    private static final String LTAG = SuggesAndFeedback.class.getSimpleName();
    private Context context;
    private ListView slh_lv;
    private SharedPreferences sp;
    /**
     * Set before each request and read again when the response arrives, to decide between
     * replacing and appending.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    private historylistAdapter adapter;
    private JSONArray orderList = null;
    private PullToRefreshListView mPullToRefreshListView;
    /**
     * Zero-based index of the last page requested; the page number sent is always curpage + 1.
     */
    private int curpage = 0;
    private TextView slh_noresult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActionBar(R.drawable.left_arrow, "", "意见反馈列表");
        setContentView(R.layout.sugger_list_histroy);
        // init sets pullStatus to DOWN before OrderListTask runs; if it were left at NORMAL, the
        // first load would request nothing.
        init();
        listen();
        OrderListTask();
    }

    private void listen() {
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
        mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(LTAG, "进入onitemclick" + position);
                // The code assumes the list has one row ahead of the data, so it subtracts 1 to
                // get the orderList index.
                JSONObject order = (JSONObject) orderList.get(position - 1);
                String description;
                String processDescription;
                int status;
                description = order.getString("description");
                processDescription = order.getString("processDescription");

                status = order.getIntValue("status");
                Intent intent = new Intent(SuggesListHistory.this, SuggesDescriptionActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("status", status);
                bundle.putString("description", description);
                bundle.putString("processDescription", processDescription);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void init() {
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        context = this;
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.slh);
        slh_noresult = (TextView) findViewById(R.id.slh_noresult);
        adapter = new historylistAdapter();
        orderList = new JSONArray();
        // BOTH turns on the header and footer pulls; in the label calls below, (true, false)
        // targets the header and (false, true) the footer.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        slh_lv = mPullToRefreshListView.getRefreshableView();
        slh_lv.setAdapter(adapter);
        pullStatus = PullStatus.DOWN;


    }

    public void OrderListTask() {
        // Tracing it: a DOWN pull sets curpage 0 and asks for page 1; two UP pulls then give
        // curpage 1 with page 2, and curpage 2 with page 3. A NORMAL status requests nothing.
        if (pullStatus == PullStatus.UP) {
            curpage = curpage + 1;
            int page = curpage + 1;
            getOrderList(page);
        } else if (pullStatus == PullStatus.DOWN) {
            curpage = 0;
            int page = 1;
            getOrderList(page);
        }
    }

    public void getOrderList(int begin) {
        // The handler acts only on message what 1, the same value passed here.
        GetUrlPostData.getUrlData(context, handler, "http://server.example:12015/ck/m/about/list",
                OrderlistParam(begin), 1);
    }

    public String OrderlistParam(int begin) {
        JSONObject param = new JSONObject();
        // pageNum is 1-based and pageSum is the page size, fixed at 10; a missing userPhone is
        // sent as an empty string.
        param.put("phone", sp.getString("userPhone", ""));
        param.put("pageNum", begin);
        param.put("pageSum", 10);
        return param.toJSONString();
    }

    /**
     * Created as a field while the activity is constructed, so messages are handled on the main
     * thread, where the views can be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    Log.i("--测试--", result);
                    JSONArray orderLists = JSONObject.parseObject(result).getJSONArray("data");
                    // A response with no data array is treated as an empty page.
                    if (orderLists == null) {
                        orderLists = new JSONArray();
                    }
                    // DOWN replaces the rows and UP appends them; for example, 10 rows followed by
                    // an UP reply of 4 gives 14.
                    if (pullStatus == PullStatus.DOWN) {
                        orderList = new JSONArray();
                        orderList.addAll(orderLists);
                    } else if (pullStatus == PullStatus.UP) {
                        orderList.addAll(orderLists);
                    }
                    // With no rows, the list is hidden and the no-result text is shown.
                    if (orderList == null || orderList.size() < 1) {
                        mPullToRefreshListView.setVisibility(View.GONE);
                        slh_noresult.setVisibility(View.VISIBLE);
                    } else {
                        slh_noresult.setVisibility(View.GONE);
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                    }
                    // Stops the refresh indicator for either pull direction before the adapter
                    // redraws.
                    mPullToRefreshListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Caches the two row TextViews on each inflated row through setTag, so recycled rows skip
     * findViewById.
     */
    public class ViewHolder {
        TextView histroy_time;
        TextView isdispose;
    }

    class historylistAdapter extends BaseAdapter {
        /**
         * Returns null and 0; the click listener reads orderList directly instead of going through
         * the adapter.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                // Passing the parent with attach set to false gives the row the parent's layout
                // params while leaving attachment to the ListView.
                convertView = LayoutInflater.from(context).inflate(R.layout.sugger_list_histroy_item, parent,
                        false);
                viewHolder = new ViewHolder();
                viewHolder.histroy_time = (TextView) convertView.findViewById(R.id.histroy_time);
                viewHolder.isdispose = (TextView) convertView.findViewById(R.id.isdispose);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            JSONObject order = (JSONObject) orderList.get(position);
            int status = order.getIntValue("status");
            String createDate = order.getString("createDate");
            String createtime = MyDateUtils.formatDateTime(createDate);
            viewHolder.histroy_time.setText(createtime);
            // Same status mapping as SuggesDescriptionActivity: 0 is unprocessed and anything else
            // is processed.
            if (status == 0) {
                viewHolder.isdispose.setText("未处理");
            } else {
                viewHolder.isdispose.setText("已处理");

            }
            return convertView;
        }
    }
}
