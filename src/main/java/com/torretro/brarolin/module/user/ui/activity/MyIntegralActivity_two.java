/*
 * Shows the user's points balance and a paged pull-to-refresh history of point records.
 * requestIntegralPage posts a JSON body through WaitingDataFromRemote. A reply with success 0
 * records the page and forwards the parsed reply to handler with the page number in arg1, and any
 * other reply shows its msg as a toast. The handler refreshes both point totals, empties the list
 * when the page is 1 and appends the page's records. MyAdapter renders those records from the
 * shared dataArray.
 */
package com.torretro.brarolin.module.user.ui.activity;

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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.FormatUtil;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.mobileanalytics.VmaAgent;

/**
 * 我的积分
 */
public class MyIntegralActivity_two extends BaseActivity {
    private static final String TAG = MyIntegralActivity_two.class.getSimpleName();
    private MyAdapter adapter;
    private ListView listView;
    private WaitingDataFromRemote requestTask;
    private SharedPreferences sharedPreferences;
    private PullToRefreshListView pullToRefreshListView;
    private TextView totalPointsText, currentPointsText, noResultView;
    /**
     * Point records in display order. The array is created once and only ever cleared or appended
     * to, so the adapter always reads the same instance.
     */
    private JSONArray dataArray = new JSONArray();
    /**
     * 1-based number of the last page loaded. Pull-down resets it to 1, and each pull-up requests
     * the next page and advances it once that page loads.
     */
    private int pageNum = 1;
    private DApplication app = DApplication.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTitleBar(0, "积分详情");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myintegra);
        initViews();
        //进入到activity初始化第一页，刷新的时候根据情况进行调整
        requestIntegralPage(1);
        setRefreshListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics resume and pause check the same flag, so the two calls stay paired.
        if (app.isAnalyticsEnabled()) {
            VmaAgent.onResume(this, "我的积分");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (app.isAnalyticsEnabled()) {
            VmaAgent.onPause(this);
        }
    }

    private void initViews() {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        adapter = new MyAdapter();
        noResultView = (TextView) findViewById(R.id.mi_noresult);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mi_lv);
        totalPointsText = (TextView) findViewById(R.id.mi_tv_total);
        currentPointsText = (TextView) findViewById(R.id.mi_tv_current);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);// 上拉，下拉都可以使用
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");// 下拉时显示
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(adapter);
    }

    public void setRefreshListener() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                pageNum = 1;
                requestIntegralPage(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                requestIntegralPage(pageNum + 1);
            }
        });
    }

    public void requestIntegralPage(final int page) {
        requestTask = new WaitingDataFromRemote(this, new OnResponseResultListener() {
            @Override
            public void onResponseReceived(String result) {
                Log.v(TAG, result);
                JSONObject data = JSON.parseObject(result);
                // A success field of 0 marks success, and getIntValue also reads a missing field
                // as 0.
                if (data.getIntValue("success") == 0) {
                    Log.v(TAG, "请求成功");
                    // The handler clears the list for page 1, so its append lands in an empty list.
                    pageNum = page;
                    // List and label updates go through handler, which is bound to the thread that
                    // built the activity, so they run on that thread.
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg1 = page;
                    msg.obj = data;
                    handler.sendMessage(msg);
                } else {
                    MyIntegralActivity_two.this.showToast(data.getString("msg"));

                }
                // Runs after both outcomes, so the pull spinner stops whether or not the page
                // loaded.
                pullToRefreshListView.onRefreshComplete();
            }
        });
        JSONObject json = new JSONObject();
        json.put("phone", sharedPreferences.getString("userPhone", ""));
        json.put("pageNum", page);
        json.put("pageSum", 10);
        // The task receives the URL first and the JSON body second.
        String[] params = new String[]{Constant.integralListUrl, json.toJSONString()};
        requestTask.execute(params);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    JSONObject data = (JSONObject) msg.obj;
                    // The totals come from the reply's sdata object and are refreshed with every
                    // page, load-more pages included. Concatenating with an empty string shows a
                    // missing value as the text null.
                    JSONObject sdata = data.getJSONObject("sdata");
                    currentPointsText.setVisibility(View.VISIBLE);
                    totalPointsText.setVisibility(View.VISIBLE);
                    currentPointsText.setText("" + sdata.getString("pointsAvailable"));
                    totalPointsText.setText("" + sdata.getString("pointsSum"));
                    if (msg.arg1 == 1) {
                        dataArray.clear();
                    }
                    if (dataArray == null) {
                        dataArray.addAll(data.getJSONArray("data"));
                        if(listView!=null){
                            listView.setAdapter(adapter);
                        }
                    } else {
                        // Appending and then notifying makes the list re-read getCount and
                        // getView. A second page of 10 records, for example, grows the list from
                        // 10 to 20 rows.
                        dataArray.addAll(data.getJSONArray("data"));
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataArray.size();
        }

        @Override
        public Object getItem(int position) {
            return dataArray.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Only a fresh row is inflated and has its TextViews cached, while a recycled row gets
            // its ViewHolder back from the tag.
            if (convertView == null) {
                convertView = View.inflate(MyIntegralActivity_two.this, R.layout.my_integral_lv_item, null);
                holder = new ViewHolder();
                holder.titleText = (TextView) convertView.findViewById(R.id.mi_title);
                holder.timeText = (TextView) convertView.findViewById(R.id.mi_time);
                holder.contentText = (TextView) convertView.findViewById(R.id.mi_content);
                holder.statusText = (TextView) convertView.findViewById(R.id.mi_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject object = dataArray.getJSONObject(position);
            holder.titleText.setText(object.getString("name"));
            holder.timeText.setText(MyDateUtils.formatDateMinute(object.getString("createDate")));
            holder.contentText.setText(object.getString("description"));
            // Types 0 and 2 show as gains in red, and every other type shows as a spend in the
            // expend colour. With points 20, type 2 renders +20积分 and type 1 renders -20积分. Both
            // branches set the colour and the text, so a recycled row drops the previous record's
            // styling.
            if (object.getInteger("type") == 0 || object.getInteger("type") == 2) {
                holder.statusText.setTextColor(Color.RED);
                holder.statusText.setText("+" + FormatUtil.nullToEmpty(object.getString("points")) + "积分");
            } else {
                holder.statusText.setTextColor(getResources().getColor(R.color.expend));
                holder.statusText.setText("-" + FormatUtil.nullToEmpty(object.getString("points")) + "积分");
            }
            return convertView;
        }

        class ViewHolder {
            TextView titleText;
            TextView timeText;
            TextView contentText;
            TextView statusText;
        }

    }
}
