/*
 * Shows one moving order passed as a serialized RemoverOderListBean under "remover_info": its
 * start place, order number, times, content text and a list of destinations. onCreate binds the
 * views and the adapter, stretches the ListView to fit all rows, then getData copies status and
 * fields into the views. The right header action depends on status. For 0 or 1 it sends a cancel
 * request and closes; for 2 it opens a web page for the order id; before getData runs it does
 * nothing. OrderDetailAdapter renders the endPlaces list, which must be set before the adapter is
 * created.
 */
package com.torretro.brarolin.module.remover.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DateUtils;
import com.ixdevan.utils.ToastUtils;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.MovingOrderApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.RemoverOderListBean;
import com.torretro.brarolin.util.UrlUtils;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.business.common.ui.activity.WebActivity;

import java.util.List;

public class RemoveOrderDetailActivity extends BaseTitleBarActivity {
    private ScrollView scrollView;
    //订单号
    private TextView orderNoView;
    private TextView orderDateView;
    private TextView contentView;
    private TextView schedulingTitleView;
    private ListView listView;
    //发货地址
    private TextView addressView;
    //发货人信息
    private TextView nameAndPhoneView;
    //预约时间
    private TextView dateView;
    private TextView schedulingInfoView;

    private int status = -1;//状态，-1代表未获取，0代表已下单，1代表处理中，2代表已受理，3代表已取消
    private RemoverOderListBean removerInfo;//搬家信息
    private OrderDetailAdapter adapter;
    /**
     * Shared with OrderDetailAdapter, which reads it for the count and for each row.
     */
    private List<RemoverOderListBean.EndPlace> endPlaces;
    private MovingOrderApi movingOrderApi = new MovingOrderApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_order_detail);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeaderLeftTitle(getString(R.string.title_order_detail));
        Intent intent = getIntent();
        if (intent != null) {
            removerInfo = (RemoverOderListBean) intent.getSerializableExtra("remover_info");
            // A missing order closes the screen. The create-time logging still runs on each exit
            // path.
            if (removerInfo == null) {
                finish();
                LogAutoHelper.onActivityCreate(this);
                return;
            }
            endPlaces = removerInfo.getEndPlace();
            orderNoView = (TextView) findViewById(R.id.tv_order_no);
            orderDateView = (TextView) findViewById(R.id.tv_order_date);
            contentView = (TextView) findViewById(R.id.content);
            schedulingTitleView = (TextView) findViewById(R.id.tv_scheduling_title);
            addressView = (TextView) findViewById(R.id.adress_detail);
            nameAndPhoneView = (TextView) findViewById(R.id.name_and_phone);
            schedulingInfoView = (TextView) findViewById(R.id.tv_scheduling_info);
            scrollView = (ScrollView) findViewById(R.id.sv);
            // Starts the page at the top.
            scrollView.smoothScrollTo(0, 0);
            dateView = (TextView) findViewById(R.id.date);
            listView = (ListView) findViewById(R.id.lv_new_order_detail);
            // The list does not take focus.
            listView.setFocusable(false);
            adapter = new OrderDetailAdapter(this);
            listView.setAdapter(adapter);
            // Must follow setAdapter because it measures the adapter's rows. The list inside the
            // ScrollView then gets the full height of all rows.
            setListViewHeightBasedOnChildren(listView);
            getData();
            LogAutoHelper.onActivityCreate(this);
        } else {
            finish();
            LogAutoHelper.onActivityCreate(this);
        }

    }

    @Override
    protected void onHeaderRightAction() {
        // -1 means getData has not set the status yet.
        if (status == -1)
            return;
        switch (status) {
            case 0:
                // The cancel request is sent and the screen closes straight away. The success
                // toast comes later from the subscriber.
                cancelOrder();
                finish();
                break;
            case 1:
                cancelOrder();
                finish();
                break;
            case 2:
                try {
                    // The page URL is the share base URL with the order id appended. Any failure
                    // here is only printed.
                    String shareUrlStr = UrlUtils.getShareBaseUrl() + removerInfo.getOrderId();
                    WebActivity.startWithTitle(AppContextHolder.getAppContext(), shareUrlStr,
                            AppContextHolder.getAppContext().getResources().getString(R.string.mover_detail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void getData() {
        status = removerInfo.getStatus();
        // Status 3 disables the right action. Values outside 0–3 leave the header and status texts
        // as the layout has them.
        if (status == 0) {
            schedulingTitleView.setText("已下单");
            schedulingInfoView.setVisibility(View.VISIBLE);
            schedulingInfoView.setText("我们会尽快与您电话联系");
            setHeaderRightText(getString(R.string.title_order_canal));
        } else if (status == 1) {
            schedulingTitleView.setText("处理中");
            setHeaderRightText(getString(R.string.title_order_canal));
            schedulingInfoView.setVisibility(View.GONE);
        } else if (status == 2) {
            schedulingTitleView.setText("已受理");
            schedulingInfoView.setVisibility(View.GONE);
            setHeaderRightText(getString(R.string.title_mover_detail));
        } else if (status == 3) {
            schedulingInfoView.setVisibility(View.GONE);
            schedulingTitleView.setText("已取消");
            setEnableRight(false);
        }
        addressView.setText(removerInfo.getStartPlace().getAddress());
        // The consignee and phone are joined by one space.
        nameAndPhoneView.setText(removerInfo.getStartPlace().getConsignee() + " " + removerInfo.getStartPlace().getPhone());
        orderNoView.setText("" + removerInfo.getOrderId());
        // The timestamps are turned into strings by appending "" before formatting.
        orderDateView.setText("下单时间:\n" + DateUtils.formatTimestampDefault(removerInfo.getCallDate() + ""));
        dateView.setText(DateUtils.formatTimestampDefault(removerInfo.getBookDate() + ""));
        contentView.setText(removerInfo.getBakstr1());
    }

    private void cancelOrder() {
        // The 3 matches the "cancelled" value in the status comment above.
        movingOrderApi.cancelMovingOrder(removerInfo.getOrderId(), 3, new BaseStateSubscriber<DZBaseResponse>() {
            @Override
            public void onSuccess(DZBaseResponse dzBaseResponse) {
                ToastUtils.showShortToast("取消订单成功");
            }
        });
    }

    public class OrderDetailAdapter extends BaseAdapter {
        private Context context;

        public OrderDetailAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return endPlaces.size();
        }

        @Override
        public Object getItem(int position) {
            return endPlaces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is created on each call, but a recycled row replaces it with the one
            // stored in its tag.
            ViewHolder holder = new ViewHolder();
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_new_order_detail_item, null);
                holder.addressView = (TextView) convertView.findViewById(R.id.send_goods_detail);
                holder.nameView = (TextView) convertView.findViewById(R.id.send_goods_detail_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            RemoverOderListBean.EndPlace endPlace = endPlaces.get(position);
            holder.addressView.setText(endPlace.getAddress());
            // Without a consignee, only the phone is shown.
            if (!TextUtils.isEmpty(endPlace.getConsignee())) {
                holder.nameView.setText(endPlace.getConsignee() + " " + endPlace.getPhone());
            } else {
                holder.nameView.setText(endPlace.getPhone());
            }
            return convertView;
        }

        class ViewHolder {
            TextView addressView;
            TextView nameView;
        }
    }

    /**
     * Sums the measured height of every row, plus one divider between each pair of rows. For
     * example, three rows of 100 with a divider of 2 give 300 + 2 × 2 = 304.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) return;

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
            // natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();  //统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
