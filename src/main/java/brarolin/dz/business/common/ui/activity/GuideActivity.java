/*
 * Onboarding pager that shows three stretched guide images; a start button is visible only while
 * the last page has settled in view, and tapping it runs goHome. goHome writes false to the
 * show-guide preference, then opens the main screen through an implicit intent when logged in, or
 * LoginFirstActivity otherwise, and finishes either way. Any exception while building the pager
 * skips the guide and goes straight to goHome. The static start helper launches the screen from a
 * Context.
 */
package brarolin.dz.business.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.ui.activity.BaseActivity;
import brarolin.dz.business.R;
import brarolin.dz.business.common.login.LoginFirstActivity;
import brarolin.dz.business.common.ui.widget.ImageViewPager;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.storage.AppPreferences;

import java.util.ArrayList;

/**
 * 导航页
 */

public class GuideActivity extends BaseActivity {
    ImageViewPager viewPager;

    TextView startButton;

    /**
     * Pages in display order; the scroll listener treats index size()-1 as the final page, so the
     * list must be complete before the pager gets it.
     */
    private final ArrayList<View> pageViews = new ArrayList<>();
    private int scrollState;

    /**
     * The intent carries no FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager = (ImageViewPager) findViewById(R.id.splash_viewpager);
        setupViewPager();
        // Light status-bar icons exist only from API 23, so the white bar with dark icons is
        // applied only there; older devices keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.bg_white));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        LogAutoHelper.onActivityCreate(this);
    }

    private void setupViewPager() {
        try {
            addGuidePage(R.drawable.bg_guide_1);
            addGuidePage(R.drawable.bg_guide_2);
            addGuidePage(R.drawable.bg_guide_3);
            viewPager.setViewPagerViews(pageViews);
            viewPager.setOnPagerChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // onPageScrolled reports the leftmost visible page, so with three pages the
                    // button shows only when position is 2. While swiping from page 1 to 2,
                    // position stays 1 and the button stays hidden until the scroll settles.
                    // Swiping back from 2 hides it at once.
                    if (position != pageViews.size() - 1) {
                        startButton.setVisibility(View.GONE);
                    } else {
                        startButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    scrollState = state;
                }
            });

            // The button lookup sits inside the same try, so a missing view or failed cast also
            // falls through to goHome.
            startButton = (TextView) findViewById(R.id.btn_startHome);
            startButton.setOnClickListener(this::onStartClick);
        } catch (Exception e) {
            e.printStackTrace();
            goHome();
        }
    }

    private void onStartClick(View view) {
        goHome();
    }

    /**
     * A failure on one page is swallowed so the others still load; the last-page check follows
     * pageViews.size(), so it still works with fewer pages.
     */
    private void addGuidePage(int imageRes) {
        try {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(imageRes);
            // FIT_XY stretches each image to fill the page without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            pageViews.add(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goHome() {
        AppPreferences.setIsShowGuide(false);
        if (AccountManager.getInstance().isLoggedIn()) {
            Intent intent = new Intent();
            // The main screen is reached by action plus custom category, so it resolves only if
            // some manifest entry declares both.
            intent.setAction("android.intent.action.dazhongchuxing.mainactivity");
            intent.addCategory("android.intent.category.dazhongchuxing.mainactivity");
            startActivity(intent);
            finish();
            // Called right after finish, this sets the enter and exit animations for this switch.
            overridePendingTransition(R.anim.activity_main_in, R.anim.slide_left_out);
        } else {
            // Forces the window out of full-screen before the login screen starts.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            startActivity(new Intent(this, LoginFirstActivity.class));
            finish();
        }
    }
}
