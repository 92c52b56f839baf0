package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

/**
 * What cancelling a daily-rental order would cost: the order's total and the fee charged for
 * cancelling it.
 */
public class RentCancelFeeResultBean extends DZBaseResponse {
    private double totalPrice;
    private double cancelFee;

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getCancelFee() {
        return cancelFee;
    }
}
