/*
 * Keeps the signed-in user's account as a JSON string in AccountStorage and answers questions
 * about it, with the session token held by UserSession. Every read parses that stored JSON again
 * through getUserBean, so a login or a clear takes effect on the next call with no cached copy to
 * update. Logged-in status needs both a stored phone and a token. clearUserData wipes the account,
 * the tokens and related config. logout, checkLoginExpired and reloadUserData each call it; the
 * last two first capture the phone to pass to the login route.
 */
package brarolin.dz.business.core.config;

import android.content.Context;
import android.text.TextUtils;

import com.ixdevan.module.base.context.AppContextHolder;
import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import brarolin.dz.base.util.DeviceUtils;
import brarolin.dz.business.common.RouteNavigator;
import brarolin.dz.business.common.api.LoginApi;
import brarolin.dz.business.common.login.LoginFirstActivity;
import brarolin.dz.business.common.login.LoginSecondActivity;
import brarolin.dz.business.core.storage.AccountStorage;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.model.EPUserInfoBean;
import brarolin.dz.business.core.model.UserBean;

import java.util.Date;

public class AccountManager {
    /**
     * Created lazily by getInstance, which is synchronized so that concurrent first calls build
     * only one object.
     */
    private static AccountManager instance = null;
    /**
     * Held only in memory, so it is false again whenever a new process creates the singleton.
     */
    private boolean showGreyPage = false;

    private AccountManager() {

    }

    public synchronized static AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Returns false when the text cannot be parsed or parses to null, as the JSON literal null
     * does.
     */
    public boolean loginFromJson(String jsonData) {
        try {

            Gson gson = new Gson();
            UserBean data = gson.fromJson(jsonData, UserBean.class);
            return saveAccount(data, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean login(UserBean ub) {
        return saveAccount(ub, true);
    }

    /**
     * Writes only when fromJson is true, storing the bean re-serialized with toJsonString rather
     * than the caller's raw text.
     */
    private boolean saveAccount(UserBean ub, boolean fromJson) {
        if (ub == null) {
            return false;
        }

        if (fromJson) {
            String jsonStr = ub.toJsonString();
            AccountStorage.saveAccountData(jsonStr);
        }

        return true;
    }

    public UserBean getAccount() {
        return getUserBean();
    }


    /**
     * Gives an empty string instead of null when no account can be read, which isLoggedIn checks
     * with TextUtils.isEmpty.
     */
    public String getPhone() {
        UserBean ub = getUserBean();
        return ub == null ? "" : ub.getPhone();
    }

    public String getName() {
        UserBean ub = getUserBean();
        return ub == null ? "" : ub.getName();
    }

    /**
     * True only when both the stored phone and the session token are non-empty, so clearCache
     * alone makes this false.
     */
    public boolean isLoggedIn() {
        if (TextUtils.isEmpty(getPhone())) {
            return false;
        }
        if(TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            return false;
        }

        return true;
    }

    /**
     * Local data is cleared straight after the request is sent, without waiting, and the observer
     * ignores every outcome, so local logout happens whatever the server answers.
     */
    public void logout(Context context) {
        new LoginApi().logout(new HttpObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            public void onFailure(String message) {
            }

            @Override
            protected void showError(ApiException e) {
                //不处理
            }

            public void onComplete(String message) {
            }
        });
        clearUserData();
    }

    /**
     * Time in milliseconds of the last check that got past the throttle.
     */
    long lastCheckTime = 0;

    public void checkLoginExpired() {
        long cur = new Date().getTime();
        // Allows one run per 10 seconds: with lastCheckTime at 50000, a call at 58000 returns and
        // a call at 60000 runs and moves the mark.
        if (cur - lastCheckTime < 10000) {
            return;
        }
        lastCheckTime = cur;

        // Read before clearUserData, since getPhone returns empty once the stored account is gone.
        String phone = getInstance().getPhone();
        // Nothing happens while any of the three login screens is on top, so a user who is already
        // logging in is not sent to login again.
        if (!DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), LoginFirstActivity.class) &&
                !DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), LoginSecondActivity.class) &&
                !DeviceUtils.isTopActivity(AppContextHolder.getAppContext(), LoginAuthActivity.class)) {
            clearUserData();
            RouteNavigator.openLogin(phone);
            new LoginApi().logout(new HttpObserver<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                }

                @Override
                protected void showError(ApiException e) {
                    //不处理
                }
            });
        }
    }

    /**
     * Does nothing when logged out; otherwise drops the local session and opens login with the
     * phone captured before clearing.
     */
    public void reloadUserData() {
        if (!isLoggedIn()) {
            return;
        }
        String phone = getInstance().getPhone();
        getInstance().clearUserData();
        RouteNavigator.openLogin(phone);
    }

    /**
     * Resets the stored account and the tokens in both UserSession classes; isLoggedIn is false
     * afterwards.
     */
    public void clearUserData() {
        AccountStorage.clearAccountData();
        UserSession.getInstance().clearToken();
        MqttConnectChecker.getInstance().resetRequestingConfig();
        com.ixdevan.module.business.log2.UserSession.getInstance().setToken("");
    }

    /**
     * Clears only the token; the stored account stays, so getPhone and getName still return
     * values.
     */
    public void clearCache() {
        // 清空 token
        UserSession.getInstance().clearToken();
    }

    /**
     * Parses on every call with no caching and returns null when the stored text fails to parse.
     */
    private UserBean getUserBean() {
        String jsonStr = AccountStorage.getAccountData();

        UserBean ub = null;
        try {
            Gson gson = new Gson();
            ub = gson.fromJson(jsonStr, UserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ub;
    }

    /**
     * Reads storage again for the flag; true only when isEnterprise equals 1.
     */
    public boolean isEnterprise() {
        UserBean ub = getUserBean();
        if (ub == null) {
            return false;
        }

        return getUserBean().getIsEnterprise() == 1;
    }

    /**
     * Kept only in memory on the singleton; it is neither stored in AccountStorage nor reset by
     * clearUserData.
     */
    private EPUserInfoBean epUserInfo;

    public void setEpUserInfo(EPUserInfoBean epUserInfo) {
        this.epUserInfo = epUserInfo;
    }

    public EPUserInfoBean getEpUserInfo() {
        return this.epUserInfo;
    }

    public boolean isShowGreyPage() {
        return showGreyPage;
    }

    public void setIsShowGreyPage(boolean isShowGreyPage) {
        showGreyPage = isShowGreyPage;
    }
}
