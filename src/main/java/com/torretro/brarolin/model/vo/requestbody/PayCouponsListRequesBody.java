/*
 * Request body for one page of coupons that can be applied to an order, with the page size fixed
 * at "10". The field initialisers read the customer phone from AccountManager and the city id from
 * ConfigCache. They run once per construction, before either constructor body, so a body made
 * before an account or city change keeps the old values. The remaining filters are optional and
 * stay null unless their setters are called.
 */
package com.torretro.brarolin.model.vo.requestbody;

import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;

import java.io.Serializable;

public class PayCouponsListRequesBody implements Serializable {
    private String customerPhone = AccountManager.getInstance().getPhone();
    private int cityId = ConfigCache.getInstance()
            .getUse_cityId();
    private String pageNum;
    private String pageSum = "" + 10;

    private String lowestMoney;
    private Integer useRealFlag;
    private Integer useBusinessType;
    private Integer useTransferPlane;
    private String useCarType;

    public PayCouponsListRequesBody() {
    }

    /** The usable coupons of one page for an order of this business type and amount. */
    public PayCouponsListRequesBody(int businessType, String totalPrice, int pageNum) {
        setUseBusinessType(businessType);
        setLowestMoney(totalPrice);
        setPageNum(pageNum);
    }

    public void setLowestMoney(String lowestMoney) {
        this.lowestMoney = lowestMoney;
    }

    /**
     * Stores the int page number as text, so page 0 is stored as "0".
     */
    public void setPageNum(int pageNum) {
        this.pageNum = "" + pageNum;
    }

    public void setUseRealFlag(Integer useRealFlag) {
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
}
