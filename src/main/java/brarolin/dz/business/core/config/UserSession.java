/*
 * Keeps one process-wide login token in memory, filled lazily from the token store or else from
 * the token inside the stored account JSON. Reads go through getToken, which refreshes whenever
 * the cached value is null or empty. Writes go through saveToken, which updates the other module's
 * session, the store and the cache together.
 */
package brarolin.dz.business.core.config;

import android.text.TextUtils;

import com.google.gson.Gson;

import brarolin.dz.business.core.model.UserBean;
import brarolin.dz.business.core.storage.AccountStorage;
import brarolin.dz.business.core.storage.store.AccountTokenStore;

import java.util.concurrent.locks.ReentrantLock;

public class UserSession {

    private String token = "";
    private static UserSession instance;
    private static ReentrantLock lock = new ReentrantLock();

    /**
     * The lock guards creation, so concurrent first calls still share one instance.
     */
    public static UserSession getInstance() {
        try {
            lock.lock();
            if (instance == null) {
                instance = new UserSession();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    private UserSession() {

    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            refreshToken();
        }
        return token;
    }


    /**
     * A token recovered from the account JSON is written back with saveToken, so the next refresh
     * finds it in the store directly; when both sources are empty the cache stays empty.
     */
    public String refreshToken() {
        token = AccountTokenStore.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            UserBean account = getAccount();
            if (account != null) {
                token = account.getToken();
                if (!TextUtils.isEmpty(token)) {
                    saveToken(token);
                }
            }
        }
        return token;
    }

    private UserBean getAccount() {
        String json = AccountStorage.getAccountData();
        UserBean userBean = null;
        try {
            // Malformed JSON is caught here and gives null; Gson also returns null for null or
            // empty input.
            userBean = new Gson().fromJson(json, UserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userBean;
    }

    public String getPhone() {
        if (getAccount() == null) {
            return "";
        } else {
            return getAccount().getPhone();
        }
    }

    public void saveToken(String token) {
        com.ixdevan.module.business.log2.UserSession.getInstance().setToken(token);
        AccountTokenStore.getInstance().saveToken(token);
        this.token = token;
    }

    public void clearToken() {
        // Null counts as empty in getToken, so the next read reloads from storage.
        token = null;
        AccountTokenStore.getInstance().clearToken();
    }
}
