/*
 * Gates developer mode behind a code typed into a dialog and remembers success in shared
 * preferences under DeveloperUtil.KEY. When the stored flag is already "1", it opens developer
 * mode at once. Otherwise Security.isDz checks the entry, and a passing entry leads to a
 * confirmation dialog that stores the flag. Every button ends the activity with finish, and the
 * activity sets no layout of its own, so only these dialogs appear.
 */
package com.torretro.brarolin.module.develop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvovio.ndk.Security;
import com.torretro.brarolin.model.data.local.sp.SpHelper;
import com.torretro.brarolin.util.DeveloperUtil;

public class DeveloperCheckActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the exact string "1" counts as open; a missing or different value shows the entry
        // dialog.
        boolean open = "1".equals(SpHelper.getInstance().getString(this, DeveloperUtil.KEY));
        if (open) {
            DeveloperUtil.onDevModeOpened(this);
            finish();
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            EditText editText = new EditText(this);

            // The entry dialog is not cancelable, so it can be left only through its buttons, and
            // each of them finishes the activity.
            builder.setCancelable(false);
            builder.setView(editText);
            builder
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, int which) {
                            String sign = editText.getText().toString();

                            // Hides the keyboard before the confirmation dialog or the toast
                            // appears.
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                            // Only an entry that passes Security.isDz reaches the confirmation
                            // step.
                            if (Security.isDz(sign)) {
                                new AlertDialog.Builder(DeveloperCheckActivity.this)
                                        .setTitle("Dev")
                                        .setMessage("OPEN DEV?")
                                        .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The flag is stored first, so later launches skip
                                                // both dialogs and go straight to onDevModeOpened.
                                                SpHelper.getInstance().putString(DeveloperCheckActivity.this, DeveloperUtil.KEY, "1");
                                                Toast.makeText(DeveloperCheckActivity.this, "Developer mode has opened ", Toast.LENGTH_LONG).show();
                                                DeveloperUtil.onDevModeOpened(DeveloperCheckActivity.this);
                                                finish();
                                            }
                                        })
                                        .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        })
                                        .show();
                            } else {
                                // A failed entry ends the activity, so the user must reopen it to
                                // try again.
                                Toast.makeText(DeveloperCheckActivity.this, "Wrong password", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }
    }
}
