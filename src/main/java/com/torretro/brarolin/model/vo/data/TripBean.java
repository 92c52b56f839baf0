/*
 * Holds a trip's start and end addresses and a booking date string; the addresses stay null unless
 * set, created on demand by the get-or-create getters, or made up front by Factory.create.
 */
package com.torretro.brarolin.model.vo.data;

import brarolin.dz.business.common.model.AddrInfoBean;

public class TripBean {

    private AddrInfoBean startAddr;
    private AddrInfoBean endAddr;
    private String bookDate;

    public AddrInfoBean getStartAddr() {
        return startAddr;
    }

    /**
     * Creates and stores an empty AddrInfoBean only on the first call with none set, so later
     * calls and getStartAddr return that same object.
     */
    public AddrInfoBean getOrNewStartAddr() {
        if (startAddr == null) {
            startAddr = new AddrInfoBean();
        }
        return startAddr;
    }

    public void setStartAddr(AddrInfoBean startAddr) {
        this.startAddr = startAddr;
    }

    public AddrInfoBean getEndAddr() {
        return endAddr;
    }

    public AddrInfoBean getOrEndAddr() {
        if (endAddr == null) {
            endAddr = new AddrInfoBean();
        }
        return endAddr;
    }

    public void setEndAddr(AddrInfoBean endAddr) {
        this.endAddr = endAddr;
    }

    public String getBookDate() {
        return bookDate;
    }

    public void setBookDate(String bookDate) {
        this.bookDate = bookDate;
    }

    public static class Factory {

        /**
         * Both addresses start as fresh empty AddrInfoBean objects; bookDate stays null.
         */
        public static TripBean create() {
            TripBean bean = new TripBean();
            bean.setStartAddr(new AddrInfoBean());
            bean.setEndAddr(new AddrInfoBean());

            return bean;
        }
    }

}
