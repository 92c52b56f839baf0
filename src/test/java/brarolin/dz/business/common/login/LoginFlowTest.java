package brarolin.dz.business.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.base.commom.security.SaltedHash;
import brarolin.dz.business.R;
import brarolin.dz.business.common.api.LoginApi;
import brarolin.dz.business.common.model.AccountLoginResult;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.UserSession;
import brarolin.dz.business.core.http.HttpObserver;
import com.ixdevan.utils.DeviceIdHelper;

/** SMS login through the login screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Test
    public void smsCodeLogsInAndOpensMain() {
        AppDriver.agreedBefore();
        String phone = AppDriver.PHONE;
        Activity first = Robolectric.buildActivity(LoginFirstActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_login_phone)).setText(phone);
        Screens.tap(first.findViewById(R.id.iv_agree));
        Screens.tap(first.findViewById(R.id.bt_get_vcode));
        Activity second = Screens.openNext(10000);
        assertTrue(String.valueOf(second), second instanceof LoginSecondActivity);
        String code = TestBackend.server().lastSmsCode(phone);
        assertNotNull(code);

        ((LoginSecondActivity) second).onMessage(phone, code + "9");
        TextView error = second.findViewById(R.id.tv_error_info);
        Screens.waitFor(() -> "验证码错误".contentEquals(error.getText()), 10000);
        assertEquals("验证码错误", error.getText().toString());
        assertFalse(AccountManager.getInstance().isLoggedIn());

        ((LoginSecondActivity) second).onMessage(phone, code);
        Screens.waitFor(second::isFinishing, 10000);
        assertFalse(TextUtils.isEmpty(UserSession.getInstance().getToken()));
        assertTrue(AccountManager.getInstance().isLoggedIn());
        Intent main = Screens.nextStarted();
        assertNotNull("openMain started nothing", main);
        assertEquals(com.torretro.brarolin.module.home.ui.activity.MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void loginFromJsonReportsTheSavedAccount() {
        AppDriver.agreedBefore();
        assertTrue(AccountManager.getInstance().loginFromJson("{\"phone\":\"" + AppDriver.PHONE + "\"}"));
        assertEquals(AppDriver.PHONE, AccountManager.getInstance().getPhone());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        AppDriver.agreedBefore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String phone = "13700001111";
        boolean[] set = new boolean[1];
        // The account's password, as an earlier login set it.
        new LoginApi().login(phone, SaltedHash.encodeWithOptionalSalt("right1", true), DeviceIdHelper.getDeviceId(),
                new HttpObserver<AccountLoginResult>() {
                    @Override
                    public void onSuccess(AccountLoginResult result) {
                        set[0] = true;
                    }
                });
        assertTrue(Screens.waitFor(() -> set[0], 10000));

        Activity first = Robolectric.buildActivity(LoginFirstActivity.class).setup().get();
        View link = first.findViewById(R.id.btnAccountLogin);
        Screens.waitFor(() -> link.getVisibility() == View.VISIBLE, 10000);
        Screens.tap(link);
        Activity byAccount = Screens.openNext(10000);
        assertTrue(String.valueOf(byAccount), byAccount instanceof LoginByAccountActivity);
        ((EditText) byAccount.findViewById(R.id.etAccountName)).setText(phone);
        ((EditText) byAccount.findViewById(R.id.etPwd)).setText("wrong2");
        Screens.tap(byAccount.findViewById(R.id.btnLogin));

        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        Screens.settle(1000);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(byAccount.isFinishing());
        assertNull(Screens.nextStarted());
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }
}
