/*
 * Decides what the splash screen does next and reports it through SplashCallback. loadAd fetches
 * the automatic-drive config, stores it on success, and follows the same path on failure.
 * navigateNext then skips ads, shows a cached valid ad at once, or starts a three-second countdown
 * while the ad image downloads. Whichever comes first of the countdown ending, the download
 * succeeding or the download failing triggers onAdFinished, and the jumped flag turns every later
 * trigger into a no-op. The callback must be set through setJmpCallBack before loadAd's response
 * arrives, because every path invokes it directly.
 */
package brarolin.dz.business.common.ui.util;

import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.ixdevan.utils.DateUtils;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.util.ImageLoaderUtil;
import brarolin.dz.base.util.image.ImageLoadCallback;
import brarolin.dz.base.util.image.cache.ImagePaths;
import brarolin.dz.base.util.image.cache.ImageValidator;
import brarolin.dz.business.common.FlagCache;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.model.Ad;
import brarolin.dz.business.common.model.AutomaticDriverConfigBean;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

import java.io.File;

public class SplashHelper {
    private CountDownTimer timer;
    private SplashCallback callback;
    /**
     * Set by the first onAdFinished and never cleared, so one instance reports that outcome only
     * once.
     */
    private boolean jumped = false;

    public void setJmpCallBack(SplashCallback callback) {
        this.callback = callback;
    }

    public void loadAd() {

        new SysApi().getAutomaticDriveConfig(new HttpObserver<BaseResponse<AutomaticDriverConfigBean>>() {
            @Override
            public void onSuccess(BaseResponse<AutomaticDriverConfigBean> response) {
                ConfigCache.getInstance().setAutomaticDriverConfig(response.getData());
                navigateNext();
            }

            @Override
            public void dispatchError(ApiException e) {
                // Errors keep the base handling and then continue exactly as success does, so
                // startup does not wait on this request. showError below has an empty body.
                super.dispatchError(e);
                navigateNext();

            }

            @Override
            protected void showError(ApiException e) {

            }
        });
    }

    private void navigateNext() {
        // The skip check wins over a valid cached ad. The countdown starts before showAdImage, so
        // that method's else branch finds a non-null timer.
        if (shouldSkipAd()) {
            callback.onSkipAd();
        } else {
            if (hasValidAd()) {
                callback.onShowAd();
            } else {
                startCountDown();
                showAdImage();
            }
        }
    }


    /**
     * Cancelling and nulling the timer means a later startCountDown builds a fresh one.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    private void onAdFinished() {
        if (jumped) {
            return;
        }
        jumped = true;
        // This runs after either the countdown or the download. An image that now passes
        // hasValidAd leads to onShowAd; otherwise the login state chooses between onAdFinished and
        // onNoAd.
        if (hasValidAd()) {
            callback.onShowAd();
        } else {
            if (AccountManager.getInstance().isLoggedIn()) {
                callback.onAdFinished();
            } else {
                callback.onNoAd();
            }
        }
    }


    private void startCountDown() {
        if (timer == null) {
            // Runs three seconds in total with one-second ticks. The ticks are ignored, and only
            // onFinish matters.
            timer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    onAdFinished();
                }
            };
        }
        timer.start();
    }

    private void showAdImage() {
        Ad adBean = getAdBean();
        if (adBean != null && !TextUtils.isEmpty(adBean.getPath())) {
            ImageLoaderUtil.loadImage(AppContextHolder.getAppContext(), adBean.getPath(), ImagePaths.getAdImage(), new ImageLoadCallback() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    onAdFinished();
                }

                @Override
                public void onFailed() {
                    onAdFinished();
                }
            });
        } else {
            // With no ad path, stale cached files are removed and the outcome is reported at once.
            // Calling onFinish directly runs onAdFinished now, and cancel stops the real countdown
            // from firing later.
            clearAdCache();
            if (timer != null) {
                timer.onFinish();
                timer.cancel();
            } else {
                onAdFinished();
            }
            timer = null;
        }
    }


    /**
     * 清除广告缓存
     */
    private void clearAdCache() {
        try {
            File file = new File(ImagePaths.getAdImage());
            if (file.exists()) {
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    // Only files directly inside the ad directory are deleted, since File.delete
                    // fails on a non-empty subdirectory. Any exception is only printed.
                    for (File file1 : files) {
                        file1.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private boolean hasValidAd() {
        Ad adBean = getAdBean();
        // An ad is valid only if its path is set, ImageValidator accepts that path, and it either
        // has no end time or the current time is before the parsed end time. Example: an end time
        // parsed to 5000 ms with now at 6000 ms makes the ad invalid.
        return adBean != null
                && !TextUtils.isEmpty(adBean.getPath())
                && ImageValidator.isValid(adBean.getPath())
                && (TextUtils.isEmpty(adBean.getEnd_time()) || System.currentTimeMillis() < DateUtils.parseToMillis(adBean.getEnd_time()));
    }

    private Ad getAdBean() {
        return AppPreferences.getAdJsonBean();
    }


    private boolean shouldSkipAd() {
        // Either flag alone skips the ad flow entirely.
        return AppPreferences.isShowGuide() || FlagCache.isFlagEnabled();
    }


    public interface SplashCallback {
        void onAdFinished();

        void onSkipAd();

        void onShowAd();

        void onNoAd();
    }
}
