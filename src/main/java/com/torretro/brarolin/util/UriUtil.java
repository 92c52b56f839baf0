package com.torretro.brarolin.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * Turns an image Uri (file, media or document Uri) into a file path, and keeps a bridged web view
 * on its own origin.
 */
public class UriUtil {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        String selection = null;
        String[] args = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.Media._ID + "=?";
            args = new String[]{split[split.length - 1]};
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, args, null);
        if (cursor == null) return null;
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * For a web view that carries the app's JavaScript bridge: a link to another origin (scheme,
     * host and port) than base opens in the system browser. Returns true when it did so, the value
     * that shouldOverrideUrlLoading returns to keep the link out of the web view.
     */
    public static boolean openOtherOrigin(Context context, String base, String url) {
        Uri target = Uri.parse(url);
        Uri home = Uri.parse(base);
        boolean sameOrigin = TextUtils.equals(target.getScheme(), home.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(home.getHost())
                && target.getPort() == home.getPort();
        if (!sameOrigin) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, target));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return !sameOrigin;
    }
}
