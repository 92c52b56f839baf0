/*
 * Activity counterpart of the coupon list fragment. It is titled as the expired-coupon screen and
 * sends type 2 in its request. onCreate sets the title bar and layout, configures the
 * pull-to-refresh list, and loads page 1. Pull gestures set pullStatus before calling refreshData,
 * which derives a page and calls loadPage to post a JSON body through GetUrlPostData.
 * messageHandler parses the reply and, depending on the current pullStatus, replaces or extends
 * dataList, toggles the empty view and refreshes MyAdapter, which renders rows from the gray item
 * layout.
 */
package com.torretro.brarolin.module.wallet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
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
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.visiont.dzcore.component.log.DLog;

public class MyExcellentCost_twoActivty extends BaseActivity {

    private static final String TAG = MyExcellentCost_twoActivty.class.getSimpleName();

    private TextView emptyView;

    private PullToRefreshListView refreshListView;

    private JSONArray cachedData = null;
    /**
     * Rows the adapter renders. It starts as an empty array in initViews and is replaced on a
     * pull-down reply or extended on a pull-up reply.
     */
    private JSONArray dataList = null;

    /**
     * Shared by refreshData, which picks the page, and messageHandler, which picks replace or
     * append, so it describes the most recent pull.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Counts extra pages since the last pull-down; requests always ask for pageIndex + 1.
     */
    private int pageIndex = 0;

    private MyAdapter adapter;

