/*
 * Activity that shows the ep_activity_guide layout under the base title bar and reports its
 * creation to LogAutoHelper.
 */
package brarolin.dz.ep.ui;

import android.os.Bundle;

import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.ui.activity.BaseTitleBarActivity;
import brarolin.dz.ep.R;

public class EPGuideActivity extends BaseTitleBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep_activity_guide);
        LogAutoHelper.onActivityCreate(this);
    }
}
