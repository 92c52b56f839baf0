/*
 * Onboarding pager of three GIF pages that advance on their own. Each GifDrawable's animation
 * listener fires at the end of a loop. Unless the user is dragging, it moves to the next page, or
 * leaves through goHome on the last page. Pages 1 and 2 are stopped when created. onPageSelected
 * restarts the selected page's GIF and stops and rewinds the others. scrollState, written by the
 * pager listener, is the shared flag that blocks auto-advance mid-drag. The start button appears
 * on the last page, and onDestroy recycles every GifDrawable.
 */
package brarolin.dz.business.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.ui.activity.BaseActivity;
import brarolin.dz.business.R;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.login.LoginFirstActivity;
import brarolin.dz.business.common.ui.widget.ImageViewPager;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.storage.AppPreferences;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class GuideGifActivity extends BaseActivity {

    ImageViewPager viewPager;

    TextView startButton;

    /**
     * Holds only GifImageView instances, which the raw casts in onPageSelected and onDestroy rely
     * on.
     */
    private final ArrayList<View> pageViews = new ArrayList<>();
    private int scrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        viewPager = (ImageViewPager) findViewById(R.id.splash_viewpager);
        setupViewPager();
        LogAutoHelper.onActivityCreate(this);
    }

    private void setupViewPager() {
        try {
            // The position argument becomes both the view tag and the index passed to
            // onGifPageDone, so it must equal the page's index in pageViews.
            addGifPage(R.drawable.home_guide_1, false, 0);
            addGifPage(R.drawable.home_guide_2, true, 1);
            addGifPage(R.drawable.home_guide_3, true, 2);

            viewPager.setViewPagerViews(pageViews);
            viewPager.setOnPagerChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // The button shows only when the last page has settled in view, as in the
                    // plain guide screen.
                    if (position != pageViews.size() - 1) {
                        startButton.setVisibility(View.GONE);
                    } else {
                        startButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    //选中页面时处理当前页面的GIF，停止并重置其他页面的GIF动画
                    for (GifImageView imageView : (ArrayList<GifImageView>) (ArrayList) pageViews) {
                        GifDrawable drawable = (GifDrawable) imageView.getDrawable();
                        // The tag is the Integer set in addGifPage; a page without one would fail
                        // to unbox here.
                        if (position == (int) imageView.getTag()) {
                            drawable.reset();
                        } else {
                            drawable.stop();
                            drawable.seekTo(1);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    scrollState = state;
                }
            });

            startButton = (TextView) findViewById(R.id.btn_startHome);
            startButton.setOnClickListener(this::onStartClick);
        } catch (Exception e) {
            // Any failure while building the pager, such as a resource that does not decode as a
            // GifDrawable, skips the guide.
            goHome();
        }
    }

    private void onStartClick(View view) {
        goHome();
    }

    private void addGifPage(int imageRes, boolean isStop, final int position) {
        GifImageView imageView = new GifImageView(this);
        // Both branches load the same resource; pages with isStop set and a nonzero position are
        // stopped at once so they wait until selected.
        if (isStop && position != 0) {
            imageView.setImageResource(imageRes);
            GifDrawable gifDrawable = (GifDrawable) imageView.getDrawable();
            gifDrawable.stop();
        } else {
            imageView.setImageResource(imageRes);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The drawable is read back after loading; the cast requires each resource to decode as a
        // GifDrawable.
        final GifDrawable drawable = (GifDrawable) imageView.getDrawable();
        // The listener fires at the end of each loop; position and drawable are captured per page,
        // so each callback knows which page finished.
        drawable.addAnimationListener(loopNumber -> onGifPageDone(position, drawable, loopNumber));
        imageView.setTag(position);
        pageViews.add(imageView);
    }

    private void onGifPageDone(int currentIndex, GifDrawable drawable, int loopNumber) {
        // Loop ends are ignored while the user is dragging so auto-advance does not fight the
        // swipe; a later loop end can still advance.
        if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
            // With three pages, finishing page 2 stops it and leaves; finishing page 0 moves to
            // page 1 and rewinds page 0 to 1 ms.
            if (currentIndex == pageViews.size() - 1) {
                drawable.stop();
                goHome();
            } else {
                viewPager.setCurrentItem(currentIndex + 1);
                drawable.stop();
                drawable.seekTo(1);
            }
        }
    }

    private void goHome() {
        // Reached from the start button, the end of the last GIF, or a setup failure; every route
        // writes false to the show-guide preference first.
        AppPreferences.setIsShowGuide(false);
        if (AccountManager.getInstance().isLoggedIn()) {
            RouteNavigator.openMain();
            finish();
        } else {
            // Forces the window out of full-screen before the login screen starts.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            startActivity(new Intent(this, LoginFirstActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //页面销毁时回收GIF资源
        for (GifImageView imageView : (ArrayList<GifImageView>) (ArrayList) pageViews) {
            GifDrawable drawable = (GifDrawable) imageView.getDrawable();
            drawable.recycle();
        }
        LogAutoHelper.onActivityDestroy(this);
    }

}
