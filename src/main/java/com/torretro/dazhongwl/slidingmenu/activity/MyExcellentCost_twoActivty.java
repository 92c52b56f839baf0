/*
 * Screen that lists one category of records using the same paging flow as the fragment screen, but
 * requests type 2 and carries its own action-bar title. onCreate sets up the list and listeners,
 * then loads page 1. A pull-down reloads page 1, and a pull-up requests the next page. Replies
 * arrive at the handler as message 1. The handler replaces or extends orderList according to
 * pullStatus, shows either the list or the no-result text, and refreshes the adapter. The adapter
 * renders each entry as a row and opens a details screen with the entry's id when its explanation
 * area is tapped.
 */
package com.torretro.dazhongwl.slidingmenu.activity;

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
import android.util.Log;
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
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.base.MyApplication;
import com.torretro.dazhongwl.net.GetUrlPostData;
import com.torretro.dazhongwl.net.WaitingDataFromRemote;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;

public class MyExcellentCost_twoActivty extends BaseActivity {
    private static final String LTAG = MyExcellentCost_twoActivty.class
            .getSimpleName();
    private MyAdapter adapter;
    private Context context;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView ec_lv;
    private WaitingDataFromRemote dataFromRemote;

    private JSONArray data = null;
    /**
     * Rows shown by the adapter. A pull-down reply replaces it and a pull-up reply appends to it.
     */
    private JSONArray orderList = null;
    private SharedPreferences sp;
    private TextView mec_noresult;

    /**
     * Shared by OrderListTask and the handler. It picks the page number sent and whether the reply
     * overwrites or extends orderList.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Count of pages added by pull-up since the last refresh; a pull-up requests page curpage + 1
     * after incrementing it.
     */
    private int curpage = 0;

    /**
     * Handles the reply for request code 1. msg.obj is the JSON text, and its data array becomes
     * the rows for that page.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    JSONArray orderLists = JSONObject.parseObject(result)
                            .getJSONArray("data");
                    // A reply with no data array is treated as an empty page rather than null, so
                    // addAll and the size check below keep working.
                    if (orderLists == null) {
                        orderLists = new JSONArray();
                    }
                    // Example: 20 rows plus a pull-up page of 10 gives 30, while a pull-down reply
                    // of 10 leaves exactly 10.
                    if (pullStatus == PullStatus.DOWN) {
                        orderList = new JSONArray();
                        orderList.addAll(orderLists);
                    } else if (pullStatus == PullStatus.UP) {
                        orderList.addAll(orderLists);
                    }
                    // An empty result hides the list and shows mec_noresult, so the user sees the
                    // no-result text instead of a blank list.
                    if (orderList != null && orderList.size() >= 1) {
                        mec_noresult.setVisibility(View.GONE);
                        mPullToRefreshListView.setVisibility(View.VISIBLE);
                    } else {
                        mPullToRefreshListView.setVisibility(View.GONE);
                        mec_noresult.setVisibility(View.VISIBLE);
                    }
                    // Ends the refresh animation for the direction that was pulled, then redraws
                    // every row from orderList.
                    mPullToRefreshListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActionBar is called before super.onCreate and setContentView, and the title is
        // passed here.
        initActionBar(R.drawable.left_arrow, 0, "已过期的代金券");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_excellent_cost_activity);
        // init must run before OrderListTask, which needs sp, context and orderList to build and
        // send the request.
        init();
        OrderListTask();
    }

    private void init() {
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Starts empty so getCount returns 0 and pull-up appends have a target before any reply.
        orderList = new JSONArray();
        adapter = new MyAdapter();
        // Stored context is the application context. It is used to inflate rows, to post the
        // request and as the Intent's source in the row click handler.
        context = getApplicationContext();
        mec_noresult = (TextView) findViewById(R.id.mec_noresult);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ncr_lv);
        // 设置既可以上下拉
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // 下拉刷新设置
        mPullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
                "下拉刷新");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在刷新中");
        mPullToRefreshListView.getLoadingLayoutProxy(true, false)
                .setReleaseLabel("释放立即刷新");

        // 加载更多设置
        mPullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
                "上拉加载");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel("正在加载下一页");
        mPullToRefreshListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel("释放立即加载");
        ec_lv = mPullToRefreshListView.getRefreshableView();
        ec_lv.setAdapter(adapter);

        // Set before onCreate's first OrderListTask call, so the initial load fetches page 1 and
        // replaces the list.
        pullStatus = PullStatus.DOWN;
        mPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 下拉刷新
                        pullStatus = PullStatus.DOWN;
                        OrderListTask();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // 上拉加载
                        pullStatus = PullStatus.UP;
                        OrderListTask();
                    }
                });

    }

    /**
     * Example: a pull-down resets curpage to 0 and requests page 1. The first pull-up sets curpage
     * to 1 and requests page 2, and a second sets it to 2 and requests page 3.
     */
    public void OrderListTask() {
        if (pullStatus == PullStatus.UP) {
            curpage++;
            getOrderList(curpage + 1);

        } else if (pullStatus == PullStatus.DOWN) {
            curpage = 0;
            getOrderList(1);
        }
    }

