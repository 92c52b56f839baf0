/*
 * Payment callback response whose success also depends on the status in its PayCallBackItemBean
 * data. On failure it puts a message into the inherited msg field for the paying and failed
 * statuses.
 */
package com.torretro.brarolin.suzhou.bean;

import brarolin.dz.business.core.http.data.response.BaseResponse;

public class SuZhouPayCallBackBean extends BaseResponse<PayCallBackItemBean>{
    private static final String STATUS_PAYFAILURE = "PAYFAILURE";//支付失败
    private static final String STATUS_PAYING = "PAYING";//支付中
    private static final String STATUS_SUCCESS = "SUCCESS";


    @Override
    public boolean isSuccess() {
        // The data check comes first so that getStatus is never called on null; in this case msg
        // is left unchanged.
        if(getData()==null){
            return false;
        }
        String status = getData().getStatus();
        // Success needs both the base check and the exact status "SUCCESS"; equals on the constant
        // also copes with a null status.
        if(super.isSuccess() && STATUS_SUCCESS.equals(status)){
            return true;
        }

        // Any status other than these two, including null, returns false without changing msg.
        if(STATUS_PAYING.equals(status)){
            msg = "待支付";
        }else if(STATUS_PAYFAILURE.equals(status)){
            msg = "支付失败";
        }


        return false;
    }
}
