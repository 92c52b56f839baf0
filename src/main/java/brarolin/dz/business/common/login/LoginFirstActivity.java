/*
 * Login entry screen offering three paths. One-tap carrier authentication runs through
 * PhoneNumberAuthHelper: it starts quietly on create and again, with failure toasts, when the
 * quick-login button is tapped. SMS login gates the code request on a valid phone number and the
 * agreement checkbox, then opens LoginSecondActivity. Password login through
 * LoginByAccountActivity is offered only when the server allows it. App-wide lifecycle callbacks
 * capture the carrier page into authActivity so loading and navigation to main can run on it. The
 * screen finishes on RESULT_OK from a child started with request 100, on LoginSuccessEvent, or
 * after one-tap success.
 */
package brarolin.dz.business.common.login;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdevan.module.base.BaseMVPActivity;
import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.Logger;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.service.AsyncExecutor;
import com.ixdevan.utils.ToastUtils;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.base.GlobalFlags;
import brarolin.dz.base.dialog.BottomDialog;
import brarolin.dz.base.ui.util.AddSpaceTextWatcher;
import brarolin.dz.base.ui.widget.dialog.CommonDialog;
import brarolin.dz.base.ui.widget.edittext.util.AreaCodeUtils;
import brarolin.dz.business.R;
import brarolin.dz.business.common.api.LoginApi;
import brarolin.dz.business.common.login.auth.LoginPage;
import brarolin.dz.business.common.login.auth.LoginPageBase;
import brarolin.dz.business.common.model.CheckAccountLogin;
import brarolin.dz.business.common.ui.util.AgreementUtils;
import brarolin.dz.business.common.widget.LoginVerificationDialogView;
import brarolin.dz.business.core.developer.DeveloperOptions;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.loading.LoadingManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginFirstActivity extends BaseMVPActivity implements LoginContract.NoSmsView {

    /**
     * Shared by listeners and callbacks; state.phone always holds the number with spaces removed,
     * and state.city holds the city read at creation.
     */
    ViewHolder views = new ViewHolder();
    ViewState state = new ViewState();

    /**
     * Replaced on every startAuth and set to null by releaseAuthHelper, so code reading it later
     * must check for null.
     */
    private PhoneNumberAuthHelper authHelper;

    private View loginContent;
    private CommonDialog loadingDialog;
    private CommonDialog verifyDialog;
    /**
     * Set by the lifecycle callbacks when a LoginAuthActivity is created and cleared when it is
     * destroyed; while null, navigateToMain does nothing.
     */
    private Activity authActivity;
    private Application.ActivityLifecycleCallbacks activityCallbacks;

    @Override
    protected BasePresenter createPresenter() {
        return newLoginPresenter();
    }

    /**
     * Overridable factory; getVcode, onPhoneChanged and the token listener cast the presenter
     * field to LoginContract.Presenter, which this return type guarantees.
     */
    protected LoginContract.Presenter newLoginPresenter() {
        return new LoginPresenter<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; because the subscribers are sticky, a
        // matching sticky event posted earlier is delivered as soon as registration happens.
        EventBus.getDefault().register(this);


        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_login_first, null);
        setContentView(rootView);

        loginContent = findViewById(R.id.ll_login_content);

        views.bindViews(rootView);
        bindListeners();
        // If no location is known yet, city stays empty; it is read only once here and is sent
        // with both SMS and one-tap login.
        if (LocationManager.getInstance().getDZLocation() != null) {
            state.city = LocationManager.getInstance().getDZLocation().city;
        }

        checkPasswordLoginAvailable();
        // 初始化
        startAuth(true);
        registerActivityCallbacks();

        LogAutoHelper.onActivityCreate(this);
    }

    private void checkPasswordLoginAvailable() {

        LoginApi loginApi = new LoginApi();
        // The account-login button is revealed and wired only when getPwdLogin is exactly "1"; any
        // other value, including empty, leaves it as the layout declares it.
        loginApi.pwdLogin(new HttpObserver<CheckAccountLogin>(this, false) {
            @Override
            public void onSuccess(CheckAccountLogin checkAccountLogin) {
                if (!TextUtils.isEmpty(checkAccountLogin.getPwdLogin())
                        && checkAccountLogin.getPwdLogin().equals("1")) {

                    TextView btnAccountLogin = (TextView) findViewById(R.id.btnAccountLogin);
                    btnAccountLogin.setVisibility(View.VISIBLE);
                    btnAccountLogin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            LogAutoHelper.onClick(view);
                            openPasswordLogin();

                        }
                    });
                }
            }
        });
    }

    private void openPasswordLogin() {
        Intent intent = new Intent(LoginFirstActivity.this,
                LoginByAccountActivity.class);
        // Request code 100 is shared with LoginSecondActivity, so onActivityResult treats success
        // from either child the same way.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Success from either child closes this screen as well; cancelled or other results keep it
        // open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            finish();
        }
    }

    private void bindListeners() {
        // 绑定手机号文本变化监听器，在这里可以实现为 手机号增加空格
        new AddSpaceTextWatcher(views.phoneInput, 13) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                onPhoneChanged(s.toString());
            }
        }.setSpaceType(AddSpaceTextWatcher.SpaceType.mobilePhoneNumberType);

        views.agreeIcon.setOnClickListener(this::toggleAgreement);
        findViewById(R.id.tv_use_agreement).setOnClickListener(this::openUseAgreement);
        findViewById(R.id.tv_use_privacy).setOnClickListener(this::openPrivacyPolicy);
        // The code button goes through onLoginClick, which requests a code only once the agreement
        // is checked and otherwise asks for it in a dialog.
        views.vcodeButton.setOnClickListener(this::onLoginClick);
        findViewById(R.id.ll_change_service).setOnClickListener(this::onChangeService);
        // Restarts authentication in non-passive mode, so failures from this attempt are reported
        // to the user.
        findViewById(R.id.ll_go_onclick_login).setOnClickListener(this::onQuickLogin);
    }

    private void toggleAgreement(View v) {
        state.agreed = !state.agreed;
        updateAgreementIcon();
    }

    private void openUseAgreement(View v) {
        AgreementUtils.openUserAgreement(getContext());
    }

    private void openPrivacyPolicy(View v) {
        AgreementUtils.openPrivacyPolicy(getContext());
    }

    private void onLoginClick(View v) {
        if (state.agreed) {
            getVcode();
        } else {
            showAgreementDialog();
        }
    }

    private void onChangeService(View v) {
        proceedWithLogin();
    }

    private void onQuickLogin(View v) {
        startAuth(false);
    }

    /**
     * Builds a fresh helper with a listener that remembers passive, configures the carrier login
     * page and its UI, then requests the login token; the result arrives in PhoneTokenListener.
     */
    private void startAuth(boolean passive) {
        final PhoneNumberAuthHelper authHelper = PhoneNumberAuthHelper.getInstance(this, new PhoneTokenListener(passive));
        this.authHelper = authHelper;
        authHelper.getReporter().setLoggerEnable(true);
        authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        LoginPage loginPage = LoginPageBase.create(this, authHelper);
        // The login page reports whether its agreement box was checked when the phone number was
        // tapped.
        loginPage.setOnPhoneNumberClickListener(agreed -> {
            handleAuthResult(authHelper, agreed);
        });
        authHelper.checkEnvAvailable();
        // 设置 UI
        loginPage.setupAuthUi();
        authHelper.userControlAuthPageCancel();
        authHelper.prohibitUseUtdid();
        authHelper.setAuthPageUseDayLight(false);
        authHelper.keepAuthPageLandscapeFullSreen(true);
        // 所有页面隐藏导航栏
        authHelper.keepAllPageHideNavigationBar();
        authHelper.expandAuthPageCheckedScope(true);

        authHelper.getLoginToken(this, 5000);
    }

    /**
     * 已勾选协议则显示加载，否则打开隐私确认页。
     */
    private void handleAuthResult(PhoneNumberAuthHelper authHelper, boolean agreed) {
        if (agreed) {
            // The loading indicator is shown on the carrier page captured by the lifecycle
            // callbacks; PhoneTokenListener dismisses it on failure or on an unexpected code.
            LoadingManager.getInstance().show(authActivity);
            return;
        }

        // Without agreement, the confirmation page opens with the carrier name so it can link that
        // carrier's agreement; confirming there posts LoginPrivacyCheckedEvent, handled by
        // onLoginPrivacyChecked.
        Intent intent = new Intent(this, LoginPrivacyDialogActivity.class);
        intent.putExtra("carrierName", authHelper.getCurrentCarrierName());
        startActivity(intent);
    }

    /**
     * Closes the carrier page and drops the reference, so later calls such as
     * onLoginPrivacyChecked skip the helper until startAuth runs again.
     */
    private void releaseAuthHelper() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
            authHelper = null;
        }
    }

    private void getVcode() {
        // The presenter answers through getVcodeSucess or showVerifyDialog, both declared on the
        // view interface.
        LoginContract.Presenter presenter = ((LoginContract.Presenter) this.presenter);
        presenter.fetchImageCode(this, state.phone);
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void dismissVerifyDialog() {
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }

    /**
     * Keeps the icon in step with state.agreed; it is called after each change to that flag.
     */
    private void updateAgreementIcon() {
        views.agreeIcon.setImageResource(state.agreed
                ? R.mipmap.icon_agreement_checked
                : R.mipmap.icon_agreement_uncheck);
    }

    /**
     * Shown when the code button is tapped without agreement; only the confirm button goes on to
     * request a code.
     */
    private void showAgreementDialog() {

        ((BottomDialog) new BottomDialog(getContext()).setCustomView(R.layout.dialog_show_login_agree)
                .addClickListener(R.id.tv_cancel_login_agree, LoginFirstActivity::onAgreeCancel)
                .addClickListener(R.id.tv_confirm_login_agree, this::onAgreeConfirm)
                .addClickListener(R.id.tv_dialog_login_agree_use_agreement, this::onAgreeUserAgreement)
                .addClickListener(R.id.tv_dialog_login_agree_use_privacy, this::onAgreePrivacy)).show();
    }

    /**
     * Static because it only dismisses the dialog and leaves state.agreed unchanged.
     */
    private static void onAgreeCancel(DialogInterface dialog, int viewId) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Confirming has the same effect as checking the box and tapping the code button: the flag is
     * set, the icon updates and a code is requested.
     */
    private void onAgreeConfirm(DialogInterface dialog, int viewId) {
        if (dialog != null) {
            dialog.dismiss();
        }
        state.agreed = true;
        updateAgreementIcon();
        getVcode();
    }

    private void onAgreeUserAgreement(DialogInterface dialog, int viewId) {
        AgreementUtils.openUserAgreement(getContext());
    }

    private void onAgreePrivacy(DialogInterface dialog, int viewId) {
        AgreementUtils.openPrivacyPolicy(getContext());
    }

    class ViewHolder {
        EditText phoneInput;
        Button vcodeButton;
        ImageView agreeIcon;

        void bindViews(View root) {
            phoneInput = root.findViewById(R.id.et_login_phone);
            vcodeButton = root.findViewById(R.id.bt_get_vcode);
            agreeIcon = root.findViewById(R.id.iv_agree);
        }
    }

    class ViewState {
        boolean agreed = false;
        String phone = "";
        String city = "";
    }



    /**
     * Example: text "123 4567 8901" becomes state.phone "12345678901", length 11, which enables
     * the button if AreaCodeUtils accepts it and hides the keyboard; empty text only disables the
     * button and leaves state.phone unchanged.
     */
    private void onPhoneChanged(String s) {
        if (!TextUtils.isEmpty(s)) {
            state.phone = s.trim().replace(" ", "");
            // 输入的时候，放在光标到最后面。
            views.phoneInput.setSelection(views.phoneInput.getText().toString().trim().length());
            views.vcodeButton.setEnabled(AreaCodeUtils.isPhoneNumber(state.phone));
            // 如果输入满11位，则隐藏软键盘
            if (state.phone.length() == 11) {
                ((LoginContract.Presenter) presenter).hideKeyboard(LoginFirstActivity.this);
            }
        } else {
            views.vcodeButton.setEnabled(false);
        }
    }

    /**
     * Also reached from the verification dialog's success callback; the result comes back through
     * onActivityResult with request 100.
     */
    @Override
    public void getVcodeSucess() {
        Intent smsIntent = new Intent(this, LoginSecondActivity.class);
        smsIntent.putExtra("phoneNum", state.phone);
        smsIntent.putExtra("city", state.city);
        startActivityForResult(smsIntent, 100);
    }

    @Override
    public void showVerifyDialog(String imageData) {
        LoginVerificationDialogView view = new LoginVerificationDialogView(this);
        view.setPhoneNum(state.phone);
        view.showVerificationImage(imageData);
        view.setOnVerifyResultListener(new LoginVerificationDialogView.VerifyResultListener() {

            @Override
            public void onVerifySuccess() {
                dismissVerifyDialog();
                getVcodeSucess();
            }

            @Override
            public void onVerifyCancel() {
                dismissVerifyDialog();
            }
        });


        // The dialog can't be cancelled by touch or back, so it closes only through the verify
        // success or cancel callbacks.
        verifyDialog = new CommonDialog.MessageDialogBuilder(LoginFirstActivity.this)
                .setCustomView(view)
                .create();

        verifyDialog.setCanceledOnTouchOutside(false);
        verifyDialog.setCancelable(false);
        verifyDialog.show();
    }

    /**
     * Hides the form, hands navigation to AsyncExecutor, releases the helper and finishes; any
     * exception from these steps is caught and the method returns normally.
     */
    @Override
    public void onNoSmsLoginSuccess() {
        try {
            if (loginContent != null) {
                loginContent.setVisibility(View.INVISIBLE);
            }

            AsyncExecutor.execute(this::navigateToMain);

            releaseAuthHelper();
            finish();
        } catch (Exception ignored) {
        }

    }

    /**
     * Starts the main screen by its custom action and category from the carrier page, then
     * finishes that page; the transition animation is applied through this activity.
     */
    private void navigateToMain() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.dazhongchuxing.mainactivity");
        intent.addCategory("android.intent.category.dazhongchuxing.mainactivity");
        if (authActivity != null) {
            // 由授权页启动主页，并关闭授权页
            authActivity.startActivity(intent);
            authActivity.finish();
            overridePendingTransition(R.anim.activity_main_in, R.anim.login_slide_left_out);
        }
    }

    /**
     * Unlike the token listener, this always shows the failure toast, whatever the passive flag
     * was.
     */
    @Override
    public void onNoSmsLoginFailed() {
        showAuthFailToast();

        releaseAuthHelper();
    }

    private void showAuthFailToast() {
        ToastUtils.showShortToast(AppContextHolder.getAppContext().getString(R.string.phone_login_auth_fail));
    }

    /**
     * Despite its name, this only opens the developer menu, and does so only when
     * GlobalFlags.isSupported() returns true.
     */
    public void proceedWithLogin() {
        if (!GlobalFlags.isSupported()) {
            return;
        }
        DeveloperOptions.showDeveloperMenu(this);
    }

    @Override
    protected void onDestroy() {
        if (loginContent != null) {
            loginContent.setVisibility(View.INVISIBLE);
        }

        super.onDestroy();
        dismissLoadingDialog();
        dismissVerifyDialog();
        EventBus.getDefault().unregister(this);
        // The callbacks are held by the Application and the anonymous class refers to this
        // activity, so they must be unregistered here; the field is then cleared.
        if (activityCallbacks != null) {
            ((Application) AppContextHolder.getAppContext()).unregisterActivityLifecycleCallbacks(activityCallbacks);
            activityCallbacks = null;
        }

        LogAutoHelper.onActivityDestroy(this);
    }


    /**
     * 登录成功，关闭。
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginSuccess(LoginSuccessEvent event) {
        if (loginContent != null) {
            loginContent.setVisibility(View.INVISIBLE);
        }
        finish();
    }

    /**
     * 选择了确定按钮，继续执行一键登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLoginPrivacyChecked(LoginPrivacyCheckedEvent event) {
        // If the helper has already been released, confirming on the privacy page has no effect
        // here.
        if (authHelper != null) {
            authHelper.setProtocolChecked(true);
        }
    }

    /**
     * Token results from the carrier helper; passive only suppresses the failure toasts, and
     * loading and helper handling are the same either way.
     */
    class PhoneTokenListener implements TokenResultListener {

        private boolean passive;

        /**
         *
         * @param passive true则不提示一键登录失败。
         */
        public PhoneTokenListener(boolean passive) {
            this.passive = passive;
        }

        @Override
        public void onTokenSuccess(String s) {
            Logger.log("LoginFirstActivity", "onTokenSuccess");

            try {
                TokenRet ret = TokenRet.fromJson(s);
                // Code "600002" returns at once and toasts only when not passive; unlike the other
                // codes, it leaves the loading indicator and the helper as they are.
                if ("600002".equals(ret.getCode())) {
                    if (!passive) {
                        showAuthFailToast();
                    }
                    return;
                }
                if ("600000".equals(ret.getCode())) {
                    // 获取token成功
                    LoginContract.Presenter loginPresenter = (LoginContract.Presenter) presenter;
                    // The phone argument is null because the carrier token stands in for it; the
                    // presenter's outcome comes back through onNoSmsLoginSuccess or
                    // onNoSmsLoginFailed.
                    loginPresenter.loginWithoutSms(null, state.city, ret.getToken());
                } else {
                    // Any other code only dismisses loading and keeps the helper, so the carrier
                    // page stays usable.
                    LoadingManager.getInstance().dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LoadingManager.getInstance().dismiss();
                if (!passive) {
                    showAuthFailToast();
                }
            }
        }

        @Override
        public void onTokenFailed(String s) {
            Logger.log("LoginFirstActivity", "onTokenFailed：" + s);
            LoadingManager.getInstance().dismiss();
            TokenRet tokenRet = null;
            try {
                tokenRet = TokenRet.fromJson(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failure message that can't be parsed stops after dismissing loading, with no toast
            // and with the helper kept.
            if (tokenRet == null) {
                return;
            }
            releaseAuthHelper();

            if(!passive) {
                showAuthFailToast();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The form is hidden whenever the screen stops, is destroyed or finishes after login, and
        // is shown again only in onResume.
        if (loginContent != null) {
            loginContent.setVisibility(View.INVISIBLE);
        }
        LogAutoHelper.onActivityStop(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loginContent != null) {
            loginContent.setVisibility(View.VISIBLE);
        }
        LogAutoHelper.onActivityResume(this);
    }

    /**
     * Watches every activity in the app so the carrier helper's own LoginAuthActivity can be
     * captured; registered once from onCreate.
     */
    void registerActivityCallbacks() {
        Application app = (Application) AppContextHolder.getAppContext();
        app.registerActivityLifecycleCallbacks(activityCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                if (activity instanceof LoginAuthActivity) {
                    authActivity = activity;
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Leaving the carrier page clears the reference and releases the helper, so a new
                // startAuth is needed before one-tap login can run again.
                if (activity instanceof LoginAuthActivity) {
                    authActivity = null;
                    releaseAuthHelper();
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }
        });
    }
}
