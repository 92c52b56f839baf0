/*
 * Opens the coupon list page and hands back the coupon picked there to a listener through activity
 * results that match a configurable request code. The listener's return value becomes the
 * result-handling return value.
 */
package com.torretro.brarolin.module.pay.voucher;

import android.content.Intent;

import com.ixdevan.module.base.activityresult.ActivityResultHost;
import com.ixdevan.module.base.activityresult.ActivityResultListener;
import com.torretro.brarolin.component.lifecycle.base.BaseActivityPresenter;
import com.torretro.brarolin.model.vo.item.PayCanUserCouponsBean;
import com.torretro.brarolin.model.vo.requestbody.PayCouponsListRequesBody;
import com.torretro.brarolin.util.AppNavigator;

public class CouponSelectHandler extends BaseActivityPresenter implements ActivityResultListener {
    VoucherSelectListener voucherListener;
    /**
     * The 3131 default is always replaced by the constructor argument.
     */
    int requestCode = 3131;

    public CouponSelectHandler(ActivityResultHost activityResultHost, int requestCode) {
        super(activityResultHost);
        this.requestCode = requestCode;
    }

    public void openCouponList(Integer orderId, PayCouponsListRequesBody bizRightRuleRequesBody, int PayChannel) {
        AppNavigator.openCouponCostPage(getActivity(), orderId, bizRightRuleRequesBody,PayChannel);
    }

    /**
     * Returns false for a null Intent before the request code is checked, and false when no
     * listener is set. A missing extra passes null to the listener.
     */
    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        if (data==null)
            return false;
        if (requestCode == this.requestCode){
            PayCanUserCouponsBean bean = (PayCanUserCouponsBean) data.getSerializableExtra("extra_data");
            if (voucherListener != null) {
                return voucherListener.onVoucherSelected(bean);
            }
        }
        return false;
    }

    public interface VoucherSelectListener {
        boolean onVoucherSelected( PayCanUserCouponsBean couponsBean);
    }

    /**
     * Until this is called, matching results are not consumed and false is returned.
     */
    public void setVoucherSelectListener(VoucherSelectListener listener) {
        this.voucherListener = listener;
    }
}
