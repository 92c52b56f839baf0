/*
 * Request body that pairs a location and an address with the current account's phone and name,
 * which the constructor reads from AccountManager at the moment the object is built.
 */
package com.torretro.brarolin.model.vo;

import brarolin.dz.business.core.config.AccountManager;

public class SZGetCarGpsRequestBody {

    private String customerTel;
    private String customerName;
    private Double lon;
    private Double lat;
    private String taxiAddress = "";

    public SZGetCarGpsRequestBody(Double lon, Double lat, String taxiAddress) {
        this.lon = lon;
        this.lat = lat;
        customerTel = AccountManager.getInstance().getPhone();
        customerName = AccountManager.getInstance().getName();
        this.taxiAddress = taxiAddress;
    }

}
