/*
 * Opens the vehicle-use rule page from cached config; each entry flagged isUserCarRule launches a
 * WebActivity with its dict value and an empty second argument.
 */
package brarolin.dz.ep.util;

import android.content.Context;

import com.ixdevan.utils.ToastUtils;

import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.ui.activity.WebActivity;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.ep.R;

public class UserCarRuleNavigator {
    public static void openUserCarRule(Context context) {
        BaseData baseData = ConfigCache.getInstance().getBd();
        // The toast appears only when the config or its list is missing or empty; a non-empty list
        // with no flagged entry opens nothing, and several flagged entries open several pages.
        if (baseData != null && baseData.getData() != null && !baseData.getData().isEmpty()) {
            for (int i = 0; i < baseData.getData().size(); i++) {
                if (baseData.getData().get(i).isUserCarRule()) {
                    WebActivity.startWithTitle(context, baseData.getData().get(i).getDictValue(), "");
                }
            }
        } else {
            ToastUtils.showShortToast(context.getString(R.string.ep_no_web_url));
        }
    }
}
