/*
 * Shows the payment-success screen for one order. It reads the order id from the intent, asks the
 * bound presenter whether a post-payment banner applies, and chains further presenter calls from
 * each callback. A successful check loads the banner image. When the result's isCash is 0, it also
 * requests the order detail, whose pay-money breakdown fills the per-channel rows. A failed check
 * hides the banner and shows the offline text instead. Tapping the banner either requests a
 * distribution record for a share dialog or opens a web page, depending on the cached result's
 * available flag.
 */
package com.torretro.brarolin.module.order.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalor.core.component.analytics.Analytics;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.binder.order.OrderPresenter2;
import com.torretro.brarolin.model.vo.result.PublicDistributeResultBean;
import com.torretro.brarolin.model.vo.result.PublicIsShowResultBean;
import com.torretro.brarolin.presenter.order.contract.PublicOrderContract;
import com.torretro.brarolin.util.AppNavigator;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.business.common.model.ShareData;
import brarolin.dz.business.common.model.OrderDetailRequestBean;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;
import brarolin.dz.business.common.ui.activity.WebActivity;
import brarolin.dz.business.common.ui.widget.ShareDialog;

import java.io.File;

public class PaySuccessActivity extends BaseEventActivity implements View.OnClickListener, PublicOrderContract.PublicOrderPresenter {

    /**
     * Set only through setBinder; every load call, and release in onDestroy, uses it without a
     * null check.
     */
    private PublicOrderContract.PublicOrderView presenter;

