/*
 * Phone-number login on two pages inside one activity. The first page collects the number and
 * requests an SMS code; the second page takes the code and logs in. The page views call back
 * through the ActionCallback methods (onData, onDataWithExtras, onMessage, onError, onDismiss),
 * which drive sendVerifyCode, the page transitions and the login request. currentPage records
 * which page is shown and is saved together with phone across recreation. The code field can be
 * filled automatically from incoming SMS through SmsObserver and SmsHandler, or from the
 * clipboard. Location updates only feed the city sent with the login. A successful login stores
 * the session, opens the main screen and finishes this activity.
 */
package brarolin.dz.business.common.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.DeviceIdHelper;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import brarolin.dz.base.GlobalFlags;
import brarolin.dz.base.commom.LocationPermissionManager;
import brarolin.dz.base.ui.activity.BaseActivity;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.business.R;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.api.LoginApi;
import brarolin.dz.business.common.api.LoginCodeApi;
import brarolin.dz.business.common.model.Login;
import brarolin.dz.business.common.model.request.LoginRequestBody;
import brarolin.dz.business.common.ui.util.ActionCallback;
import brarolin.dz.business.common.ui.util.ScreenUtils;
import brarolin.dz.business.common.ui.util.SmsObserver;
import brarolin.dz.business.common.ui.widget.RegisterLoginFirstView;
import brarolin.dz.business.common.ui.widget.RegisterLoginSecondView;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.config.UserSession;
import brarolin.dz.business.core.developer.DeveloperOptions;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

import java.lang.ref.WeakReference;

