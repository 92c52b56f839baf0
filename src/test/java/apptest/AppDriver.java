package apptest;

import android.app.Application;

import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

import brarolin.dz.business.common.api.LoginApi;
import brarolin.dz.business.common.api.LoginCodeApi;
import brarolin.dz.business.common.login.LoginPresenter;
import brarolin.dz.business.common.model.Login;
import brarolin.dz.business.common.model.request.LoginRequestBody;
import brarolin.dz.business.core.config.AppInitializer;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.storage.AppPreferences;
import com.ixdevan.utils.DeviceIdHelper;
import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;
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

    /** Runs one call of the app's own APIs and waits for its answer; an error answer fails. */
    @SuppressWarnings("unchecked")
    public static <T> T await(Consumer<BaseStateSubscriber<T>> call) {
        Object[] result = new Object[1];
        call.accept(new BaseStateSubscriber<T>() {
            @Override
            public void onSuccess(T t) {
                result[0] = t;
            }

            @Override
            public void dispatchError(ApiException e) {
                result[0] = e;
            }
        });
        Screens.waitFor(() -> result[0] != null, 10000);
        if (result[0] == null || result[0] instanceof ApiException) {
            throw new AssertionError("call failed: " + (result[0] == null ? "no answer" : ((ApiException) result[0]).message));
        }
        return (T) result[0];
    }

    /** Logs in through the app's login APIs with the SMS code that the backend stand-in sent. */
    public static Login logIn() {
        agreedBefore();
        AppDriver.<BaseResponse>await(o -> new LoginCodeApi().sendLoginCode(PHONE, o));
        String code = TestBackend.server().lastSmsCode(PHONE);
        Login login = await(o -> new LoginApi().loginSms(new LoginRequestBody(PHONE, code, DeviceIdHelper.getDeviceId(), "", 107), o));
        LoginPresenter.saveLogin(login);
        return login;
    }

    /** An order placed through the app's own OrderRepository, as the Suzhou call-taxi screen places one; its id. */
    public static String placeOrder(OrderRequestBody body) {
        return AppDriver.<OrderCreateResultBean>await(o -> new OrderRepository().createOrder(new BaseRequestBody(body).toRequestBody(), o))
                .getData().getOrderId();
    }
}
