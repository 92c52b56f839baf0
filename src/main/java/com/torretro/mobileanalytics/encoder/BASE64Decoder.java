package com.torretro.mobileanalytics.encoder;

import android.util.Base64;

import java.io.IOException;

/** Base64 decoding of strings. */
public class BASE64Decoder {
    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
