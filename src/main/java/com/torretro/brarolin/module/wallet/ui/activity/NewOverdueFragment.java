/*
 * Lists vouchers in a pull-to-refresh list, loading them ten at a time from the coupon-list URL. A
 * pull-down requests page 1 and replaces the list, and so does the first load, because initView
 * sets the status to DOWN. A pull-up requests the next page and appends it. fetchPage posts the
 * JSON from buildParams through GetUrlPostData. The handler parses the reply's data array, merges
 * it into dataList according to pullStatus, switches between the list and the empty view, and
 * tells MyAdapter to redraw. Each row's details area opens the detail screen with that voucher's
 * id.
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
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.visiont.dzcore.component.log.DLog;

public class NewOverdueFragment extends Fragment {
    private Context context;
    private SharedPreferences prefs;
    private ListView listView;
    private TextView emptyView;
    private PullToRefreshListView pullListView;

    private MyAdapter adapter;
    private JSONArray pageData = null;
    /**
     * Every voucher loaded so far. A pull-down reply replaces it and a pull-up reply appends to
     * it, and MyAdapter reads it.
     */
    private JSONArray dataList = null;
    /**
     * Decides both which page loadData requests and how the handler merges the reply; only UP and
     * DOWN lead to any action.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Kept one below the page number last requested: a pull-down sets it to 0 and asks for page 1,
     * then each pull-up raises it by one and asks for pageNo + 1, e.g. 1 gives page 2 and 2 gives
     * page 3.
     */
    private int pageNo = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_excellent_cost_activity, container, false);
        // initView must run first because it creates dataList, the adapter and the views that the
        // handler later touches.
        initView(view, savedInstanceState);
        // context must be set before loadData, because fetchPage and the adapter pass it on.
        initContext();
        loadData();
        return view;
    }

    private void initContext() {
        context = getActivity();
    }


    /**
     * Handles only what == 1, where msg.obj is the raw reply string.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    DLog.print(result);

                    JSONObject jsonObject = JSONObject.parseObject(result);
                    JSONArray moreOneTwo = jsonObject.getJSONArray("data");
                    // A reply without a data array counts as an empty page, so a pull-down then
                    // clears the list and shows the empty view.
                    if (moreOneTwo == null) {
                        moreOneTwo = new JSONArray();
                    }

                    // DOWN builds a fresh list so a refresh never duplicates rows. UP keeps
                    // earlier pages and appends, e.g. 10 rows plus a second page of 10 gives 20.
                    if (pullStatus == PullStatus.DOWN) {
                        dataList = new JSONArray();
                        dataList.addAll(moreOneTwo);
                    } else if (pullStatus == PullStatus.UP) {
                        dataList.addAll(moreOneTwo);
                    }

                    if (dataList == null || dataList.size() < 1) {
                        pullListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        pullListView.setVisibility(View.VISIBLE);
                    }

                    // Stops the pull indicator started by either gesture, whatever the reply
                    // contained.
                    pullListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    private void initView(View view, Bundle savedInstanceState) {
        prefs = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        dataList = new JSONArray();
        adapter = new MyAdapter();

        emptyView = (TextView) view.findViewById(R.id.mec_noresult);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.ncr_lv);
        // BOTH allows pulling down to refresh and pulling up to load more. The first label set
        // below is for the start indicator and the second for the end indicator.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);

        pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");

        pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        listView = pullListView.getRefreshableView();
        listView.setAdapter(adapter);
        // Set to DOWN so the first loadData call from onCreateView requests page 1 and replaces
        // the list.
        pullStatus = PullStatus.DOWN;

        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新数据
                pullStatus = PullStatus.DOWN;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载下一页数据
                pullStatus = PullStatus.UP;
                loadData();
            }
        });

    }


    public void loadData() {
        // Any other status, such as NORMAL, sends no request.
        if (pullStatus == PullStatus.UP) {
            pageNo = pageNo + 1;
            fetchPage(pageNo + 1);
        } else if (pullStatus == PullStatus.DOWN) {
            // 下拉刷新数据
            pageNo = 0;
            fetchPage(1);
        }
    }

    /**
     * pageNum is 1-based as loadData sends it, and pageSum fixes the page size at 10; the phone
     * comes from the stored "userPhone".
     */
    public String buildParams(int pageNo) {
        JSONObject jo2 = new JSONObject();
        jo2.put("customerPhone", prefs.getString("userPhone", ""));
        jo2.put("businessType", 2);
        jo2.put("type", 2);
        jo2.put("pageNum", pageNo);
        jo2.put("pageSum", 10); // 每页10条数据
        String params2 = jo2.toJSONString();
        return params2;
    }

    public void fetchPage(int page) {
        String params = this.buildParams(page);
        // The final argument 1 matches the only case the handler's switch handles.
        GetUrlPostData.fetchDataWithContext(context, handler,
                Constant.couponsListUrl, params, 1);
    }


    /**
     * Renders dataList directly. getItem returns null and getItemId returns 0, so rows can only be
     * reached by indexing dataList by position.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflates the row once and caches its child views in a ViewHolder stored as the
            // view's tag; recycled views reuse that holder.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_new_voucher_overdue, null);
                holder = new ViewHolder();
                holder.moneyText = (TextView) view.findViewById(R.id.tv_voucherMoney);
                holder.typeText = (TextView) view.findViewById(R.id.tv_voucherType);
                holder.dateText = (TextView) view.findViewById(R.id.tv_voucherDate);
                holder.tipsText = (TextView) view.findViewById(R.id.tv_voucherTips);

                // 详情
                holder.descriptionLayout = (RelativeLayout) view.findViewById(R.id.ly_voucherDescription);
                view.setTag(holder);
            } else {
                // 存在可被重复利用的convertView，直接从convertView获取viewHolder
                holder = (ViewHolder) view.getTag();
            }

            try {
                final JSONObject item = (JSONObject) dataList.get(position);
                // The amount is cast to int, which drops any fraction, e.g. 9.9 shows as 9.
                holder.moneyText.setText("" + (int) item.getFloatValue("valiableMoney"));
                holder.typeText.setText(item.getString("name"));
                holder.dateText.setText(MyDateUtils.formatDate(item.getString("startDate")) + " 至 " + MyDateUtils.formatDate(item.getString("endDate")));
                String tips = "";
                // tips is "订单满 " followed by the amount. That prefix is four characters, so the
                // digits start at index 4 and the coloured span covers exactly them, e.g. 50 gives
                // "订单满 50 元可用" with indices 4 to 6 coloured.
                Integer lowestMoney = (int) item.getDoubleValue("lowestMoney");
                tips = "订单满 " + lowestMoney + " 元可用";
                if (lowestMoney.toString().length() == 0) {
                    holder.tipsText.setVisibility(View.GONE);
                } else if (lowestMoney.toString().length() == 1 && lowestMoney != 0) {
                    SpannableStringBuilder style = new SpannableStringBuilder(tips);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.daijinquanlowestMoney)), 4,
                            5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tipsText.setText(style);
                } else if (lowestMoney.toString().length() >= 2) {
                    SpannableStringBuilder style = new SpannableStringBuilder(tips);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.daijinquanlowestMoney)), 4,
                            4 + lowestMoney.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tipsText.setText(style);
                } else if (lowestMoney == 0) {
                    holder.tipsText.setText("无使用金额限制");
                }
                // 点击详情
                holder.descriptionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,
                                MyExcellentCost_new_detailsActivity.class);
                        intent.putExtra("id", item.getInteger("id"));
                        DLog.printTagged(String.valueOf(context), item.getInteger("id") + "");
                        startActivity(intent);
                    }
                });

            } catch (Exception e) {
                // If the row's data can't be read, every field is blanked and the click listener
                // is cleared, so a recycled view shows nothing left over from its previous row.
                e.printStackTrace();
                holder.moneyText.setText("");
                holder.typeText.setText("");
                holder.dateText.setText("");
                holder.tipsText.setText("");
                holder.descriptionLayout.setOnClickListener(null);
            }
            return view;
        }

        // ViewHolder类
        class ViewHolder {
            TextView moneyText;
            TextView typeText;
            TextView dateText;
            TextView tipsText;
            RelativeLayout descriptionLayout;
        }
    }
}
