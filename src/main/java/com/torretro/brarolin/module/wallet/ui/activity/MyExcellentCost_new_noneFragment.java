/*
 * Shows a paged, pull-to-refresh list of coupons for the current user, with pages fetched from the
 * coupons list URL. onCreateView inflates the layout, wires the list and its pull listeners,
 * stores the host activity as context, and requests the first page. Each pull sets pullStatus and
 * calls refreshData, which picks a page number for loadPage. loadPage posts the JSON body from
 * buildRequestBody through GetUrlPostData, and the reply comes back as a string on messageHandler.
 * Whether a reply replaces dataList or is appended to it depends on pullStatus at the moment the
 * reply is handled; MyAdapter then draws one row per dataList entry.
 */
package com.torretro.brarolin.module.wallet.ui.activity;

import android.app.Fragment;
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
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.visiont.dzcore.component.log.DLog;

public class MyExcellentCost_new_noneFragment extends Fragment{

    /**
     * Set from getActivity() in initContext; used by loadPage for the request and by the adapter
     * to inflate rows.
     */
    private Context activityContext;
    private MyAdapter adapter;
    private TextView emptyView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private SharedPreferences preferences;

    private JSONArray cachedData = null;
    /**
     * Backing list for the adapter. It is created empty in initViews so getCount works before any
     * reply arrives. A pull-down reply replaces it and a pull-up reply appends to it.
     */
    private JSONArray dataList = null;

    /**
     * Records which gesture started the current load. refreshData reads it to choose the page, and
     * messageHandler reads it to choose between replace and append.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Zero-based count of extra pages loaded since the last pull-down; the page requested is
     * always pageIndex + 1.
     */
    private int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.my_excellent_cost_activity, container, false);
        initViews(inflate, savedInstanceState);
        // initContext must run before refreshData, because loadPage passes activityContext to the
        // network call.
        initContext();
        refreshData();
        return inflate;
    }

    /**
     * 初始化程序上下文
     *
     */
    private void initContext() {
        activityContext = getActivity();
    }

    private void initViews(View dView, Bundle savedInstanceState) {
        DLog.debug("-----", "进入init");

        // Source of the "userPhone" value that buildRequestBody sends.
        preferences = PreferenceManager.getDefaultSharedPreferences(dView.getContext());

        adapter = new MyAdapter();

        dataList = new JSONArray();

        emptyView = (TextView) dView.findViewById(R.id.mec_noresult);

        refreshListView = (PullToRefreshListView) dView.findViewById(R.id.ncr_lv);
        // Mode.BOTH turns on both pull-down (header labels, proxy true/false) and pull-up (footer
        // labels, proxy false/true).
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);

        // Starting in DOWN makes the refreshData call in onCreateView request page 1 and replace
        // the list.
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
     * In UP, pageIndex is bumped before the call: from 0 the first pull-up sets pageIndex 1 and
     * loads page 2, and the next sets 2 and loads page 3. DOWN resets pageIndex to 0 and loads
     * page 1. NORMAL does nothing.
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
     * Builds the paged query as a JSON string: pageNum is 1-based and pageSum is fixed at 10 rows.
     * The phone is an empty string when "userPhone" is not stored. This screen sends type 1; the
     * activity version of this screen sends type 2.
     */
    public String buildRequestBody(int pageNum) {
        JSONObject requestBody = new JSONObject();
        requestBody.put("customerPhone", preferences.getString("userPhone", ""));
        requestBody.put("businessType", 2);
        requestBody.put("type", 1);
        requestBody.put("pageNum", pageNum);
        requestBody.put("pageSum", 10);
        requestBody.put("cityId", DApplication.getInstance().getCityId());
        return requestBody.toJSONString();
    }

    /**
     * Runs on the looper of the thread that creates the fragment. It handles only messages whose
     * what is 1, the same code loadPage passes with each request, and it expects msg.obj to hold
     * the raw response text.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    String data = (String) msg.obj;
                    DLog.debug("xxxx", data);
                    JSONObject json = JSONObject.parseObject(data);
                    // A reply without a "data" array counts as an empty page. On pull-down that
                    // empties the list and shows the empty view; on pull-up nothing is added.
                    JSONArray list = json.getJSONArray("data");
                    if (list == null) {
                        list = new JSONArray();
                    }

                    if (pullStatus == PullStatus.DOWN) {
                        dataList = new JSONArray();
                        dataList.addAll(list);
                    } else if (pullStatus == PullStatus.UP) {
                        dataList.addAll(list);
                    }

                    // When there are no rows, the list is hidden and the empty text is shown in
                    // its place.
                    if (dataList != null && dataList.size() >= 1) {
                        emptyView.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                    } else {
                        refreshListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Ends the pull animation whether or not rows arrived, then redraws from the
                    // updated dataList.
                    refreshListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends one request for the given 1-based page; its reply arrives later on messageHandler.
     */
    public void loadPage(int index) {
        GetUrlPostData.fetchDataWithContext(activityContext, messageHandler, Constant.couponsListUrl, buildRequestBody(index), 1);
    }

    /**
     * Builds each row straight from the JSONObject at that position in dataList.
     */
    class MyAdapter extends BaseAdapter {

         @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            // getView reads dataList directly, so neither item lookup nor ids are used.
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
                // Rows are inflated once and then reused; the holder set as the tag saves
                // repeating findViewById.
                convertView = LayoutInflater.from(activityContext).inflate(R.layout.item_new_voucher_used, null);
                holder = new ViewHolder();
                holder.moneyView = (TextView) convertView.findViewById(R.id.tv_voucherMoney);
                holder.typeView = (TextView) convertView.findViewById(R.id.tv_voucherType);
                holder.dateView = (TextView) convertView.findViewById(R.id.tv_voucherDate);
                holder.tipsView = (TextView) convertView.findViewById(R.id.tv_voucherTips);
                holder.descriptionLayout = (RelativeLayout) convertView.findViewById(R.id.ly_voucherDescription);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Any error while reading the item, such as a non-object entry, goes to the catch
                // block below.
                final JSONObject item = ((JSONObject) dataList.get(position));

                // The amount is cut down to an integer, so 9.9 shows as "9".
                holder.moneyView.setText("" + (int) item.getFloatValue("valiableMoney"));
                holder.typeView.setText(item.getString("name"));
                String startTime = MyDateUtils.formatDate(item.getString("startDate")) + " 至 " + MyDateUtils.formatDate(item.getString("endDate"));
                holder.dateView.setText(startTime);
                // Truncated like the amount: 99.5 becomes 99.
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

                // Tapping the description area opens the details screen and passes the coupon's
                // "id" as an Integer extra.
                holder.descriptionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), MyExcellentCost_new_detailsActivity.class);
                        intent.putExtra("id",item.getInteger("id"));
                        DLog.debug("" + getActivity(), "" + item.getInteger("id"));
                        startActivity(intent);
                    }
                });
            } catch (Exception ex) {
                // Blanking every field and removing the listener stops a reused row from showing,
                // or opening, a previous coupon.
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
              * Holds a row's child views, so a reused view can be filled without looking them up
              * again.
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
