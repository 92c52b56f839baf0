/*
 * Full-screen splash that shows a GIF placed about a third of the way down the screen, waits about
 * three seconds on a CountDownTimer, then finishes itself. When it finishes, it opens the main
 * screen if AccountManager reports a logged-in user and LoginFirstActivity otherwise. The timer is
 * the only shared state. navigateNext and onDestroy both release it through cancelTimer, which
 * nulls the field so cancel runs at most once.
 */
package brarolin.dz.business.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.ui.activity.BaseActivity;
import brarolin.dz.base.util.DisplayUtil;
import brarolin.dz.business.R;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.login.LoginFirstActivity;
import brarolin.dz.business.core.config.AccountManager;

import pl.droidsonroids.gif.GifImageView;

public class GifActivity extends BaseActivity {
    private CountDownTimer countDownTimer;
    GifImageView gifHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature and full-screen flags are set before super.onCreate and
        // setContentView, because Android rejects requestWindowFeature once content has been
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Zero for both animations suppresses the window transition, so the splash appears without
        // a slide.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_gif);
        startSplash();
        LogAutoHelper.onActivityCreate(this);
    }

    private void startSplash() {
        gifHome = (GifImageView) findViewById(R.id.gif_home);
        gifHome.setImageResource(R.drawable.home_login_gif);
        int screenHeight = DisplayUtil.getScreenHeight(this);
        // The cast requires the GIF view's parent in activity_gif to be a RelativeLayout,
        // otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gifHome.getLayoutParams();
        // The margin is 35% of the screen height, truncated to int: on a 1920-pixel-high screen
        // the GIF starts 672 pixels from the top.
        layoutParams.topMargin = (int) (0.35 * screenHeight);
        gifHome.setLayoutParams(layoutParams);
        //初始化计时器
        countDownTimer = new CountDownTimer(3100, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                navigateNext();
            }
        };

        //开始执行
        countDownTimer.start();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void navigateNext() {
        // Cancelling here nulls the field, so the later cancelTimer call from onDestroy does
        // nothing.
        cancelTimer();
        if (AccountManager.getInstance().isLoggedIn()) {
            RouteNavigator.openMain();
        } else {
            startActivity(new Intent(this, LoginFirstActivity.class));
        }
        // Both branches finish the splash, so Back from the next screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放资源
        cancelTimer();
        LogAutoHelper.onActivityDestroy(this);
    }


}
