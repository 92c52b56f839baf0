/*
 * Holds the single payment status string that SuZhouPayCallBackBean compares against its status
 * constants.
 */
package com.torretro.brarolin.suzhou.bean;

public class PayCallBackItemBean {

    /**
     * Package-private, so classes in this package can also read it directly.
     */
    String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
