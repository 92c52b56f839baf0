/*
 * Account-and-password login screen. A login tap checks that both fields are non-empty and asks
 * for the phone-state permission. Only when it is granted does the code hash the password and call
 * LoginApi.login with the account and device id. On success the token is stored, user info is
 * fetched and decoded, the account manager logs the user in and the main screen opens. The screen
 * then finishes with RESULT_OK, which LoginFirstActivity treats as a reason to finish too, while
 * the phone-login button finishes without a result.
 */
package brarolin.dz.business.common.login;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.utils.DeviceIdHelper;
import com.ixdevan.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import brarolin.dz.base.commom.security.SaltedHash;
import brarolin.dz.base.ui.activity.BaseActivity;
import brarolin.dz.business.R;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.api.LoginApi;
import brarolin.dz.business.common.model.AccountLoginResult;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.UserSession;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.model.UserBean;

import java.nio.charset.StandardCharsets;

public class LoginByAccountActivity extends BaseActivity {

    private EditText accountInput;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_account);

        accountInput = (EditText) findViewById(R.id.etAccountName);
        passwordInput = (EditText) findViewById(R.id.etPwd);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account = accountInput.getText().toString();
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShortToast("请输入帐号");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToast("请输入密码");
                    return;
                }

                // A denied permission ends the flow silently: login is reached only inside the
                // granted branch, so no request is sent and no message is shown.
                RxPermissions rxPermissions = new RxPermissions(LoginByAccountActivity.this);
                rxPermissions.request(Manifest.permission.READ_PHONE_STATE)
                        .subscribe((Boolean granted) -> {
                                    if (granted) {
                                        login(account, password);
                                    }
                        });
            }
        });


        // Finishing here leaves the default RESULT_CANCELED, so a caller that checks for
        // RESULT_OK, as LoginFirstActivity does, stays open.
        findViewById(R.id.btnPhoneLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogAutoHelper.onClick(view);
                finish();
            }
        });
        LogAutoHelper.onActivityCreate(this);
    }


    private void login(String account, String password) {
        String deviceId = DeviceIdHelper.getDeviceId();
        // The parameter is reassigned to its salted hash before the request is built, so LoginApi
        // receives the hashed form rather than the typed text.
        password = SaltedHash.encodeWithOptionalSalt(password, true);

        LoginApi loginApi = new LoginApi();
        loginApi.login(account, password, deviceId, new HttpObserver<AccountLoginResult>(this, true) {
            @Override
            public void onSuccess(AccountLoginResult accountLoginResult) {

                // The token is saved first, and fetchUserInfo is started only from this success
                // callback, so a failed login never queries user info.
                UserSession.getInstance().saveToken(accountLoginResult.getToken());
                fetchUserInfo(account);
            }
        });
    }

    private void fetchUserInfo(String account) {
        LoginApi loginApi = new LoginApi();
        loginApi.queryUserInfo(account, new HttpObserver<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> responseString) {

                ToastUtils.showShortToast("登录成功");
                // The response data is NO_WRAP Base64 of UTF-8 JSON; it is decoded to a string
                // here and then parsed into a UserBean.
                String userInfoDecoded = new String(android.util.Base64.decode(responseString.getData(), android.util.Base64.NO_WRAP),
                        StandardCharsets.UTF_8);

                UserBean user = JSONObject.parseObject(userInfoDecoded, new TypeReference<UserBean>() {});
                AccountManager.getInstance().login(user);
                RouteNavigator.openMain();
                // RESULT_OK is set before finish so that the launching activity's onActivityResult
                // sees a successful login.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
