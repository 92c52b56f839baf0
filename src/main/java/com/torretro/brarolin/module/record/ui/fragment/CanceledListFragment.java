/*
 * Shows a paged list of the user's orders that the server returns for request status 3, which the
 * row labels read as cancelled ("已取消"). loadData picks the page from pullStatus, requestData posts
 * the JSON from buildRequestParams, and the reply comes back to handler. The handler then replaces
 * or extends orders, which the adapter reads directly. pullStatus, page and orders are shared by
 * these steps. Rows open a different screen, or show a toast, depending on the order's status.
 * onCreateView must run before onResume, because it sets up the preferences, context and type that
 * every request uses.
 */
package com.torretro.brarolin.module.record.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class CanceledListFragment extends android.app.Fragment implements OnFragmentChangeListener, NowCarRecordActivity2.PositionCode {

    private static final String TAG = CanceledListFragment.class.getSimpleName();
    private Context context;
    private PullToRefreshListView pullRefreshList;
    private ListView listView;
    private TextView emptyView;
    /**
     * Chooses what the next loadData and the next reply do: DOWN resets to page 1 and replaces the
     * rows, UP fetches the next page and appends. The handler reads this when the reply arrives,
     * not when the request was sent.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Counts the load-more pulls since the last refresh, so the page last requested is page + 1.
     */
    private int page = 0;
    /**
     * Rows currently shown. The adapter reads this array directly, so it must never be null while
     * the list is attached.
     */
    private JSONArray orders = null;
    /**
     * Sent as "type" in every request. It comes from the "va_index" argument and is later replaced
     * by setOrderType.
     */
    private int type;

    private SharedPreferences preferences;

    private orderlistAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        // initViews sets `preferences` and initArguments sets `context` and `type`. loadData needs
        // all three; the first load runs in onResume.
        initViews(view, savedInstanceState);
        initArguments();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refreshes from page 1 rather than repeating the last gesture.
        pullStatus = PullStatus.DOWN;
        loadData();
    }

    private void initArguments() {
        context = getActivity();
        // The fragment must be created with an integer "va_index" argument; a missing value fails
        // when it is unboxed to int.
        type = (int) getArguments().get("va_index");
    }

    private void initViews(View view, Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.ncr_lv);
        emptyView = (TextView) view.findViewById(R.id.ncr_noresult);
        adapter = new orderlistAdapter();
        // Assigned before setAdapter, because getCount calls orders.size() as soon as the list
        // asks for rows.
        orders = new JSONArray();
        // BOTH turns on the pull-down header and the pull-up footer; the two callbacks below map
        // them to DOWN and UP.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // The (true, false) proxy changes only the header labels, and (false, true) below changes
        // only the footer labels.
        pullRefreshList.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullRefreshList.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        pullRefreshList.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        pullRefreshList.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullRefreshList.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        pullRefreshList.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        listView = pullRefreshList.getRefreshableView();
        listView.setAdapter(adapter);
        // The field starts as NORMAL, under which loadData requests nothing; onResume sets DOWN
        // before the first load.
        pullStatus = PullStatus.DOWN;
        pullRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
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

    public void loadData() {
        if (pullStatus == PullStatus.UP) {
            // The counter is raised before the request. Starting from page 0 after a refresh, the
            // first pull-up makes page 1 and asks for page 2, and the next one asks for page 3.
            page++;
            requestData(page + 1);
        } else if (pullStatus == PullStatus.DOWN) {
            // Resetting the counter keeps the next pull-up asking for page 2.
            page = 0;
            requestData(1);
        }
    }

    public void requestData(int page) {
        // The reply is delivered to handler, whose case 1 expects msg.obj to hold the response
        // body as a String.
        GetUrlPostData.fetchDataWithContext(context,
                handler, Constant.ordersListUrl,
                buildRequestParams(page), 1);

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A refresh replaces the list, loading more appends to it
                    String requestStr = (String) msg.obj;
                    DLog.log(TAG, requestStr);
                    JSONObject object = JSONObject.parseObject(requestStr);
                    JSONArray array = object.getJSONArray("data");
                    if (array == null) {
                        // A reply without a "data" array leaves the current rows as they are.
                    } else if (pullStatus == PullStatus.DOWN) {
                        // A new array replaces the old one, so the rows from earlier pages are
                        // dropped on refresh.
                        orders = new JSONArray();
                        orders.addAll(array);
                    } else if (pullStatus == PullStatus.UP) {
                        orders.addAll(array);
                    }
                    // Whichever branch ran above, this switches between the list and the "no
                    // result" text by the current row count.
                    if (orders != null && orders.size() >= 1) {
                        emptyView.setVisibility(View.GONE);
                        pullRefreshList.setVisibility(View.VISIBLE);
                    } else {
                        pullRefreshList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // Runs in every branch so the refresh or load-more spinner always stops once a
                    // reply is handled.
                    pullRefreshList.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    public static String formatPrice(double price) {
        // "#0.00" keeps at least one integer digit and exactly two decimals, for example 12.5
        // gives "12.50" and 0.456 gives "0.46".
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        String s = decimalFormat.format(price);
        return s;
    }

    public String buildRequestParams(int nums) {
        JSONObject object = new JSONObject();
        // Falls back to "" when no "userPhone" has been saved. For nums 2 this builds
        // {"phone":…,"pageNum":2,"pageSum":10,"type":type,"status":3,"cityId":0}.
        object.put("phone", preferences.getString("userPhone", ""));
        object.put("pageNum", nums);
        object.put("pageSum", 10);
        object.put("type", type);
        // The status filter is fixed at 3, so this fragment only ever asks for that one status
        // group, whatever type is set.
        object.put("status", 3);
        object.put("cityId", 0);
        return object.toJSONString();
    }

    @Override
    public void onFragmentChanged() {
        // Reloads page 1, then scrolls back to the top.
        pullStatus = PullStatus.DOWN;
        loadData();
        DLog.log(TAG, "------------取消订单刷新" + type);
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void setOrderType(int type) {
        // The old rows stay on screen until the reply for the new type replaces them through the
        // DOWN branch.
        this.type = type;
        pullStatus = PullStatus.DOWN;
        loadData();
    }

    private class orderlistAdapter extends BaseAdapter {
        @Override
        public int getCount() {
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
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Only newly inflated rows look up their views. Recycled rows reuse the ViewHolder
            // stored in the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.now_car_record_lv_item, parent, false);
                holder = new ViewHolder();
                holder.money = (TextView) view.findViewById(R.id.ncr_money);
                holder.time = (TextView) view.findViewById(R.id.ncr_time);
                holder.startPlace = (TextView) view
                        .findViewById(R.id.ncr_startPlace);
                holder.endPlace = (TextView) view.findViewById(R.id.ncr_endPlace);
                holder.status = (TextView) view.findViewById(R.id.now_iv_state);
                holder.cardTypeBg = (RelativeLayout) view.findViewById(R.id.cartype_bg);
                holder.type = (TextView) view.findViewById(R.id.ncr_type);
                holder.phone = (TextView) view.findViewById(R.id.ncr_phone);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final JSONObject order = (JSONObject) orders.get(position);
            // fastjson's getDoubleValue returns 0 for a missing key, so such a row shows "¥0.00".
            holder.money.setText("¥"+formatPrice(order.getDoubleValue("totalPrice")));
            // orderType 2 and 3 are the booked kinds labelled "预约" below, so they show the booking
            // time, while every other kind shows the call time.
            if (order.getIntValue("orderType")==2||order.getIntValue("orderType")==3){
                holder.time.setText("预约   "+MyDateUtils.formatDateTime(order.getString("bookDate")));
            }else {
                holder.time.setText(MyDateUtils.formatDateTime(order.getString("callDate")));
            }
            int businessType=order.getIntValue("businessType");
            final int orderType=order.getIntValue("orderType");
            // The label comes from businessType 0 or 1 combined with an orderType group: 0 and 1,
            // 2 and 3, 4, or 5. Any other pair sets no text, so the TextView keeps whatever it
            // last held.
            if (businessType==0&&(orderType==0||orderType==1)){
                holder.type.setText("出租  实时");
            }else if (businessType==1&&(orderType==0||orderType==1)){
                holder.type.setText("专车  实时");
            }
            if (businessType==0&&(orderType==2||orderType==3)){
                holder.type.setText("出租  预约");
            }else if (businessType==1&&(orderType==2||orderType==3)){
                holder.type.setText("专车  预约");

            }
            if (businessType==0&&orderType==4){
                holder.type.setText("出租  协议订单");
            }else if (businessType==1&&orderType==4){
                holder.type.setText("专车  协议订单");
            }
            if (businessType==0&&orderType==5){
                holder.type.setText("出租  接送机");
            }else if (businessType==1&&orderType==5){
                holder.type.setText("专车  接送机");
            }
            holder.startPlace.setText(order.getString("startPlace"));
            final int status = order.getIntValue("status");
            // Statuses fall into four label groups. A status outside all of them sets no text
            // here.
            switch (status) {
                case 0:
                case 7:
                    holder.status.setText("寻车中");
                    break;
                case 1:
                case 9:
                case 11:
                case 12:
                case 14:
                case 15:
                    holder.status.setText("进行中");
                    break;
                case 2:
                    holder.status.setText("已完成");
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 10:
                case 13:
                    holder.status.setText("已取消");
                    break;
                case 8:
                    holder.status.setText("未支付");
                    break;
            }
            holder.endPlace.setText(order.getString("endPlace"));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // status, orderType and order are final copies, so each row's listener uses
                    // the values of the order bound when the listener was set.
                    if (status == 0 || status == 7) {
                        Toast.makeText(context, "正在为您寻车中,请稍后...", Toast.LENGTH_SHORT).show();
                    } else if(status == 1 || status == 11 || status == 9 || status == 12 || status == 8 || status == 14 || status == 15 ){
                        Intent intent = new Intent(context, SingleCarDetailsActivity.class);
                        intent.putExtra("orderId", order.getString("orderId"));
                        // Unlike getIntValue above, which gives 0 for a missing key, parseInt
                        // throws if businessType is absent or not a number.
                        intent.putExtra("businessType",Integer.parseInt(order.getString("businessType")));
                        startActivity(intent);
                    }
                    else if (status == 2) {
                        // Status 2, labelled completed, opens the evaluation screen. orderId
                        // travels in a Bundle and businessType as a separate int extra.
                        Intent intent = new Intent(context, NewTaxiDriverEvalutionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("orderId", order.getString("orderId"));
                        intent.putExtra("businessType",Integer.parseInt(order.getString("businessType")));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else if((status == 3 || status == 4 || status == 5 || status == 6||status==10||status==13)){
                        Toast.makeText(context, "该订单已被取消", Toast.LENGTH_SHORT).show();
                        // Among cancelled orders, only orderType 5, the one labelled "接送机", opens
                        // a detail screen after the toast.
                        if (orderType==5){
                            Intent intent = new Intent(getActivity(),
                                    NewFlightOrderDetailActivity.class);
                            intent.putExtra("orderId", order.getString("orderId"));
                            startActivity(intent);
                        }
                    }
                }
            });
            return view;
        }
    }

    /**
     * Caches the views of one inflated row so that recycled rows skip the findViewById lookups in
     * getView.
     */
    class ViewHolder {
        RelativeLayout cardTypeBg;
        TextView money;
        TextView time;
        TextView startPlace;
        TextView endPlace;
        TextView status;
        TextView type;
        TextView phone;
    }
}
