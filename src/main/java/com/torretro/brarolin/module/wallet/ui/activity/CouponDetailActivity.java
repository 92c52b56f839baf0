/*
 * Shows one coupon's details. onCreate reads the coupon id from the launching intent (0 when
 * absent), binds the views, then asks CouponApi for the detail. When the request succeeds,
 * showCoupon fills the face value, usage limits, validity dates, weekly time slots and city tags
 * from the returned bean. Weekly slots go through WeekTimeAdapter into a ListView whose height is
 * set to the sum of its rows so it fits inside the ScrollView, and cities become Tag objects in
 * the shared tags list. showCoupon writes the weekTimes and cities fields before the adapter and
 * fillTags read them.
 */
package com.torretro.brarolin.module.wallet.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galvalor.core.component.log.LogUtil;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.CouponApi;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
import com.torretro.brarolin.model.vo.result.SelectCouponDetailResultBean;
import com.ixdevan.utils.MathUtils;
import com.torretro.dazhongwl.utils.Tag;
import com.torretro.dazhongwl.utils.TagListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券详情
 */
public class CouponDetailActivity extends BaseAppCompatActivity {
    private TextView symbolView;//单位符合：￥/折
    private TextView moneyView;//优惠券具体金额
    private TextView nameView;//优惠券名
    private TextView lowestMoneyView;//明细最低消费
    private TextView limitMoneyView;//明细限制金额打车
    private TagListView tagListView;//使用地区
    private TextView carTypeView;//适用车型
    private TextView dateView;//有效期
    private ListView weekListView;//有效期每部分内容
    private TextView weekTextView;//只显示不限时段
    private TextView cityTextView;//只显示全国通用
    private TextView descriptionView;//详情介绍
    private TextView voucherDateView;//使用时间
    private ScrollView scrollView;
    /**
     * Created anew each time showCoupon takes the time-limited branch; it reads the activity's
     * weekTimes field rather than holding its own list.
     */
    private WeekTimeAdapter weekAdapter;//有效期每部分内容的适配器
    /**
     * Filled by fillTags, which only appends to it, and then handed to tagListView.setTags.
     */
    private final List<Tag> tags = new ArrayList<Tag>();
    private List<String> cities = new ArrayList<String>();
    private int couponId;
    /**
     * Simple name of the runtime class, used as the log tag when WeekTimeAdapter logs each row's
     * time text.
     */
    protected String className = getClass().getSimpleName();
    // 有效期time
    private List<SelectCouponDetailResultBean.WeekTimesBean> weekTimes = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_detail);
        // The header's left icon closes the screen.
        findViewById(R.id.iv_head_left).setOnClickListener(v -> finish());
        // Coupon id passed by the caller under the "id" extra; if the extra is missing this is 0,
        // and that value is still sent to the request.
        couponId = getIntent().getIntExtra("id", 0);
        // Views must be bound before loadCouponDetail, since the success callback writes into
        // them.
        initViews();
        loadCouponDetail(couponId);
    }

    private void initViews() {
        symbolView = (TextView) findViewById(R.id.ec_symbol);
        moneyView = (TextView) findViewById(R.id.ec_valiableMoney);
        nameView = (TextView) findViewById(R.id.ec_name);
        lowestMoneyView = (TextView) findViewById(R.id.ec_lowestMoney);
        tagListView = (TagListView) findViewById(R.id.myecxllenttagview);
        carTypeView = (TextView) findViewById(R.id.one_details);
        dateView = (TextView) findViewById(R.id.two_details);
        limitMoneyView = (TextView) findViewById(R.id.three_details);
        weekListView = (ListView) findViewById(R.id.four_details);
        weekListView.setDivider(null);
        weekTextView = (TextView) findViewById(R.id.four_details_text);
        cityTextView = (TextView) findViewById(R.id.five_details_text);
        descriptionView = (TextView) findViewById(R.id.detail_bottom);
        scrollView = (ScrollView) findViewById(R.id.myScrollView);
        voucherDateView = (TextView) findViewById(R.id.tv_new_voucherDate);
    }

    private void loadCouponDetail(int id) {
        // The request is asynchronous; only onSuccess is overridden here, and other outcomes are
        // left to BaseStateSubscriber.
        new CouponApi().getCouponDetail(id, new BaseStateSubscriber() {
            @Override
            public void onSuccess(Object o) {
                // The result object is cast directly to SelectCouponDetailResultBean.
                showCoupon((SelectCouponDetailResultBean) o);
            }

            // Fills the views from the bean: the reduce type picks amount versus discount display,
            // limitTime picks the weekly list versus the fixed "不限时段" text, and ifCountry picks
            // city tags versus "全国通用".
            public void showCoupon(SelectCouponDetailResultBean selectCouponDetailResultBean) {
                // 0 金额券，1 折扣券
                if (selectCouponDetailResultBean.getCouponReduceType() == 0) {
                    symbolView.setVisibility(View.VISIBLE);
                    // Amount coupon: the currency symbol is shown and the amount is truncated to
                    // an integer, so 15.8 shows as "15".
                    moneyView.setText("" + selectCouponDetailResultBean.getValiableMoney().intValue());
                } else if (selectCouponDetailResultBean.getCouponReduceType() == 1) {
                    // Discount coupon: the symbol view is hidden because "折" is appended to the
                    // number itself.
                    symbolView.setVisibility(View.GONE);
                    // The discount is kept in tenths and truncated to an int first. 85 gives 8.5
                    // and shows as "8.5折". 80 gives 8.0, which shows as "8折" so the raw "8.0"
                    // text is not used.
                    Double discount = MathUtils.divide(selectCouponDetailResultBean.getCouponDiscount().intValue(), 10.0);
                    String str;
                    // Whole-number check: 8.0 minus 8 is 0, so the int form "8" is used; 8.5 minus
                    // 8 is 0.5, so the double form "8.5" is kept.
                    if ((discount - discount.intValue()) == 0) {
                        str = discount.intValue() + "折";
                    } else {
                        str = discount + "折";
                    }

                    SpannableString sStr = new SpannableString(str);
                    // Shrinks only the last character, the "折", to 40% of the text size; the
                    // number keeps its full size.
                    sStr.setSpan(new RelativeSizeSpan(0.4f), str.length() - 1, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    moneyView.setText(sStr);
                }

                nameView.setText(selectCouponDetailResultBean.getName());
                // Usage limit text, built by buildLowestMoneyText from the reduce type, minimum
                // spend and maximum discount.
                lowestMoneyView.setText(buildLowestMoneyText(selectCouponDetailResultBean));
                // The same text built for the minimum-spend view is set here as well.
                limitMoneyView.setText(buildLowestMoneyText(selectCouponDetailResultBean));
                carTypeView.setText(selectCouponDetailResultBean.getCarType());
                descriptionView.setText(selectCouponDetailResultBean.getDescription());

                //有效期
                dateView.setText(selectCouponDetailResultBean.getStartEndDate());
                // The same start/end date text goes into both dateView and voucherDateView.
                voucherDateView.setText(selectCouponDetailResultBean.getStartEndDate());
                //0 限制时段，显示每周时段；其他 不限时段
                if (selectCouponDetailResultBean.getLimitTime().equals("0")) {
                    weekListView.setVisibility(View.VISIBLE);
                    weekTextView.setVisibility(View.GONE);
                    // Must be assigned before the adapter is attached, because getCount and
                    // getView read this field.
                    weekTimes = selectCouponDetailResultBean.getWeekTimes();
                    weekAdapter = new WeekTimeAdapter();
                    weekListView.setAdapter(weekAdapter);
                    // Runs after setAdapter because the helper measures rows through the list's
                    // adapter; it makes the list tall enough to show every row inside the
                    // ScrollView.
                    setListViewHeightBasedOnChildren(weekListView);
                    // Scrolls the outer view to y = 20 pixels after the list has been resized.
                    scrollView.smoothScrollTo(0, 20);

                } else {
                    weekListView.setVisibility(View.GONE);
                    weekTextView.setVisibility(View.VISIBLE);
                    weekTextView.setText("不限时段");
                }

                //0、不限并获取Citys返回的城市名 1全国通用
                if (selectCouponDetailResultBean.getIfCountry().equals("0")) {
                    tagListView.setVisibility(View.VISIBLE);
                    cityTextView.setVisibility(View.GONE);
                    cities = selectCouponDetailResultBean.getCitys();
                    // fillTags reads the cities field assigned just above, so these two lines must
                    // stay in this order.
                    fillTags();
                    tagListView.setTags(tags);
                } else {
                    tagListView.setVisibility(View.GONE);
                    cityTextView.setVisibility(View.VISIBLE);
                    cityTextView.setText("全国通用");
                }
            }
        });
    }

    /**
     * Builds the usage limit sentence; both amounts are truncated to ints first. Amount coupon:
     * only the minimum spend counts, 0 gives the no-limit text, otherwise it fills tickte_min_use.
     * Discount coupon: four cases on which amounts are zero, e.g. minimum 30 and max 10 fill
     * tickte_discount_use_both with "30" and "10", minimum 0 and max 10 fill
     * tickte_discount_use_max with "10". Any other reduce type gives the no-limit text.
     */
    private String buildLowestMoneyText(SelectCouponDetailResultBean order) {
        String result;
        String format;
        int lowestMoney = order.getLowestMoney().intValue();
        int discountMoney = order.getCouponDiscountMaxMoney().intValue();
        //0 金额券，1 折扣券
        if (order.getCouponReduceType() == 0) {

            // The int is compared with 0.0; after truncation a minimum spend of 0.5 counts as zero
            // here.
            if (lowestMoney == 0.0) {
                result = "无使用金额限制";
            } else {
                format = getString(R.string.tickte_min_use);
                result = String.format(format, lowestMoney + "");
            }
        } else if (order.getCouponReduceType() == 1) {
            if (discountMoney == 0 && lowestMoney == 0) {
                // Both zero: the resource string is returned directly instead of going through
                // result.
                return getString(R.string.tickte_discount_use_none);
            } else if (discountMoney != 0 && lowestMoney != 0) {
                format = getString(R.string.tickte_discount_use_both);
                result = String.format(format, lowestMoney + "", discountMoney + "");
            } else if (discountMoney == 0 && lowestMoney != 0) {
                format = getString(R.string.tickte_discount_use_min);
                result = String.format(format, lowestMoney + "");
            } else if (discountMoney != 0 && lowestMoney == 0) {
                format = getString(R.string.tickte_discount_use_max);
                result = String.format(format, discountMoney + "");
            } else {
                result = "无使用金额限制";
            }
        } else {
            result = "无使用金额限制";
        }
        return result;
    }

    /**
     * Sets a ListView's layout height to the full height of all its rows plus dividers so it needs
     * no scrolling of its own, returning unchanged when the list or its adapter is null. Example:
     * three 40 px rows with a 2 px divider give 120 + 2 × 2 = 124.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        if(listView==null){
            return;
        }
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no recycled view, only so it can be measured.
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified size specs, so each row reports its natural height
            // regardless of the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so count − 1 of them are added.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Turns each city name into a checked Tag whose id is its index in cities, appending it to the
     * tags list.
     */
    private void fillTags() {
        for (int i = 0; i < cities.size(); i++) {
            Tag tag = new Tag();
            tag.setId(i);
            tag.setChecked(true);
            tag.setTitle(cities.get(i));
            tags.add(tag);
        }
    }

    /**
     * Adapter over the activity's weekTimes field; each row shows a weekday title and its time
     * ranges one per line. getItemId returns 0 for every position.
     */
    class WeekTimeAdapter extends BaseAdapter {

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
            // Holder pattern: a row is inflated and its two TextViews cached in its tag only when
            // no recycled view is passed in.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(parent.getContext(), R.layout.myexcellentcost_new_detail_time_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.week);
                holder.timeView = (TextView) convertView.findViewById(R.id.weektime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Any exception while filling a row is printed and the view is returned as it stands.
            try {
                String time = "";
                SelectCouponDetailResultBean.WeekTimesBean weekTimesBean = weekTimes.get(position);
                holder.titleView.setText(weekTimesBean.getWeekDay());
                List<String> strings = weekTimesBean.getTimes();
                // Each time range is followed by a newline, so "08:00-10:00" and "18:00-20:00"
                // give two lines plus a trailing newline.
                for (int i = 0; i < strings.size(); i++) {
                    time += strings.get(i) + "\n";
                }
                LogUtil.debug(className, time);
                holder.timeView.setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }

    /**
     * Caches a row's weekday and time views in the row's tag.
     */
    class ViewHolder {
        TextView titleView;
        TextView timeView;
    }
}