    /**
     * The phone comes from preferences, with an empty string when no phone is stored. type is 2
     * here, where the fragment screen sends 1. pageNum is the page asked for and pageSum fixes 10
     * rows per page.
     */
    public String OrderlistParam(int begin) {
        JSONObject param = new JSONObject();
        param.put("customerPhone", sp.getString("userPhone", ""));
        param.put("businessType", 2);
        param.put("type", 2);
        param.put("pageNum", begin);// 当前第几页
        param.put("pageSum", 10);
        param.put("cityId", MyApplication.getInstance().getRegister_cityId());
        return param.toJSONString();
    }

    /**
     * The final argument 1 is the message code that the handler's case 1 handles.
     */
    public void getOrderList(int begin) {
        GetUrlPostData.getUrlData(
                context,
                handler,
                "http://api.example:12015/dzcx_ck/m/coupons/selectCouponsList",
                OrderlistParam(begin), 1);
    }

    /**
     * Rows are taken directly from orderList by position in getView, so getItem returning null and
     * getItemId returning 0 do not affect binding.
     */
    class MyAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches a row's views in its tag, so recycled rows skip the findViewById lookups.
         */
        class ViewHolder {
            TextView ec_money;
            TextView ec_businessType;
            TextView ec_time;
            TextView ec_description;
            RelativeLayout quanexplainlayout;
        }

        @Override
        public int getCount() {
            // Row count follows orderList, which init makes non-null before the list is shown.
            return orderList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only a newly inflated row looks up and caches its views. A recycled row reads its
            // holder back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.my_excellent_cost_lv_item_gray, null);
                viewHolder = new ViewHolder();
                viewHolder.ec_money = (TextView) convertView
                        .findViewById(R.id.ec_money);
                viewHolder.ec_businessType = (TextView) convertView
                        .findViewById(R.id.ec_BUSINESS_TYPE);
                viewHolder.ec_time = (TextView) convertView
                        .findViewById(R.id.ec_time);
                viewHolder.ec_description = (TextView) convertView
                        .findViewById(R.id.ec_describe);
                viewHolder.quanexplainlayout = (RelativeLayout) convertView
                        .findViewById(R.id.quanexplainlayout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {

                final JSONObject order = (JSONObject) orderList.get(position);
                // The amount is cut to a whole number, so 8.5 shows as 8.
                viewHolder.ec_money.setText(new StringBuilder(String.valueOf((int)order.getFloatValue("valiableMoney"))).toString());

                viewHolder.ec_businessType.setText(order.getString("name"));
                viewHolder.ec_time.setText("有效期："
                                + MyDateUtils.formatDate(order
                                .getString("startDate"))
                                + " ~ "
                                + MyDateUtils.formatDate(order
                                .getString("endDate")));
                // lowestMoney is cut to an int as well. The text before it is four characters, so
                // the number starts at index 4.
                Integer lowestMoney = (int) order.getDoubleValue("lowestMoney");
                String miaoshu = "订单满 " + lowestMoney + " 元可用";

                if (lowestMoney.toString().length() == 0) {
                    viewHolder.ec_description.setVisibility(View.GONE);
                } else if (lowestMoney.toString().length() == 1
                        && lowestMoney != 0) {
                    SpannableStringBuilder style = new SpannableStringBuilder(
                            miaoshu);
                    style.setSpan(
                            new ForegroundColorSpan(getResources().getColor(
                                    R.color.daijinquanlowestMoney)), 4, 5,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.ec_description.setText(style);
                } else if (lowestMoney.toString().length() >= 2) {
                    SpannableStringBuilder style = new SpannableStringBuilder(
                            miaoshu);
                    style.setSpan(
                            new ForegroundColorSpan(getResources().getColor(
                                    R.color.daijinquanlowestMoney)), 4, 4 + lowestMoney.toString().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.ec_description.setText(style);
                } else if (lowestMoney == 0) {
                    viewHolder.ec_description.setText("无使用金额限制");
                }

                // The listener captures this row's order, so each bind of a recycled row replaces
                // it with one for the current entry.
                viewHolder.quanexplainlayout
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent21 = new Intent(
                                        context,
                                        MyExcellentCost_new_detailsActivity.class);
                                // The details screen receives the entry's id as an Integer extra
                                // under the key "id".
                                intent21.putExtra("id", order.getInteger("id"));
                                Log.i("" + String.valueOf(context), ""
                                        + order.getInteger("id"));
                                startActivity(intent21);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.ec_money.setText("");
                viewHolder.ec_businessType.setText("");
                viewHolder.ec_time.setText("");
                viewHolder.ec_description.setText("");
                viewHolder.quanexplainlayout.setOnClickListener(null);
            }
            return convertView;
        }
    }
}
