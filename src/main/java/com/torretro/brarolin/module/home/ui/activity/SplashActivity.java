/*
 * Shows the splash screen, loads startup data, then asks for permissions and hands off to
 * SplashPresenter. onCreate switches to fullscreen and calls loadBaseData. loadBaseData fetches
 * base data and, on success, stores it in AppConfig and issues the service-city, all-city and ad
 * requests, whose results CityDataCallback stores by type. The error callbacks and the city
 * callback's onFinish call requestPermissions once they confirm the activity is still alive. The
 * permission result starts the presenter unless an ad was flagged as shown, and the presenter
 * reports the next screen through the JumpCallBack methods, each of which opens that screen and
 * finishes the splash.
 */
package com.torretro.brarolin.module.home.ui.activity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import android.Manifest;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.galvalor.core.component.analytics.Analytics;
import com.galvalor.core.component.net.exception.ApiException;
import com.galvalor.core.component.push.PushManager;
import com.torretro.brarolin.DApplication;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.SysApi;
import com.torretro.brarolin.base.BaseAppCompatActivity;
import com.torretro.brarolin.component.analytics.AnalyticsConstants;
import com.torretro.brarolin.component.http.HttpCallback;
import com.torretro.brarolin.component.http.TokenManager;
import com.torretro.brarolin.config.AppConfig;
import com.torretro.brarolin.model.local.prefs.ad.AdPreferences;
import com.torretro.brarolin.model.vo.data.AdBean;
import com.torretro.brarolin.model.vo.oldBean.AllCityBean;
import com.torretro.brarolin.model.vo.oldBean.BaseData;
import com.torretro.brarolin.model.vo.oldBean.CityBean;
import com.torretro.brarolin.module.home.ui.presenter.SplashPresenter;
import com.torretro.brarolin.util.ActivityUtils;

import java.io.Serializable;

import rx.b;
import rx.schedulers.Schedulers;

/**
 * 引导启动页，申请存储和电话权限
 */
public class SplashActivity extends BaseAppCompatActivity
        implements SplashPresenter.JumpCallBack {

    /**
     * Created in loadBaseData with this activity as its jump callback, and released in onDestroy.
     */
    SplashPresenter splashPresenter;

    SysApi sysApi;

    /**
     * Set only by the base-data callback's onAdShown; once it is true, the permission result no
     * longer starts the presenter.
     */
    boolean adShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // requestWindowFeature must be called before any content is set, so it stays ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadBaseData();
        Analytics.onEvent(AnalyticsConstants.PREFIX_SPLASH + "splash");
        Analytics.onEvent(AnalyticsConstants.PREFIX_SPLASH + "打开闪屏页");
    }


    /**
     * Sequence: base data, then the city and ad requests, then requestPermissions, then
     * splashPresenter.start. Each failure path still ends in requestPermissions.
     */
    protected void loadBaseData() {
        splashPresenter = new SplashPresenter();
        splashPresenter.setJmpCallBack(this);
        sysApi = new SysApi();
        sysApi.getBaseData(new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                saveData((BaseData) o);
            }

            public void saveData(BaseData backData) {

                // The response can arrive after the splash is gone, so each callback checks this
                // before it touches AppConfig or starts the permission request.
                if (ActivityUtils.isDestroyed(SplashActivity.this)) {
                    return;
                }

                // The base data is stored before the follow-up requests are issued.
                AppConfig.getInstance().setBd(backData);
                // The service-city (OPEN), all-city and ad requests are passed into this chain,
                // and CityDataCallback is handed in at the end to receive their results.
                b
                        .a(
                                sysApi.getServiceCitys(SysApi.CityServiceOpenType.OPEN),
                                sysApi
                                        .getAllCitys(),
                                sysApi.getAd()
                        )
                        .b(Schedulers.io())
                        .a(rx.a.b.a.a())
                        .b(new CityDataCallback());
            }

            @Override
            public void onError(ApiException error) {
                if (ActivityUtils.isDestroyed(SplashActivity.this)) {
                    return;
                }
                requestPermissions();
            }

            @Override
            protected void onAdShown(boolean isShow) {
                if (isShow) {
                    adShown = true;
                }
            }

            @Override
            protected void onApiError(ApiException apiException) {
                if (ActivityUtils.isDestroyed(SplashActivity.this)) {
                    return;
                }
                requestPermissions();
            }

            @Override
            protected void onTokenError(ApiException apiException) {
                // The token is cleared before the destroyed check, so it is cleared even when the
                // splash is already gone.
                TokenManager.clear();
                if (ActivityUtils.isDestroyed(SplashActivity.this)) {
                    return;
                }
                requestPermissions();
            }
        });
    }


    /**
     * Receives the follow-up requests' results. onSuccess stores each one according to its runtime
     * type, while onFinish, onError and onTokenError go on to the permission request.
     */
    private final class CityDataCallback extends HttpCallback {

        @Override
        public void onSuccess(Object o) {
            saveData((Serializable) o);
        }


        @Override
        public void onFinish() {
            if (ActivityUtils.isDestroyed(SplashActivity.this)) {
                return;
            }
            requestPermissions();
        }

        @Override
        public void onError(ApiException apiException) {

            if (ActivityUtils.isDestroyed(SplashActivity.this)) {
                return;
            }
            requestPermissions();
        }

        public void saveData(Serializable o) {


            if (ActivityUtils.isDestroyed(SplashActivity.this)) {
                return;
            }

            // A result of any type other than these three is not stored.
            if (o instanceof AdBean) {
                AdBean ad = (AdBean) o;
                AdPreferences.getInstance().setAdJson(ad);
            } else if (o instanceof AllCityBean) {
                AllCityBean allCityBean = (AllCityBean) o;
                AppConfig.getInstance().setAllCity(allCityBean);
            } else if (o instanceof CityBean) {
                CityBean cityBean = (CityBean) o;
                AppConfig.getInstance().setDredgecity_list(cityBean);
            }

        }

        @Override
        protected void onApiError(ApiException apiException) {
        }

        @Override
        protected void onTokenError(ApiException apiException) {
            TokenManager.clear();
            if (ActivityUtils.isDestroyed(SplashActivity.this)) {
                return;
            }
            requestPermissions();
        }
    }

    protected void requestPermissions() {
        // The callback ignores the granted flag, so the flow continues whether or not the user
        // grants the permissions.
        new RxPermissions(this)
                .request(Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .b(granted -> {
                    // If an ad was flagged as shown, the presenter is not started from here.
                    if (!adShown) {
                        splashPresenter.start();
                    }
                });
    }

    /**
     * Each open*Page method calls finish() after starting its target, which removes the splash
     * from the back stack so pressing back on the next screen does not return here.
     */
    private void openAdPage() {
        AdActivity.start(this);
        finish();
    }

    private void openGuidePage() {
        GuideActivity.start(this);
        finish();
    }

    private void openGifPage() {
        GifActivity.start(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back press, so the user cannot leave the splash with the
        // back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume and passes the application context rather than the activity.
        PushManager.onAppStart(DApplication.getApplicationContext());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // destroy pairs with setJmpCallBack(this) from loadBaseData. The null check covers a
        // presenter that was never created.
        if(splashPresenter != null){
            splashPresenter.destroy();
        }
    }

    /**
     * The three JumpCallBack methods are called by SplashPresenter, and each one maps to a single
     * open*Page method.
     */
    @Override
    public void goToGuide() {
        openGuidePage();
    }

    @Override
    public void goToAd() {
        openAdPage();
    }

    @Override
    public void goToGif() {
        openGifPage();
    }

}
