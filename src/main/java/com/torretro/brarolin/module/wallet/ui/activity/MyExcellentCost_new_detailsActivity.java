/*
 * Shows the usage details of one coupon. onCreate reads the coupon id from the launching intent (0
 * if absent), binds the views and posts {"id": couponId} to the coupon detail URL. The reply
 * reaches dataHandler, which fills in the amount, name, spending threshold, vehicle scope, dates
 * and description. Depending on limitTime, it shows either the weekly time slots or a no-limit
 * label; the slots are drawn by MyAdapter into a list that setListViewHeight stretches to full
 * height. Depending on ifCountry, it shows either the listed cities as tags built by fillTags or a
 * nationwide label.
 */
package com.torretro.brarolin.module.wallet.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.component.net.oldnet.GetUrlPostData;
import com.torretro.brarolin.util.Constant;
import com.torretro.dazhongwl.utils.Tag;
import com.torretro.dazhongwl.utils.TagListView;
import com.visiont.dzcore.component.log.DLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券详情页
 */
public class MyExcellentCost_new_detailsActivity extends BaseActivity {

    /**
     * Coupon id from the intent extra id; 0 when the extra is missing, and sent as-is by
     * buildRequestParams.
     */
    private int couponId;

    private TextView valiableMoneyView;
    private TextView nameView;
    private TextView lowestMoneyView;
    private TextView carTypeView;
    private TextView lowestHintView;
    private TextView dateView;
    private ListView weekTimeList;
    private TextView noLimitView;
    private TextView nationwideView;
    private TextView descriptionView;
    private ScrollView scrollView;
    private TextView dateTitleView;
    private MyAdapter adapter;

    /**
     * Tags shown by tagListView, built from cityNames by fillTags; neither list is cleared, so
     * each reply appends to them.
     */
    private final List<Tag> tags = new ArrayList<>();
    private final List<String> cityNames = new ArrayList<>();

    /**
     * Simple class name, used as the tag for this screen's debug logs.
     */
    protected String logTag = getClass().getSimpleName();

    private TagListView tagListView;

