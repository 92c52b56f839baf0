package brarolin.dz.business.common.login;

import android.app.Activity;
import android.content.Context;

import com.ixdevan.module.base.BasePresenter;
import com.ixdevan.module.base.presenter.ContextProvider;

/** Contract of the login entry screen: SMS code request (with image check) and one-tap login. */
public interface LoginContract {

    interface NoSmsView extends ContextProvider {
        void getVcodeSucess();

        void showVerifyDialog(String imageData);

        void onNoSmsLoginSuccess();

        void onNoSmsLoginFailed();
    }

    abstract class Presenter<V extends NoSmsView> extends BasePresenter<V> {
        public abstract void fetchImageCode(Context context, String phone);

        public abstract void hideKeyboard(Activity activity);

        public abstract void loginWithoutSms(String phone, String city, String loginToken);
    }
}
