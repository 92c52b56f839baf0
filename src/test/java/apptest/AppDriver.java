package apptest;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import brarolin.dz.business.common.api.LoginApi;
import brarolin.dz.business.common.api.LoginCodeApi;
import brarolin.dz.business.common.login.LoginPresenter;
import brarolin.dz.business.common.model.Login;
import brarolin.dz.business.common.model.request.LoginRequestBody;
import brarolin.dz.business.core.config.AppInitializer;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.storage.AppPreferences;
import com.ixdevan.utils.DeviceIdHelper;
import com.torretro.brarolin.suzhou.api.OrderRepository;
import com.torretro.brarolin.suzhou.bean.OrderCreateResultBean;
import com.torretro.brarolin.suzhou.bean.http.request.OrderRequestBody;

/** Brings the app into the state of an earlier start, through its own code: privacy agreed, initialised, logged in by SMS code. */
public final class AppDriver {
    public static final String PHONE = "13800138000";

    private AppDriver() {
    }

    /** What an earlier start left behind: privacy terms agreed, guide seen, app initialised. */
    public static void agreedBefore() {
        Application app = RuntimeEnvironment.getApplication();
        TestBackend.pointApp(app);
        AppPreferences.setPrivacyAgreement(true);
        AppPreferences.setIsShowGuide(false);
        AppInitializer.init(app);
    }

    /** Logs in through the app's login APIs with the SMS code that the backend stand-in sent. */
    public static Login logIn() {
        agreedBefore();
        Object[] result = new Object[1];
        new LoginCodeApi().sendLoginCode(PHONE, new HttpObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                result[0] = response;
            }

            @Override
            public void dispatchError(ApiException e) {
                result[0] = e;
            }
        });
        Screens.waitFor(() -> result[0] != null, 10000);
        String code = TestBackend.server().lastSmsCode(PHONE);
        result[0] = null;
        new LoginApi().loginSms(new LoginRequestBody(PHONE, code, DeviceIdHelper.getDeviceId(), "", 107), new HttpObserver<Login>() {
            @Override
            public void onSuccess(Login login) {
                LoginPresenter.saveLogin(login);
                result[0] = login;
            }

            @Override
            public void dispatchError(ApiException e) {
                result[0] = e;
            }
        });
        Screens.waitFor(() -> result[0] != null, 10000);
        if (!(result[0] instanceof Login)) {
            throw new IllegalStateException("login failed: " + result[0]);
        }
        return (Login) result[0];
    }

    /** An order placed through the app's own OrderRepository, as the Suzhou call-taxi screen places one; its id. */
    public static String placeOrder(OrderRequestBody body) {
        String[] id = new String[1];
        new OrderRepository().createOrder(new BaseRequestBody(body).toRequestBody(), new HttpObserver<OrderCreateResultBean>() {
            @Override
            public void onSuccess(OrderCreateResultBean created) {
                id[0] = created.getData().getOrderId();
            }
        });
        Screens.waitFor(() -> id[0] != null, 10000);
        return id[0];
    }
}
