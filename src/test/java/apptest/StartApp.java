package apptest;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import brarolin.dz.business.R;
import brarolin.dz.business.common.ui.activity.SplashActivity;

/**
 * The start command (see README): starts the app under Robolectric from its manifest, with the
 * backend stand-in and the broker running, and prints each screen. Not a test: surefire runs it
 * only when asked for with -Dtest=StartApp.
 * -Dstart=agree (default) | disagree | logged-in ; -Dstart.screens=N how many screens to follow.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String mode = System.getProperty("start", "agree");
        int screens = Integer.getInteger("start.screens", 3);
        println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        TestBackend.pointApp(RuntimeEnvironment.getApplication());
        println("backend stand-in: " + TestBackend.server().baseUrl());
        if ("logged-in".equals(mode)) {
            println("logging in as " + AppDriver.PHONE + " through the app's login API");
            AppDriver.logIn();
        }
        Screens.onTop(new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class));
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.settle(300);
        println(Screens.describe(activity));
        Dialog dialog = Screens.dialog();
        if (dialog != null) {
            View contents = dialog.getWindow().getDecorView();
            TextView button = contents.findViewById("disagree".equals(mode) ? R.id.button_bottom : R.id.button_top);
            println("-> tapping \"" + button.getText() + "\"");
            Screens.tap(button);
            Screens.settle(300);
            if ("disagree".equals(mode)) {
                println(Screens.describe(activity));
                return;
            }
        }
        for (int i = 0; i < screens; i++) {
            Activity next = Screens.openNext(15000);
            if (next == null) {
                println("(no further screen)");
                return;
            }
            println("-> next screen: " + next.getClass().getName());
            Screens.settle(500);
            println(Screens.describe(next));
            View start = next.findViewById(R.id.btn_startHome);
            if (start != null) {
                // The start button shows on the last guide page: swipe there first, as a user does.
                android.support.v4.view.ViewPager pages = next.findViewById(R.id.splash_viewpager);
                pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
                println("-> swiping to the last guide page");
                println("-> tapping \"" + ((TextView) start).getText() + "\"");
                Screens.tap(start);
            }
        }
    }

    private static void println(String s) {
        System.out.println(s);
    }
}
