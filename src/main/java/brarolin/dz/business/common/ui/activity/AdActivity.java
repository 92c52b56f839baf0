/*
 * Shows a full-screen ad saved in preferences and then moves on to the main screen or the login
 * screen. If there is no saved ad with an image path, goNext runs at once and no layout is set.
 * Otherwise the image is decoded from its local path, or ImageLoaderUtil loads it if decoding
 * fails, and a five-second countdown starts. The countdown ending and the skip button both lead to
 * goNext, which cancels the timer and finishes the activity. The back key is swallowed, so the
 * user can leave only through these two paths.
 */
package brarolin.dz.business.common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ixdevan.module.business.log.LogAutoHelper;

import brarolin.dz.base.ui.activity.BaseActivity;
import brarolin.dz.base.util.ImageLoaderUtil;
import brarolin.dz.base.util.image.bitmap.BitmapUtil;
import brarolin.dz.business.R;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.login.LoginFirstActivity;
import brarolin.dz.business.common.model.Ad;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.storage.AppPreferences;

public class AdActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AdActivity.class);
        context.startActivity(intent);
    }

    private Button exitButton;

    /**
     * Set by hasAd and read later by initViews and onAdClick; the click handlers exist only after
     * hasAd returned true, so ad is non-null inside them.
     */
    private Ad ad;
    private ImageView adImage;
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen is applied before the no-ad check, so it holds on both paths.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // With no ad, no layout is inflated; the create log is still written before returning so
        // both paths record it.
        if (!hasAd()) {
            goNext();
            LogAutoHelper.onActivityCreate(this);
            return;
        }
        setContentView(R.layout.activity_ad);
        initViews();

        LogAutoHelper.onActivityCreate(this);
    }

    private boolean hasAd() {
        ad = AppPreferences.getAdJsonBean();
        // An ad whose path is null or empty counts as no ad.
        return ad != null && !TextUtils.isEmpty(ad.getPath());
    }

    private void initViews() {
        adImage = findViewById(R.id.iv_ad);
        exitButton = findViewById(R.id.ad_exit);

        if (ad == null) {
            return;
        }

        // A decodable local file is shown directly; a null result hands the same path to
        // ImageLoaderUtil instead.
        Bitmap bitmap = BitmapUtil.loadBitmap(ad.getPath());
        if (bitmap != null) {
            adImage.setImageBitmap(bitmap);
        } else {
            ImageLoaderUtil.displayImage(adImage, ad.getPath());
        }
        adImage.setOnClickListener(this::onAdClick);
        exitButton.setOnClickListener(this::onExitClick);

        // Drops any earlier timer so that only one countdown can call goNext.
        cancelCountDown();
        // Runs 5000 ms and ticks about every 1000 ms; the label uses integer seconds, e.g. 3999 ms
        // left shows 3.
        countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                exitButton.setText("跳过 " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                goNext();
            }
        };
        countDownTimer.start();
    }

    private void onAdClick(View v) {
        // An empty href makes a tap do nothing; if parsing fails or no app handles the link, the
        // exception is printed and the ad stays on screen.
        if (!TextUtils.isEmpty(ad.getHref())) {
            try {
                Uri uri = Uri.parse(ad.getHref());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onExitClick(View v) {
        goNext();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goNext() {
        // Cancelling first stops onFinish from firing a second navigation after skip has already
        // been pressed.
        cancelCountDown();
        if (AccountManager.getInstance().isLoggedIn()) {
            RouteNavigator.openMain();
        } else {
            startActivity(new Intent(this, LoginFirstActivity.class));
        }
        finish();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // Nulling the field lets goNext and onDestroy both call this without cancelling twice.
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a still-running timer from calling goNext on a destroyed activity.
        cancelCountDown();

        LogAutoHelper.onActivityDestroy(this);
    }
}
