/*
 * Shows an estimated fare breakdown from Intent extras in the same layout as the non-tailored
 * detail screen, but writes the strings unformatted and adds a taxi-fee note. onCreate looks up
 * the views through initViews and then fills them in onCountDownFinished. The per-item fees are
 * written only when businessType is 1, and the fee block is hidden otherwise. showPlanMoney shows
 * or hides the highlighted estimate row by chargeType. The coupon button passes the appointment
 * time, businessType and total price to the coupon screen, and the resume/pause pair brackets the
 * page for analytics.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalor.core.component.analytics.Analytics;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.util.ActivityLauncher;
import brarolin.dz.base.util.ColorUtil;

/**
 * 预估消费明细，businessType 为 1 时展示费用详情
 */

public class NewTailoredConsumeDetailActivity extends BaseToolbarActivity {


    private String totalPrice;
    private String appointDistance;
    private String appointTime;
    private String startPrice;
    private String timePrice;
    private String distancePrice;
    /**
     * Comes from the "appointmenttime" extra, which is separate from appointTime; appointTime is
     * shown with a minutes suffix.
     */
    private String appointmentTime;
    private TextView moneyView;
    private TextView appointDistanceView;
    private TextView appointTimeView;
    private TextView startPriceView;
    private TextView timePriceView;
    private TextView distancePriceView;
    private TextView taxiFeeView;
    private RelativeLayout detailLayout;
    private TextView planMoneyView;
    private LinearLayout overflowLayout;
    private double planMoney;
    private Integer chargeType;
    /**
     * Defaults to -1 when the extra is missing; only the value 1 shows the fee lines and logs the
     * coupon analytics event.
     */
    private int businessType;
    /**
     * Read after showTicket and overrides it, so this flag alone decides whether the coupon button
     * ends up visible.
     */
    private boolean isShowCoupon;
    private boolean showTicket;
    /**
     * Only the exact string "1" selects taxiFeeDesc; null or any other value selects
     * nontaxiFeeDesc.
     */
    private String taxiFeeDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_consumedetail);
        setupToolbar(getString(R.string.title_consume_detail));
        setHeaderRight(getString(R.string.user_center_coupon));
        initViews();
        // The order matters: onCountDownFinished writes into the views that initViews looks up,
        // and it uses taxiFeeView on every path.
        onCountDownFinished();
    }

    @Override
    protected void onRightButtonClick() {
        super.onRightButtonClick();
        // The analytics event fires only for businessType 1, but the coupon screen opens for every
        // value, including the default -1.
        if (businessType == 1) {
            Analytics.onEvent(AnalyticsConstants.PREFIX_TAILORED + "预估价明细进入优惠券");
        }
        ActivityLauncher.openCoupon(this, 3, appointmentTime, businessType, totalPrice);
    }

    private void onCountDownFinished() {
        if(getIntent() != null){
            appointmentTime = getIntent().getStringExtra("appointmenttime");
            businessType = getIntent().getIntExtra("businessType", -1);
            totalPrice = getIntent().getStringExtra("totalPrice");
            appointDistance = getIntent().getStringExtra("appointDistance");
            appointTime = getIntent().getStringExtra("appointTime");
            startPrice = getIntent().getStringExtra("startPrice");
            timePrice = getIntent().getStringExtra("timePrice");
            // The extra is read under the key "distacePrice" exactly as written, so the sender
            // must use that same key.
            distancePrice = getIntent().getStringExtra("distacePrice");
            taxiFeeDescription = getIntent().getStringExtra("taxiFeeDescription");
            planMoney = getIntent().getDoubleExtra("planMoney", 0); //预估价
            chargeType = getIntent().getIntExtra("chargeType", 2);
            showTicket = getIntent().getBooleanExtra("isshowticket",true);
            if(showTicket){
                setHeaderRightVisibility(true);
            }else{
                setHeaderRightVisibility(false);
            }
            isShowCoupon = getIntent().getBooleanExtra("isShowCoupon", false);
            // This overwrites the visibility just set from isshowticket. When isShowCoupon is
            // missing it defaults to false, and the button is hidden whatever isshowticket says.
            setHeaderRightVisibility(isShowCoupon);
            if ("1".equals(taxiFeeDescription)) {
                taxiFeeView.setText(getResources().getString(R.string.taxiFeeDesc));
            } else {
                taxiFeeView.setText(getResources().getString(R.string.nontaxiFeeDesc));
            }

            String total = "约 0 元";
            if(!TextUtils.isEmpty(totalPrice)){
                // totalPrice is inserted as received, without parsing, so any text is accepted;
                // for example, "12.34" stays "约 12.34 元".
                total = "约 " + totalPrice + " 元";
            }
            SpannableStringBuilder totalSsb = new SpannableStringBuilder(total);
            if (!TextUtils.isEmpty(total) && total.length() >= 3) {
                // The size span covers index 2 up to the last character, which is the amount and
                // its trailing space; for "约 0 元" (length 5) that is indices 2 to 4.
                totalSsb.setSpan(new AbsoluteSizeSpan(25, true), 2,
                        total.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            moneyView.setText(totalSsb);

            if (!TextUtils.isEmpty(appointDistance)) {
                String distance = "预计" + appointDistance + "公里";
                appointDistanceView.setText(distance);
            }

            if (!TextUtils.isEmpty(appointTime)) {
                String ppoTime = appointTime + "分钟";
                appointTimeView.setText(ppoTime);
            }
            // Only a non-zero planMoney reaches showPlanMoney; with the default 0 the overflow row
            // stays as laid out.
            if (!TextUtils.isEmpty(planMoney + "") && planMoney != 0) {
                showPlanMoney(overflowLayout, planMoneyView, chargeType, planMoney);
            }
            // For businessType 1, each fee is shown only when its extra is non-empty. For any
            // other value, detailLayout is hidden and the three fee extras are ignored.
            if (businessType == 1) {
                if (!TextUtils.isEmpty(startPrice)) {
                    String start = startPrice + "元";
                    startPriceView.setText(start);
                }

                if (!TextUtils.isEmpty(timePrice)) {
                    String time = timePrice + "元";
                    timePriceView.setText(time);
                }

                if (!TextUtils.isEmpty(distancePrice)) {
                    String distance = distancePrice + "元";
                    distancePriceView.setText(distance);
                }
            }else {
                detailLayout.setVisibility(View.GONE);
            }
        }
    }


    private void initViews() {
        moneyView = (TextView) findViewById(R.id.tv_money);
        appointDistanceView = (TextView) findViewById(R.id.tv_appoint_distance);
        appointTimeView = (TextView) findViewById(R.id.tv_appoint_time);
        startPriceView = (TextView) findViewById(R.id.tv_start_price);
        timePriceView = (TextView) findViewById(R.id.tv_time_price);
        distancePriceView = (TextView) findViewById(R.id.tv_distance_price);
        // This view comes from the shared layout, and the screen hides it when businessType is not
        // 1.
        detailLayout = (RelativeLayout) findViewById(R.id.rl_new_consumedetail_detaol);
        taxiFeeView = (TextView) findViewById(R.id.tv_taxi_fee_description);
        planMoneyView = (TextView) findViewById(R.id.tv_planmoeny);
        overflowLayout = (LinearLayout) findViewById(R.id.rl_overflow);
    }

    /**
     * Chooses by chargeType. Values 0 and 1 fill tv from two different resources with the amount
     * highlighted, 2 hides overflowLayout, and any other value leaves it unchanged. The amount
     * uses Double's string form, so 35.0 gives "35.0".
     */
    private void showPlanMoney(LinearLayout overflowLayout, TextView tv, Integer chargeType, Double planMoney) {
        if (chargeType == 0) {
            overflowLayout.setVisibility(View.VISIBLE);
            String str = String.format(getString(R.string.estimated_price_multiple), planMoney + "");
            SpannableStringBuilder builder = new SpannableStringBuilder(str);
            int red = ColorUtil.getColor(R.color.common_bg_ponit);
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(red);
            // The spans run from the first space to the last space of the formatted text, so the
            // resource must put spaces around the amount; if it has no space, indexOf returns -1
            // and setSpan throws.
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
        // The page name uses PREFIX_TAILORED and must match the one in onPause so the start and
        // end calls pair up.
        Analytics.onPageStart(this,AnalyticsConstants.PREFIX_TAILORED + "预估价页");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this,AnalyticsConstants.PREFIX_TAILORED + "预估价页");
    }
}
