package com.torretro.brarolin.module.user.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.brarolin.R;
import com.torretro.brarolin.module.user.ui.widget.UserEditTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.core.config.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    private static String loggedInAs() {
        AppDriver.logIn();
        String name = "Srv" + System.nanoTime();
        TestBackend.server().user(AppDriver.PHONE).put("name", name);
        return name;
    }

    private static String serverName() {
        return TestBackend.server().user(AppDriver.PHONE).getString("name");
    }

    private static EditText nickname(Activity edit, String shown) {
        EditText field = ((UserEditTextView) edit.findViewById(R.id.btn_nickname)).getEditContext();
        assertTrue(Screens.describe(edit), Screens.waitFor(() -> shown.equals(field.getText().toString()), 10000));
        return field;
    }

    private static void type(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void userCentreShowsTheUserAndAnEditedNicknameComesBack() {
        String before = loggedInAs(), after = "Nick" + System.nanoTime();
        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class));
        TextView nick = center.findViewById(R.id.tv_nickName);
        assertTrue(Screens.describe(center), Screens.waitFor(() -> before.equals(nick.getText().toString()), 10000));

        Screens.tap(center.findViewById(R.id.rl_userprofile));
        Intent request = Screens.nextStarted();
        Activity edit = Screens.open(request);
        type(nickname(edit, before), after);
        assertTrue(Screens.waitFor(() -> after.equals(AccountManager.getInstance().getName()), 10000));
        assertEquals(after, serverName());
        Screens.tap(edit.findViewById(R.id.rl_back));
        shadowOf(center).receiveResult(request, shadowOf(edit).getResultCode(), null);
        assertEquals(after, nick.getText().toString());
    }

    @Test
    public void savingOnlyTheNicknameKeepsTheStoredCityId() {
        String before = loggedInAs(), after = "Nick" + System.nanoTime();
        int cityId = TestBackend.server().user(AppDriver.PHONE).getIntValue("cityId");
        Activity edit = Screens.open(new Intent(RuntimeEnvironment.getApplication(), UserProfileEditActivity.class));
        type(nickname(edit, before), after);
        assertTrue(Screens.waitFor(() -> after.equals(AccountManager.getInstance().getName()), 10000));
        assertEquals(cityId, AccountManager.getInstance().getAccount().getCityId());
    }

    @Test
    public void placeholderNicknameIsNotSavedAndAClearedOneShowsThePhone() {
        String before = loggedInAs();
        Activity edit = Screens.open(new Intent(RuntimeEnvironment.getApplication(), UserProfileEditActivity.class));
        EditText field = nickname(edit, before);
        type(field, "昵称");
        Screens.settle(1000);
        assertEquals(before, serverName());
        type(field, "");
        assertTrue(Screens.waitFor(() -> "".equals(serverName()) && "".equals(AccountManager.getInstance().getName()), 10000));
        Activity center = Screens.open(new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class));
        assertEquals(AppDriver.PHONE, ((TextView) center.findViewById(R.id.tv_nickName)).getText().toString());
    }
}
