package com.teldebex.core;

import android.content.Intent;
import android.net.Uri;

/** Starts an app update: opens the app's store page and tells the update callback. */
public class UpdateManager {
    public static void update() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Uranus.application.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(Uranus.application.getPackageManager()) != null) {
            Uranus.application.startActivity(intent);
            if (Uranus.config.updateCallBack != null) Uranus.config.updateCallBack.onDownloadShow();
        } else if (Uranus.config.updateCallBack != null) {
            Uranus.config.updateCallBack.onDownloadNoShow();
        }
    }
}
