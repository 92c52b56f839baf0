/*
 * Distress-help screen. It shows extra vehicle and card views only when opened with the
 * "extra_route" boolean extra set, which defaults to false. The help button sends the helper
 * action to DZCXDaemonService, opens HelperSuccessActivity with the same flag and closes this
 * screen.
 */
package brarolin.dz.business.common.ui.activity.helper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV3;
import brarolin.dz.business.R;
import brarolin.dz.business.common.service.DZCXDaemonService;

public class HelperActivity extends BaseTitleBarActivity {

    private boolean fromRoute = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper);
        setCustomerTitleBar(new TitleBarV3(this));
        setHeadCenterTitle("遇险求助");

        if (getIntent() != null) {
            fromRoute = getIntent().getBooleanExtra("extra_route", false);
        }

        // When the flag is false, both views keep the visibility their layout gives them.
        if (fromRoute) {
            TextView tvCar = (TextView) findViewById(R.id.tv_car);
            TextView tvCard = (TextView) findViewById(R.id.tv_card);
            tvCar.setVisibility(View.VISIBLE);
            tvCard.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.btnHelp).setOnClickListener(v -> onHeaderRightIconClick(v));
    }


    /**
     * Bound to the help button. The service request is sent before the success screen opens, and
     * finish removes this screen so back does not return to it.
     */
    private void onHeaderRightIconClick(View v) {
        Intent intent = new Intent(this, DZCXDaemonService.class);
        intent.setAction("com.torretro.brarolin.action.user.helper");
        startService(intent);
        Intent successIntent = new Intent(HelperActivity.this, HelperSuccessActivity.class);
        // Forwarded so the success screen can word its message for the route case.
        successIntent.putExtra("extra_route", fromRoute);
        startActivity(successIntent);
        finish();
    }
}
