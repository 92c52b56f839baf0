/*
 * Builds the body of a coupon list request: the constructor fills the account phone, the current
 * city id and a fixed pageSum, and callers then add the date, page number, total price and use
 * filters through setters before the body is sent.
 */
package com.torretro.brarolin.model.vo.requestbody;

import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;

import java.io.Serializable;
import java.math.BigDecimal;

public class GetPriceCouponsListRequesBody implements Serializable {
    private String phone;
    private int cityId;
    private String date;
    private int pageNum;
    private String pageSum;
    /**
     * Boxed so that a filter the caller never sets stays null instead of becoming 0.
     */
    private Integer useTransferPlane;
    private Integer useBusinessType;
    private String useCarType;
    private BigDecimal totalPrice;
    private Integer useRealFlag;

    /**
     * Phone and cityId are read only once, here, so a body kept across an account or city change
     * still carries the old values; pageSum has no setter and stays "10".
     */
    public GetPriceCouponsListRequesBody() {
        super();
        phone = AccountManager.getInstance().getPhone();
        cityId = ConfigCache.getInstance().getUse_cityId();
        pageSum = "10";
    }


    public void setUseRealFlag(Integer useRealFlag ) {
        this.useRealFlag = useRealFlag;
    }

    public void setUseTransferPlane(Integer useTransferPlane) {
        this.useTransferPlane = useTransferPlane;
    }

    public void setUseCarType(String useCarType) {
        this.useCarType = useCarType;
    }

    public void setUseBusinessType(Integer useBusinessType) {
        this.useBusinessType = useBusinessType;
    }

    public Integer getUseTransferPlane() {
        return useTransferPlane;
    }
    public Integer getUseBusinessType() {
        return useBusinessType;
    }
    public void setDate(String date) {
        this.date = date;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }
}
