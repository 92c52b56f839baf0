package com.torretro.mobileanalytics.encoder;

import android.util.Base64;

/** Base64 encoding of byte arrays. */
public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
