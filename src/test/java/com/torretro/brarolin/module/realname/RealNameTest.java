package com.torretro.brarolin.module.realname;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.brarolin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    private static Activity submit(String name, String cardId) {
        Activity form = Screens.open(new Intent(RuntimeEnvironment.getApplication(), RealNameActivity.class));
        ((EditText) form.findViewById(R.id.et_real_name_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_real_name_id)).setText(cardId);
        Screens.tap(form.findViewById(R.id.bt_real_name_ok));
        return form;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void submittedNameAndIdCardMakeTheUserVerified() {
        AppDriver.logIn();
        Activity form = submit("张三", "11010519491231002X");
        assertTrue(Screens.describe(form), Screens.waitFor(form::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Activity info = Screens.open(new Intent(RuntimeEnvironment.getApplication(), RealNameInfoActivity.class));
        assertTrue(Screens.describe(info), Screens.waitFor(() -> "11010519491231002X".equals(text(info, R.id.tv_real_name_info_cardid)), 10000));
        assertEquals("张三", text(info, R.id.tv_real_name_info_name));
    }

    @Test
    public void wrongEntriesAreShownAndNotAccepted() {
        AppDriver.logIn();
        Activity form = submit(" ", "11010519491231002Y");
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_name_error).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_cardid_error).getVisibility());
        form = submit("李四", "110105491231002");
        assertTrue(Screens.describe(form), Screens.waitFor(() -> Screens.dialog() != null
                && Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("110105491231002"), 10000));
        Dialog dialog = Screens.dialog();
        Screens.tap(dialog.findViewById(R.id.tv_realname_failer_anew));
        assertFalse(dialog.isShowing() || form.isFinishing());
    }

    @Test
    public void nameEndingInHalfAnEmojiIsShownAsWrong() {
        AppDriver.logIn();
        // A pasted name whose last emoji was cut in half: only its first UTF-16 char is left.
        Activity form = submit("张三\uD83D", "11010519491231002X");
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_name_error).getVisibility());
        assertFalse(form.isFinishing());
    }
}