    private Context activityContext;
    private SharedPreferences preferences;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title text for the expired-coupon screen; the title bar is set up before super.onCreate.
        initTitleBar(0, "已过期的优惠券");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_excellent_cost_activity);
        initViews();
        // initViews has already set activityContext and pullStatus DOWN, so this first call
        // fetches page 1.
        refreshData();
    }

    private void initViews() {
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        dataList = new JSONArray();

        adapter = new MyAdapter();

        // The application context is used to inflate rows, to build the details Intent and to make
        // the request.
        activityContext = getApplicationContext();

        emptyView = (TextView) findViewById(R.id.mec_noresult);

        refreshListView = (PullToRefreshListView) findViewById(R.id.ncr_lv);
        // Both pull directions are enabled, each with its own set of header or footer labels.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);

        // DOWN is the starting state, so the initial load starts a fresh list.
        pullStatus = PullStatus.DOWN;
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.DOWN;
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.UP;
                refreshData();
            }
        });
    }

    /**
     * Worked pull-up sequence: pageIndex goes 0→1 and page 2 is requested, then 1→2 and page 3. A
     * pull-down resets to pageIndex 0 and page 1; NORMAL requests nothing.
     */
    public void refreshData() {
        if (pullStatus == PullStatus.UP) {
            pageIndex = pageIndex + 1;
            loadPage(pageIndex + 1);
        } else if (pullStatus == PullStatus.DOWN) {
            pageIndex = 0;
            loadPage(1);
        }
    }

    /**
     * The JSON sent for one page: the stored user phone or an empty string, fixed businessType 2,
     * type 2, the 1-based pageNum, a page size of 10 and the application's city id.
     */
    public String buildRequestBody(int pageNum) {
        JSONObject requestBody = new JSONObject();
        requestBody.put("customerPhone", preferences.getString("userPhone", ""));
        requestBody.put("businessType", 2);
        requestBody.put("type", 2);
        requestBody.put("pageNum", pageNum);
        requestBody.put("pageSum", 10);
        requestBody.put("cityId", DApplication.getInstance().getCityId());
        return requestBody.toJSONString();
    }

    /**
     * Receives the reply text in msg.obj for what code 1, which matches the code passed in
     * loadPage; any other code is ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String data = (String) msg.obj;
                    JSONObject json = JSONObject.parseObject(data);
                    // A missing "data" array is treated as zero rows rather than skipping the
                    // update.
                    JSONArray list = json.getJSONArray("data");
                    if (list == null) {
                        list = new JSONArray();
                    }

                    // Pull-down starts a new array so old pages are dropped; pull-up keeps the
                    // earlier pages and appends the new rows.
                    if (pullStatus == PullStatus.DOWN) {
                        dataList = new JSONArray();
                        dataList.addAll(list);
                    } else if (pullStatus == PullStatus.UP) {
                        dataList.addAll(list);
                    }

                    // The list is shown only when at least one row exists; otherwise the empty
                    // view takes its place.
                    if (dataList != null && dataList.size() >= 1) {
                        emptyView.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                    } else {
                        refreshListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Stops the pull indicator before the adapter redraws.
                    refreshListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                }
                default:
                    break;
            }
        }
    };

    /**
     * Fires the request for the given page; the result comes back through messageHandler rather
     * than a return value.
     */
    public void loadPage(int index) {
        GetUrlPostData.fetchDataWithContext(activityContext, messageHandler, Constant.couponsListUrl, buildRequestBody(index), 1);
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows dataList, which is non-null from initViews onward.
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Not used by this screen: getView indexes dataList itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (null == convertView) {
                // Inflated only when no recycled view is supplied; after that the stored holder is
                // reused.
                convertView = LayoutInflater.from(activityContext).inflate(R.layout.my_excellent_cost_lv_item_gray, null);
                holder = new ViewHolder();
                holder.moneyView = (TextView) convertView.findViewById(R.id.ec_money);
                holder.typeView = (TextView) convertView.findViewById(R.id.ec_BUSINESS_TYPE);
                holder.dateView = (TextView) convertView.findViewById(R.id.ec_time);
                holder.tipsView = (TextView) convertView.findViewById(R.id.ec_describe);
                holder.descriptionLayout = (RelativeLayout) convertView.findViewById(R.id.quanexplainlayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            try {
                final JSONObject item = ((JSONObject) dataList.get(position));
                // The amount is cast to int, so 12.8 is shown as "12".
                holder.moneyView.setText("" + (int) item.getFloatValue("valiableMoney"));
                holder.typeView.setText(item.getString("name"));
                // Shows the formatted start and end dates joined by a tilde, after a validity
                // label.
                String startTime = "有效期：" + MyDateUtils.formatDate(item.getString("startDate")) + " ~ " + MyDateUtils.formatDate(item.getString("endDate"));
                holder.dateView.setText(startTime);
                // The minimum order amount is truncated to an int before the digit count that
                // chooses the branch below.
                Integer ii = (int) item.getDoubleValue("lowestMoney");
                String ss="订单满 " + ii + " 元可用";
                // highlight the amount digits that follow "订单满 "
                if( ii.toString().length()==0){
                    holder.tipsView.setVisibility(View.GONE);
                }else if (ii.toString().length()==1&&ii!=0){
                    SpannableStringBuilder style = new SpannableStringBuilder(ss);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.daijinquanlowestMoney)), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tipsView.setText(style);
                } else if (ii.toString().length()>=2){
                    SpannableStringBuilder style = new SpannableStringBuilder(ss);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.daijinquanlowestMoney)), 4, 4 + ii.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tipsView.setText(style);
                } else if (ii==0){
                    holder.tipsView.setText("无使用金额限制");
                }
                // Opens the details activity for this row, passing the coupon's "id" as the extra.
                holder.descriptionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activityContext, MyExcellentCost_new_detailsActivity.class);
                        intent.putExtra("id",item.getInteger("id"));
                        DLog.debug("" + activityContext, "" + item.getInteger("id"));
                        startActivity(intent);
                    }
                });
            } catch (Exception ex) {
                // A failed row is blanked and made unclickable, so a recycled view does not keep
                // data or a click target from an earlier item.
                ex.printStackTrace();
                holder.moneyView.setText("");
                holder.typeView.setText("");
                holder.dateView.setText("");
                holder.tipsView.setText("");
                holder.descriptionLayout.setOnClickListener(null);
            }
            return convertView;
        }

        /**
         * Caches the five row views found at inflate time.
         */
        class ViewHolder {
            TextView moneyView;
            TextView typeView;
            TextView dateView;
            TextView tipsView;
            RelativeLayout descriptionLayout;
        }

    }

}
