/*
 * Holds a single AdBean in a lazily created, process-wide instance, with a plain getter and setter
 * and no persistence.
 */
package com.torretro.brarolin.helper;

import com.torretro.brarolin.model.vo.data.AdBean;

public class AdHelper {

    private static AdHelper instance;

    private AdBean ad;

    private AdHelper() {
    }

    public static synchronized AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    public AdBean getAd() {
        return ad;
    }

    public void setAd(AdBean ad) {
        this.ad = ad;
    }
}
