/*
 * Subclass of BeforePayResultBean that adds nothing; its protected Parcel constructor only
 * forwards to the parent's.
 */
package com.torretro.brarolin.model.vo.result;

import android.os.Parcel;

public class AsPayResultBean extends BeforePayResultBean {


    protected AsPayResultBean(Parcel in) {
        super(in);
    }

}
