/*
 * Settings screen with three tap targets: back closes it, the time-rule row opens the rule screen
 * through UserCarRuleNavigator, and the common-address row opens the saved-address screen through
 * EPRouter.
 */
package brarolin.dz.ep.ui.user;

import android.os.Bundle;
import android.view.View;

import com.ixdevan.module.base.BaseActivity;

import brarolin.dz.business.common.widget.EPTitleBar;
import brarolin.dz.ep.R;
import brarolin.dz.ep.util.EPRouter;
import brarolin.dz.ep.util.UserCarRuleNavigator;

public class EPSettingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_setting);
        EPTitleBar sectionTitle = (EPTitleBar) findViewById(R.id.settingTitleBar);
        sectionTitle.setLeftListener(this::onBackClick);
        findViewById(R.id.rl_time_rule).setOnClickListener(this::onTimeRuleClick);
        findViewById(R.id.rl_common_addr).setOnClickListener(v -> onCommonAddrClick(v));
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onTimeRuleClick(View v) {
        UserCarRuleNavigator.openUserCarRule(EPSettingActivity.this);
    }

    private void onCommonAddrClick(View v) {
        EPRouter.openCommonAddress(this);
    }
}
