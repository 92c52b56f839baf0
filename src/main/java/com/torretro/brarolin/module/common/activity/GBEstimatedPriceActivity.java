/*
 * A shorter fare-estimate screen that shows only the total and the distance/time line from intent
 * extras. It uses the same API-level status-bar styling before super.onCreate as the full estimate
 * screen. The coupon entry's label depends on the business type, and an extra top-right entry
 * opens the valuation rule page. Closing always plays the slide-down exit animation through the
 * overridden finish.
 */
package com.torretro.brarolin.module.common.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.util.ToastUtil;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.model.vo.result.PriceDataBean;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.ui.activity.BaseActivity;

public class GBEstimatedPriceActivity extends BaseActivity implements View.OnClickListener {

    private TextView couponView;
    private PriceDataBean priceData;
    private TextView mileageTimeView, titleView;
    private boolean showCoupon;
    private int businessType;

    private GetPriceCouponsListRequesBody couponRequest;// 查询优惠代金券需要的实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 按系统版本设置状态栏样式
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23 and above: full-screen layout with dark status-bar icons.
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);

        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21–22: solid black status bar behind a stable full-screen layout.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat: translucent status bar only.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gb_estimated_price);
        initViews();
        LogAutoHelper.onActivityCreate(GBEstimatedPriceActivity.this);
    }

    private ImageView backButton;
    private TextView skipView;

    private void initViews() {

        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        mileageTimeView = findViewById(R.id.tv_mileage_time);
        couponView = findViewById(R.id.tv_coupon);
        skipView = (TextView) findViewById(R.id.tv_right_skip);

        skipView.setOnClickListener(this);
        couponView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        if (getIntent() != null) {
            // A missing business type defaults to -1, which falls through to the second coupon
            // label below.
            businessType = getIntent().getIntExtra("extra_car_business_type", -1);
            showCoupon = getIntent().getBooleanExtra("extra_show_coupon", false);
            priceData = (PriceDataBean) getIntent().getSerializableExtra("extra_data");
            couponRequest = (GetPriceCouponsListRequesBody) getIntent().getSerializableExtra("extra_estimate_coupon_reques");

            couponView.setVisibility(showCoupon ? View.VISIBLE : View.GONE);
            // Types 1 and 4 get the first label. For example, -1, 2 or any other value shows the
            // second label.
            if (businessType == 1 || businessType == 4) {
                couponView.setText("专车优惠券");
            } else {
                couponView.setText("接送机优惠券");
            }
            // Builds the same prefix and unit text as the other estimate screen, but only for the
            // total, distance and time.
            titleView.setText("约" + priceData.getTotalPriceStr() + "元");
            mileageTimeView.setText("预计" + priceData.getMileage() + "公里  " + priceData.getTime() + "分钟");

            couponView.setVisibility(showCoupon ? View.VISIBLE : View.GONE);

        } else {
            ToastUtil.show("数据错误");
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        LogAutoHelper.onClick(view);
        if (view.getId() == R.id.iv_back) {
            if (!isFinishing())
                finish();
        } else if (view.getId() == R.id.tv_coupon) {
            // Opens the coupon page with the request taken from the intent, passed along
            // unchanged.
            AppNavigator.openCouponPageWithRequest(this, 3, couponRequest, 0);
        } else if (view.getId() == R.id.tv_right_skip) {
            // The rule page opens on top of this one, and this screen stays in the back stack.
            Intent intent = new Intent(this, ValuationRuleActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // No enter animation is set. Every close plays activity_down_close.
        overridePendingTransition(0, R.anim.activity_down_close);
    }

}
