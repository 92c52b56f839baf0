package com.torretro.brarolin.module.setting.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.brarolin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import com.ixdevan.module.business.log2.UserSession;
import brarolin.dz.business.common.login.LoginFirstActivity;
import brarolin.dz.business.common.ui.activity.SplashActivity;
import brarolin.dz.business.core.config.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static Activity settings() {
        AppDriver.logIn();
        return Screens.open(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
    }

    private static void assertLoggedOutToLogin() {
        Intent[] next = new Intent[1];
        assertTrue(Screens.waitFor(() -> (next[0] = Screens.nextStarted()) != null, 10000));
        assertEquals(LoginFirstActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(AppDriver.PHONE, next[0].getStringExtra("phone"));
        assertEquals("", UserSession.getInstance().getToken());
        // A restart from the launcher shows the login screen again.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginFirstActivity.class, Screens.openNext(15000).getClass());
    }

    @Test
    public void logOutClearsTheLoginAndOpensTheLoginScreen() {
        Activity settings = settings();
        assertTrue(AccountManager.getInstance().isLoggedIn());
        Screens.tap(settings.findViewById(R.id.btnLogOut));
        assertLoggedOutToLogin();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cancellingTheAccountWithTheSmsCodeLogsOut() {
        Screens.tap(settings().findViewById(R.id.rl_logout));
        Activity check = Screens.openNext(5000);
        assertEquals("您正在注销 138****8000 账号", ((TextView) check.findViewById(R.id.tv_phone)).getText().toString());
        Screens.tap(check.findViewById(R.id.bt_logout));
        Activity cancel = Screens.openNext(10000);
        assertEquals(Screens.describe(check), CancelAccountActivity.class, cancel.getClass());
        String loginCode = TestBackend.server().lastSmsCode(AppDriver.PHONE);
        Screens.tap(cancel.findViewById(R.id.bt_get_code));
        assertTrue(Screens.waitFor(() -> !loginCode.equals(TestBackend.server().lastSmsCode(AppDriver.PHONE)), 10000));
        ((EditText) cancel.findViewById(R.id.et_cancel_account_code)).setText(TestBackend.server().lastSmsCode(AppDriver.PHONE));
        Screens.tap(cancel.findViewById(R.id.bt_logout));
        Screens.tap(Screens.dialog().findViewById(R.id.positiveButton));
        assertLoggedOutToLogin();
        assertFalse(AccountManager.getInstance().isLoggedIn());
    }

    @Test
    public void versionRowShowsTheInstalledVersion() {
        TextView version = settings().findViewById(R.id.tv_version);
        assertTrue(Screens.waitFor(() -> version.getText().toString().contains("已是最新版本"), 10000));
        assertEquals("当前版本 1.0 已是最新版本", version.getText().toString());
    }

    @Test
    public void submittedFeedbackShowsInTheListAndItsDetails() {
        Screens.tap(settings().findViewById(R.id.rl_feedback));
        Activity feedback = Screens.openNext(5000);
        String text = "Feedback" + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.et_feedback_edit)).setText(text);
        Screens.tap(feedback.findViewById(R.id.bt_feedback_submit));
        RecyclerView list = feedback.findViewById(R.id.rv_feedback_list);
        assertTrue(Screens.describe(feedback), Screens.waitFor(() -> list.getChildCount() > 0
                && Screens.texts(list.getChildAt(0)).containsAll(java.util.Arrays.asList(text, "待处理")), 10000));
        Screens.tap(list.getChildAt(0));
        Activity details = Screens.openNext(5000);
        assertEquals(text, ((TextView) details.findViewById(R.id.description)).getText().toString());
        assertEquals("未处理", ((TextView) details.findViewById(R.id.des_status)).getText().toString());
    }
}
