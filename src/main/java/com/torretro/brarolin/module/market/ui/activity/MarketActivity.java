/*
 * Shows the points mall: a paged list of goods from the server, plus the user's name, avatar and
 * available points. Taps lead to the points history or to a goods detail screen. The list sits in
 * a pull-to-refresh view that works at both ends. Pulling down or resuming the screen asks for
 * page 1, and pulling up asks for the page after pageNum. Each loadPage call posts one request,
 * and its callback updates marketItems, pageNum and the points text, then notifies MyAdapter,
 * which renders marketItems row by row.
 */
package com.torretro.brarolin.module.market.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.listener.OnResponseResultListener;
import com.torretro.brarolin.component.net.oldnet.WaitingDataFromRemote;
import com.torretro.brarolin.model.vo.oldBean.MarketBean;
import com.torretro.brarolin.model.vo.oldBean.MarketBean2;
import com.torretro.brarolin.module.user.ui.activity.MyIntegralActivity_two;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.FormatUtil;
import com.torretro.brarolin.util.ImageUtils;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.widget.avatar.UserAvatarView;
import com.torretro.mobileanalytics.VmaAgent;

import java.util.ArrayList;
import java.util.List;

public class MarketActivity extends  BaseActivity {
    private static final String logTag = MarketActivity.class.getSimpleName();

    private PullToRefreshListView refreshListView;
    /**
     * Backing list for MyAdapter. Page 1 replaces its contents and later pages append to it, so it
     * holds every page loaded since the last page-1 load.
     */
    private List<MarketBean2> marketItems;
    private MyAdapter adapter;
    /**
     * One-based page counter. A pull-down resets it to 1, and a pull-up asks for the next page;
     * the counter moves to a page once that page loads successfully.
     */
    private int pageNum = 1;

    private UserAvatarView avatarView;
    private TextView nameText, pointsText;
    private LinearLayout pointsLayout;
    private SharedPreferences preferences;
    private DApplication app=DApplication.getInstance();

    private WaitingDataFromRemote dataRequest;