public class LoginActivity
        extends BaseActivity
        implements LocationManager.LocationCallback, ActionCallback {


    private RegisterLoginFirstView firstPageView;
    private RegisterLoginSecondView secondPageView;
    /**
     * 1 for the number page, 2 for the code page; saved under "index" and used by onKeyDown to
     * decide what back does.
     */
    private int currentPage;

    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipListener;
    private SmsObserver smsObserver;
    private LoginCodeApi smsApi;
    private LoginApi loginApi;
    /**
     * Default city, used until onLocationChanged replaces it with the city from a location fix.
     */
    private String city = "上海市";
    /**
     * Set by onMessage and restored from saved state; onCreate uses it to reopen page two after
     * recreation.
     */
    private String phone;
    private Uri smsUri = Uri.parse("content://sms/");

    /**
     * Only one timer runs at a time, because startCountDown cancels any previous timer first.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", currentPage);
        outState.putString("phone", phone);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ScreenUtils.setStatusBar(this, null);
        initViews();
        // initViews has already set currentPage to 1, so restoring here lets the saved page take
        // over; a missing key also gives 1.
        if (savedInstanceState != null) {
            currentPage = savedInstanceState.getInt("index", 1);
            phone = savedInstanceState.getString("phone");
        }

        smsApi = new LoginCodeApi();
        loginApi = new LoginApi();
        LocationManager.getInstance().addCallback(this);

        Intent intent = getIntent();
        // This local shadows the field and only prefills the first page. When the extra is absent
        // or empty, it falls back to the number stored in AccountManager.
        String phone = intent != null ? intent.getStringExtra("phone") : "";
        if (TextUtils.isEmpty(phone)) {
            phone = AccountManager.getInstance().getPhone();
        }
        // The READ_SMS request that follows also leads to the location request once it has been
        // answered.
        firstPageView.setPhone(phone);
        // 注册短信监听
        new RxPermissions(this).requestEach(Manifest.permission.READ_SMS).subscribe(permission -> onSmsPermission(permission));

        // Page two is reopened through onData, which replays its slide-in and restarts the
        // 60-second countdown; this only happens when a phone number was saved.
        if (currentPage == 2) {
            if (!TextUtils.isEmpty(this.phone)) {
                onData(2, this.phone);
            }
        }

        // Registers the clipboard listener that can fill the code field.
        getPasteString();
    }

    /**
     * Handles the READ_SMS result. The SMS content observer is registered only when access is
     * granted, with notifyForDescendants set to true. Location is requested either way.
     */
    private void onSmsPermission(Permission permission) throws Exception {
        if (permission.name.equals(Manifest.permission.READ_SMS)) {
            if (permission.granted) { // `permission.granted` is true.
                smsObserver = new SmsObserver(this, new SmsHandler(this));
                getContentResolver().registerContentObserver(smsUri, true, smsObserver);
            }
            requestLocation();
        }
    }

    /**
     * Does nothing when the permission was never granted, because smsObserver then stays null.
     */
    public void unregisterSmsObserver() {
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }


    private void initViews() {
        firstPageView = (RegisterLoginFirstView) findViewById(R.id.registerLoginViewFirstPage);
        firstPageView.setRegisterLoginViewCallback(this);

        secondPageView = (RegisterLoginSecondView) findViewById(R.id.registerLoginViewSecondPage);
        secondPageView.setRegisterLoginViewCallback(this);
        secondPageView.setTextHint("验证码已发送至");
        secondPageView.setVisibility(View.GONE);
        // Page two starts hidden, already carrying its slide-right-out animation.
        secondPageView.startAnimation(createSlideRightOut());

        currentPage = 1;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is always consumed: on page two it returns to page one, and on page
        // one it does nothing, so back never closes this activity. Repeated key events go to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentPage == 2) {
                showFirstPage(true);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void requestLocation() {


        // Location starts here only when isQuickPermission is true; onResume also calls
        // startLocation on every resume.
        LocationPermissionManager.getInstance().requestLocationPermission(this, new LocationPermissionManager.PermissionCallback() {
            @Override
            public void onGranted(boolean isQuickPermission) {
                if (isQuickPermission) {
                    LocationManager.getInstance().startLocation();
                }
            }
        });
    }

    /**
     * When set, sendVerifyCode makes no network call and moves on as if the code request had
     * succeeded.
     */
    static boolean skipVerify = false;

    @Override
    public void onLocationChanged(DZLocation event) {
        city = event.city;
    }

    @Override
    public void onLocationFailed() {
        // A failed fix runs the permission request again, which can start location once more.
        requestLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is added again on every resume because onPause removes it.
        LocationManager.getInstance().addCallback(this);
        LocationManager.getInstance().startLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocationManager.getInstance().removeCallback((Object) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tear-down order: permission dialog, countdown timer, SMS observer, then the clipboard
        // listener if one was registered.
        LocationPermissionManager.getInstance().dismissDialog();
        stopCountDown();
        unregisterSmsObserver();
        if (clipboardManager != null && clipListener != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
    }

    @Override
    public void onDataWithExtras(int type, String data, String description) {
        // Type 1 comes from page one and sends a code for the given number; type 2 only stops the
        // countdown.
        if (type == 1) {
            sendVerifyCode(data, type);
        } else if (type == 2) {
            stopCountDown();
        }
    }

    /**
     * Shown for the device-binding rejection. The negative button asks for CALL_PHONE and then
     * dials a fixed number; the positive button only dismisses the dialog.
     */
    private void showLoginFailedDialog(String message) {
        new CommonDialog.MessageDialogBuilder(this)
                .setTitle("登录失败")
                .setMessage(message)
                .setNegativeButton("立即拨打", (dialog, which) -> onCallClick(dialog, which))
                .setPositiveButton("我知道了", (dialog, which) -> dismissDialog(dialog, which))
                .show();
    }

    private void onCallClick(DialogInterface dialog, int which) {
        new RxPermissions(this).request(Manifest.permission.CALL_PHONE).subscribe(granted -> onCallPermission(granted));
        dialog.dismiss();
    }

    private void onCallPermission(Boolean aBoolean) throws Exception {
        // Dials the fixed number once the CALL_PHONE request completes.
        CallUtil.call(this, "5550100");
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 注册登录按钮的回调
     *
     * @param sms 填写的短信内容
     */
    @Override
    public void onMessage(String phoneNumber, String sms) {
        // Kept so that saved state can reopen page two with this number.
        phone = phoneNumber;
        // _city falls back to the default when city is null. The id is looked up from city, and a
        // lookup result of zero or less is replaced by 107.
        String _city = city == null ? "上海市" : city;
        int cityId = ConfigCache.getInstance().getCityId(city);

        cityId = cityId > 0 ? cityId : 107;

        loginApi.loginSms(new LoginRequestBody(phoneNumber, sms, DeviceIdHelper.getDeviceId(), _city, cityId),
                new HttpObserver<Login>(this, true) {
                    @Override
                    public void onSuccess(Login login) {
                        // A custom error keeps the user on page two with the message, and a
                        // binding-limit response shows the failure dialog; only other responses
                        // create a session.
                        if (login.isCustomError()) {
                            secondPageView.showVerifyError(login.getMessage());
                            return;
                        }
                        if (login.isBindingFacilityMore()) {
                            showLoginFailedDialog(login.getMessage());
                            return;
                        }

                        // Stores the token, then the account data as JSON, then the registered
                        // city name and id, before opening the main screen and finishing, so back
                        // does not return to login.
                        UserSession.getInstance().saveToken(login.getToken());
                        AccountManager.getInstance().loginFromJson(login.toJsonString());
                        ConfigCache.getInstance().setRegister_cityName(login.getCity());
                        ConfigCache.getInstance().setRegister_cityId(login.getCityId());

                        // 跳转到主界面
                        RouteNavigator.openMain();
                        finish();
                    }

                    @Override
                    public void dispatchError(ApiException e) {
                        super.dispatchError(e);
                        // After the default error handling, the message is shown under the code
                        // field.
                        secondPageView.showVerifyError(e.message);
                    }
                }
        );
    }

    @Override
    public void onData(int type, Object data) {
        // Type 1 shows page one, with a Boolean payload choosing the animation (null or a
        // non-Boolean counts as false); type 2 shows page two with the String payload as the phone
        // number.
        if (type == 1)
            showFirstPage(data != null && data instanceof Boolean ? (Boolean) data : false);
        else if (type == 2)
            showSecondPage((String) data);
    }

    @Override
    public void onDismiss() {
        // The developer menu opens only when GlobalFlags.isSupported() returns true.
        if (!GlobalFlags.isSupported()) return;
        DeveloperOptions.showDeveloperMenu(this);
    }

    @Override
    public void onError(String data) {
        // The resend path from page two: it requests a new code with type 2.
        sendVerifyCode(data, 2);
    }

    /**
     * Type 1 is a request from page one: on success it moves to page two, whose slide-in starts
     * the countdown. Type 2 is a resend from page two: on success it restarts the countdown. Any
     * failure is reported on the page the request came from.
     */
    private void sendVerifyCode(String phoneNumber, int type) {
        if (skipVerify) {
            if (type == 1) {
                onData(2, phoneNumber);
            } else if (type == 2) {
                startCountDown();
            }
            return;
        }
        smsApi.sendLoginCode(phoneNumber, new HttpObserver<BaseResponse>(this, true) {
            @Override
            public void onSuccess(BaseResponse model) {
                // An unsuccessful response is routed to the originating page's error display
                // instead of advancing.
                if (model == null || !model.isSuccess()) {
                    if (type == 1) {
                        firstPageView.resetWithError(model.getMessage());
                    } else if (type == 2) {
                        secondPageView.showVerifyError(model.getMessage());
                    }
                    return;
                }
                if (type == 1)
                    onData(2, phoneNumber);
                else if (type == 2)
                    startCountDown();
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                if (type == 1) {
                    firstPageView.resetWithError(e.message);
                } else if (type == 2) {
                    secondPageView.showVerifyError(e.message);
                }
            }
        });
    }

    private void showSecondPage(String phone) {
        // currentPage is set before the animation runs, so back pressed during the transition
        // already returns to page one.
        currentPage = 2;
        secondPageView.setViewData(phone);
        secondPageView.setVisibility(View.VISIBLE);
        Animation animationIn = createSlideRightIn();
        animationIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The countdown starts once page two has finished sliding in, not when the code
                // was sent.
                startCountDown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        secondPageView.startAnimation(animationIn);
        Animation animationIn1 = createSlideLeftOut();
        animationIn1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Page one is hidden only after its slide-out ends, so both pages are visible
                // during the transition.
                firstPageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        firstPageView.startAnimation(animationIn1);
    }

    private void startCountDown() {
        stopCountDown();
        // 60 seconds, ticking once per second. onTick shows the whole seconds left, for example
        // 59500 ms becomes 59 through integer division. onFinish shows the resend control again.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                secondPageView.showCountdown((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                secondPageView.setSendVerifyCodeViewVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Stops the countdown and resets page one first. reenterSecondPage true slides page two out to
     * the right and page one in from the left. False gives page two the slide-left-in animation
     * and page one the slide-left-out animation. In both cases page two becomes GONE when its
     * animation ends.
     */
    private void showFirstPage(boolean reenterSecondPage) {
        currentPage = 1;
        stopCountDown();
        firstPageView.reset();
        firstPageView.setVisibility(View.VISIBLE);

        Animation animationOut;
        if (reenterSecondPage) {
            animationOut = createSlideRightOut();
        } else {
            animationOut = createSlideLeftIn();
        }
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                secondPageView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        secondPageView.startAnimation(animationOut);

        if (reenterSecondPage) {
            firstPageView.startAnimation(createSlideLeftIn());
        } else {
            firstPageView.startAnimation(createSlideLeftOut());
        }
    }

    /**
     * Each factory loads its animation resource and sets the duration to 500 ms, replacing
     * whatever duration the resource declares.
     */
    private Animation createSlideLeftOut() {
        Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
        animationOut.setDuration(500);
        return animationOut;
    }

    private Animation createSlideLeftIn() {
        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
        animationIn.setDuration(500);
        return animationIn;
    }

    private Animation createSlideRightOut() {
        Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        animationOut.setDuration(500);
        return animationOut;
    }

    private Animation createSlideRightIn() {
        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        animationIn.setDuration(500);
        return animationIn;
    }


    /**
     * Any exception is only printed, and login works as before without clipboard filling.
     */
    private void getPasteString() {
        try {
            clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            clipListener = () -> onClipboardChanged();
            clipboardManager.addPrimaryClipChangedListener(clipListener);//给粘贴板设置监听
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only the text of the first clip item; any non-empty text, not only a code, is written
     * into page two's code field.
     */
    private void onClipboardChanged() {
        ClipData data = clipboardManager.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            CharSequence text = data.getItemAt(0).getText();
            String other = text == null ? null : text.toString();
            if (!TextUtils.isEmpty(other)) {
                secondPageView.setSMS(other);
            }
        }
    }

    /**
     * Holds the activity through a WeakReference so a pending message does not keep a destroyed
     * activity in memory; messages that arrive after it is collected are dropped.
     */
    private static class SmsHandler extends Handler {
        private WeakReference<Activity> activityRef;

        public SmsHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity == null)
                return;

            // Only what == 1 is handled: the text of obj goes into page two's code field when it
            // is not empty.
            if (msg.what == 1) {
                String s = msg.obj.toString();
                if (!TextUtils.isEmpty(s)) {
                    ((LoginActivity) activity).secondPageView.setSMS(s);
                }
            }
        }
    }
}
