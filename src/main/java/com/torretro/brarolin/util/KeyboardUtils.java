package com.torretro.brarolin.util;

import android.app.Activity;
import android.text.TextUtils;

import com.ixdevan.utils.ToastUtils;

import brarolin.dz.business.common.model.BaseData;
import brarolin.dz.business.common.model.BaseDataItem;
import brarolin.dz.business.common.ui.activity.WebActivity;
import brarolin.dz.business.core.config.ConfigCache;

/**
 * Older screens' helper; of it only the airport form's link to the additional services' terms is
 * used.
 */
public class KeyboardUtils {

    /**
     * Opens the terms of the airport additional services (订购须知): the page of the base data
     * entry whose type or name mentions the additional services; a toast when there is none.
     */
    public static void showAdditionalProtocol(Activity activity) {
        BaseData baseData = ConfigCache.getInstance().getBd();
        if (baseData != null && baseData.getData() != null) {
            for (BaseDataItem item : baseData.getData()) {
                if (mentionsAdditionalService(item) && !TextUtils.isEmpty(item.getDictValue())) {
                    WebActivity.startWithTitle(activity, item.getDictValue(), "订购须知");
                    return;
                }
            }
        }
        ToastUtils.showShortToast("暂无订购须知");
    }

    private static boolean mentionsAdditionalService(BaseDataItem item) {
        return (item.getDictType() != null && item.getDictType().contains("附加服务"))
                || (item.getDictName() != null && item.getDictName().contains("附加服务"));
    }
}
