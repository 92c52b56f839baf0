package brarolin.dz.business.common.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.R;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.UserSession;

/** SMS login through the login screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    @Test
    public void smsCodeLogsInAndOpensMain() {
        AppDriver.agreedBefore();
        String phone = AppDriver.PHONE;
        Activity first = Robolectric.buildActivity(LoginFirstActivity.class).setup().get();
        ((EditText) first.findViewById(R.id.et_login_phone)).setText(phone);
        first.findViewById(R.id.iv_agree).performClick();
        first.findViewById(R.id.bt_get_vcode).performClick();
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
}
