/*
 * Gates app start on privacy consent and then hands off to the next screen. onCreate styles the
 * status bar and calls checkPrivacyAgreement. Without a stored consent flag it shows the agreement
 * dialog, whose refuse path opens a second dialog that either reopens the first or ends the
 * process. With consent it broadcasts the agreement action and runs initAfterAgree, which records
 * consent with the map SDK, initializes the app, reports a start event, fetches an ad and loads
 * system data, whose success or error both lead to jumpToNext. SplashHelper then picks the
 * destination through the four SplashCallback methods, each of which starts one activity and
 * finishes this one.
 */
package brarolin.dz.business.common.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.maps.MapsInitializer;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.service.AsyncExecutor;
import com.ixdevan.utils.CallUtil;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.ui.activity.BaseActivity;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.util.ColorUtil;
import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.base.util.MapStyleFiles;
import brarolin.dz.business.R;
import brarolin.dz.business.common.api.AnalyticsApi;
import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.common.helper.SysDataLoader;
import brarolin.dz.business.common.login.LoginFirstActivity;
import brarolin.dz.business.common.model.Ad;
import brarolin.dz.business.common.ui.util.AgreementUtils;
import brarolin.dz.business.common.ui.util.SplashHelper;
import brarolin.dz.business.core.config.AppInitializer;
import brarolin.dz.business.core.storage.AppPreferences;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.exception.ApiException;

/**
 * 启动页面
 */
public class SplashActivity extends BaseActivity implements SplashHelper.SplashCallback {

    // 隐私协议弹窗与拒绝弹窗，创建后复用
    private CommonDialog privacyDialog = null;
    private CommonDialog refuseDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyStatusBarColor only acts on API 21 and up, and the same range is set transparent
        // just below, so the transparent color is the one that stays.
        applyStatusBarColor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Content is laid out behind the status bar; from API 23, where the light-status-bar
            // flag exists, the bar's icons are also drawn dark.
            window.getDecorView().setSystemUiVisibility(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                            : (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            );
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, so this flag must be set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // All SDK setup and navigation start only from here or from the agree button, never before
        // consent.
        checkPrivacyAgreement();
        LogAutoHelper.onActivityCreate(this);
    }

    /**
     * 检查隐私政策是否同意
     */
    private void checkPrivacyAgreement() {
        if (!AppPreferences.getPrivacyAgreement()) { // 同意后才进行初始化操作
            showPrivacyDialog(); // 展示隐私协议弹窗
        } else {
            // The broadcast goes out on every launch with stored consent, not only the first one,
            // so receivers hear it each time the app starts.
            AppContextHolder.getAppContext().sendBroadcast(new Intent("AGREED_PRIVACY_AGREEMENT_ACTION"));
            initAfterAgree();
        }
    }

    /**
     * 首次启动同意隐私政策弹窗
     */
    private void showPrivacyDialog() {
        // The dialog is built once and reused; a later call, for example after 查看协议 in the refuse
        // dialog, only shows it again, so the appended agreement text is not appended twice.
        if (privacyDialog != null) {
            privacyDialog.show();
        } else {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_agreement_first, null);
            TextView button_top = (TextView) contentView.findViewById(R.id.button_top);
            TextView button_bottom = (TextView) contentView.findViewById(R.id.button_bottom);
            TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content1);
            setupAgreementText(tvContent);
            button_top.setText("同意");
            button_bottom.setText("不同意");
            // 同意，并继续
            button_top.setOnClickListener(this::onAgreeClicked);

            // 不同意
            button_bottom.setOnClickListener(this::onDisagreeClicked);

