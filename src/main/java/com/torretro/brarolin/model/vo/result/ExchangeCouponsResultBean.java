/*
 * Result of a coupon exchange that widens the success check to extra codes. It turns its coupon
 * fields into display text: a category label from businessType, and an amount label that is either
 * a sum in yuan or a discount rate.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

import brarolin.dz.base.util.DecimalUtil;
import brarolin.dz.base.util.NumberUtils;

import java.math.BigDecimal;

public class ExchangeCouponsResultBean extends DZBaseResponse {

    private String result;
    private int businessType; // 0、3、4：出租车  1、5、6：专车  2：通用  7：接送机
    private int couponDiscount;
    private int couponReduceType;
    private BigDecimal valiableMoney;


    @Override
    public boolean isSuccess() {
        // Besides the inherited check, the success values "3", "4", "5" and "6" also count as
        // success. Calling equals on the literals stays false, without throwing, when success is
        // null.
        return super.isSuccess()||"3".equals(success)||"4".equals(success)||"5".equals(success)||"6".equals(success);
    }

    public int getBusinessType() {
        return businessType;
    }

    /**
     * Several codes share one label, and any code outside 0 to 7 yields an empty string.
     */
    public String getBusinessTypeStr() {
        switch (businessType) {
            case 0:
            case 3:
            case 4:
                return "出租车优惠券";
            case 1:
            case 5:
            case 6:
                return "专车优惠券";
            case 2:
                return "不限车型优惠券";
            case 7:
                return "接送机优惠券";
            default:
                return "";
        }
    }

    public String getCouponMoney() {
        if (couponReduceType == 0) {
            return valiableMoney.toString() + "元";
        } else {
            Double discount = DecimalUtil.toDoubleSafe(couponDiscount, 10.0);
            // True only when discount has no fractional part. Whole values go through NumberUtils
            // formatting, while fractional ones print with Double's default text, so 8.5 gives
            // 8.5折.
            if ((discount.intValue() - discount) == 0) {
                return NumberUtils.formatDoubleClampNegative(discount, 1, false) + "折";
            } else {
                return discount + "折";
            }
        }
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(int couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public int getCouponReduceType() {
        return couponReduceType;
    }

    public void setCouponReduceType(int couponReduceType) {
        this.couponReduceType = couponReduceType;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public BigDecimal getValiableMoney() {
        return valiableMoney;
    }

    public void setValiableMoney(BigDecimal valiableMoney) {
        this.valiableMoney = valiableMoney;
    }
}
