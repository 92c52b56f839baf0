/*
 * Confirmation screen shown after a help request. The title-bar back button is disabled, the
 * message depends on the "extra_route" extra passed by HelperActivity, and the finish button
 * closes the screen.
 */
package brarolin.dz.business.common.ui.activity.helper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.base.ui.widget.titlebar.TitleBarV3;
import brarolin.dz.business.R;

public class HelperSuccessActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helper_success);
        setCustomerTitleBar(new TitleBarV3(this));
        setHeadCenterTitle("遇险求助");
        setEnableBackBtn(false);

        TextView tvUploadInfo = (TextView) findViewById(R.id.tv_upload_info);

        // A missing intent or extra counts as false, which selects the location-only message.
        boolean fromRoute = getIntent() != null ? getIntent().getBooleanExtra("extra_route", false) : false;
        if (fromRoute) {
            tvUploadInfo.setText("当前位置与司机信息已上传");
        } else {
            tvUploadInfo.setText("当前位置上传");
        }

        findViewById(R.id.btnFinish).setOnClickListener(v -> onHeaderRightIconClick(v));
    }

    private void onHeaderRightIconClick(View v) {
        finish();
    }

}
