/*
 * Shows an estimated fare breakdown that arrives in Intent extras. onCreate inflates the layout,
 * initViews caches the views, and onCountDownFinished reads each extra once, formats the numeric
 * strings to one decimal place with a unit, and writes them into those views. showPlanMoney then
 * shows or hides the highlighted estimate row according to chargeType. The toolbar's right button
 * opens the coupon screen with the booking date and total price taken from the extras, and
 * onResume/onPause bracket the page for analytics.
 */
package com.torretro.brarolin.module.home.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvalor.core.component.analytics.Analytics;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.util.ActivityLauncher;
import brarolin.dz.base.util.ColorUtil;

public class NewConsumeDetailActivity extends BaseToolbarActivity {
    /**
     * Starts as "" but is replaced by the bookDate extra, which is null when the sender omits it;
     * openCoupon receives whatever value ends up here.
     */
    private String bookDate = "";
    private String totalPrice;
    private String appointDistance;
    private String appointTime;
    private String startPrice;
    private String timePrice;
    private String distancePrice;
    private TextView moneyView;
    private TextView appointDistanceView;
    private TextView appointTimeView;
    private TextView startPriceView;
    private TextView timePriceView;
    private TextView distancePriceView;
    private TextView planMoneyView;
    /**
     * Estimated price from the planMoney extra; 0, which is also the default, means the estimate
     * row is left alone.
     */
    private double planMoney;
    private LinearLayout overflowLayout;
    /**
     * Read with a default of 2, so it is never null when showPlanMoney unboxes it for its
     * comparisons.
     */
    private Integer chargeType;
    private boolean showTicket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consumedetail);
        setupToolbar(getString(R.string.title_consume_detail));
        setHeaderRight(getString(R.string.user_center_coupon));
        // initViews must run before onCountDownFinished, which writes into the views it looks
        // up.
        initViews();
        onCountDownFinished();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // bookDate and totalPrice are passed as the raw extras, not as the formatted text on
        // screen. The fixed 3 and 2 are passed through unchanged.
        ActivityLauncher.openCoupon(this, 3, bookDate, 2, totalPrice);
        Analytics.onEvent(AnalyticsConstants.PREFIX_CONSUME_DETAIL + "预估价明细进入优惠券");
    }

    private void onCountDownFinished() {
        if(getIntent() != null){
            bookDate = getIntent().getStringExtra("bookDate");
            totalPrice = getIntent().getStringExtra("totalPrice");
            appointDistance = getIntent().getStringExtra("appointDistance");
            appointTime = getIntent().getStringExtra("appointTime");
            startPrice = getIntent().getStringExtra("startPrice");
            timePrice = getIntent().getStringExtra("timePrice");
            // The extra is read under the key "distacePrice" exactly as written, so the sender
            // must use that same key.
            distancePrice = getIntent().getStringExtra("distacePrice");
            planMoney = getIntent().getDoubleExtra("planMoney", 0); //预估价
            chargeType = getIntent().getIntExtra("chargeType", 2);
            // A missing extra defaults to true, so the coupon button shows unless the sender
            // passes false.
            showTicket = getIntent().getBooleanExtra("isshowticket",true);
            if(showTicket){
                setHeaderRightVisibility(true);
            }else{
                setHeaderRightVisibility(false);
            }
            // This fallback is used when totalPrice is null or empty.
            String total = "约 0 元";
            if(!TextUtils.isEmpty(totalPrice)){
                // totalPrice must parse as a float, or Float.valueOf throws; for example, "12.34"
                // becomes "约 12.3 元".
                total = "约 " + String.format("%.1f" , Float.valueOf(totalPrice)) + " 元";
            }
            SpannableStringBuilder totalSsb = new SpannableStringBuilder(total);
            if (!TextUtils.isEmpty(total) && total.length() >= 3) {
                // The 25dip size span runs from index 2 to length-1, which covers the amount and
                // its trailing space and leaves "约 " and "元" at normal size; for "约 12.3 元"
                // (length 8) it covers indices 2 to 7.
                totalSsb.setSpan(new AbsoluteSizeSpan(25, true), 2,
                        total.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            moneyView.setText(totalSsb);

            // Each optional field below is written only when its extra is non-empty, and otherwise
            // the view keeps its layout text; the numeric ones have the same float-parsing
            // precondition as totalPrice.
            if (!TextUtils.isEmpty(appointDistance)) {
                String distance = "预计" + String.format("%.1f" , Float.valueOf(appointDistance)) + "公里";
                appointDistanceView.setText(distance);
            }

            if (!TextUtils.isEmpty(appointTime)) {
                // appointTime is shown as given, with no numeric parsing; for example, "25"
                // becomes "25分钟".
                String ppoTime = appointTime + "分钟";
                appointTimeView.setText(ppoTime);
            }

            if (!TextUtils.isEmpty(startPrice)) {
                String start = String.format("%.1f" , Float.valueOf(startPrice)) + "元";
                startPriceView.setText(start);
            }

            if (!TextUtils.isEmpty(timePrice)) {
                String time = String.format("%.1f" , Float.valueOf(timePrice)) + "元";
                timePriceView.setText(time);
            }

            if (!TextUtils.isEmpty(distancePrice)) {
                String distance = String.format("%.1f" , Float.valueOf(distancePrice)) + "元";
                distancePriceView.setText(distance);
            }

            // Only a non-zero planMoney reaches showPlanMoney, so with the default 0 the overflow
            // row keeps the visibility the layout gave it.
            if (!TextUtils.isEmpty(planMoney + "") && planMoney != 0) {
                showPlanMoney(overflowLayout, planMoneyView, chargeType, planMoney);
            }
        }

    }


    private void initViews() {
        moneyView = (TextView) findViewById(R.id.tv_money);
        appointDistanceView = (TextView) findViewById(R.id.tv_appoint_distance);
        appointTimeView = (TextView) findViewById(R.id.tv_appoint_time);
        startPriceView = (TextView) findViewById(R.id.tv_start_price);
        distancePriceView = (TextView) findViewById(R.id.tv_distance_price);
        timePriceView = (TextView) findViewById(R.id.tv_time_price);
        planMoneyView = (TextView) findViewById(R.id.tv_planmoeny);
        overflowLayout = (LinearLayout) findViewById(R.id.rl_overflow);
    }

    /**
     * Chooses by chargeType. Values 0 and 1 fill tv from two different string resources with the
     * amount highlighted, 2 hides overflowLayout, and any other value changes nothing. The amount
     * uses Double's string form, so 35.0 gives "35.0".
     */
    private void showPlanMoney(LinearLayout overflowLayout, TextView tv, Integer chargeType, Double planMoney) {
        if (chargeType == 0) {
            overflowLayout.setVisibility(View.VISIBLE);
            String str = String.format(getString(R.string.estimated_price_multiple), planMoney + "");
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            int red = ColorUtil.getColor(R.color.common_bg_ponit);
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(red);
            // The colour and size spans run from the first space to the last space of the
            // formatted text, so the resource text must put spaces around the amount; if it has no
            // space, indexOf returns -1 and setSpan throws.
            builder.setSpan(greenSpan, str.indexOf(" "), str.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(25, true), str.indexOf(" "), str.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(builder);
        } else if (chargeType == 1) {// 价格预估
            overflowLayout.setVisibility(View.VISIBLE);
            String str = String.format(getString(R.string.estimated_price), planMoney + "");
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            int red = ColorUtil.getColor(R.color.common_bg_ponit);
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(red);
            builder.setSpan(greenSpan, str.indexOf(" "), str.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.setSpan(new AbsoluteSizeSpan(25, true), str.indexOf(" "), str.lastIndexOf(" "), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(builder);
        } else if (chargeType == 2) {// 不显示预估价的状态
            overflowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This page name must match the one in onPause so the start and end calls pair up.
        Analytics.onPageStart(this,AnalyticsConstants.PREFIX_CONSUME_DETAIL + "预估价页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this,AnalyticsConstants.PREFIX_CONSUME_DETAIL + "预估价页");
    }
}
