/*
 * Response whose success depends on both the base check and a payload status of SUCCESS.
 */
package brarolin.dz.ep.bean.order;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.ep.R;

public class EPCBBean extends BaseResponse<EPCBItemBean> {


    private static final String STATUS_SUCCESS="SUCCESS";//: 交易成功
    private static final String STATUS_PAYING="PAYING";//: 支付中

    private static final String STATUS_PAYFAILURE="PAYFAILURE";//: 支付失败

    /**
     * Has a side effect: for a PAYING or PAYFAILURE status it replaces the inherited msg with a
     * localized string, so read msg after calling this. Example: base success with status PAYING
     * returns false and sets the paying message; a null payload returns false and leaves msg
     * unchanged.
     */
    @Override
    public boolean isSuccess() {
        if(getData()==null){
            return false;
        }
        String status=getData().getStatus();
        if(!super.isSuccess()||!STATUS_SUCCESS.equals(status)){
            if(STATUS_PAYING.equals(status)){
                msg= AppContextHolder.getAppContext().getString(R.string.pay_error_ing);
            }else if(STATUS_PAYFAILURE.equals(status)){
                msg= AppContextHolder.getAppContext().getString(R.string.pay_error);

            }
            return false;
        }
        return true;
    }
}
