package com.ixdevan.module.business.core.http.ssl;

import android.content.res.AssetManager;

import com.ixdevan.module.base.context.AppContextHolder;

import java.io.IOException;
import java.io.InputStream;

/** Opens the certificates shipped in assets/certs for an https URL; null for other URLs or when none are shipped. */
public class CertificateLoader {

    public static InputStream[] getCertificates(String url) throws IOException {
        if (url == null || !url.startsWith("https")) {
            return null;
        }
        AssetManager assets = AppContextHolder.getAppContext().getAssets();
        String[] names = assets.list("certs");
        if (names == null || names.length == 0) {
            return null;
        }
        InputStream[] certificates = new InputStream[names.length];
        for (int i = 0; i < names.length; i++) {
            certificates[i] = assets.open("certs/" + names[i]);
        }
        return certificates;
    }
}