            // setCancelable(false) leaves the two buttons as the only way to close the dialog.
            privacyDialog = new CommonDialog.MessageDialogBuilder(this)
                    .setCustomView(contentView)
                    .setCancelable(false)
                    .show();
        }
    }

    // 点击同意后的处理，关闭弹窗，更新标志位，发送广播并初始化操作
    private void onAgreeClicked(View view) {
        // The flag is stored before initAfterAgree so the next launch takes the already-agreed
        // branch of checkPrivacyAgreement.
        privacyDialog.dismiss();
        AppPreferences.setPrivacyAgreement(true);
        AppContextHolder.getAppContext().sendBroadcast(new Intent("AGREED_PRIVACY_AGREEMENT_ACTION"));
        initAfterAgree();
    }

    // 点击不同意后的处理，关闭弹窗并展示拒绝弹窗
    private void onDisagreeClicked(View view) {
        // privacyDialog stays non-null after dismiss, so showPrivacyDialog can show the same
        // instance again.
        privacyDialog.dismiss();
        showRefuseDialog();
    }

    /**
     * 设置隐私协议文本
     */
    private void setupAgreementText(TextView tvContent) {
        // 构建Spannable字符串
        SpannableString spannableString = new SpannableString("请阅读并确认" + "《示例打车用户条款》" + "、" + "《隐私政策》" + "，我们将按照政策和协议内容为您提供服务。");
        // 为前缀添加深色ClickableSpan
        spannableString.setSpan(new ClickableSpan() {
            // Span offsets follow the character counts of the fixed text: 请阅读并确认 is 6 characters
            // (0–6), 《示例打车用户条款》 is 10 (6–16), 、 is 1 (16–17), 《隐私政策》 is 6 (17–23), and the rest
            // runs from 23 to the end, so any wording change means recomputing them.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ColorUtil.getColor(R.color.color_1A1B1E)); // 字体颜色
                ds.setUnderlineText(false); // 去除下划线
            }

            @Override
            public void onClick(View widget) {
                // 暂时无响应
            }
        }, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 为用户条款添加蓝色加粗点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00B8CC")); // 字体颜色
                ds.setTypeface(Typeface.DEFAULT_BOLD); // 加粗
                ds.setUnderlineText(false); // 去除下划线
            }

            @Override
            public void onClick(View widget) {
                // 打开用户条款
                AgreementUtils.openUserAgreement(SplashActivity.this);
            }
        }, 6, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 为“、”添加蓝色加粗ClickableSpan
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The separator uses the same color and bold face as the two links around it, so
                // the three read as one highlighted run.
                ds.setColor(Color.parseColor("#00B8CC")); // 字体颜色
                ds.setTypeface(Typeface.DEFAULT_BOLD); // 加粗
                ds.setUnderlineText(false); // 去除下划线
            }

            @Override
            public void onClick(View widget) {
                // 暂时不做处理
            }
        }, 16, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 为“隐私政策”添加蓝色加粗点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#00B8CC")); // 字体颜色
                ds.setTypeface(Typeface.DEFAULT_BOLD); // 加粗
                ds.setUnderlineText(false); // 去除下划线
            }

            @Override
            public void onClick(View widget) {
                // 打开隐私政策
                AgreementUtils.openPrivacyPolicy(SplashActivity.this);
            }
        }, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 为“《隐私政策》”之后的说明文字添加深色ClickableSpan
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The leading and trailing spans only set the dark color and remove the underline;
                // their clicks do nothing.
                ds.setColor(ColorUtil.getColor(R.color.color_1A1B1E)); // 字体颜色
                ds.setUnderlineText(false); // 去除下划线
            }

            @Override
            public void onClick(View widget) {
                // 暂时不做处理
            }
        }, 23, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置文本视图的属性
        tvContent.setHighlightColor(Color.TRANSPARENT);
        // append keeps any text the layout already put in tv_content1 in front of the spans.
        tvContent.append(spannableString);
        // Without LinkMovementMethod the ClickableSpan onClick handlers would not fire.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // 用户点击不同意后展示拒绝弹窗
    private void showRefuseDialog() {
        // Same reuse rule as privacyDialog; it inflates the same layout and only swaps the text,
        // bold style and button labels.
        if (refuseDialog != null) {
            refuseDialog.show();
        } else {
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_privacy_agreement_first, null);
            TextView button_top = (TextView) contentView.findViewById(R.id.button_top);
            TextView button_bottom = (TextView) contentView.findViewById(R.id.button_bottom);
            TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content1);
            tvContent.setText("若不同意条款，将无法继续为您提供服务");
            tvContent.getPaint().setFakeBoldText(true);
            button_top.setText("查看协议");
            button_bottom.setText("仍不同意");
            button_top.setOnClickListener(this::onViewAgreementClicked);
            button_bottom.setOnClickListener(this::onExitClicked);

            refuseDialog = new CommonDialog.MessageDialogBuilder(this)
                    .setCustomView(contentView)
                    .setCancelable(false)
                    .show();
        }
    }

    // 点击查看协议后隐藏拒绝弹窗展示隐私政策弹窗
    private void onViewAgreementClicked(View view) {
        refuseDialog.dismiss();
        showPrivacyDialog();
    }

    // 点击仍不同意，结束程序
    private void onExitClicked(View view) {
        refuseDialog.dismiss();
        // System.exit ends the whole process, not just this activity.
        System.exit(0);
    }

    /**
     * 设置状态栏颜色
     */
    public void applyStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(
                    ContextCompat.getColor(AppContextHolder.getAppContext(), R.color.bg_white));
        }
    }

    /**
     * 用户同意隐私政策后的初始化操作
     */
    protected void initAfterAgree() {
        // 更新高德地图隐私协议状态
        MapsInitializer.updatePrivacyShow(this, true, true);
        // The map SDK expects these consent calls before it is used, so they run ahead of
        // AppInitializer.init.
        MapsInitializer.updatePrivacyAgree(SplashActivity.this, true);
        AppInitializer.init(getApplication());
        // 上报启动事件
        reportAppStart();
        // 初始化跳转辅助类
        jumpHelper = new SplashHelper();
        // jumpHelper is set before loadData starts, so it exists when either loader callback
        // reaches jumpToNext.
        jumpHelper.setJmpCallBack(this);
        // The ad request runs alongside loadData and is not waited on; its result is only stored
        // in preferences.
        getAd();
        SysDataLoader.getInstance().loadData(new SysDataLoader.LoadCallback() {
            @Override
            public void onSuccess() {
                // The loader may answer after the activity is finishing or destroyed; jumpToNext
                // is skipped then so no navigation starts from a dead activity.
                if (!DeviceUtils.isActivityFinishedOrDestroyed(SplashActivity.this)) {
                    jumpToNext();
                }
            }

            @Override
            public void onError() {
                // An error still proceeds, so a failed load does not block startup.
                if (!DeviceUtils.isActivityFinishedOrDestroyed(SplashActivity.this)) {
                    jumpToNext();
                }
            }

            @Override
            public void onComplete() {
                // If this runs before jumpToNext, the loadAd call there is skipped.
                adFinished = true;
            }
        });
    }

    private void reportAppStart() {
        AnalyticsApi api = new AnalyticsApi();
        // The tracking result is ignored; onSuccess is empty.
        api.track(AnalyticsApi.AnalyticsEventType.startapp, new HttpObserver<Object>() {

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    private void getAd() {
        SysApi api = new SysApi();
        // Errors are dropped by the empty showError and onError; on success the ad is saved
        // through AppPreferences.setAdJson.
        api.getAd().subscribe(new HttpObserver<Ad>() {
            @Override
            protected void showError(ApiException ex) {
            }

            @Override
            public void onSuccess(Ad response) {
                AppPreferences.setAdJson(response);
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Null until consent leads to initAfterAgree, which is why onDestroy checks it.
     */
    private SplashHelper jumpHelper;
    /**
     * Set true only by the loader's onComplete; jumpToNext calls loadAd only while it is still
     * false.
     */
    private boolean adFinished = false;

    /**
     * 跳转
     */
    protected void jumpToNext() {
        // Any exception from service start, ad loading or CallUtil.release is printed and
        // swallowed instead of reaching the caller.
        try {
            initServices();
            if (!adFinished) {
                jumpHelper.loadAd();
            }
            CallUtil.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initServices() {
        // Runs on AsyncExecutor, so jumpToNext does not wait for the map style copy.
        AsyncExecutor.execute(SplashActivity::checkAndInitCore);
    }

    private static void checkAndInitCore() {
        // Copies from assets only when no style file exists yet, so after the first copy this
        // returns at once.
        if (MapStyleFiles.hasMapStyleFile()) {
            return;
        }
        MapStyleFiles.copyMapStyleFromAssets();
    }

    private void goToMain() {
        Intent intent = new Intent();
        // Implicit intent by action and category; the target is whichever activity declares this
        // filter.
        intent.setAction("android.intent.action.dazhongchuxing.mainactivity");
        intent.addCategory("android.intent.category.dazhongchuxing.mainactivity");
        startActivity(intent);
        // Each go-to method finishes the splash so going back from the next screen does not return
        // here.
        finish();
    }

    private void goToLogin() {
        Intent intent = new Intent(this, LoginFirstActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToAd() {
        AdActivity.start(this);
        finish();
    }

    private void goToGuide() {
        GuideActivity.start(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down is consumed, so the splash can only be left through navigation or the
        // refuse dialog's exit.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogAutoHelper.onActivityResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // jumpHelper is null if the user never agreed; otherwise its timer is cancelled together
        // with the activity.
        if (jumpHelper != null) {
            jumpHelper.cancelTimer();
        }
        // Open dialogs are dismissed so no window stays attached to a destroyed activity.
        if (privacyDialog != null) {
            privacyDialog.dismiss();
        }
        if (refuseDialog != null) {
            refuseDialog.dismiss();
        }
        LogAutoHelper.onActivityDestroy(this);
    }

    /**
     * SplashHelper outcome to screen: finished ad goes to main, no ad to login, skipped ad to
     * guide, and show ad to the ad activity.
     */
    @Override
    public void onAdFinished() {
        goToMain();
    }

    @Override
    public void onNoAd() {
        goToLogin();
    }

    @Override
    public void onSkipAd() {
        goToGuide();
    }

    @Override
    public void onShowAd() {
        goToAd();
    }
}
