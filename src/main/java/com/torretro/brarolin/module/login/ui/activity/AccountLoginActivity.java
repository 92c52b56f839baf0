/*
 * Logs a user in with a phone number and a password. A click on the login button goes through
 * submit to checkAndLogin, which trims both fields, encodes the password, checks the phone and
 * calls requestLogin. On a successful response the callback stores the city, a per-user address
 * database name, the token and the account data, then opens MainActivity as a new task. Other
 * buttons open password recovery, the SMS login screen or the user protocol.
 */
package com.torretro.brarolin.module.login.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.ralvovio.core.security.PasswordEncoder;
import com.torretro.brarolin.R;
import com.torretro.brarolin.api.LoginApi;
import com.torretro.brarolin.component.listener.ClickHandler;
import com.torretro.brarolin.component.toast.ToastUtil;
import com.torretro.brarolin.component.http.HttpCallback;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.config.UserSession;
import com.torretro.brarolin.databinding.AccountLoginBinding;
import com.torretro.brarolin.model.vo.requestbody.LoginNewRequestBody;
import com.torretro.brarolin.model.vo.result.LoginNewResultBean;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.ixdevan.utils.DeviceIdHelper;
import com.torretro.brarolin.util.NavigationUtils;

// 登陆界面
public class AccountLoginActivity extends BaseLoginActivity implements ClickHandler {

    private AccountLoginBinding binding;

    private LoginApi loginApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.account_login_activity);
        // Registering this activity as the binding's click handler routes layout clicks into
        // onClick below.
        binding.setClick(this);
        loginApi = new LoginApi();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_login_forget_password: // 忘记密码窗口
                ForgetThePasswordActivity.start(this);
                break;
            case R.id.account_login_button: // 登录
                submit();
                break;
            // Switching to the SMS login screen finishes this one, so the two login screens
            // replace each other instead of stacking.
            case R.id.account_login_to_account:
                startActivity(new Intent(this, MessageLoginActivity.class));
                finish();
                break;
            case R.id.account_user_rules:
                NavigationUtils.openUserProtocol(this);
                break;
            default:
                break;
        }
    }

    @Override
    void submit() {
        checkAndLogin();
    }

    private void checkAndLogin() {
        String phone = binding.phoneInput.getText().toString().trim();
        String password = binding.passwordInput.getText().toString().trim();
        // The second argument is passed as true; from here on the encoded value, not the typed
        // text, is tested for emptiness and sent.
        password = PasswordEncoder.encode(password, true);

        // 判断手机号码是否输入正确
        if (phone.length() == 11 && phone.matches("[0-9]+")) {
            if (password.equals("")) {
                ToastUtil.show("请输入密码...");
            } else {
                requestLogin(phone, password);
            }
        } else {
            ToastUtil.show("请输入正确的手机号码.");
        }
    }

    /**
     * 发送登陆请求
     */
    private void requestLogin(String phone, String password) {
        // The request carries the phone, the encoded password and the device id from
        // DeviceIdHelper.
        LoginNewRequestBody loginNewRequestBody = new LoginNewRequestBody(phone, password, DeviceIdHelper.getDeviceId());
        loginApi.login(loginNewRequestBody, new HttpCallback(this, true) {
            @Override
            public void onSuccess(Object result) {
                LoginNewResultBean loginNewResultBean = (LoginNewResultBean) result;
                onLoginResult(loginNewResultBean);
            }

            public void onLoginResult(LoginNewResultBean loginNewResultBean) {
                // A custom-error result only shows its message; nothing is stored and the screen
                // stays open.
                if (loginNewResultBean.isCustomError()) {
                    ToastUtil.show(loginNewResultBean.getMessage());
                } else {
                    ConfigCache.getInstance().setRegister_cityId(loginNewResultBean.getCityId());
                    ConfigCache.getInstance().setRegister_cityName(loginNewResultBean.getCity());
                    // Takes the characters from index 7 to the end, which for an 11-character
                    // phone are the last four; a phone ending in 5678 gives the database name
                    // "5678.db".
                    String addName = loginNewResultBean.getPhone().substring(7, loginNewResultBean.getPhone().length());
                    ConfigCache.getInstance().setAddressDb(addName + ".db");
                    UserSession.getInstance().saveToken(loginNewResultBean.getToken());
                    AccountManager.getInstance().loginFromJson(loginNewResultBean.toJsonString());
                    Intent intent = new Intent(AccountLoginActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK empties the existing task, so going back
                    // from MainActivity does not return to any login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    AccountLoginActivity.this.startActivity(intent);
                    AccountLoginActivity.this.finish();
                }
            }
        });
    }
}
