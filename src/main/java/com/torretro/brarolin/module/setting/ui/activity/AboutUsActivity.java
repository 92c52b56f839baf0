/*
 * Builds the about screen: it shows the app version and wires rows that open the app market and
 * the help, contact and feedback screens. A developer panel with entry, build history and close
 * rows is shown only when the stored developer-mode value is "1". The close row stores "0" and
 * hides the panel at once. onCreate sets the layout before initViews looks up views, and initViews
 * must run before bindListeners, which uses those fields.
 */
package com.torretro.brarolin.module.setting.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import brarolin.dz.business.common.ui.activity.WebActivity;
import com.torretro.brarolin.util.AppUtil;
import com.ixdevan.utils.DeviceUtils;
import com.torretro.brarolin.util.DeveloperHelper;

import sj.hello_developer.data.DeveloperConfigManage;

public class AboutUsActivity extends BaseActivity {
    private TextView versionText;
    private RelativeLayout evaluationLayout;
    private RelativeLayout phoneLayout;
    private RelativeLayout adviceLayout;
    private RelativeLayout devHistoryLayout;
    private RelativeLayout helpLayout;
    private LinearLayout devPanel;
    private RelativeLayout devEntryLayout;
    private RelativeLayout devCloseLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar(0, "关于我们");
        setContentView(R.layout.about_us_activity_new);
        initViews();
        bindListeners();
        showVersion();
    }

    private void initViews() {
        versionText = (TextView) findViewById(R.id.about_right6);
        evaluationLayout = (RelativeLayout) findViewById(R.id.about_evaluation);
        phoneLayout = (RelativeLayout) findViewById(R.id.about_phone);
        adviceLayout = (RelativeLayout) findViewById(R.id.about_advice);
        helpLayout = (RelativeLayout) findViewById(R.id.about_help);

        devEntryLayout = (RelativeLayout) findViewById(R.id.about_dev);
        devHistoryLayout = (RelativeLayout) findViewById(R.id.about_dev_history);
        devCloseLayout = (RelativeLayout) findViewById(R.id.about_dev_close);
        devPanel = (LinearLayout) findViewById(R.id.ly_dev);

        // Comparing against the literal means a missing value counts as off and hides the panel.
        if ("1".equals(DeveloperConfigManage.getInstance().getValue(this, DeveloperHelper.DEV_MODE_KEY))) {
            devPanel.setVisibility(View.VISIBLE);
        } else {
            devPanel.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        // Each plain row starts its screen with a fresh intent and keeps this activity on the back
        // stack.
        evaluationLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtil.openMarket(AboutUsActivity.this);
            }
        });


        helpLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, UseHelpActivity.class);
                startActivity(intent);
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AboutUsActivity.this, ContactUsActivity.class);
                startActivity(intent);
            }
        });
        adviceLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(AboutUsActivity.this, SuggesAndFeedbackActivity.class);
                startActivity(intent1);
            }
        });

        devEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeveloperHelper.openDeveloperPage(AboutUsActivity.this);
            }
        });

        devHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the build history page in WebActivity under its own title, with the page
                // address fixed in code.
                WebActivity.startWithTitle(AboutUsActivity.this, "http://203.0.113.10:8989/version/build?appid=com.torretro.brarolin", "版本履历");
            }
        });

        devCloseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persisting "0" keeps the panel hidden on later visits too, and hiding it here
                // updates the open screen without reloading it.
                DeveloperConfigManage.getInstance().setValue(AboutUsActivity.this,
                        DeveloperHelper.DEV_MODE_KEY, "0");
                devPanel.setVisibility(View.GONE);
            }
        });

    }


    /**
     * An empty or null version clears the label. Otherwise the version gets a prefix, so "X" shows
     * as "V X".
     */
    private void showVersion() {
        String version = DeviceUtils.getVersion();
        if (!TextUtils.isEmpty(version)) {
            versionText.setText("V " + version);
        } else {
            versionText.setText("");
        }
    }


}
