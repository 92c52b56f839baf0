/*
 * Narrows the base response's success check with a payment status string. On failure it replaces
 * msg with localized text for the pending and failed statuses.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.data.BaseRespose;

public class RechargeCBBean extends BaseRespose {
    private static final String STATUS_SUCCESS = "SUCCESS";
    private static final String STATUS_PAYING = "PAYING"; //处理中
    private static final String STATUS_PAYFAILURE = "PAYFAILURE"; //交易失败

    private String status;

    @Override
    public boolean isSuccess() {
        // Both the base check and the status SUCCESS must hold; the status comparison is
        // case-sensitive.
        if (super.isSuccess() && STATUS_SUCCESS.equals(status)) {
            return true;
        } else {
            // msg is overwritten as a side effect, even when the base check failed and only the
            // status says PAYING.
            if (STATUS_PAYING.equals(status)) {
                msg = DApplication.getApplicationContext().getString(R.string.pay_error_ing);
            } else if (STATUS_PAYFAILURE.equals(status)) {
                msg = DApplication.getApplicationContext().getString(R.string.pay_error);
            }
            // Any other status, including null, leaves msg unchanged.
            return false;
        }
    }
}
