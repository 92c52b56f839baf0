/*
 * A fare-estimate detail screen built entirely from intent extras: a total, the distance and time,
 * and the start, time and mileage price parts. Before the superclass sets up the window, onCreate
 * applies status-bar styling that depends on the API level, then initViews binds the views and
 * calls loadData. If the price data or the intent is missing, the screen shows an error toast and
 * closes. An optional coupon entry opens the coupon page with the request passed in. finish is
 * overridden so every way of closing plays the same slide-down exit animation.
 */
package com.torretro.brarolin.module.common.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.Space;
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

public class EstimatedPriceActivity extends BaseActivity implements View.OnClickListener {

    private PriceDataBean priceData;
    private TextView mileageTimeView, couponView, startPriceView, timePriceView, mileagePriceView;
    private Space couponSpace;
    private boolean showCoupon;
    private int businessType;

    private GetPriceCouponsListRequesBody couponRequest;// 查询优惠代金券需要的实体

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 按系统版本设置状态栏样式
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, content is laid out under the status bar and the status-bar
            // icons are drawn dark for a light background.
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(option);

        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21–22, where the light status-bar flag does not exist, the translucent flag
            // is cleared and a solid black bar is drawn behind the full-screen layout instead.
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat, the only option used is a translucent status bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_estimated_price);
        initViews();
        LogAutoHelper.onActivityCreate(EstimatedPriceActivity.this);
    }

    private TextView titleView;
    private ImageView backButton;

    private void initViews() {

        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        mileageTimeView = findViewById(R.id.tv_mileage_time);
        couponSpace = findViewById(R.id.s_coupon);
        couponView = findViewById(R.id.tv_coupon);
        startPriceView = findViewById(R.id.tv_start_price);
        timePriceView = findViewById(R.id.tv_time_price);
        mileagePriceView = findViewById(R.id.tv_mileage_price);

        couponView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        if (getIntent() != null) {
            // A missing business type defaults to -1.
            businessType = getIntent().getIntExtra("extra_car_business_type", -1);
            showCoupon = getIntent().getBooleanExtra("extra_show_coupon", false);
            priceData = (PriceDataBean) getIntent().getSerializableExtra("extra_data");
            couponRequest = (GetPriceCouponsListRequesBody) getIntent().getSerializableExtra("extra_estimate_coupon_reques");
            // Missing price data ends the screen right away. The return keeps the remaining views
            // from being filled from a null bean.
            if (priceData == null) {
                ToastUtil.show("数据错误");
                finish();
                return;
            }
            // Each price string from the bean is wrapped in fixed prefix and unit text. For
            // example, a total string of 35.5 is shown as 约35.5元.
            String price = "约" + priceData.getTotalPriceStr() + "元";
            titleView.setText(price);
            // Distance and minutes are joined on one line with two spaces between them.
            String mileageTime = "预计" + priceData.getMileage() + "公里  " + priceData.getTime() + "分钟";
            mileageTimeView.setText(mileageTime);

            startPriceView.setText(priceData.getStartPriceStr() + "元");
            timePriceView.setText(priceData.getTimePriceStr() + "元");
            mileagePriceView.setText(priceData.getMileagePriceStr() + "元");

            // The coupon entry and its spacer appear together, and only when extra_show_coupon is
            // true. Its default of false hides both.
            couponSpace.setVisibility(showCoupon ? View.VISIBLE : View.GONE);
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
            // The isFinishing check keeps a repeated back tap from calling finish a second time.
            if (!isFinishing())
                finish();
        } else if (view.getId() == R.id.tv_coupon) {
            // Passes along the coupon request exactly as it came from the intent. If that extra
            // was absent, the value is null.
            AppNavigator.openCouponPageWithRequest(this, 3, couponRequest, 0);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // No enter animation is set (0). The closing screen plays activity_down_close on every
        // path, including the error exits in loadData.
        overridePendingTransition(0, R.anim.activity_down_close);
    }

}
