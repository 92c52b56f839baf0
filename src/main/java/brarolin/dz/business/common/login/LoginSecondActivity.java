package brarolin.dz.business.common.login;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.ixdevan.utils.DeviceIdHelper;

import brarolin.dz.base.GlobalFlags;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.api.LoginApi;
import brarolin.dz.business.common.api.LoginCodeApi;
import brarolin.dz.business.common.model.Login;
import brarolin.dz.business.common.model.request.LoginRequestBody;
import brarolin.dz.business.common.ui.util.ActionCallback;
import brarolin.dz.business.common.ui.widget.RegisterLoginSecondView;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.developer.DeveloperOptions;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

/** The SMS-code step of login: the code sent to "phoneNum" logs in; RESULT_OK closes the entry screen too. */
public class LoginSecondActivity extends Activity implements ActionCallback {

    private RegisterLoginSecondView codeView;
    private CountDownTimer countDownTimer;
    private String phone;
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phoneNum");
        city = getIntent().getStringExtra("city");
        codeView = new RegisterLoginSecondView(this);
        setContentView(codeView);
        codeView.setRegisterLoginViewCallback(this);
        codeView.setViewData(phone);
        startCountDown();
    }

    private void login(String phoneNumber, String smsCode) {
        String cityName = city == null ? "" : city;
        int cityId = ConfigCache.getInstance().getCityId(cityName);
        new LoginApi().loginSms(new LoginRequestBody(phoneNumber, smsCode, DeviceIdHelper.getDeviceId(), cityName,
                cityId > 0 ? cityId : 107), new HttpObserver<Login>(this, true) {
            @Override
            public void onSuccess(Login login) {
                if (login.isCustomError() || login.isBindingFacilityMore()) {
                    codeView.showVerifyError(login.getMessage());
                    return;
                }
                LoginPresenter.saveLogin(login);
                RouteNavigator.openMain();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                codeView.showVerifyError(e.message);
            }
        });
    }

    private void resendCode(String phoneNumber) {
        new LoginCodeApi().sendLoginCode(phoneNumber, new HttpObserver<BaseResponse>(this, true) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && response.isSuccess()) {
                    startCountDown();
                } else {
                    codeView.showVerifyError(response == null ? null : response.getMessage());
                    codeView.setSendVerifyCodeViewVisibility(android.view.View.VISIBLE);
                }
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                codeView.showVerifyError(e.message);
                codeView.setSendVerifyCodeViewVisibility(android.view.View.VISIBLE);
            }
        });
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeView.showCountdown((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                codeView.setSendVerifyCodeViewVisibility(android.view.View.VISIBLE);
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onData(int optionType, Object o) {
        if (optionType == 1) {
            finish();
        }
    }

    @Override
    public void onDataWithExtras(int optionType, String key, String jsonData) {
        if (optionType == 2 && countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onError(String phoneNumber) {
        resendCode(phoneNumber);
    }

    @Override
    public void onMessage(String phoneNumber, String smsCode) {
        login(phoneNumber, smsCode);
    }

    @Override
    public void onDismiss() {
        if (GlobalFlags.isSupported()) {
            DeveloperOptions.showDeveloperMenu(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
