/*
 * Picks or captures images for a screen hosted by an Activity. checkStoragePermission requests
 * read-storage permission through RxPermissions and reports the result to an optional callback.
 * When permission is granted, it opens the gallery picker with request code 901. captureImage
 * starts the camera writing to a given file path with request code 902 and returns that target
 * Uri. findImageUri maps a file path to a MediaStore content Uri, inserting a row when none
 * matches. Both activity results arrive in the calling Activity's onActivityResult under those two
 * codes.
 */
package com.torretro.brarolin.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torretro.brarolin.R;

import java.io.File;

public class PhotoUtils {

    public static void checkStoragePermission(Context activity, PermissionCallback callback) {
        // The context is cast to FragmentActivity here and to Activity below, so any other Context
        // throws ClassCastException.
        new RxPermissions((FragmentActivity) activity)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(result -> {
                    // The callback runs before the picker or the toast, and it runs on both grant
                    // and denial.
                    if (callback != null) {
                        callback.onPermissionResult(result);
                    }
                    if (result) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        ((Activity) activity).startActivityForResult(intent, 901);
                    } else {
                        ToastUtils.showShortToast(activity.getString(R.string.permissions_storage));
                    }
                });
    }

    /**
     * Returns null when external storage is not mounted, the path is empty or no camera app
     * handles the intent. In the first and last cases a long toast is shown first.
     */
    public static Uri captureImage(Context context, String filePath) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                if (TextUtils.isEmpty(filePath)) {
                    return null;
                }
                File file = new File(filePath);
                // mkdir creates only the last missing directory level, so deeper missing ancestors
                // are not created.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdir();
                }
                Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri imageUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    imageUri = FileProvider.getUriForFile(context, "com.torretro.brarolin.fileProvider", file);
                } else {
                    imageUri = Uri.fromFile(file);
                }
                captureIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                // These grant flags let the camera app write the photo into the content URI it
                // receives.
                captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                captureIntent.putExtra("orientation", 0);
                ((Activity) context).startActivityForResult(captureIntent, 902);
                // The camera writes to this Uri rather than returning the image, so the caller
                // keeps it to read the photo when request 902 completes.
                return imageUri;
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "没有找到储存目录", Toast.LENGTH_LONG).show();
            }

        } else {
            Toast.makeText(context, "没有找到储存目录", Toast.LENGTH_LONG).show();
        }
        return null;
    }

    /**
     * Queries the _ID of the MediaStore image row whose DATA column equals the path. A match, for
     * example id 17, is appended to the external images base Uri.
     */
    public static Uri findImageUri(Context context, String filePath) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // With no matching row, a new row holding only the path is inserted and its Uri is
            // returned. ContentResolver.insert may return null.
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    public interface PermissionCallback {
        void onPermissionResult(boolean result);

        void onPermissionRequest();
    }

}
