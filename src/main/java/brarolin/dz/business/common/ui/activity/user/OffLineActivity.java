/*
 * Shows a single offline-notice dialog whose message comes from the launching intent's "msg"
 * extra, and closes the activity once that dialog is dismissed. Both onCreate and onNewIntent pass
 * their intent to showOfflineDialog. A second notice that arrives while the dialog is visible is
 * ignored rather than replacing it. Either button dismisses the dialog, and the dismiss listener
 * then finishes the activity and asks AccountManager to reload user data.
 */
package brarolin.dz.business.common.ui.activity.user;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.ixdevan.module.business.log.LogAutoHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.business.R;
import brarolin.dz.business.core.config.AccountManager;

/**
 * 下线界面
 */
public class OffLineActivity extends AppCompatActivity {

    private CommonDialog dialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showOfflineDialog(intent);
    }

    /**
     * A null intent finishes the activity with no dialog. A dialog that is already visible makes
     * the call return early, so the earlier message stays on screen. A dialog that exists but is
     * hidden is dismissed and replaced by a new one.
     */
    private synchronized void showOfflineDialog(Intent intent) {
        if (intent == null) {
            finish();
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        final String errorMsg = intent.getStringExtra("msg");
        if (dialog != null) {
            dialog.dismiss();
        }
        // The negative button starts the phone-call path and the positive button only dismisses.
        // Both end in the dismiss listener below, which finishes first and then reloads user data.
        dialog = new CommonDialog.MessageDialogBuilder(this)
                .setTitle("下线通知")
                .setMessage(errorMsg)
                .setNegativeButton("立即拨打", (d, which) -> {
                    // The permission result arrives asynchronously. The dialog is dismissed once it
                    // arrives, and the call starts only if the permission is granted.
                    new RxPermissions(OffLineActivity.this)
                            .request(Manifest.permission.CALL_PHONE).subscribe((Boolean granted) -> {
                        if (granted) {
                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                            //拨号:能够直接拨打电话
                            callIntent.setData(Uri.parse("tel:" + "12345"));
                            startActivity(callIntent);
                        }
                        d.dismiss();
                    });
                })
                .setPositiveButton("我知道了", (d, which) -> d.dismiss())
                .setOnDismissListener(dialog -> {
                    finish();
                    AccountManager.getInstance().reloadUserData();
                })
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a dialog that is still showing is dismissed, so its window does not outlive the
        // activity being destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LogAutoHelper.onActivityDestroy(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        showOfflineDialog(getIntent());
        LogAutoHelper.onActivityCreate(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back dismisses the dialog on key down, and the event is still passed to super,
                // so the default back handling runs as well.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
