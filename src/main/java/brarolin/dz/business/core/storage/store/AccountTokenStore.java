/*
 * Lazily created singleton that keeps the account token under a fixed key in the common storage.
 * It uses the application context for every read and write. Failures are absorbed by
 * EncryptedStorage, so saving reports nothing and a failed read yields null.
 */
package brarolin.dz.business.core.storage.store;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.business.core.storage.common.EncryptedStorage;

/**
 * 敏感资料存储工具类
 */
public class AccountTokenStore extends EncryptedStorage {

    private static AccountTokenStore instance;
    static String TOKEN_KEY = "ACCOUNT_TOKEN";

    protected AccountTokenStore() {
        super();
    }

    public static synchronized AccountTokenStore getInstance() {

        if (instance == null) {
            instance = new AccountTokenStore();
        }

        return instance;
    }

    public void saveToken(String token) {
        putValue(AppContextHolder.getAppContext(), TOKEN_KEY, token);
    }

    public void clearToken() {
        remove(AppContextHolder.getAppContext(), TOKEN_KEY);
    }

    public String getToken() {
        Object storedToken = getValue(AppContextHolder.getAppContext(), TOKEN_KEY);
        // A non-String value makes the cast below throw. That exception is caught and null is
        // returned, as for a missing value.
        if (storedToken == null) {
            return null;
        }
        try {
            return (String) storedToken;
        } catch (Exception e) {

        }
        return null;
    }

    @Override
    protected String getConfigKey() {
        return "CONFIG_A";
    }
}
