/*
 * Lists moving orders under four tabs, each backed by its own OrderListFragment in the R.id.fl
 * container. A tab tap calls switchFragment with a status value of 0, 2, 4 or 3, which becomes
 * both the fragment's tag and its "status" argument. It then calls updateTabColors with a tab
 * index from 1 to 4 to highlight that tab. Each fragment is added once and then only hidden or
 * shown, so it keeps its state between tab switches.
 */
package com.torretro.brarolin.module.remover.ui.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.remover.ui.order.OrderListFragment;

import brarolin.dz.base.ui.widget.titlebar.TitleBarV1;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.business.common.ui.activity.base.BaseEventActivity;

public class RemoveListActivity extends BaseEventActivity implements View.OnClickListener {
    private RelativeLayout rlAll;
    private RelativeLayout rlAccept;
    private RelativeLayout rlCanceled;
    private RelativeLayout rlDispose;
    private TextView tvAll;
    private TextView tvAccept;
    private TextView tvDispose;
    private TextView tvCanceled;
    private View vAll;
    private View vAccept;
    private View vDispose;
    private View vCanceled;
    /**
     * The fragment now shown. It is null until the first switchFragment call.
     */
    private Fragment currentFragment;
    private OrderListFragment allFragment;
    private OrderListFragment acceptFragment;
    private OrderListFragment canceledFragment;
    private OrderListFragment disposeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_remove_record);
        setCustomerTitleBar(new TitleBarV1(this));
        setHeadCenterTitle(getResources().getString(R.string.user_center_setting_mover_title));
        initViews();
        LogAutoHelper.onActivityCreate(this);
    }

    private void initViews() {
        rlAll = (RelativeLayout) findViewById(R.id.rl_remove_all);
        rlAll.setOnClickListener(this);
        rlAccept = (RelativeLayout) findViewById(R.id.rl_remove_accept);
        rlAccept.setOnClickListener(this);
        rlDispose = (RelativeLayout) findViewById(R.id.rl_remove_dispose);
        rlDispose.setOnClickListener(this);
        rlCanceled = (RelativeLayout) findViewById(R.id.rl_remove_canceled);
        rlCanceled.setOnClickListener(this);
        tvAll = (TextView) findViewById(R.id.tv_remove_all);
        tvAccept = (TextView) findViewById(R.id.tv_remove_accept);
        tvDispose = (TextView) findViewById(R.id.tv_remove_dispose);
        tvCanceled = (TextView) findViewById(R.id.tv_remove_canceled);
        vAll = findViewById(R.id.v_remove_all);
        vAccept = findViewById(R.id.v_remove_accept);
        vDispose = findViewById(R.id.v_remove_dispose);
        vCanceled = findViewById(R.id.v_remove_canceled);
        // Lists restored by the manager after recreation are removed, so that only the new ones
        // below are shown.
        FragmentTransaction restoredTransaction = getFragmentManager().beginTransaction();
        // These tags are the String.valueOf(status) values that switchFragment assigns. Removing
        // restored copies keeps them from staying in the container alongside the new instances.
        for (String tag : new String[]{"0", "2", "4", "3"}) {
            Fragment restored = getFragmentManager().findFragmentByTag(tag);
            if (restored != null) {
                restoredTransaction.remove(restored);
            }
        }
        // This is committed before the first switchFragment transaction begins, so the removals
        // are applied ahead of the first add.
        restoredTransaction.commit();
        allFragment = new OrderListFragment();
        acceptFragment = new OrderListFragment();
        disposeFragment = new OrderListFragment();
        canceledFragment = new OrderListFragment();
        // Opens on the "all" list, with status 0 and tab index 1.
        switchFragment(allFragment, 0);
        updateTabColors(1);
    }

    @Override
    public void onClick(View v) {
        //埋点
        LogAutoHelper.onClick(v);
        int id = v.getId();
        // Tab index and status differ. For example, the canceled tab passes status 3 (tag "3") and
        // highlights index 4.
        if (id == R.id.rl_remove_all) {
            switchFragment(allFragment, 0);
            updateTabColors(1);

        } else if (id == R.id.rl_remove_accept) {
            switchFragment(acceptFragment, 2);
            updateTabColors(2);

        } else if (id == R.id.rl_remove_dispose) {
            switchFragment(disposeFragment, 4);
            updateTabColors(3);

        } else if (id == R.id.rl_remove_canceled) {
            switchFragment(canceledFragment, 3);
            updateTabColors(4);

        }
    }

    /**
     * The previous fragment is hidden only when a different one is chosen. The target is added on
     * first use or shown afterwards, and then becomes currentFragment.
     */
    private void switchFragment(Fragment fragment, int status) {
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        if (currentFragment == null || currentFragment != fragment) {
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
        }
        // The arguments are set before the transaction runs, so the list can read "status" when it
        // is created.
        if (!fragment.isAdded()) {
            fragmentTransaction.add(R.id.fl, fragment, String.valueOf(status));
            Bundle bd = new Bundle();
            bd.putInt("status", status);
            fragment.setArguments(bd);
        } else {
            fragmentTransaction.show(fragment);
        }
        // This does not throw if the activity's state has already been saved, but the change may
        // then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        this.currentFragment = fragment;
    }

    /**
     * Index 1 is all, 2 accept, 3 dispose and 4 canceled. The selected tab gets orange text and an
     * orange underline; the others get grey text and a transparent underline.
     */
    private void updateTabColors(int index) {
        int colorOrange = ColorUtil.getColor(R.color.orange);
        int dimColorGray = ColorUtil.getColor(R.color.dimgray);
        int colorTransparent = ColorUtil.getColor(R.color.transparent);
        tvAll.setTextColor(index == 1 ? colorOrange : dimColorGray);
        tvAccept.setTextColor(index == 2 ? colorOrange : dimColorGray);
        tvDispose.setTextColor(index == 3 ? colorOrange : dimColorGray);
        tvCanceled.setTextColor(index == 4 ? colorOrange : dimColorGray);
        vAll.setBackgroundColor(index == 1 ? colorOrange : colorTransparent);
        vAccept.setBackgroundColor(index == 2 ? colorOrange : colorTransparent);
        vDispose.setBackgroundColor(index == 3 ? colorOrange : colorTransparent);
        vCanceled.setBackgroundColor(index == 4 ? colorOrange : colorTransparent);
    }

}
