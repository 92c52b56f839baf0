/*
 * Request body that sends a coordinate and an address, plus the caller's phone and name taken from
 * AccountManager.
 */
package com.torretro.brarolin.suzhou.bean.http.request;

import brarolin.dz.business.core.config.AccountManager;

public class CarGpsRequestBody {
    private Double lon;
    private Double lat;
    private String customerTel;
    private String customerName;

    /**
     * The empty default is always overwritten by the constructor, so a null argument leaves this
     * field null.
     */
    private String taxiAddress = "";

    /**
     * Takes lon before lat, the opposite of GeoPoint's constructor. Phone and name are read once
     * here, so later account changes do not reach this body.
     */
    public CarGpsRequestBody(Double lon, Double lat ,String taxiAddress) {
        this.lon = lon;
        this.lat = lat;
        customerTel = AccountManager.getInstance().getPhone();
        customerName = AccountManager.getInstance().getName();
        this.taxiAddress = taxiAddress;
    }
}
