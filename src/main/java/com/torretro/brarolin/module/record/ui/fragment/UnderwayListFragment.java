/*
 * Shows a pull-to-refresh list of orders for one order type, fetched page by page from the orders
 * list endpoint. Every reload goes through reloadOrders, which picks the page from pullStatus and
 * pageIndex, and loadPage sends the JSON body built by buildRequestParams with the handler as
 * callback. The handler merges the returned "data" array into the shared orders array according to
 * the same pullStatus, switches between the list and the empty view, and tells the adapter to
 * redraw. The adapter renders each order's price, time, type, places and status, and a row click
 * opens a detail, evaluation or flight screen or shows a toast, chosen by status and orderType.
 */
package com.torretro.brarolin.module.record.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.listener.OnFragmentChangeListener;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.module.airport.ui.activity.NewFlightOrderDetailActivity;
import com.torretro.brarolin.module.order.ui.activity.NewTaxiDriverEvalutionActivity;
import com.torretro.brarolin.module.order.ui.activity.SingleCarDetailsActivity;
import com.torretro.brarolin.module.record.ui.activity.NowCarRecordActivity2;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.visiont.dzcore.component.log.DLog;

import java.text.DecimalFormat;

/**
 * 进行中订单
 */
public class UnderwayListFragment extends Fragment implements OnFragmentChangeListener, NowCarRecordActivity2.PositionCode {
    private static final String TAG = UnderwayListFragment.class.getSimpleName();
    private PullToRefreshListView pullListView;
    private TextView noResultView;
    private Context context;
    private ListView listView;
    private orderlistAdapter adapter;
    private SharedPreferences preferences;
    /**
     * Records which gesture started the pending request. It is set before every reloadOrders call
     * and read again when the reply arrives, so it decides both the page requested and whether
     * rows are replaced or appended.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Counts the extra pages loaded by pull-up since the last refresh; the page actually requested
     * is pageIndex + 1.
     */
    private int pageIndex = 0;
    //当前订单类型
    private int tabIndex;
    //当前加载结果
    private JSONArray orders = null;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // Only messages whose what is 1 are processed, the code loadPage passes with each request,
        // and msg.obj is expected to hold the JSON reply text.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    String obj = (String) msg.obj;
                    DLog.log(TAG, obj);
                    // parseObject throws if obj is not valid JSON, and getJSONArray returns null
                    // when the "data" key is absent.
                    JSONArray data = JSONObject.parseObject(obj).getJSONArray("data");

                    // A pull-down swaps in a fresh array before appending, so the first page
                    // replaces the list; a pull-up appends to the rows already loaded. A reply
                    // without a "data" array leaves the current rows as they are.
                    if (data != null) {
                        if (pullStatus == PullStatus.DOWN)
                            orders = new JSONArray();
                        if (pullStatus == PullStatus.UP) {
                            orders.addAll(data);
                        }
                        if (pullStatus == PullStatus.DOWN) {
                            orders.addAll(data);
                        }
                    }

                    // An empty "data" array on a pull-down leaves orders empty, which falls into
                    // the else branch and shows noResultView instead of the list.
                    if (orders != null && orders.size() >= 1) {
                        noResultView.setVisibility(View.GONE);
                        pullListView.setVisibility(View.VISIBLE);
                    } else {
                        pullListView.setVisibility(View.GONE);
                        noResultView.setVisibility(View.VISIBLE);
                    }

