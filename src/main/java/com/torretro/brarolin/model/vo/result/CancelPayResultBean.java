/*
 * Subclass of BeforePayResultBean that adds nothing; its protected Parcel constructor only
 * forwards to the parent's.
 */
package com.torretro.brarolin.model.vo.result;

import android.os.Parcel;

public class CancelPayResultBean extends BeforePayResultBean {


    protected CancelPayResultBean(Parcel in) {
        super(in);
    }
}
