/*
 * Returns a day-rent package price and a coupon amount as BigDecimal fields on a DZBaseResponse,
 * with plain accessors.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import java.math.BigDecimal;

public class GetPriceDayRentBean extends DZBaseResponse{

    /**
     * packagePrice : 80
     * couponMoney : 30
     */

    private BigDecimal packagePrice;
    /**
     * Both amounts are BigDecimal, so exact decimal arithmetic is possible, such as 80 minus 30
     * giving 50; both stay null until set.
     */
    private BigDecimal couponMoney;

    public BigDecimal getPackagePrice() {
        return packagePrice;
    }

    public void setPackagePrice(BigDecimal packagePrice) {
        this.packagePrice = packagePrice;
    }

    public BigDecimal getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(BigDecimal couponMoney) {
        this.couponMoney = couponMoney;
    }
}
