/*
 * Request sent before an order is placed, holding the booking date, the business type and the
 * start and end addresses, each exposed through a plain getter and setter.
 */
package brarolin.dz.business.common.model.request;

import brarolin.dz.business.common.model.AddrInfoBean;

/**
 * 下单前输入
 */

public class OrderForbidCheckRequest {

    /**
     * Kept as a string, and this class checks the format of neither this value nor businessType.
     */
    private String bookDate;
    private String businessType;
    private AddrInfoBean startAddr;
    private AddrInfoBean endAddr;

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public String getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public AddrInfoBean getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(AddrInfoBean startAddr) {
        this.startAddr = startAddr;
    }

    public AddrInfoBean getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(AddrInfoBean endAddr) {
        this.endAddr = endAddr;
    }
}
