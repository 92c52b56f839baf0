/*
 * Runs the first screen of a distress-help flow. It reads a boolean "extra_route" flag from the
 * launching intent, and when the flag is set it reveals the car and card text views. Tapping
 * btnHelp sends an intent with a fixed action string to DZCXDaemonService. It then opens
 * HelperSuccessActivity with the same flag and closes itself.
 */
package com.torretro.brarolin.module.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.torretro.brarolin.R;
import com.torretro.brarolin.component.service.DZCXDaemonService;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.CenterTitleBar;

public class HelperActivity extends BaseTitleBarActivity {
    /**
     * Stays false unless the launching intent carries "extra_route" as true; it decides both the
     * extra views here and the text on the success screen.
     */
    boolean routeFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        setCustomerTitleBar(new CenterTitleBar(this));
        setHeadCenterTitle("遇险求助");
        // Without an intent the flag keeps its false default, so the car and card views stay as
        // the layout defines them.
        if (getIntent() != null) {
            routeFlag = getIntent().getBooleanExtra("extra_route", false);
        }
        if (routeFlag) {
            TextView tv_car = (TextView) findViewById(R.id.tv_car);
            TextView tv_card = (TextView) findViewById(R.id.tv_card);
            tv_car.setVisibility(View.VISIBLE);
            tv_card.setVisibility(View.VISIBLE);
        }

        // Starts the help action in the daemon service, then shows the success screen
        findViewById(R.id.btnHelp).setOnClickListener(view -> {
            Intent serviceIntent = new Intent(this, DZCXDaemonService.class);
            serviceIntent.setAction("com.torretro.brarolin.action.user.helper");
            startService(serviceIntent);
            Intent successIntent = new Intent(this, HelperSuccessActivity.class);
            // The flag is forwarded so the success screen can pick its upload text without reading
            // any other state.
            successIntent.putExtra("extra_route", routeFlag);
            startActivity(successIntent);
            // Finishing here takes this screen off the back stack, so leaving the success screen
            // does not return to the help button.
            finish();
        });

        LogAutoHelper.onActivityCreate(this);
    }

}
