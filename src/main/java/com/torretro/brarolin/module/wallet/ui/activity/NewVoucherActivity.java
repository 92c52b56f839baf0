/*
 * Hosts one of four coupon pages in the container R.id.fl, picked by the integer "type" intent
 * extra. onCreate sets the header title and hands a new fragment to switchFragment, which records
 * it in currentFragment. For type 1 it also adds a right-hand button that opens
 * CouponExchangeActivity with request code 272, and a RESULT_OK return refreshes that page's list
 * when the network is available. For type 3 the "usage", "data" and "totalPrice" extras become
 * fragment arguments, and usage also picks the page name that onResume and onPause report to
 * Analytics.
 */
package com.torretro.brarolin.module.wallet.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvalor.core.component.analytics.Analytics;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.component.constant.AnalyticsConstants;
import com.torretro.brarolin.module.coupon.ui.voucher2.CouponListFragment;
import com.torretro.brarolin.module.wallet.ui.fragment.CouponEstimateFragment;
import com.torretro.brarolin.module.coupon.ui.voucher2.VoucherHistoryFragment;
import com.torretro.brarolin.module.coupon.ui.voucher2.UsableVoucherFragment;

import brarolin.dz.base.util.NetworkUtil;

/**
 *优惠券页面，按 type 展示： 券列表、券历史、优惠券与预估价结合的使用页面、优惠券页面。
 */
public class NewVoucherActivity extends BaseAppCompatActivity {


    /**
     * Page selector read once in onCreate from the "type" extra; onActivityResult checks it before
     * casting currentFragment.
     */
    private int type;
    /**
     * The fragment now shown in R.id.fl; switchFragment hides it before showing the next one and
     * then replaces it.
     */
    private Fragment currentFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 272 is the request code the type-1 exchange button passes to startActivityForResult, so
        // only a RESULT_OK return from CouponExchangeActivity gets here.
        if (resultCode == Activity.RESULT_OK && requestCode == 272){
            // The cast holds only because type 1 always installs a UsableVoucherFragment as
            // currentFragment. Dropping the type check would throw ClassCastException on the other
            // pages.
            if (NetworkUtil.isNetworkAvailable() && type == 1){
                UsableVoucherFragment fragment= (UsableVoucherFragment) currentFragment;
                fragment.refreshList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_voucher);
        // A missing extra defaults to 1, the usable-voucher page; a value outside 1–4 matches no
        // case, so no fragment is installed and only the back button is wired.
        type=getIntent().getIntExtra("type",1);
        TextView tv_title= (TextView) findViewById(R.id.iv_head_title);
        switch (type){
            case 1:
                final Button btn_Right = (Button) findViewById(R.id.btn_Right);
                tv_title.setText(getResources().getText(R.string.user_center_coupon));
                btn_Right.setText(getResources().getString(R.string.exchange));
                btn_Right.setVisibility(View.VISIBLE);
                btn_Right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = createIntent(NewVoucherActivity.this, CouponExchangeActivity.class);
                        startActivityForResult(intent,272);
                    }
                });
                switchFragment(new UsableVoucherFragment());
            break;
            case 2:
                tv_title.setText(getResources().getText(R.string.title_voucher_history));
                switchFragment(new VoucherHistoryFragment());

            break;
            case 3:
                tv_title.setText(getResources().getText(R.string.user_center_coupon));
                // Kept in the field, not a local, because getPageMessage reads it for the
                // Analytics page name; the other types leave it at 0.
                usage=getIntent().getIntExtra("usage",0);
                String data=getIntent().getStringExtra("data");
                String totalPrice=getIntent().getStringExtra("totalPrice");
                CouponEstimateFragment couponFragment=new CouponEstimateFragment();

                Bundle bundle=new Bundle();
                bundle.putInt("usage",usage);
                bundle.putString("data",data);
                bundle.putString("totalPrice",totalPrice);
                couponFragment.setArguments(bundle);
                switchFragment(couponFragment);
            break;
            case 4:
                tv_title.setText(getResources().getText(R.string.user_center_coupon));
                switchFragment(new CouponListFragment());
            break;
        }
        findViewById(R.id.iv_head_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private int usage;
    /**
     * Builds the Analytics page name from usage: 0, 1 and 2 each pick their prefix before the same
     * suffix, and any other value gives an empty string, which onResume and onPause replace with
     * the class name.
     */
    public String getPageMessage() {
        if (usage==0){
            return AnalyticsConstants.PAGE_PREFIX_FIRST_USAGE+"预估价-优惠券页";
        }else if (usage==1){
            return AnalyticsConstants.PAGE_PREFIX_SECOND_USAGE+"预估价-优惠券页";
        }else if (usage==2){
            return AnalyticsConstants.PAGE_PREFIX_THIRD_USAGE+"预估价-优惠券页";
        }else {
           return "";
        }
    }


    private void switchFragment(Fragment fragment) {
        Fragment restored = getFragmentManager().findFragmentById(R.id.fl);
        // When the activity is recreated, a fragment may already sit in R.id.fl before the first
        // call; reusing it instead of adding the new one keeps two fragments from stacking in the
        // container.
        if (currentFragment == null && restored != null) {
            fragment = restored;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment != fragment) {
            transaction.hide(currentFragment);
        }
        // An already added fragment is only shown again, since adding it a second time throws
        // IllegalStateException.
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl, fragment);
        } else {
            transaction.show(fragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause builds the same name the same way, so Analytics gets a matching start and end
        // for this page.
        Analytics.onPageStart(this, TextUtils.isEmpty(getPageMessage()) ? getClass().getName() : getPageMessage());
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPageEnd(this, TextUtils.isEmpty(getPageMessage()) ? getClass().getName() : getPageMessage());
    }
}
