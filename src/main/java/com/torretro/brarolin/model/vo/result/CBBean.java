/*
 * Response that counts as successful only when the inherited success check passes and the data
 * status equals SUCCESS. Otherwise it returns false, and for a PAYING or PAYFAILURE status it
 * first writes a localized error text into the inherited msg.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.model.vo.item.CBItemBean;

import brarolin.dz.base.AppContextHolder;

public class CBBean extends DZBaseResponse<CBItemBean> {

    private static final String STATUS_PAYING = "PAYING";
    private static final String STATUS_PAYFAILURE = "PAYFAILURE";
    private static final String STATUS_SUCCESS = "SUCCESS";

    @Override
    public boolean isSuccess() {
        // Missing data fails at once and leaves msg untouched.
        if (getData() == null) {
            return false;
        }
        String status = getData().getStatus();
        if (super.isSuccess() && STATUS_SUCCESS.equals(status)) {
            return true;
        }
        // Reached when either check fails, including when super.isSuccess() is true but the status
        // is not SUCCESS. Calling equals on the constants keeps a null status from throwing, and a
        // null or unrecognized status leaves msg as it was.
        if(STATUS_PAYING.equals(status)){
            msg = AppContextHolder.getAppContext().getString(R.string.pay_error_ing);
        }else if(STATUS_PAYFAILURE.equals(status)){
            msg = AppContextHolder.getAppContext().getString(R.string.pay_error);
        }
        return false;
    }
}