    private ListView listView;
    private TextView noResultText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0,"积分商城");
        setContentView(R.layout.market);
        noResultText = (TextView) findViewById(R.id.market_noresult);
        refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        pointsLayout = (LinearLayout) findViewById(R.id.layout_jifen);
        avatarView = (UserAvatarView) findViewById(R.id.uav_image);
        nameText = (TextView) findViewById(R.id.textview_name);
        pointsText = (TextView) findViewById(R.id.textview_mine);

        // BOTH enables the header pull (refresh) and the footer pull (next page), and the two
        // loading-layout proxies below label each end separately.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        // Name and avatar come from values already stored in default shared preferences, not from
        // this screen's request.
        nameText.setText(preferences.getString("userName", ""));

        marketItems = new ArrayList<MarketBean2>();
        adapter = new MyAdapter();
        listView=refreshListView.getRefreshableView();
        listView.setAdapter(adapter);

        String nickname=preferences.getString("nickName","");
        String filePath=preferences.getString("headPic","");

        avatarView.setRoundImage(filePath);

        //刷新监听
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The reset happens before the request, so even if page 1 fails, the next pull-up
                // asks for page 2.
                pageNum = 1;
                loadPage(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNum is not advanced here. For example, with pageNum 2 this asks for page 3,
                // and pageNum becomes 3 only if that response reports success, so a failed load is
                // asked for again on the next pull.
                loadPage(pageNum + 1);
            }
        });
        //积分监听
        pointsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(MarketActivity.this,MyIntegralActivity_two.class));
            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MarketActivity.this, CommodityActivity.class);
                // The pull-to-refresh list puts its header loading row at position 0 of the inner
                // ListView, so adapter row n arrives as position n+1. The goods id is passed under
                // the key "MarketActivity".
                intent.putExtra("MarketActivity", marketItems.get(position-1).getGoodsId());
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, including the first show after onCreate and each return
        // from the detail or points screens, which drops any later pages already loaded.
        loadPage(1);
        if(app.isAnalyticsEnabled()) {
            VmaAgent.onResume(this, "积分商城");
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(app.isAnalyticsEnabled())
            VmaAgent.onPause(this);

    }


    private void loadPage(final int page) {
        // Each call builds its own request object, and the callback captures page, so a response
        // is always applied as the page it was asked for.
        dataRequest=new WaitingDataFromRemote(MarketActivity.this,new OnResponseResultListener() {

            @Override
            public void onResponseReceived(String response) {
                Log.v(logTag, response);

                // 返回的JSON
                JSONObject responseJson = JSONObject.parseObject(response);

                // 返回的data数组
                JSONArray tolistCenterArray = responseJson.getJSONArray("data");

                // This runs before the success check. A missing or empty data array swaps the list
                // for the no-result text when page 1 was asked for.
                if (page == 1 && (tolistCenterArray == null || tolistCenterArray.size() < 1)) {
                    refreshListView.setVisibility(View.GONE);
                    noResultText.setVisibility(View.VISIBLE);
                } else {
                    noResultText.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                }


                // success 0 marks a good response. Any other value shows the server's msg and
                // leaves the list and pageNum as they were.
                if (responseJson.getIntValue("success") == 0) {
                    if (page == 1) {
                        // Clearing only on page 1 is what makes a pull-down replace the list and a
                        // pull-up extend it.
                        marketItems.clear();
                    }
                    // pageNum advances even when the page comes back empty, so the following
                    // pull-up asks for the page after that one.
                    pageNum = page;
                    MarketBean list = JSONObject
                            .parseObject(response,MarketBean.class);
                    if (list.getData() != null) marketItems.addAll(list.getData());
                    try{
                        JSONObject sdataJson = responseJson
                                .getJSONObject("sdata");
                        // A missing sdata object throws here and is caught, so the list still
                        // updates while the points text keeps its previous value.
                        pointsText.setText(""+sdataJson.getString("pointsAvailable"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();

                } else {
                    showToast(responseJson.getString("msg"));
                }
                // Called on both branches, so the header or footer spinner always stops once a
                // response arrives.
                refreshListView.onRefreshComplete();
            }
        });
        // The body carries the stored phone, the one-based page number and a fixed page size of
        // 10.
        JSONObject json=new JSONObject();
        json.put("phone", preferences.getString("userPhone", ""));
        json.put("pageNum", page);
        json.put("pageSum",10);
        dataRequest.execute(Constant.goodsListUrl,json.toJSONString());
    }






    class ViewHolder {
        TextView nameText;
        ImageView icon;
        TextView descText;
        TextView pointsText;
        TextView dateText;
    }

    /**
     * Reads marketItems directly, so it must be notified after each change to that list.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return marketItems.size();
        }

        @Override
        public Object getItem(int position) {
            return marketItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, and nothing in this screen uses them.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Each row is inflated once and its child views are cached in a ViewHolder tag.
            // Recycled rows reuse that holder and only rebind text and image.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.market_lv_item, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageview_icon);
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.textview_card);
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.market_date);
                viewHolder.descText = (TextView) convertView.findViewById(R.id.textview_huafei);
                viewHolder.pointsText = (TextView) convertView.findViewById(R.id.thousand);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            MarketBean2 item = marketItems.get(position);
            viewHolder.nameText.setText(item.getName());
            viewHolder.descText.setText(item.getDescription());
            // nullToEmpty is applied to the end date before formatting, and the formatted date is
            // prefixed with the validity label.
            viewHolder.dateText.setText("有效期："+MyDateUtils.formatDateTime(FormatUtil.nullToEmpty(item.getEndDate())));
            viewHolder.pointsText.setText(marketItems.get(position).getPoints()+"");
            ImageUtils.displayImage(marketItems.get(position).getFilePath(), viewHolder.icon);
            return convertView;
        }
    }

}
