package com.torretro.brarolin.module.user.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.torretro.brarolin.module.realname.RealNameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class RealNameFromProfileTest {

    private static boolean shows(Activity screen, String text) {
        return Screens.texts(screen.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void profilesRealNameRowOpensTheFormAndTheUserComesBackVerified() {
        AppDriver.logIn();
        TestBackend.server().user(AppDriver.PHONE).put("realNameStatus", 0);
        MainActivity main = (MainActivity) Screens.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        Screens.settle(2000);
        while (Screens.nextStarted() != null) {
            // screens the main page opened by itself (ads, notices, its own real-name prompt) are not part of this job
        }
        Screens.tap(main.findViewById(R.id.icon_toUserCenter));
        Activity center = Screens.openNext(5000);
        Screens.tap(center.findViewById(R.id.rl_userprofile));
        Activity profile = Screens.openNext(5000);
        assertTrue(Screens.describe(profile), shows(profile, "未实名"));

        // The backend's real-name rule (realNameAuthConfig) is what lets the row open the form.
        Screens.tap(profile.findViewById(R.id.btn_authentication));
        Intent request = Screens.nextStarted();
        Activity form = Screens.open(request);
        assertTrue(String.valueOf(form), form instanceof RealNameActivity);
        ((EditText) form.findViewById(R.id.et_real_name_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_real_name_id)).setText("11010519491231002X");
        Screens.tap(form.findViewById(R.id.bt_real_name_ok));
        assertTrue(Screens.describe(form), Screens.waitFor(form::isFinishing, 10000));
        shadowOf(profile).receiveResult(request, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(Screens.describe(profile), shows(profile, "已实名"));
    }
}
