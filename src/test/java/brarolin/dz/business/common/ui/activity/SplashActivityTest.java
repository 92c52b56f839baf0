package brarolin.dz.business.common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.base.util.MapStyleFiles;
import brarolin.dz.business.R;
import brarolin.dz.business.common.login.LoginFirstActivity;
import brarolin.dz.business.core.storage.AppPreferences;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.torretro.brarolin.module.setting.ui.activity.ManagermentPersonalizationActivity;

/** The start: the manifest's application, then the launcher, as Android runs them. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void pointAtBackend() {
        TestBackend.pointApp(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstStartAsksForPrivacyConsentAndAgreeingLeadsThroughTheGuideToLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog dialog = Screens.dialog();
        assertNotNull("privacy dialog", dialog);
        assertNull("nothing starts before consent", Screens.nextStarted());

        Screens.tap(dialog.findViewById(R.id.button_top));

        assertTrue(AppPreferences.getPrivacyAgreement());
        Activity guide = Screens.openNext(15000);
        assertEquals(GuideActivity.class, guide.getClass());
        // The start button shows on the last guide page, so the user swipes there first.
        android.support.v4.view.ViewPager pages = guide.findViewById(R.id.splash_viewpager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        Screens.tap(guide.findViewById(R.id.btn_startHome));
        assertEquals(LoginFirstActivity.class, Screens.openNext(5000).getClass());
    }

    @Test
    public void personalizationTurnedOffAfterTheFirstStartStaysOffAtTheNext() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Screens.tap(Screens.dialog().findViewById(R.id.button_top));
        Activity guide = Screens.openNext(15000);
        android.support.v4.view.ViewPager pages = guide.findViewById(R.id.splash_viewpager);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        Screens.tap(guide.findViewById(R.id.btn_startHome));
        Screens.openNext(5000);
        Activity personalization = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ManagermentPersonalizationActivity.class));
        Screens.tap(personalization.findViewById(com.torretro.brarolin.R.id.mpv_one));
        assertFalse(AppPreferences.getPersonalizationRecommendation());

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(AppPreferences.getPersonalizationRecommendation());
        assertTrue(AppPreferences.getOftenPickdropPoint());
    }

    @Test
    public void disagreeingShowsTheRefuseDialog() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog privacy = Screens.dialog();
        Screens.tap(privacy.findViewById(R.id.button_bottom));

        Dialog refuse = Screens.dialog();
        assertNotNull(refuse);
        assertNotSame(privacy, refuse);
        assertFalse(privacy.isShowing());
        assertTrue(Screens.texts(refuse.getWindow().getDecorView()).contains("若不同意条款，将无法继续为您提供服务"));
        assertFalse(AppPreferences.getPrivacyAgreement());
    }

    @Test
    public void loggedInStartSkipsTheDialogAndOpensTheMainScreen() {
        AppDriver.logIn();
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNull(Screens.dialog());

        Activity next = Screens.openNext(15000);
        assertNotNull(next);
        assertEquals(MainActivity.class, next.getClass());
        assertEquals(View.VISIBLE, next.getWindow().getDecorView().getVisibility());
        // The start copies the map style out of the assets for the main screen's map.
        assertTrue(Screens.waitFor(() -> MapStyleFiles.getGaoDeMapPath() != null, 5000));
    }
}
