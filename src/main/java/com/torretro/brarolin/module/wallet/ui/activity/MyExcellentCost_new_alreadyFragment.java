/*
 * Shows the signed-in user's coupons as a pull-to-refresh list: pulling down reloads the first
 * page and pulling up asks for the next one. onCreateView sets up the views and refresh listener,
 * then starts the first load. Each load posts a JSON body built from the stored phone number and
 * the current city, and the reply arrives in dataHandler. The handler either replaces or extends
 * the shared vouchers array, depending on pullStatus, switches between the list and the empty
 * view, and tells MyAdapter to redraw. Tapping a row opens the detail screen with that coupon's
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
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.visiont.dzcore.component.log.DLog;

/**
 * 我的卡券列表页
 */
public class MyExcellentCost_new_alreadyFragment extends Fragment {

    /**
     * Activity this fragment is attached to, set in initContext; used both for the network call
     * and for inflating rows.
     */
    private Context context;
    private MyAdapter adapter;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    /**
     * Coupons shown by MyAdapter, in the order the server returned them; a pull-down reply
     * replaces it and a pull-up reply appends to it.
     */
    private JSONArray vouchers = null;
    /**
     * Kind of load the next reply belongs to; dataHandler reads it when the reply arrives to
     * choose between replace and append.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Zero-based page counter; the page number sent to the server is always one higher.
     */
    private int pageIndex = 0;
    private TextView emptyView;
    private SharedPreferences sharedPreferences;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_excellent_cost_activity, container, false);
        // initViews must run before loadData because it sets pullStatus to DOWN, so the first load
        // asks for page 1. initContext must also run first because requestPage hands context to
        // the network call.
        initViews(view, savedInstanceState);
        initContext();
        loadData();
        return view;
    }

    private void initContext(){
        context = getActivity();
    }

    private void initViews(View parent, Bundle savedInstanceState) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(parent.getContext());
        emptyView = (TextView) parent.findViewById(R.id.mec_noresult);
        adapter = new MyAdapter();
        vouchers = new JSONArray();
        refreshListView = (PullToRefreshListView) parent.findViewById(R.id.ncr_lv);
        // BOTH turns on pull-down and pull-up; the proxies below label the header (true, false)
        // and the footer (false, true) separately.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        refreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        refreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        listView = refreshListView.getRefreshableView();
        listView.setAdapter(adapter);
        // Marks the first load as a refresh, so loadData fetches page 1 and its reply replaces the
        // list.
        pullStatus = PullStatus.DOWN;
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.DOWN;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.UP;
                loadData();
            }
        });
    }

    /**
     * Picks the page from pullStatus. Example: the first load sets pageIndex to 0 and asks for
     * page 1; a pull-up makes it 1 and asks for page 2, the next pull-up makes it 2 and asks for
     * page 3; a pull-down goes back to 0 and page 1. With NORMAL nothing is requested.
     */
    public void loadData() {
        if (pullStatus == PullStatus.UP) {
            pageIndex++;
            requestPage(pageIndex + 1);
        } else if (pullStatus == PullStatus.DOWN) {
            pageIndex = 0;
            requestPage(1);
        }
    }

    /**
     * Builds the JSON request body; the argument is the one-based page number and shadows the
     * pageIndex field. The phone comes from default shared preferences under userPhone, falling
     * back to an empty string, and pageSum is fixed at 10.
     */
    public String buildRequestParams(int pageIndex) {
        JSONObject requestParamsJson = new JSONObject();
        requestParamsJson.put("customerPhone", sharedPreferences.getString("userPhone", ""));
        requestParamsJson.put("businessType", 2);
        requestParamsJson.put("type", 0);
        requestParamsJson.put("pageNum", pageIndex);
        requestParamsJson.put("pageSum", 10);
        requestParamsJson.put("cityId",DApplication.getInstance().getCityId());
        DLog.log("xxxx",DApplication.getInstance().getCityId()+"");
        return requestParamsJson.toJSONString();
    }

    /**
     * Posts the request to the coupon list URL; the answer is handed to dataHandler, which acts
     * only on message code 1.
     */
    public void requestPage(int page) {
        GetUrlPostData.fetchDataWithContext(context, dataHandler, Constant.couponsListUrl, buildRequestParams(page), 1);
    }

    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return vouchers.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row once and caches its child views in a ViewHolder tag, so recycled rows
            // reuse the cached views.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_new_voucher, null);
                holder = new ViewHolder();
                holder.voucherMoneyView = (TextView) convertView.findViewById(R.id.tv_voucherMoney);
                holder.voucherTypeView = (TextView) convertView.findViewById(R.id.tv_voucherType);
                holder.voucherDateView = (TextView) convertView.findViewById(R.id.tv_voucherDate);
                holder.voucherTipsView = (TextView) convertView.findViewById(R.id.tv_voucherTips);
                holder.descriptionLayout = (RelativeLayout) convertView.findViewById(R.id.ly_voucherDescription);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // The face value is read as a float and truncated to an int, so 9.9 shows as 9.
                final JSONObject voucher = (JSONObject) vouchers.get(position);
                //优惠券面额
                holder.voucherMoneyView.setText((int) voucher.getFloatValue("valiableMoney") + "");
                //优惠券类型
                holder.voucherTypeView.setText(voucher.getString("name"));
                //优惠券使用期限
                holder.voucherDateView.setText(MyDateUtils.formatDate(voucher.getString("startDate")) + " 至 " + MyDateUtils.formatDate(voucher.getString("endDate")));
                //使用金额限制
                Integer lowestMoney = (int) voucher.getDoubleValue("lowestMoney");
                // The prefix 订单满 plus a space is four characters, so the amount always starts at
                // index 4 and the spans below color exactly its digits.
                String string = "订单满 " + lowestMoney + " 元可用";
                // A single nonzero digit is colored from index 4 to 5; for 100 the length branch
                // colors 4 to 7. Zero has one digit but fails both the nonzero check and the
                // length check, so it falls through to the last branch and shows the no-limit
                // text.
                if (lowestMoney.toString().length() == 0) {
                    holder.voucherTipsView.setVisibility(View.GONE);
                } else if (lowestMoney.toString().length() == 1 && lowestMoney != 0) {
                    SpannableStringBuilder style = new SpannableStringBuilder(string);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.daijinquanlowestMoney)), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.voucherTipsView.setText(style);
                } else if (lowestMoney.toString().length() >= 2) {
                    SpannableStringBuilder style = new SpannableStringBuilder(string);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.daijinquanlowestMoney)), 4, 4 + lowestMoney.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.voucherTipsView.setText(style);
                } else if (lowestMoney == 0) {
                    holder.voucherTipsView.setText("无使用金额限制");
                }

                // The listener captures this row's voucher, so it is set again on every bind to
                // follow recycled rows.
                holder.descriptionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail activity reads this extra with getIntExtra under the same
                        // key, id.
                        Intent intent = new Intent(getActivity(), MyExcellentCost_new_detailsActivity.class);
                        intent.putExtra("id", voucher.getInteger("id"));
                        DLog.log(getActivity() + "", voucher.getInteger("id") + "");
                        startActivity(intent);
                    }
                });
            } catch (Exception e) {
                // Any parse failure blanks the row and drops the click listener, so a recycled
                // view does not keep the previous coupon's text or click target.
                e.printStackTrace();
                holder.voucherMoneyView.setText("");
                holder.voucherTypeView.setText("");
                holder.voucherDateView.setText("");
                holder.voucherTipsView.setText("");
                holder.descriptionLayout.setOnClickListener(null);
            }
            return convertView;
        }

        class ViewHolder {
            TextView voucherMoneyView;
            TextView voucherTypeView;
            TextView voucherDateView;
            TextView voucherTipsView;
            RelativeLayout descriptionLayout;

        }
    }

    /**
     * Case 1 carries the raw JSON string from the coupon list request.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String resultStr = (String) msg.obj;
                    DLog.log("xxxx",resultStr);
                    JSONObject result = JSONObject.parseObject(resultStr);
                    JSONArray data = result.getJSONArray("data");
                    // A reply without data counts as an empty page, so a refresh still clears the
                    // list and a load-more adds nothing.
                    if (data == null) {
                        data = new JSONArray();
                    }

                    // DOWN replaces the list with the new page; UP appends the page to what is
                    // already shown.
                    if (pullStatus == PullStatus.DOWN) {
                        vouchers = new JSONArray();
                        vouchers.addAll(data);
                    } else if (pullStatus == PullStatus.UP) {
                        vouchers.addAll(data);
                    }
                    // Exactly one of the list and the empty view is visible after each reply.
                    if (vouchers != null && vouchers.size() >= 1) {
                        emptyView.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                    }else {
                        refreshListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Stops the header or footer spinner before the rows are redrawn.
                    refreshListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };


}
