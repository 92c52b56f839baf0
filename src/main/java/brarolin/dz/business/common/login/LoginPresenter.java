package brarolin.dz.business.common.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixdevan.utils.DeviceIdHelper;
import com.ixdevan.utils.KeyboardUtil;

import brarolin.dz.business.common.api.LoginApi;
import brarolin.dz.business.common.api.LoginCodeApi;
import brarolin.dz.business.common.model.GetCodeBean;
import brarolin.dz.business.common.model.Login;
import brarolin.dz.business.common.model.request.LoginPhoneNumberAuthRequestBody;
import brarolin.dz.business.core.config.AccountManager;
import brarolin.dz.business.core.config.ConfigCache;
import brarolin.dz.business.core.config.UserSession;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;

/** Login entry logic: asks for an SMS code (the server may first demand an image code) and does one-tap login. */
public class LoginPresenter<V extends LoginContract.NoSmsView> extends LoginContract.Presenter<V> {

    @Override
    public void fetchImageCode(Context context, String phone) {
        new LoginCodeApi().sendCodeWithImage(phone, null, context, new HttpObserver<BaseResponse<GetCodeBean>>() {
            @Override
            public void onSuccess(BaseResponse<GetCodeBean> response) {
                GetCodeBean bean = response.getData();
                if (bean != null && !TextUtils.isEmpty(bean.getImgCode())) {
                    view.showVerifyDialog(bean.getImgCode());
                } else {
                    view.getVcodeSucess();
                }
            }
        });
    }

    @Override
    public void hideKeyboard(Activity activity) {
        KeyboardUtil.hideKeyboard(activity);
    }

    @Override
    public void loginWithoutSms(String phone, String city, String loginToken) {
        String cityName = city == null ? "" : city;
        int cityId = ConfigCache.getInstance().getCityId(cityName);
        LoginPhoneNumberAuthRequestBody body = new LoginPhoneNumberAuthRequestBody(DeviceIdHelper.getDeviceId(),
                cityName, cityId > 0 ? cityId : 107, loginToken);
        new LoginApi().loginPhoneNumberAuth(body, new HttpObserver<Login>() {
            @Override
            public void onSuccess(Login login) {
                if (login.isCustomError() || login.isBindingFacilityMore()) {
                    view.onNoSmsLoginFailed();
                    return;
                }
                saveLogin(login);
                view.onNoSmsLoginSuccess();
            }

            @Override
            public void dispatchError(ApiException e) {
                super.dispatchError(e);
                view.onNoSmsLoginFailed();
            }
        });
    }

    public static void saveLogin(Login login) {
        UserSession.getInstance().saveToken(login.getToken());
        AccountManager.getInstance().loginFromJson(login.toJsonString());
        ConfigCache.getInstance().setRegister_cityName(login.getCity());
        ConfigCache.getInstance().setRegister_cityId(login.getCityId());
    }
}
