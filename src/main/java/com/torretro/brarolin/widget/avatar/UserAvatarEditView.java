/*
 * Avatar view that lets the user pick a new picture from a bottom popup and then shows the result
 * as the round avatar. showPicker opens the popup: the bt_paizhao button calls
 * PhotoUtils.captureImage with a timestamped .jpg path and keeps the returned URI in imageUri,
 * while bt_xiangce goes through the storage-permission check. The host Activity must later pass
 * its results to onActivityResultReceived, which decodes the image for the matching request code,
 * compresses and saves it, and applies it. The view's context has to be an Activity, because it is
 * cast to one both to build the popup and to find its anchor.
 */
package com.torretro.brarolin.widget.avatar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.ixdevan.module.base.context.AppContextHolder;
import com.torretro.brarolin.R;
import com.torretro.brarolin.module.user.ui.popup.PhotoPickPopup;
import com.torretro.brarolin.util.BitmapTools;
import com.torretro.brarolin.util.PhotoUtils;
import com.torretro.brarolin.util.UriUtil;

import brarolin.dz.business.common.ui.widget.avatar.UserAvatarView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class UserAvatarEditView extends UserAvatarView {

    protected PhotoPickPopup actionSheet;

    private Uri imageUri;
    private Uri cropUri;

    public UserAvatarEditView(Context context) {
        this(context, null);
    }

    public UserAvatarEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserAvatarEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showPicker(final PhotoUtils.PermissionCallback callback) {
        // Any popup still open from an earlier call is dismissed first, so repeated calls do not
        // stack popups.
        if (actionSheet != null) {
            actionSheet.dismiss();
            actionSheet = null;
        }
        actionSheet = new PhotoPickPopup((Activity) getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                switch (v.getId()) {
                    case R.id.bt_paizhao:
                        // The path is the app's external DCIM files directory plus the current
                        // time in milliseconds and .jpg, so each capture normally gets a new name;
                        // the returned URI is kept for the later result.
                        imageUri = PhotoUtils.captureImage(UserAvatarEditView.this.getContext(), context.getExternalFilesDir(Environment.DIRECTORY_DCIM).getAbsolutePath() + File.separator + System
                                .currentTimeMillis() + ".jpg");
                        break;
                    case R.id.bt_xiangce:
                        // The callback is told about a pending request only when
                        // READ_EXTERNAL_STORAGE is not yet granted; the permission check below
                        // runs in either case.
                        if (!hasStoragePermission() && callback != null) {
                            callback.onPermissionRequest();
                        }
                        PhotoUtils.checkStoragePermission(getContext(), callback);
                        break;
                }
            }
        });
        actionSheet.showAtLocation((View) ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private boolean hasStoragePermission() {
        return AppContextHolder.getAppContext().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as a cancel, is ignored; the method returns false on
        // every path.
        if (resultCode != Activity.RESULT_OK) {
            return false;
        }
        switch (requestCode) {
            case 901:
                // From KitKat on, the returned URI is turned into a file path and then back into
                // an image URI through PhotoUtils; older versions use the returned URI as it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String imagePath = UriUtil.getPath(getContext(), data.getData());
                    imageUri = PhotoUtils.findImageUri(getContext(), imagePath);
                } else {
                    imageUri = data.getData();
                }

                try (InputStream in = AppContextHolder.getAppContext().getContentResolver().openInputStream(imageUri)) {
                    Bitmap bit = BitmapFactory.decodeStream(in);
                    applyBitmap(bit);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case 902:
                // This branch relies on imageUri having been set by the capture started in
                // showPicker; when it is null nothing is decoded.
                if (imageUri != null) {
                    try (InputStream in = AppContextHolder.getAppContext().getContentResolver().openInputStream(imageUri)) {
                        Bitmap bit = BitmapFactory.decodeStream(in);
                        applyBitmap(bit);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 903:
                // The image is read from cropUri, not from the intent; the intent is only checked
                // for null.
                if (data != null) {
                    try {
                        Bitmap bit = BitmapFactory.decodeStream(AppContextHolder.getAppContext().getContentResolver().openInputStream(cropUri));
                        if (bit != null) {
                            setRoundImage(BitmapTools.saveBitmap(BitmapTools.compressToLimit(bit)));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * A null bitmap, which decodeStream returns when the stream can't be decoded, is skipped so
     * the current avatar stays; otherwise the bitmap is compressed, saved, and the saved result is
     * set as the round image.
     */
    private void applyBitmap(Bitmap bit) {
        if (bit != null) {
            setRoundImage(BitmapTools.saveBitmap(BitmapTools.compressToLimit(bit)));
        }
    }
}
