package brarolin.dz.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;

/** Tells the user that a permission is missing, and offers the app's settings page. */
public class SuperPermissionUtils {

    public static CommonDialog showPermissionDialog(final Activity activity, String message) {
        return new CommonDialog.MessageDialogBuilder(activity)
                .setMessage(message)
                .setNegativeButton("取消", (DialogInterface.OnClickListener) (dialog, which) -> dialog.dismiss())
                .setPositiveButton("去设置", (DialogInterface.OnClickListener) (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .show();
    }

    public static CommonDialog showDeniedDialog(Activity activity, String message) {
        return showPermissionDialog(activity, message);
    }

    public static CommonDialog showPermissionDenied(Activity activity, String message) {
        return showPermissionDialog(activity, message);
    }

    public static void showPermissionTip(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
