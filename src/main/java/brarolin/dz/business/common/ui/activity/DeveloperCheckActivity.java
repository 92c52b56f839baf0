/*
 * Gives access to the developer menu after a password check. If the stored developer flag is
 * already "1", the menu opens and the activity finishes. Otherwise a dialog that cannot be
 * cancelled asks for text, which Security.isDz checks. A match opens a second dialog, and
 * confirming it stores "1" so later launches skip the password. A wrong password, No, or declining
 * the second dialog each finish the activity.
 */
package brarolin.dz.business.common.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvovio.ndk.Security;

import brarolin.dz.business.core.developer.DeveloperOptions;
import brarolin.dz.business.core.storage.store.AppConfigStore;

/**
 * 通过密码开启开发者模式和菜单
 */
public class DeveloperCheckActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored value is cast to String; anything except "1", including null, leads to the
        // password prompt.
        String devMode = (String) AppConfigStore.getInstance().getValue(this, DeveloperOptions.developModeKey);
        if ("1".equals(devMode)) {
            //进入开发者模式 直接弹出菜单
            DeveloperOptions.showDeveloperMenu(this);
            finish();
            return;
        }
        AlertDialog.Builder passwordDialog = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        // Not cancellable, so only YES or No can close the prompt.
        passwordDialog.setCancelable(false);
        passwordDialog.setView(editText);
        passwordDialog.setPositiveButton("YES", (dialog, which) ->
                checkPassword(editText, dialog, which)).setNegativeButton("No", this::onPasswordCancelled).show();

        // 输入密码
    }

    private void checkPassword(EditText editText, DialogInterface dialog, int which) {
        String password = editText.getText().toString();

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before the confirm dialog or the toast appears.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        if (Security.isDz(password)) {
            //密码正确 开启开发者模式提示
            new AlertDialog.Builder(DeveloperCheckActivity.this).setTitle("Dev").setMessage("OPEN DEV?").setPositiveButton("YES", (dialog1, which1) ->
                    enableDeveloperMode(dialog1, which1))
                    .setNegativeButton("NO", (dialog12, which12) -> onDevModeDeclined(dialog12, which12)).show();
        } else {
            Toast.makeText(DeveloperCheckActivity.this, "Wrong password", Toast.LENGTH_SHORT).show();
            // A wrong password ends the activity, so the user must open it again to retry.
            finish();
        }
    }

    private void enableDeveloperMode(DialogInterface dialog, int which) {
        //开启开发者模式
        AppConfigStore.getInstance().putValue(DeveloperCheckActivity.this, DeveloperOptions.developModeKey, "1");
        Toast.makeText(DeveloperCheckActivity.this, "Developer mode has opened ", Toast.LENGTH_LONG).show();
        //弹出菜单
        DeveloperOptions.showDeveloperMenu(DeveloperCheckActivity.this);
        finish();
    }

    private void onDevModeDeclined(DialogInterface dialog, int which) {
        //不想开启开发者模式 直接结束
        finish();
    }

    private void onPasswordCancelled(DialogInterface dialog, int which) {
        finish();
    }

}