                    // Ends the header or footer refreshing animation started by the pull gesture;
                    // it runs for every reply that reaches this case, including empty ones.
                    pullListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews creates preferences, the adapter and the orders array; initArguments sets
        // context and tabIndex; reloadOrders, first run in onResume, needs all of these to build
        // and send the request.
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        initViews(view, savedInstanceState);
        initArguments();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1, replacing the rows loaded so far.
        pullStatus = PullStatus.DOWN;
        reloadOrders();
    }

    private void initArguments() {
        context = getActivity();
        // The arguments bundle must hold an Integer under "va_index"; without it either
        // getArguments() returns null or the unboxing cast throws. The value becomes the "type"
        // field of each request.
        tabIndex = (int) getArguments().get("va_index");
    }

    private void initViews(View itemView, Bundle savedInstanceState) {
        DLog.log(TAG, "进入init");
        preferences = PreferenceManager.getDefaultSharedPreferences(itemView.getContext());
        pullListView = itemView.findViewById(R.id.ncr_lv);
        noResultView = itemView.findViewById(R.id.ncr_noresult);
        adapter = new orderlistAdapter();
        orders = new JSONArray();

        // BOTH enables pulling from the top, which triggers onPullDownToRefresh, and from the
        // bottom, which triggers onPullUpToRefresh. The proxy flags (true, false) address the top
        // header labels, and (false, true) address the bottom footer labels.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        listView = pullListView.getRefreshableView();
        listView.setAdapter(adapter);
        // Set before any request so that the first reply replaces rows rather than appending them;
        // onResume sets it again before its own reload.
        pullStatus = PullStatus.DOWN;
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.DOWN;
                reloadOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.UP;
                reloadOrders();
            }
        });
    }

    /**
     * 根据拉取状态重新加载 订单
     */
    public void reloadOrders() {
        // Example: after a refresh pageIndex is 0 and page 1 is fetched; the first pull-up makes
        // pageIndex 1 and fetches page 2, and the next makes it 2 and fetches page 3. pageIndex is
        // raised before the reply arrives, so it advances even when that page comes back empty.
        // With NORMAL, neither branch runs and nothing is requested.
        if (pullStatus == PullStatus.UP) {
            //上拉加载 pageIndex + 1
            pageIndex = pageIndex + 1;
            loadPage(pageIndex + 1);
        } else if (pullStatus == PullStatus.DOWN) {
            pageIndex = 0;
            //从头加载 pageIndex-0 --> pageIndex ==1 真实加载数据 pageIndex ==2
            loadPage(1);
        }
    }

    /**
     * 加载指定页码的订单
     *
     * @param page 页面数
     */
    public void loadPage(int page) {
        GetUrlPostData.fetchDataWithContext(context, handler, Constant.ordersListUrl, buildRequestParams(page), 1);
    }

    /**
     * Always gives two decimals and at least one integer digit, e.g. 12.3 gives "12.30" and 0.5
     * gives "0.50"; the row prefixes the result with ¥.
     */
    public static String formatPrice(double price) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(price);
    }

    public String buildRequestParams(int pageIndex) {
        JSONObject params = new JSONObject();
        // An absent "userPhone" preference sends an empty phone string. pageSum 10 is sent with
        // every page, and type comes from tabIndex, which setOrderType can change.
        params.put("phone", preferences.getString("userPhone", ""));
        params.put("pageNum", pageIndex);
        params.put("pageSum", 10);
        params.put("type", tabIndex);
        params.put("status", 4);
        params.put("cityId", 0);
        return params.toJSONString();
    }

    @Override
    public void onFragmentChanged() {
        DLog.log(TAG, "------------进行订单刷新" + tabIndex);
        pullStatus = PullStatus.DOWN;
        reloadOrders();
        // Scrolls to the top so the freshly requested first page is in view.
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void setOrderType(int tabIndex) {
        // Storing the type before reloading makes buildRequestParams send the new value, and DOWN
        // makes the reply replace the rows of the previous type.
        this.tabIndex = tabIndex;
        pullStatus = PullStatus.DOWN;
        reloadOrders();
    }

    /**
     * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView moneyView;
        TextView timeView;
        TextView startPlaceView;
        TextView endPlaceView;
        TextView statusView;
        TextView typeView;
        RelativeLayout cartypeBg;
        TextView phoneView;
    }

    private class orderlistAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows the shared orders array, so it changes only after
            // handleMessage modifies orders and calls notifyDataSetChanged.
            return orders.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A null convertView means there is no row to recycle, so one is inflated and given a
            // new holder; otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(context).inflate(R.layout.now_car_record_lv_item, parent, false);
                holder = new ViewHolder();
                holder.moneyView = convertView.findViewById(R.id.ncr_money);
                holder.timeView = convertView.findViewById(R.id.ncr_time);
                holder.startPlaceView = convertView.findViewById(R.id.ncr_startPlace);
                holder.endPlaceView = convertView.findViewById(R.id.ncr_endPlace);
                holder.statusView = convertView.findViewById(R.id.now_iv_state);
                holder.cartypeBg = convertView.findViewById(R.id.cartype_bg);
                holder.typeView = convertView.findViewById(R.id.ncr_type);
                holder.phoneView = convertView.findViewById(R.id.ncr_phone);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are fastjson objects from the reply's data array; getDoubleValue and
            // getIntValue give 0 for absent keys.
            final JSONObject order = (JSONObject) orders.get(position);
            holder.moneyView.setText("¥" + formatPrice(order.getDoubleValue("totalPrice")));
            // orderType 2 or 3 is shown as booked with the bookDate time; all other types show
            // callDate.
            if (order.getIntValue("orderType") == 2 || order.getIntValue("orderType") == 3) {
                holder.timeView.setText("预约   " + MyDateUtils.formatDateTime(order.getString("bookDate")));
            } else {
                holder.timeView.setText(MyDateUtils.formatDateTime(order.getString("callDate")));
            }

            int businesstype = order.getIntValue("businessType");
            final int orderType = order.getIntValue("orderType");

            // The label pairs businessType 0 or 1 with an orderType group: 0 or 1, 2 or 3, 4, or
            // 5. For any other combination no setText runs, and the label is left as the view last
            // had it.
            if ((businesstype == 0) && (orderType == 0 || orderType == 1))
                holder.typeView.setText("出租  实时");
            else if ((businesstype == 1) && (orderType == 0 || orderType == 1))
                holder.typeView.setText("专车  实时");

            if ((businesstype == 0) && (orderType == 2 || orderType == 3))
                holder.typeView.setText("出租  预约");
            else if ((businesstype == 1) && (orderType == 2 || orderType == 3))
                holder.typeView.setText("专车  预约");

            if ((businesstype == 0) && orderType == 4)
                holder.typeView.setText("出租  协议订单");
            else if ((businesstype == 1) && orderType == 4)
                holder.typeView.setText("专车  协议订单");

            if ((businesstype == 0) && orderType == 5)
                holder.typeView.setText("出租  接送机");
            else if ((businesstype == 1) && orderType == 5)
                holder.typeView.setText("专车  接送机");

            holder.startPlaceView.setText(order.getString("startPlace"));
            final int status = order.getIntValue("status");

            // Status codes map to four labels here. The click handler below groups the same codes,
            // except that 8, labelled unpaid, is handled together with the in-progress codes
            // there.
            switch (status) {
                case 0:
                case 7:
                    holder.statusView.setText("寻车中");
                    break;
                case 1:
                case 9:
                case 11:
                case 12:
                case 14:
                case 15:
                    holder.statusView.setText("进行中");
                    break;
                case 2:
                    holder.statusView.setText("已完成");
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 10:
                case 13:
                    holder.statusView.setText("已取消");
                    break;
                case 8:
                    holder.statusView.setText("未支付");
                    break;
            }

            //状态跳转
            holder.endPlaceView.setText(order.getString("endPlace"));
            // The listener captures this row's order, status and orderType, and it is replaced
            // each time the view is rebound, so a recycled row opens the order it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String orderId = order.getString("orderId");
                    if (status == 0 || status == 7) {
                        Toast.makeText(context, "正在为您寻车中,请稍后...", Toast.LENGTH_SHORT).show();
                        // Searching orders always show a toast; only airport transfer orders
                        // (orderType 5) also open the flight detail screen.
                        if (orderType == 5) {
                            Intent intent = new Intent(getActivity(), NewFlightOrderDetailActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        }
                    } else if (status == 1 ||
                            status == 11 ||
                            status == 9 ||
                            status == 12 ||
                            status == 8 ||
                            status == 14 ||
                            status == 15) {//进行中
                        Intent intent = new Intent();
                        // An orderType 5 order opens the flight detail only at status 1; at the
                        // other listed codes it opens the single car details screen like any other
                        // order.
                        if (orderType == 5 && status == 1) {
                            intent.setClass(getActivity(), NewFlightOrderDetailActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        } else {
                            intent.setClass(getActivity(), SingleCarDetailsActivity.class);
                            intent.putExtra("orderId", orderId);
                            // businessType is parsed from its string form; a missing or
                            // non-numeric value makes Integer.parseInt throw.
                            intent.putExtra("businessType", Integer.parseInt(order.getString("businessType")));
                            startActivity(intent);
                        }
                    } else if (status == 2) {//完成
                        // Completed orders open the evaluation screen. orderId travels inside a
                        // Bundle added through putExtras and businessType as a direct extra, and
                        // both end up in the same intent extras.
                        Intent intent = new Intent(context, NewTaxiDriverEvalutionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", order.getString("orderId"));
                        intent.putExtra("businessType", Integer.parseInt(order.getString("businessType")));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if (status == 3 ||
                            status == 4 ||
                            status == 5 ||
                            status == 6 ||
                            status == 10 ||
                            status == 13) {//取消
                        // Cancelled orders only show a toast and open no screen.
                        Toast.makeText(context, "该订单已被取消", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
    }
}