    /**
     * Starts empty so MyAdapter can report a count before any reply arrives; it is replaced by the
     * weekTimes array from the reply.
     */
    private JSONArray weekTimes = new JSONArray();
    /**
     * Application context, used by MyAdapter to inflate time rows.
     */
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myexcellentcost_new_details);
        initTitleBar("" , "券使用说明");
        context = getApplicationContext();
        couponId = getIntent().getIntExtra("id", 0);
        // Views are bound before the request is sent because dataHandler writes straight into
        // them.
        initViews();
        GetUrlPostData.fetchDataWithContext(context, dataHandler, Constant.couponDetailUrl, buildRequestParams(), 1);
    }

    private void initViews() {
        //面额
        valiableMoneyView = (TextView) findViewById(R.id.ec_valiableMoney);

        //券类型
        nameView = (TextView) findViewById(R.id.ec_name);

        //满减金额标题
        lowestMoneyView = (TextView) findViewById(R.id.ec_lowestMoney);

        tagListView = (TagListView) findViewById(R.id.myecxllenttagview);

        //一 乘车范围详解的内容
        carTypeView = (TextView) findViewById(R.id.one_details);

        //二 使用时效的内容
        dateView = (TextView) findViewById(R.id.two_details);

        //三 订单满减
        lowestHintView = (TextView) findViewById(R.id.three_details);

        //四 时间段
        weekTimeList = (ListView) findViewById(R.id.four_details);
        // With no divider, the list's divider height is 0, so setListViewHeight adds no gaps
        // between rows to its total.
        weekTimeList.setDivider(null);

        //四 不限制时间段
        noLimitView = (TextView) findViewById(R.id.four_details_text);

        //五 全国通用
        nationwideView = (TextView) findViewById(R.id.five_details_text);
        //六 说明
        descriptionView = (TextView) findViewById(R.id.detail_bottom);
        //可滚动视图
        scrollView = (ScrollView) findViewById(R.id.myScrollView);
        //使用时间标题
        dateTitleView = (TextView) findViewById(R.id.tv_new_voucherDate);
    }

    /**
     * Case 1 carries the raw JSON string describing one coupon.
     */
    private Handler dataHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String resultString = (String) msg.obj;
                    DLog.log("xxxx",resultString);
                    JSONObject resultObject = JSONObject.parseObject(resultString);
                    //面额
                    valiableMoneyView.setText((int) resultObject.getDoubleValue("valiableMoney") + "");
                    //券类型
                    nameView.setText(resultObject.getString("name"));
                    //满减金额
                    int lowestMoney = (int) resultObject.getDoubleValue("lowestMoney");
                    // A threshold of 0 means no minimum. Otherwise the header and item three both
                    // show it, for example 50.0 becomes 订单满50元可用 after truncation to int.
                    if (lowestMoney == 0){
                        lowestMoneyView.setText("无使用金额限制");
                        lowestHintView.setText("无使用金额限制");
                    }else {
                        lowestMoneyView.setText("订单满" + lowestMoney +"元可用");
                        lowestHintView.setText("订单满" + lowestMoney +"元可用");
                    }
                    //一 乘车范围
                    carTypeView.setText(resultObject.getString("carType"));
                    //详细说明
                    descriptionView.setText(resultObject.getString("description"));
                    //使用时间
                    dateView.setText(resultObject.getString("startEndDate"));
                    // The same start-to-end date string fills both the header and item two.
                    dateTitleView.setText(resultObject.getString("startEndDate"));
                    //四 使用时间参考
                    if (resultObject.getString("limitTime").equals("0")) {
                        //时间段显示
                        weekTimeList.setVisibility(View.VISIBLE);
                        noLimitView.setVisibility(View.GONE);
                        // limitTime 0 means the coupon is limited to time slots, so the slot array
                        // replaces weekTimes and a new adapter is set on the list.
                        JSONArray weekTimeJSONArray = resultObject.getJSONArray("weekTimes");
                        weekTimes = weekTimeJSONArray;
                        adapter = new MyAdapter();
                        weekTimeList.setAdapter(adapter);
                        // Sizes the list to the sum of its rows so every slot shows at once
                        // instead of the list scrolling by itself. It must run after setAdapter
                        // because it measures rows through the adapter.
                        setListViewHeight(weekTimeList);
                        // Scrolls the outer scroll view to 20 pixels from the top after the list
                        // has grown.
                        scrollView.smoothScrollTo(0,20);
                        DLog.log(logTag,weekTimeJSONArray+"");

                    } else {
                        //不限时段显示
                        weekTimeList.setVisibility(View.GONE);
                        noLimitView.setVisibility(View.VISIBLE);
                        noLimitView.setText("不限时段");
                    }

                    //五 使用范围：ifCountry为0时显示城市列表，否则全国通用
                    if (resultObject.getString("ifCountry").equals("0")) {
                        //地点显示
                        tagListView.setVisibility(View.VISIBLE);
                        nationwideView.setVisibility(View.GONE);
                        // ifCountry 0 means the coupon is limited to the cities in citys; each
                        // name goes into cityNames before fillTags turns them into tags.
                        JSONArray cityJSONArray = resultObject.getJSONArray("citys");
                        for (int i = 0; i < cityJSONArray.size(); i++) {
                            cityNames.add(cityJSONArray.getString(i));
                        }
                        fillTags();
                        tagListView.setTags(tags);
                    } else {
                        //全国通用显示
                        tagListView.setVisibility(View.GONE);
                        nationwideView.setVisibility(View.VISIBLE);
                        nationwideView.setText("全国通用");
                    }
                    break;
            }
        }
    };

    /**
     * Renders one row per weekTimes entry, showing the weekday and its time ranges.
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return weekTimes.size();
        }

        @Override
        public Object getItem(int position) {
            return weekTimes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.myexcellentcost_new_detail_time_item, null);
                holder.weekDayView = (TextView) convertView.findViewById(R.id.week);
                holder.weekTimeView = (TextView) convertView.findViewById(R.id.weektime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                // Each entry holds weekDay and a times array. Ranges are joined one per line with
                // a trailing newline, so two ranges give two lines. A missing times array leaves
                // the text empty.
                JSONObject weekTime = (JSONObject) weekTimes.get(position);
                holder.weekDayView.setText(weekTime.getString("weekDay"));
                String timeString = "";
                JSONArray timesJSONArray = weekTime.getJSONArray("times");
                for (int i = 0; timesJSONArray != null && i < timesJSONArray.size(); i++) {
                    DLog.log(logTag + "----", timesJSONArray.getString(i));
                    timeString += timesJSONArray.getString(i) + "\n";
                }
                DLog.log(logTag, timeString);
                holder.weekTimeView.setText(timeString);
            } catch (Exception e) {
                // A malformed entry is logged and the row is returned without new text.
                e.printStackTrace();
            }
            return convertView;
        }

        class ViewHolder {
            TextView weekDayView;
            TextView weekTimeView;
        }
    }

    /**
     * Measures each row with an unspecified size (measure(0, 0)), sums the heights, adds one
     * divider height between each pair of rows and writes the total into the layout params.
     * Example: three rows of 40 px with no divider give 120 px. A null list or adapter leaves the
     * height unchanged.
     */
    public static void setListViewHeight(ListView listview) {
        if (listview != null) {
            ListAdapter listAdapter = listview.getAdapter();
            if (listAdapter != null) {
                int totalHeight = 0;
                for (int i = 0; i < listAdapter.getCount(); i++) {
                    View listItem = listAdapter.getView(i, null, listview);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
                ViewGroup.LayoutParams params = listview.getLayoutParams();
                params.height = totalHeight + (listview.getDividerHeight() * (listAdapter.getCount() - 1));
                listview.setLayoutParams(params);
            }
        }
    }

    /**
     * Detail request body holding only the coupon id, as {"id": couponId}.
     */
    public String buildRequestParams() {
        JSONObject voucherJSON = new JSONObject();
        voucherJSON.put("id", couponId);
        return voucherJSON.toJSONString();
    }

    /**
     * Turns each city name into a checked Tag whose id is its index in cityNames and whose title
     * is the name.
     */
    private void fillTags() {
        for (int i = 0; i < cityNames.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(cityNames.get(i));
            tags.add(tag);
        }
    }
}
