/*
 * Hosts one of four coupon screens in a single container, chosen by the integer extra
 * "extra_coupon_type" (default 1): 1 shows usable vouchers, 2 voucher history, 3 an estimate
 * screen built from a serialized request, and 4 a coupon list. When the extra "extra_next_action"
 * is 1, both the back key and the base class's back hook open the main screen instead of an
 * ordinary back.
 */
package com.torretro.brarolin.module.coupon.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.model.vo.requestbody.GetPriceCouponsListRequesBody;
import com.torretro.brarolin.module.coupon.ui.voucher2.CouponListFragment;
import com.torretro.brarolin.module.coupon.ui.voucher2.EstimateCouponFragment;
import com.torretro.brarolin.module.coupon.ui.voucher2.UsableVoucherFragment;
import com.torretro.brarolin.module.coupon.ui.voucher2.VoucherHistoryFragment;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.util.NetworkUtil;
import brarolin.dz.business.common.RouteNavigator;

public class CouponActivity extends BaseTitleBarActivity {
    private int couponType;
    private int nextAction;
    private Fragment currentFragment;
    GetPriceCouponsListRequesBody couponRequest;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to request code 4108 reloads the list, and only while the network
        // is up; type 1 is the case that installs a UsableVoucherFragment, which the cast relies
        // on.
        if (resultCode == Activity.RESULT_OK && requestCode == 4108) {
            if (NetworkUtil.isNetworkAvailable() && couponType == 1)
            {
                ((UsableVoucherFragment)currentFragment).refreshList();
            }
        }
    }

    @Override
    protected boolean isBackHandled() {
        if (nextAction == 1)
        {
            RouteNavigator.openMainWithAnimation(this);
            return true;
        }

        return super.isBackHandled();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 监控/拦截/屏蔽返回键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0
                && nextAction == 1
                ) {
            // Only the first ACTION_DOWN of the back key counts (repeat count 0), so holding the
            // key does not reopen the main screen repeatedly, and this activity is finished right
            // after.
            RouteNavigator.openMainWithAnimation(this);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        setEnableTitleBar(false);
        Intent intent = getIntent();
        if (intent == null) {
            this.finish();
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        nextAction = intent.getIntExtra("extra_next_action", 0);
        couponType = intent.getIntExtra("extra_coupon_type", 1);
        switch (couponType)
        {
            case 1:
                switchFragment(new UsableVoucherFragment());
                break;
            case 3:
                // The request is forwarded unchanged in the fragment's arguments under the same
                // key it arrived with.
                couponRequest = (GetPriceCouponsListRequesBody) intent.getSerializableExtra("extra_estimate_coupon_reques");
                EstimateCouponFragment estimateCouponFragment = new EstimateCouponFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_estimate_coupon_reques", couponRequest);
                estimateCouponFragment.setArguments(bundle);
                switchFragment(estimateCouponFragment);

                break;
            case 2:
                switchFragment(new VoucherHistoryFragment());
                break;
            case 4:
                switchFragment(new CouponListFragment());
                break;
        }
        LogAutoHelper.onActivityCreate(this);
    }

    private void switchFragment(Fragment targetFragment) {
        // After recreation the fragment manager may already hold a fragment in R.id.fl while
        // currentFragment is still null; reusing it instead of the new instance avoids stacking a
        // second fragment on top.
        Fragment restored = getFragmentManager().findFragmentById(R.id.fl);
        if (currentFragment == null && restored != null) {
            targetFragment = restored;
        }
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentFragment != null && currentFragment != targetFragment) {
            transaction.hide(currentFragment);
        }
        if (!targetFragment.isAdded()) {
            transaction.add(R.id.fl, targetFragment);
        } else {
            transaction.show(targetFragment);
        }
        // commitAllowingStateLoss does not throw when the state has already been saved, at the
        // price of the change possibly being lost on restore.
        transaction.commitAllowingStateLoss();
        currentFragment = targetFragment;
    }

}
