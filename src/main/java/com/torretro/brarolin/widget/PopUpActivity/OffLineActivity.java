/*
 * Exists to show one CommonDialog carrying the "msg" extra and then log the user out. showDialog
 * runs from both onCreate and onNewIntent. It ignores a new intent while a dialog is already
 * showing and otherwise replaces the old dialog. Dismissing the dialog by either button or by the
 * back key runs the dismiss listener, which finishes the activity and calls logout.
 */
package com.torretro.brarolin.widget.PopUpActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseToolbarActivity;
import com.torretro.brarolin.user.UserManager;
import com.torretro.brarolin.widget.dailog.CommonDialog;

public class OffLineActivity extends BaseToolbarActivity {

    private CommonDialog alertDialog;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showDialog(intent);
    }

    /**
     * show dialog
     */
    private synchronized void showDialog(Intent intent) {


        // A null intent leaves nothing to show, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }
        // While a dialog is visible, later intents arriving through onNewIntent are ignored, so
        // the first message stays on screen.
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        String mConnectMsg = intent.getStringExtra("msg");
        if (alertDialog != null) {
            alertDialog.dismiss();
        }


        alertDialog = new CommonDialog.AlertDialogBuilder(this)
                .setTitle(getString(R.string.dialog_title_inserting_coil)).setMessage(mConnectMsg)
                .setPositiveButton(getString(R.string.dialog_button_call),
                        (dialog, which) -> {
                            new RxPermissions(OffLineActivity.this)
                                    .request("android.permission.CALL_PHONE")
                                    .b(granted -> {
                                        // the call needs the permission, otherwise startActivity throws
                                        if (Boolean.TRUE.equals(granted)) {
                                            Intent callIntent = new Intent(Intent.ACTION_CALL);
                                            Uri data = Uri.parse("tel:" + getString(R.string.company_phone));
                                            callIntent.setData(data);
                                            startActivity(callIntent);
                                        }
                                        // The dismiss runs whether or not the permission was
                                        // granted, so a refusal still ends in finish and logout.
                                        dialog.dismiss();
                                    });
                        })
                .setNegativeButton(getString(R.string.dialog_button_know), (dialog, which) -> dialog.dismiss())
                .setOnDismissListener(dialog -> {
                    // Runs on every dismiss, so the user is logged out whichever button closed the
                    // dialog.
                    finish();
                    UserManager.getInstance().logout();
                })
                .show();


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sso_login_activity);
        showDialog(getIntent());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Dismissing here fires the dismiss listener's finish and logout before the default
            // back handling runs.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
