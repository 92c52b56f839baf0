/*
 * Shows a page-by-page list of the user's orders with pull-down refresh and pull-up loading,
 * backed by a fastjson array that the adapter draws row by row. Every load goes through reload,
 * which turns pullStatus into a page number, and requestPage, which posts buildParams to the order
 * list URL. The reply lands in handler, which replaces the rows on a pull-down or appends them on
 * a pull-up. onResume, the activity's tab switch (onFragmentChanged) and its service-type picker
 * (setOrderType) all restart from the first page, and tapping a row opens a detail screen chosen
 * by the order's status and orderType.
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
import com.torretro.brarolin.module.order.ui.activity.SingleCarDetailsActivity;
import com.torretro.brarolin.module.record.ui.activity.NewOrderDetailActivity;
import com.torretro.brarolin.module.record.ui.activity.NowCarRecordActivity2;
import com.torretro.brarolin.util.Constant;
import com.torretro.brarolin.util.MyDateUtils;
import com.torretro.brarolin.util.PullStatus;
import com.visiont.dzcore.component.log.DLog;

import java.text.DecimalFormat;

public class AllListFragment extends Fragment implements OnFragmentChangeListener
        ,NowCarRecordActivity2.PositionCode{

    /**
     * Service-type index from the activity picker, sent as "type" in every list request; first
     * read from the "va_index" argument.
     */
    private int orderType;

    private static final String TAG = AllListFragment.class.getSimpleName();
    private PullToRefreshListView refreshView;
    private ListView listView;
    private SharedPreferences preferences;
    private TextView emptyView;
    private orderlistAdapter adapter;
    /**
     * Tells reload which page to ask for and tells handler whether to replace or append; handler
     * reads it when the reply arrives, not when the request was sent.
     */
    private PullStatus pullStatus = PullStatus.NORMAL;
    /**
     * Count of pages loaded beyond the first; the requested page number is always pageNum + 1.
     */
    private int pageNum = 0;

    /**
     * Rows drawn by the adapter; set to an empty array in initViews so getCount works before the
     * first reply.
     */
    private JSONArray orders = null;// 最终结果
    private Context context;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all, container, false);
        // initViews creates the adapter and list, and initArguments sets context and orderType.
        // reload needs all of these for its first request, which runs in onResume.
        initViews(view, savedInstanceState);
        initArguments();//用于获取orderType
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this fragment, including the first, reloads from page 1.
        pullStatus = PullStatus.DOWN;
        reload();
    }

    private void initArguments() {
        context = getActivity();
        // Requires arguments holding "va_index"; NowCarRecordActivity2.showFragment sets them
        // before the fragment is first added.
        orderType  = (int) getArguments().get("va_index");

    }

    private void initViews(View view, Bundle savedInstanceState) {

        DLog.log(TAG, "进入init");

        preferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        refreshView = (PullToRefreshListView) view.findViewById(R.id.ncr_lv);
        emptyView = (TextView) view.findViewById(R.id.ncr_noresult);

        adapter = new orderlistAdapter();
        orders = new JSONArray();

        // BOTH enables pulling from the top (refresh) and from the bottom (next page); the proxy
        // booleans pick the header or the footer labels.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        refreshView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        refreshView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        refreshView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        refreshView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");

        listView = refreshView.getRefreshableView();
        listView.setAdapter(adapter);

        pullStatus = PullStatus.DOWN;

        refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.DOWN;
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.UP;
                reload();
            }

        });
    }

    /**
     * Page numbers sent to the server start at 1. Trace: a pull-down sets pageNum 0 and asks for
     * page 1; the first pull-up makes pageNum 1 and asks for page 2; the next asks for page 3.
     * NORMAL sends nothing.
     */
    public void reload() {
        if (pullStatus == PullStatus.UP) {
            pageNum++;
            requestPage(pageNum + 1);
        } else if (pullStatus == PullStatus.DOWN) {
            pageNum = 0;
            requestPage(1);
        }
    }

    /**
     * Created in an instance initializer, so it exists as soon as the fragment is constructed,
     * before any request passes it to GetUrlPostData.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler;
    {
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        String json = (String) msg.obj;
                        DLog.log(TAG,json);
                        JSONObject jsonObject = JSONObject.parseObject(json);
                        JSONArray array = jsonObject.getJSONArray("data");
                        if (array == null) {
                            // A reply without a "data" array leaves the current rows as they are.
                        } else if (pullStatus == PullStatus.DOWN) {
                            // A pull-down reply replaces the list with a fresh array, dropping
                            // rows from earlier pages.
                            orders = new JSONArray();
                            orders.addAll(array);
                        } else if (pullStatus == PullStatus.UP) {
                            orders.addAll(array);
                        }
                        // With no rows the list is hidden and emptyView shown, e.g. a first page
                        // with "data": [] shows only the empty text.
                        if (orders != null && orders.size() >= 1) {
                            emptyView.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        } else {
                            refreshView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // Ends the pull spinner whether or not data arrived, then redraws from
                        // orders.
                        refreshView.onRefreshComplete();
                        adapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Two fixed decimals and no grouping: 1234.5 gives "1234.50", 0 gives "0.00".
     */
    public static String formatPrice(double price) {
        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
        return decimalFormat.format(price);
    }


    public void requestPage(int index) {
        GetUrlPostData.fetchDataWithContext(context, handler, Constant.ordersListUrl, buildParams(index),1);
    }

    /**
     * Body fields: stored phone (empty string if absent), the 1-based page number, pageSum fixed
     * at 10, the current orderType and cityId 0.
     */
    public String buildParams(int index) {

        JSONObject req = new JSONObject();
        req.put("phone", preferences.getString("userPhone", ""));
        req.put("pageNum", index);
        req.put("pageSum", 10);
        req.put("type", orderType);
        req.put("cityId", 0);
        return req.toJSONString();
    }

    //切换此Fragment时刷新用车记录列表
    @Override
    public void onFragmentChanged() {
        // Runs when the activity re-shows this fragment: reload page 1 and scroll the list back to
        // the top.
        pullStatus = PullStatus.DOWN;
        reload();
        DLog.log(TAG,"------------所有订单刷新"+orderType);
        listView.smoothScrollToPosition(0);
    }

    //接口实现者
    @Override
    public void setOrderType(int orderType) {
        // Changing the type restarts from page 1 so rows of the old type are replaced, not
        // appended.
        this.orderType = orderType;
        pullStatus = PullStatus.DOWN;
        reload();
    }

    /**
     * Holds a row's child views in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView moneyText;
        TextView timeText;
        TextView startText;
        TextView endText;
        TextView stateText;
        RelativeLayout typeBg;
        TextView typeText;
        TextView phoneText;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // convertView is null only for rows not yet inflated; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.now_car_record_lv_item, parent, false); //用订单列表项目界面使用
                holder = new ViewHolder();
                holder.moneyText = (TextView) convertView.findViewById(R.id.ncr_money);
                holder.timeText = (TextView) convertView.findViewById(R.id.ncr_time);
                holder.startText = (TextView) convertView.findViewById(R.id.ncr_startPlace);
                holder.endText = (TextView) convertView.findViewById(R.id.ncr_endPlace);
                holder.stateText = (TextView) convertView.findViewById(R.id.now_iv_state);
                holder.typeBg = (RelativeLayout) convertView.findViewById(R.id.cartype_bg);
                holder.typeText = (TextView) convertView.findViewById(R.id.ncr_type);
                holder.phoneText = (TextView) convertView.findViewById(R.id.ncr_phone);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            final JSONObject order = (JSONObject) orders.get(position);

            holder.moneyText.setText("¥" + formatPrice(order.getDoubleValue("totalPrice")));

            // Booked orders (orderType 2 or 3) show the booking date after a "预约" prefix; all
            // others show the call date.
            if (order.getIntValue("orderType") == 2||order.getIntValue("orderType") == 3) {
                holder.timeText.setText("预约   " + MyDateUtils.formatDateTime(order.getString("bookDate")));
            } else {
                holder.timeText.setText(MyDateUtils.formatDateTime(order.getString("callDate")));
            }

            int businessType = order.getIntValue("businessType");//业务类型
            final int orderType = order.getIntValue("orderType");

            // The label joins a businessType prefix (0 gives "出租", 1 gives "专车") with a kind from
            // orderType: 0/1 real-time, 2/3 booked, 4 agreement, 5 airport transfer. Other
            // combinations set no text here.
            if (businessType == 0 && (orderType == 0 || orderType == 1)) {
                holder.typeText.setText("出租  实时");
            } else if (businessType == 1&&(orderType == 0 || orderType == 1)) {
                holder.typeText.setText("专车  实时");
            }

            if (businessType == 0 && (orderType == 2 || orderType == 3)) {
                holder.typeText.setText("出租  预约");
            } else if (businessType == 1&&(orderType == 2 || orderType == 3)) {
                holder.typeText.setText("专车  预约");
            }

            if(businessType==0 && orderType == 4){
                holder.typeText.setText("出租  协议订单");
            }else if(businessType==1 && orderType == 4){
                holder.typeText.setText("专车  协议订单");
            }

            if(businessType==0 && orderType == 5){
                holder.typeText.setText("出租  接送机");
            }else if(businessType==1 && orderType == 5){
                holder.typeText.setText("专车  接送机");
            }


            holder.startText.setText(order.getString("startPlace"));

            // Status groups: 0/7 searching, 1/9/11/12/14/15 underway, 2 finished, 3/4/5/6/10/13
            // canceled, 8 unpaid; any other status sets no state text.
            final int status = order.getIntValue("status");
            if (status == 7 || status == 0) {
                holder.stateText.setText("寻车中");
            } else if (status == 1 || status == 11 || status == 9 || status == 12 || status == 14 || status == 15) {
                holder.stateText.setText("进行中");
            } else if (status == 2) {
                holder.stateText.setText("已完成");
            } else if (status == 3 || status == 4 || status == 5 || status == 6 || status == 10 || status == 13) {
                holder.stateText.setText("已取消");
            } else if (status == 8) {
                holder.stateText.setText("未支付");
            }
            holder.endText.setText(order.getString("endPlace"));
            // The listener is replaced on each bind so it captures this row's order, status and
            // orderType.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final String orderId = order.getString("orderId");
                    Intent intent = new Intent();
                    // Searching and canceled orders show a toast and open the flight detail only
                    // for orderType 5; finished orders open the flight detail for type 5 and
                    // NewOrderDetailActivity otherwise. A status outside every group does nothing
                    // on tap.
                    if (status == 0||status == 7) { //寻车中
                        Toast.makeText(context, "正在为您寻车中,请稍后...", Toast.LENGTH_SHORT).show();
                        if(orderType==5){
                            intent.setClass(getActivity(), NewFlightOrderDetailActivity.class);//接送机的跳转到接送机的订单详情页
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        }
                    } else if (status == 1 || status == 11 || status == 9
                            || status == 12 || status == 8 || status == 14 || status == 15) {
                        //进行中，即时
                        if(orderType==5&&status==1){//接送机
                            intent.setClass(getActivity(), NewFlightOrderDetailActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        }else{
                            // Reached by every underway status and by 8, except status 1 with
                            // orderType 5; e.g. status 8 with type 5 lands here. businessType is
                            // passed as an int parsed from its string form.
                            intent.setClass(getActivity(), SingleCarDetailsActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("businessType",Integer.parseInt(order.getString("businessType")));
                            startActivity(intent);
                        }
                    } else if (status == 2) {
                        //已完成
                        if(orderType==5){//接送机
                            intent.setClass(getActivity(), NewFlightOrderDetailActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        }else{
                            intent.setClass(context, NewOrderDetailActivity.class);
                            intent.putExtra("orderId", order.getString("orderId"));
                            startActivity(intent);
                        }
                    }else if (status == 3||status == 4||status == 5||status == 6
                            || status == 10||status == 13) { //已取消
                        Toast.makeText(context, "该订单已被取消", Toast.LENGTH_SHORT).show();
                        if(orderType==5){
                            intent.setClass(getActivity(), NewFlightOrderDetailActivity.class);
                            intent.putExtra("orderId", orderId);
                            startActivity(intent);
                        }
                    }

                }
            });
            return convertView;
        }
    }

}
