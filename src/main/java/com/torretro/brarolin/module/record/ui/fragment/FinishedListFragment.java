/*
 * Shows one user's orders as a pull-to-refresh list that loads ten rows per page from a server. A
 * pull-down or resume asks for page 1, and a pull-up asks for the next page. buildRequestParams
 * and requestOrders post the query, and the handler parses the JSON reply and replaces or appends
 * rows in the shared orderList, as pullStatus says. The adapter then draws each row with its
 * price, time, type and state, and a tap opens a detail screen chosen by status. onCreateView must
 * run before any load, because it sets the views, context, preferences and orderType that the
 * loaders read.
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

/**
 * 历史订单Fragment
 */

public class FinishedListFragment extends Fragment implements OnFragmentChangeListener, NowCarRecordActivity2.PositionCode {
    private final static String TAG = FinishedListFragment.class.getSimpleName();
    private Context context;

    //用来标识当前是下拉刷新还是上拉加载
    private PullStatus pullStatus = PullStatus.NORMAL;

    //页数
    private int pageNum = 0;
    private PullToRefreshListView pullListView;
    private ListView listView;
    private TextView noResultView;
    /**
     * The adapter reads this array directly, so after any change to it notifyDataSetChanged must
     * be called from the handler's thread.
     */
    private JSONArray orderList = null;
    private orderlistAdapter adapter;
    /**
     * Sent as the "type" query field. It starts from the "va_index" argument and setOrderType can
     * replace it later.
     */
    private int orderType;
    private SharedPreferences preferences;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String response = (String) msg.obj;
                    DLog.log(TAG, response);
                    JSONObject obj = JSONObject.parseObject(response);
                    // 解析数据
                    JSONArray temArray = obj.getJSONArray("data");
                    if (temArray == null) {
                        // A reply without a "data" array leaves the current rows as they are.
                    } else if (pullStatus == PullStatus.DOWN) {
                        // A pull-down builds a fresh array rather than appending, so page 1
                        // replaces every row loaded before.
                        orderList = new JSONArray();
                        orderList.addAll(temArray);
                    } else if (pullStatus == PullStatus.UP) {
                        // A pull-up appends the new page after the current rows. If pullStatus is
                        // NORMAL, neither branch runs and the rows stay unchanged.
                        orderList.addAll(temArray);
                    }
                    // 有数据时显示列表，否则显示无结果
                    if (null != orderList && orderList.size() >= 1) {
                        noResultView.setVisibility(View.GONE);
                        pullListView.setVisibility(View.VISIBLE);
                    } else {
                        pullListView.setVisibility(View.GONE);
                        noResultView.setVisibility(View.VISIBLE);
                    }
                    // Ends the header or footer spinner after every reply, including one with no
                    // "data" array, so the list doesn't stay in its refreshing state.
                    pullListView.onRefreshComplete();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_all, container, false);
        // loadArguments sets the context and orderType that requestOrders and buildRequestParams
        // read; the first load runs in onResume.
        initViews(v, savedInstanceState);
        loadArguments();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming always reloads page 1, whatever the last pull direction was.
        pullStatus = PullStatus.DOWN;
        // With pullStatus set to DOWN, this resets pageNum to 0 and asks for page 1.
        loadOrders();
    }

    private void loadArguments() {
        context = getActivity();
        // Precondition: the arguments must hold an Integer under "va_index", because the cast
        // unboxes it straight into the int field.
        orderType = (Integer) getArguments().get("va_index");
    }

    private void initViews(View v, Bundle savedInstanceState) {
        // buildRequestParams reads the stored user phone from these default preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(v.getContext());
        pullListView = (PullToRefreshListView) v.findViewById(R.id.ncr_lv);
        noResultView = (TextView) v.findViewById(R.id.ncr_noresult);
        adapter = new orderlistAdapter();
        // Starts empty, so getCount returns 0 and no row is drawn before the first reply arrives.
        orderList = new JSONArray();
        // BOTH turns on the pull-down header and the pull-up footer. The listener below maps each
        // one to a pullStatus before calling loadOrders.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The flags passed as (true, false) pick the header labels, and the calls below with
        // (false, true) pick the footer labels.
        pullListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新中");
        pullListView.getLoadingLayoutProxy(true, false).setReleaseLabel("释放立即刷新");
        pullListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载");
        pullListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载下一页");
        pullListView.getLoadingLayoutProxy(false, true).setReleaseLabel("释放立即加载");
        // Kept so onFragmentChanged can scroll the inner list back to the top.
        listView = pullListView.getRefreshableView();
        listView.setAdapter(adapter);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.DOWN;
                loadOrders();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pullStatus = PullStatus.UP;
                loadOrders();
            }
        });
    }

    /**
     * 获取订单
     */

    public void loadOrders() {
        // Pages are 1-based on the wire and pageNum counts the pages loaded after the first. After
        // a pull-down pageNum is 0, the first pull-up raises it to 1 and asks for page 2, and the
        // next asks for page 3.
        if (pullStatus == PullStatus.UP) {
            pageNum++;
            requestOrders(pageNum + 1);
        } else if (pullStatus == PullStatus.DOWN) {
            // Reset so the next pull-up starts again from page 2. With pullStatus NORMAL,
            // loadOrders sends no request at all.
            pageNum = 0;
            requestOrders(1);
        }
    }

    private class orderlistAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows orderList, which the handler replaces or extends before it
            // calls notifyDataSetChanged.
            return orderList.size();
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

            ViewHolder holder = null;

            // A row view is inflated only when no recycled view is offered. Its holder is stored
            // in the tag, so a recycled row skips the findViewById lookups.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.now_car_record_lv_item, parent, false);
                holder = new ViewHolder();
                holder.moneyView = (TextView) convertView.findViewById(R.id.ncr_money);
                holder.timeView = (TextView) convertView.findViewById(R.id.ncr_time);
                holder.startPlaceView = (TextView) convertView.findViewById(R.id.ncr_startPlace);
                holder.endPlaceView = (TextView) convertView.findViewById(R.id.ncr_endPlace);
                holder.stateView = (TextView) convertView.findViewById(R.id.now_iv_state);
                holder.carTypeBg = (RelativeLayout) convertView.findViewById(R.id.cartype_bg);
                holder.typeView = (TextView) convertView.findViewById(R.id.ncr_type);
                holder.phoneView = (TextView) convertView.findViewById(R.id.ncr_phone);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Each element of the "data" array is taken as a JSON object holding the fields read
            // below.
            final JSONObject order = (JSONObject) orderList.get(position);

            Double.parseDouble(order.getIntValue("totalPrice") + "");
            // Prints the price with two decimals, so a totalPrice of 12.5 shows as ¥12.50.
            holder.moneyView.setText("¥" + formatPrice(order.getDoubleValue("totalPrice")));

            // Order types 2 and 3 show their booking date with a booking prefix, and every other
            // type shows the call date.
            if (order.getIntValue("orderType") == 2 || order.getIntValue("orderType") == 3) {
                holder.timeView.setText("预约   " + MyDateUtils.formatDateTime(order.getString("bookDate")));
            } else {
                holder.timeView.setText(MyDateUtils.formatDateTime(order.getString("callDate")));
            }

            //出租车个性化
            int businessType = order.getIntValue("businessType");
            int taxiType = order.getIntValue("orderType");

            // The label comes from businessType 0 or 1 together with orderType 0 to 5. Each if
            // only writes the label when its pair matches, and pairs like 0 with 1 or 2 with 3
            // share one label.
            if ((businessType == 0) && (taxiType == 0 || taxiType == 1)) {
                holder.typeView.setText("出租  实时");
            } else if ((businessType == 1) && (taxiType == 0 || taxiType == 1)) {
                holder.typeView.setText("专车  实时");
            }
            if ((businessType == 0) && (taxiType == 2 || taxiType == 3)) {
                holder.typeView.setText("出租  预约");
            } else if ((businessType == 1) && (taxiType == 2 || taxiType == 3)) {
                holder.typeView.setText("专车  预约");
            }

            if ((businessType == 0) && (taxiType == 4)) {
                holder.typeView.setText("出租  协议订单");
            } else if ((businessType == 1) && (taxiType == 4)) {
                holder.typeView.setText("专车  协议订单");
            }

            if ((businessType == 0) && (taxiType == 5)) {
                holder.typeView.setText("出租  接送机");
            } else if ((businessType == 1) && (taxiType == 5)) {
                holder.typeView.setText("专车  接送机");
            }

            holder.startPlaceView.setText(order.getString("startPlace"));

            // Kept final so the click listener below reads the status of this row's order when
            // tapped.
            final int status = order.getIntValue("status");
            if (status == 7 || status == 0) {
                holder.stateView.setText("寻车中");
            } else if (status == 1 || status == 11 || status == 9 || status == 12 || status == 14 || status == 15) {
                holder.stateView.setText("进行中");
            } else if (status == 2) {
                holder.stateView.setText("已完成");
            } else if (status == 3 || status == 4 || status == 5 || status == 6 || status == 10 || status == 13) {
                holder.stateView.setText("已取消");
            } else if (status == 8) {
                holder.stateView.setText("未支付");
            }
            holder.endPlaceView.setText(order.getString("endPlace"));
            // This local orderType shadows the fragment field of the same name, and it is the
            // order's own value that the click handler checks.
            final int orderType = order.getIntValue("orderType");
            // A new listener is set on every bind and replaces the one from the row's last use, so
            // a recycled view always opens the order it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //寻车中  不让进入
                    if ((status == 0) || (status == 7)) {
                        Toast.makeText(context, "正在为您寻车中,请稍后...", Toast.LENGTH_SHORT).show();
                    } else if ((status == 1) || (status == 11) || (status == 9) || (status == 12) || (status == 8) || status == 14 || status == 15) {
                        //进行中
                        Intent intent = new Intent(context, SingleCarDetailsActivity.class);
                        intent.putExtra("orderId", order.getString("orderId"));
                        // Here businessType is read as a string and parsed, so the order must
                        // carry a numeric businessType or parseInt throws.
                        intent.putExtra("businessType", Integer.parseInt(order.getString("businessType")));
                        startActivity(intent);
                    } else if (status == 2) {
                        //已完成
                        if (orderType == 5) {
                            Intent intent = new Intent(getActivity(), NewFlightOrderDetailActivity.class);
                            intent.putExtra("orderId", order.getString("orderId"));
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, NewOrderDetailActivity.class);
                            intent.putExtra("orderId", order.getString("orderId"));
                            startActivity(intent);
                        }
                    } else if ((status == 3) || (status == 4) || (status == 5) || (status == 6) || (status == 10) || (status == 13)) {
                        //已取消
                        Toast.makeText(context, "该订单已被取消", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds one row's child views between binds, stored in the row view's tag.
     */
    class ViewHolder {
        TextView typeView;
        RelativeLayout carTypeBg;
        TextView startPlaceView;
        TextView timeView;
        TextView moneyView;
        TextView endPlaceView;
        TextView stateView;
        TextView phoneView;
    }

    public static String formatPrice(double currentCost) {
        // The pattern "#0.00" always keeps one integer digit and two decimals, so 3 gives "3.00"
        // and 0.5 gives "0.50".
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(currentCost);
    }

    public void requestOrders(int page) {
        // The reply comes back through handler, and the 1 passed last is the same value that
        // handleMessage's case 1 switches on.
        GetUrlPostData.fetchDataWithContext(context, handler, Constant.ordersListUrl, buildRequestParams(page), 1);
    }

    public String buildRequestParams(int page) {
        JSONObject params = new JSONObject();
        params.put("phone", preferences.getString("userPhone", ""));
        // The page number counts from 1, and pageSum asks for ten orders per page.
        params.put("pageNum", page);
        params.put("pageSum", 10);
        params.put("type", orderType);
        // The status and cityId are fixed, so between requests only the phone, page and type can
        // change.
        params.put("status", 2);
        params.put("cityId", 0);
        String data = params.toJSONString();
        return data;
    }

    @Override
    public void onFragmentChanged() {
        // This reloads page 1, then scrolls back to the top.
        pullStatus = PullStatus.DOWN;
        loadOrders();
        // Scrolls the current list at once, before the new page 1 arrives to replace its rows. It
        // needs listView, so onCreateView must already have run.
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void setOrderType(int orderType) {
        // The new type holds until loadArguments runs again in a later onCreateView and reads
        // "va_index" once more. A page-1 reload follows at once.
        this.orderType = orderType;
        pullStatus = PullStatus.DOWN;
        loadOrders();
    }
}
