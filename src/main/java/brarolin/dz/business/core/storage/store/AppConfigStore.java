/*
 * Lazily created singleton for general app settings in the common storage, set apart from the
 * token store only by its config key. ServerConfig reads the server URL from it.
 */
package brarolin.dz.business.core.storage.store;

import brarolin.dz.business.core.storage.common.EncryptedStorage;

/**
 * 普通的存储工具类
 */
public class AppConfigStore extends EncryptedStorage {

    private static AppConfigStore instance;

    protected AppConfigStore() {
        super();
    }

    public static synchronized AppConfigStore getInstance() {

        if (instance == null) {
            instance = new AppConfigStore();
        }

        return instance;
    }

    @Override
    protected String getScope() {
        return super.getScope();
    }

    @Override
    protected String getConfigKey() {
        return "CONFIG_D";
    }
}
