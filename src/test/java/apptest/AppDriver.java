package apptest;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

import brarolin.dz.base.model.DZLatLon;
import brarolin.dz.business.common.api.LoginApi;
import brarolin.dz.business.common.api.LoginCodeApi;
import brarolin.dz.business.common.login.LoginPresenter;
import brarolin.dz.business.common.model.Login;
import brarolin.dz.business.common.model.request.LoginRequestBody;
import brarolin.dz.business.core.config.AppInitializer;
import brarolin.dz.business.core.config.MqttConnectChecker;
import brarolin.dz.business.core.http.data.request.BaseRequestBody;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.storage.AppPreferences;
import com.amap.api.location.LocationSetting;
import com.ixdevan.module.base.util.LocationManager;
import com.ixdevan.utils.DeviceIdHelper;
import com.torretro.brarolin.module.home.ui.activity.MainActivity;
import com.torrofen.push.PushDelegate;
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

    /**
     * The main screen of a later start, with push running: the splash screen's broadcast starts push, the user has let the app
     * locate, and the main screen's push check (which repeats every 30 s) finds a location and connects to the broker.
     */
    public static MainActivity mainScreenWithPush() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("AGREED_PRIVACY_AGREEMENT_ACTION"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // An earlier start that located the user saved the place, so the map opens there rather than at 0,0 and the fallback centre.
        String[] here = LocationSetting.get();
        AppPreferences.setLatLng(new DZLatLon(Double.parseDouble(here[0]), Double.parseDouble(here[1])));
        MainActivity main = (MainActivity) Screens.open(new Intent(app, MainActivity.class));
        // The main screen sets its map up 800 ms after it opens, before a user can pick a place.
        Screens.settle(2000);
        if (!Screens.waitFor(() -> LocationManager.getInstance().getDZLocation() != null, 10000)) {
            throw new AssertionError("no location");
        }
        MqttConnectChecker.getInstance().checkMqttConnection();
        if (!Screens.waitFor(() -> PushDelegate.getMqttConnectStatus() == 2, 15000)) {
            throw new AssertionError("no push connection");
        }
        while (Screens.nextStarted() != null) {
            // screens the main page opened by itself (ads, notices) are not part of the jobs
        }
        return main;
    }

    /** An order placed through the app's own OrderRepository, as the Suzhou call-taxi screen places one; its id. */
    public static String placeOrder(OrderRequestBody body) {
        return AppDriver.<OrderCreateResultBean>await(o -> new OrderRepository().createOrder(new BaseRequestBody(body).toRequestBody(), o))
                .getData().getOrderId();
    }
}