    /**
     * Filled by onOrderDetailResult; updatePayMoney returns early while it is still null.
     */
    OrderDetailRequestBean orderDetail;
    private LinearLayout onlineDetailsLayout;
    private RelativeLayout couponLayout;
    private RelativeLayout remainLayout;
    private RelativeLayout virtualLayout;
    private RelativeLayout thirdPlatLayout;
    private TextView offlineText;
    private TextView couponMoneyText;
    private TextView remainMoneyText;
    private TextView virtualMoneyText;
    private TextView thirdPlatNameText;
    private TextView thirdPlatMoneyText;
    private TextView totalPriceText;
    private Space couponSpace;
    private Space remainSpace;
    private Space virtualSpace;
    private Space thirdPlatSpace;
    private ImageView activeImage;
    private RelativeLayout cmbActivityLayout;
    private TextView cmbActivityMoneyText;
    private Space cmbActivitySpace;
    private String orderId;
    /**
     * Last banner-check result, kept so onClick and onDistributeResult can read its data after the
     * check callback has returned.
     */
    private PublicIsShowResultBean                showResult;
    private ShareDialog                           shareDialog;
    /**
     * Read from the intent, with -1 as the default when the extra is absent.
     */
    private int orderType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_pay_success, null);
        setContentView(view);
        // Runs before initView because loadData, reached from initView, calls
        // presenter.checkIsShow, which needs setBinder to have supplied the presenter already.
        new OrderPresenter2(this, this).onViewClick(view);
        initView();
        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * Order matters: views must be bound before loadData, since the presenter callbacks it
     * triggers write into those fields.
     */
    private void initView() {
        initHeader();
        bindViews();
        loadData();
    }

    private void initHeader() {
        setHeaderLeftTitle("支付成功！");
        setHeaderRightText("完成");
        // With back disabled, the header's right action is the way on, and it leads to the order
        // detail page.
        setEnableBackBtn(false);
    }

    @Override
    protected void onHeaderRightAction() {
        // Finishes this screen before opening the order detail page for the same order id, so
        // going back from the detail page does not return here.
        finish();
        AppNavigator.openOrderDetailPage(this, orderId);
    }

    private void bindViews() {
        onlineDetailsLayout = (LinearLayout) findViewById(R.id.ll_online_detals);
        couponLayout = (RelativeLayout) findViewById(R.id.rl_coupon);
        remainLayout = (RelativeLayout) findViewById(R.id.rl_remain);
        virtualLayout = (RelativeLayout) findViewById(R.id.rl_virtual);
        thirdPlatLayout = (RelativeLayout) findViewById(R.id.rl_thirdplat);
        offlineText = (TextView) findViewById(R.id.tv_offline);
        couponMoneyText = (TextView) findViewById(R.id.tv_coupon_money);
        remainMoneyText = (TextView) findViewById(R.id.tv_remain_money);
        virtualMoneyText = (TextView) findViewById(R.id.tv_virtual_money);
        thirdPlatNameText = (TextView) findViewById(R.id.tv_thirdplat_name);
        thirdPlatMoneyText = (TextView) findViewById(R.id.tv_thirdplat_money);
        totalPriceText = (TextView) findViewById(R.id.tv_totalprice);
        activeImage = (ImageView) findViewById(R.id.img_active);
        // The banner is the one view given this activity as listener here, and onClick acts only
        // on its id.
        activeImage.setOnClickListener(this);
        couponSpace = (Space) findViewById(R.id.s_coupon);
        remainSpace = (Space) findViewById(R.id.s_remain);
        virtualSpace = (Space) findViewById(R.id.s_virtual);
        thirdPlatSpace = (Space) findViewById(R.id.s_thirdplat);
        cmbActivityLayout = (RelativeLayout) findViewById(R.id.rl_cmb_activity);
        cmbActivityMoneyText = (TextView) findViewById(R.id.tv_cmb_activity_money);
        cmbActivitySpace = (Space) findViewById(R.id.s_cmb_activity);
    }

    /**
     * If the intent is null, orderId stays null and is still passed to checkIsShow.
     */
    private void loadData() {
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            orderType = getIntent().getIntExtra("extra_order_type", -1);
        }
        presenter.checkIsShow(orderId);
    }

    @Override
    public void setBinder(PublicOrderContract.PublicOrderView binder) {
        this.presenter = binder;
    }

    /**
     * Caches the result for later banner clicks before updating the views.
     */
    @Override
    public void onIsShowResult(PublicIsShowResultBean bean) {
        showResult = bean;
        updateActiveView(true, bean);
    }

    /**
     * Passes a null bean, so updateActiveView hides the banner and takes the offline branch.
     */
    @Override
    public void onIsShowFailed() {
        updateActiveView(false, null);
    }

    @Override
    public void onDistributeResult(PublicDistributeResultBean result) {
        // Title, content and icon come straight from the cached banner result. The link is
        // orderEndImgUrl with the distribution id appended directly, e.g. base "abc" and id 7 give
        // "abc7". Reached after a banner click, which already required showResult to be non-null.
        shareDialog = new ShareDialog.Builder(getActivity()).setData(new ShareData(showResult.getData().getTitle(), showResult.getData().getContent(), showResult.getData().getShareIcon(), showResult.getData().getOrderEndImgUrl() + result.getData().getId()))
                .setType(0).build();
        shareDialog.show();
        Analytics.onEvent("支付结果分享面板展示数");
    }

    /**
     * Stores the detail and redraws the payment breakdown from it.
     */
    @Override
    public void onOrderDetailResult(OrderDetailRequestBean detail) {
        this.orderDetail = detail;
        updatePayMoney();
    }

    /** Without the detail the breakdown rows stay hidden. */
    @Override
    public void onOrderDetailFailed() {
    }

    @Override
    public void onOrderFinishedMessage(String msg) {
    }

    /**
     * Makes two independent decisions: the banner follows the show flag, and the payment area
     * follows the bean's isCash value. With isCash 0, the online breakdown is shown and the order
     * detail is requested. A null bean or any other isCash value shows the offline text instead.
     * When show is true, bean must be non-null, since loadOrderImage reads its data.
     */
    private void updateActiveView(boolean show, PublicIsShowResultBean bean) {
        if (show) {
            loadOrderImage(bean);
        } else {
            activeImage.setVisibility(View.GONE);
        }
        if (bean != null&&bean.getData().getIsCash()==0) {
            onlineDetailsLayout.setVisibility(View.VISIBLE);
            offlineText.setVisibility(View.GONE);
            presenter.loadOrderDetail(orderId);
        } else {
            onlineDetailsLayout.setVisibility(View.GONE);
            offlineText.setVisibility(View.VISIBLE);
        }
    }

    public void updatePayMoney() {
        if (orderDetail == null) {
            return;
        }
        // Writes the total first from getTotalPrice, so it shows even when the pay-money breakdown
        // is missing. Each amount here is rounded to two places and inserted into the
        // common_money_simple format.
        totalPriceText.setText(String.format(getString(R.string.common_money_simple), DecimalUtil.roundToString(orderDetail.getTotalPrice().doubleValue(), 2)));
        if (orderDetail.getPayMoney() == null) {
            return;
        }
        // Alipay, WeChat and CMB pay share one third-party row, so when several are non-zero the
        // later check wins. With aliPay 5 and cmbPay 3, the row ends up with the CMB name and 3
        // rounded to two places. Rows are only switched to visible here, never hidden.
        if (isNonZero(orderDetail.getPayMoney().getAliPay().doubleValue())) {
            thirdPlatLayout.setVisibility(View.VISIBLE);
            thirdPlatSpace.setVisibility(View.VISIBLE);
            thirdPlatNameText.setText(getString(R.string.airplay));
            thirdPlatMoneyText.setText(String.format(getString(R.string.common_money_simple), DecimalUtil.roundToString(orderDetail.getPayMoney().getAliPay().doubleValue(), 2)));
        }
        if (isNonZero(orderDetail.getPayMoney().getWechatAppPay().doubleValue())) {
            thirdPlatLayout.setVisibility(View.VISIBLE);
            thirdPlatSpace.setVisibility(View.VISIBLE);
            thirdPlatNameText.setText(getString(R.string.wechatPay));
            thirdPlatMoneyText.setText(String.format(getString(R.string.common_money_simple), DecimalUtil.roundToString(orderDetail.getPayMoney().getWechatAppPay().doubleValue(), 2)));
        }
        if (isNonZero(orderDetail.getPayMoney().getCmbPay().doubleValue())) {
            thirdPlatLayout.setVisibility(View.VISIBLE);
            thirdPlatSpace.setVisibility(View.VISIBLE);
            thirdPlatNameText.setText(getString(R.string.cmbPay));
            thirdPlatMoneyText.setText(String.format(getString(R.string.common_money_simple), DecimalUtil.roundToString(orderDetail.getPayMoney().getCmbPay().doubleValue(), 2)));
        }
        if (isNonZero(orderDetail.getPayMoney().getCouponPay().doubleValue())) {
            couponLayout.setVisibility(View.VISIBLE);
            couponSpace.setVisibility(View.VISIBLE);
            couponMoneyText.setText(String.format(getString(R.string.common_money_simple), DecimalUtil.roundToString(orderDetail.getPayMoney().getCouponPay().doubleValue(), 2)));
        }
        if (isNonZero(orderDetail.getPayMoney().getCmbActivityPay().doubleValue())) {
            cmbActivityLayout.setVisibility(View.VISIBLE);
            cmbActivitySpace.setVisibility(View.VISIBLE);
            cmbActivityMoneyText.setText(String.format(getString(R.string.common_money_simple), DecimalUtil.roundToString(orderDetail.getPayMoney().getCmbActivityPay().doubleValue(), 2)));
        }
        if (isNonZero(orderDetail.getPayMoney().getAccountPay().doubleValue())) {
            remainLayout.setVisibility(View.VISIBLE);
            remainSpace.setVisibility(View.VISIBLE);
            remainMoneyText.setText(String.format(getString(R.string.common_money_simple), DecimalUtil.roundToString(orderDetail.getPayMoney().getAccountPay().doubleValue(), 2)));
        }
        if (isNonZero(orderDetail.getPayMoney().getVirtualCurrenvyPay().doubleValue())) {
            virtualLayout.setVisibility(View.VISIBLE);
            virtualSpace.setVisibility(View.VISIBLE);
            virtualMoneyText.setText(String.format(getString(R.string.common_money_simple), DecimalUtil.roundToString(orderDetail.getPayMoney().getVirtualCurrenvyPay().doubleValue(), 2)));
        }
        // A non-zero totalPay replaces the value written from getTotalPrice above; a zero totalPay
        // leaves that value in place.
        if (isNonZero(orderDetail.getPayMoney().getTotalPay().doubleValue())) {
            totalPriceText.setText(String.format(getString(R.string.common_money_simple), DecimalUtil.roundToString(orderDetail.getPayMoney().getTotalPay().doubleValue(), 2)));
        }
    }

    /**
     * Available 0 hides the banner. Any other value downloads the orderEndImg image through Glide
     * and sets it on the banner asynchronously, without touching the view's visibility.
     */
    public void loadOrderImage(PublicIsShowResultBean result) {
        if (result.getData().getAvailable() == 0) {
            activeImage.setVisibility(View.GONE);
        } else {
            // Download the banner image file and show it with rounded corners
            com.bumptech.glide.Glide.with(this).load(result.getData().getOrderEndImg()).downloadOnly(new com.bumptech.glide.request.target.SimpleTarget<File>() {
                @Override
                public void onResourceReady(File r, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                    Bitmap imgBmap = BitmapFactory.decodeFile(r.getPath());
                    RoundedBitmapDrawable dr =
                            RoundedBitmapDrawableFactory.create(PaySuccessActivity.this.getResources(),
                                    imgBmap);
                    // RoundedBitmapDrawable takes the corner radius in pixels, so 16 is not scaled
                    // by screen density.
                    dr.setCornerRadius(16);
                    activeImage.setImageDrawable(dr);
                }
            });
        }

    }


    /**
     * Every click is logged first. For the banner, nothing more happens without cached data or
     * with available 0. Otherwise a banner-click event is recorded. Available 1 then requests a
     * distribution record, answered in onDistributeResult. Available 2 opens orderEndImgUrl in a
     * web page titled with the activity name. Any other value stops after the event.
     */
    @Override
    public void onClick(View v) {
        LogAutoHelper.onClick(v);
        if (v.getId() == R.id.img_active) {

            if (showResult == null || showResult.getData() == null) {
                return;
            }
            if (showResult.getData().getAvailable() == 0) {
                return;
            }
            Analytics.onEvent(" 活动banner点击数");
            if (showResult.getData().getAvailable() == 1) {
                presenter.loadDistribute(orderId);
            } else if (showResult.getData().getAvailable() == 2) {
                // An empty link leaves the click with only its analytics event.
                if (TextUtils.isEmpty(showResult.getData().getOrderEndImgUrl())) {
                    return;
                }
                WebActivity.startWithTitle(this,showResult.getData().getOrderEndImgUrl(),showResult.getData().getActivityName());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same page name as onPauseʼs page-end call so the two analytics calls pair up.
        Analytics.onPageStart(this,"支付结果页展示页");
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd(this,"支付结果页展示页");
        LogAutoHelper.onActivityPause(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter that setBinder supplied, after the base teardown.
        presenter.release();
        LogAutoHelper.onActivityDestroy(this);
    }


    /**
     * Exact comparison with 0: an amount such as 0.001 counts as non-zero, so its row is shown.
     */
    private boolean isNonZero(double value) {
        return value != 0;
    }

}
