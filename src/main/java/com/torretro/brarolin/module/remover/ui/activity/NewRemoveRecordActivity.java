/*
 * Shows four record lists in one container, one fragment per tab, and switches between them by
 * hiding and showing instead of replacing. onCreate inflates the layout, then initViews finds each
 * tab's label and indicator, reuses or creates the four fragments, hides any restored ones and
 * opens the first tab; initListeners then sends tab clicks to onClick. The field currentFragment
 * is the state that switchFragment and every tab change share: it names the one fragment left
 * visible. Each tab change pairs switchFragment with updateTabColors, so the visible list and the
 * highlighted tab stay in step.
 */
package com.torretro.brarolin.module.remover.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.module.remover.ui.fragment.NewRemoveAcceptFragment;
import com.torretro.brarolin.module.remover.ui.fragment.NewRemoveAllFragment;
import com.torretro.brarolin.module.remover.ui.fragment.NewRemoveCanceledFragment;
import com.torretro.brarolin.module.remover.ui.fragment.NewRemoveDisposeFragment;
import brarolin.dz.base.util.ColorUtil;

public class NewRemoveRecordActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private RelativeLayout removeAllLayout;
    private RelativeLayout removeAcceptLayout;
    private RelativeLayout removeDisposeLayout;
    private RelativeLayout removeCanceledLayout;
    private TextView removeAllText;
    private TextView removeAcceptText;
    private TextView removeDisposeText;
    private TextView removeCanceledText;
    private View removeAllIndicator;
    private View removeAcceptIndicator;
    private View removeDisposeIndicator;
    private View removeCanceledIndicator;

    private NewRemoveAllFragment allFragment;
    private NewRemoveAcceptFragment acceptFragment;
    private NewRemoveDisposeFragment disposeFragment;
    private NewRemoveCanceledFragment canceledFragment;
    /**
     * Null until the first switchFragment call, then the fragment that the next switch will hide.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_remove_record);
        findViewById(R.id.iv_head_left).setOnClickListener(v -> finish());
        // initViews must run first, because initListeners attaches listeners to the layouts it
        // looks up.
        initViews();
        initListeners();
    }

    private void initViews() {
        removeAllLayout = (RelativeLayout) findViewById(R.id.rl_remove_all);
        removeAcceptLayout = (RelativeLayout) findViewById(R.id.rl_remove_accept);
        removeDisposeLayout = (RelativeLayout) findViewById(R.id.rl_remove_dispose);
        removeCanceledLayout = (RelativeLayout) findViewById(R.id.rl_remove_canceled);
        removeAllText = (TextView) findViewById(R.id.tv_remove_all);
        removeAcceptText = (TextView) findViewById(R.id.tv_remove_accept);
        removeDisposeText = (TextView) findViewById(R.id.tv_remove_dispose);
        removeCanceledText = (TextView) findViewById(R.id.tv_remove_canceled);
        removeAllIndicator = findViewById(R.id.v_remove_all);
        removeAcceptIndicator = findViewById(R.id.v_remove_accept);
        removeDisposeIndicator = findViewById(R.id.v_remove_dispose);
        removeCanceledIndicator = findViewById(R.id.v_remove_canceled);
        
        // Reuse fragments restored by the fragment manager so they are not added a second time.
        FragmentManager fm = getFragmentManager();
        // The tag is the class name, the same tag switchFragment uses when adding, so after the
        // activity is recreated this lookup finds the fragment added by the earlier instance.
        allFragment = (NewRemoveAllFragment) fm.findFragmentByTag(NewRemoveAllFragment.class.getName());
        if (allFragment == null) allFragment = new NewRemoveAllFragment();
        acceptFragment = (NewRemoveAcceptFragment) fm.findFragmentByTag(NewRemoveAcceptFragment.class.getName());
        if (acceptFragment == null) acceptFragment = new NewRemoveAcceptFragment();
        disposeFragment = (NewRemoveDisposeFragment) fm.findFragmentByTag(NewRemoveDisposeFragment.class.getName());
        if (disposeFragment == null) disposeFragment = new NewRemoveDisposeFragment();
        canceledFragment = (NewRemoveCanceledFragment) fm.findFragmentByTag(NewRemoveCanceledFragment.class.getName());
        if (canceledFragment == null) canceledFragment = new NewRemoveCanceledFragment();
        // Restored fragments may still be visible; hide them before the first tab is shown.
        FragmentTransaction restoreFt = fm.beginTransaction();
        // currentFragment is still null here, so switchFragment would hide nothing; this loop is
        // what keeps restored fragments from showing on top of each other.
        for (Fragment f : new Fragment[]{allFragment, acceptFragment, disposeFragment, canceledFragment}) {
            if (f.isAdded()) restoreFt.hide(f);
        }
        restoreFt.commitAllowingStateLoss();
        
        // A restored all-records fragment was just hidden and is shown again here; a new one is
        // added instead.
        switchFragment(allFragment);
        updateTabColors(1);
    }

    private void initListeners() {
        removeAllLayout.setOnClickListener(this);
        removeAcceptLayout.setOnClickListener(this);
        removeDisposeLayout.setOnClickListener(this);
        removeCanceledLayout.setOnClickListener(this);
    }

    private void switchFragment(Fragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Tapping the tab that is already open skips the hide, so the transaction only shows that
        // fragment.
        if (currentFragment != null && currentFragment != fragment) {
            ft.hide(currentFragment);
        }
        // Fragments are added once and never removed, so each keeps its views and loaded state
        // while other tabs are open.
        if (!fragment.isAdded()) {
            ft.add(R.id.fl, fragment, fragment.getClass().getName());
        } else {
            ft.show(fragment);
        }
        ft.commitAllowingStateLoss();
        // The commit is not run at once, so this field records the intended visible fragment ahead
        // of the transaction.
        currentFragment = fragment;
    }

    // Highlights the tab at the given 1-based position and dims the others.
    private void updateTabColors(int position) {
        // ColorB marks the chosen tab, ColorD dims the other labels and ColorT clears their
        // indicators; for example position 3 turns the dispose label and bar orange and leaves the
        // other three labels dimgray with transparent bars, while a value outside 1 to 4 dims
        // every tab.
        int ColorB = ColorUtil.getColor(R.color.orange);
        int ColorD = ColorUtil.getColor(R.color.dimgray);
        int ColorT = ColorUtil.getColor(R.color.transparent);
        
        removeAllText.setTextColor(position == 1 ? ColorB : ColorD);
        removeAcceptText.setTextColor(position == 2 ? ColorB : ColorD);
        removeDisposeText.setTextColor(position == 3 ? ColorB : ColorD);
        removeCanceledText.setTextColor(position == 4 ? ColorB : ColorD);
        
        removeAllIndicator.setBackgroundColor(position == 1 ? ColorB : ColorT);
        removeAcceptIndicator.setBackgroundColor(position == 2 ? ColorB : ColorT);
        removeDisposeIndicator.setBackgroundColor(position == 3 ? ColorB : ColorT);
        removeCanceledIndicator.setBackgroundColor(position == 4 ? ColorB : ColorT);
    }

    @Override
    public void onClick(View v) {
        // Ids that match no tab fall through to default and change nothing.
        switch (v.getId()) {
            case R.id.rl_remove_all:
                switchFragment(allFragment);
                updateTabColors(1);
                break;
            case R.id.rl_remove_accept:
                switchFragment(acceptFragment);
                updateTabColors(2);
                break;
            case R.id.rl_remove_dispose:
                switchFragment(disposeFragment);
                updateTabColors(3);
                break;
            case R.id.rl_remove_canceled:
                switchFragment(canceledFragment);
                updateTabColors(4);
                break;
            default:
                break;
        }
    }
}
