package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/** Total price of an order with its coupon and bank reductions. */
public class GetTotalPriceResultBean extends DZBaseResponse {
    private String totalPrice;
    private String couponPrice;
    private String reduceMoney;
    private String cmbDescription;
    private int cmbPayTimes;
    private int status;

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getReduceMoney() {
        return reduceMoney;
    }

    public String getCmbDescription() {
        return cmbDescription;
    }

    public int getCmbPayTimes() {
        return cmbPayTimes;
    }

    public int getStatus() {
        return status;
    }
}
