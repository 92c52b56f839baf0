/*
 * Shows the confirmation screen after a help request has been sent. The upload message depends on
 * the "extra_route" flag passed by HelperActivity, and btnFinish simply closes the screen.
 */
package com.torretro.brarolin.module.helper;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.CenterTitleBar;

public class HelperSuccessActivity extends BaseTitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_success);
        setCustomerTitleBar(new CenterTitleBar(this));
        setHeadCenterTitle("遇险求助");
        // The title bar back button is turned off, so the on-screen way out is btnFinish.
        setEnableBackBtn(false);

        TextView tvUpload = (TextView) findViewById(R.id.tv_upload_info);
        // A missing intent or missing extra falls back to false, which selects the shorter upload
        // message.
        boolean routeFlag = false;
        if (getIntent() != null) {
            routeFlag = getIntent().getBooleanExtra("extra_route", false);
        }
        if (routeFlag) {
            tvUpload.setText("当前位置与司机信息已上传");
        } else {
            tvUpload.setText("当前位置上传");
        }

        findViewById(R.id.btnFinish).setOnClickListener(view -> finish());

        LogAutoHelper.onActivityCreate(this);
    }
}
