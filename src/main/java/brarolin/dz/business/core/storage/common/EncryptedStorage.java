/*
 * Base for storage classes in the common namespace. It wraps the put, remove and get of
 * StorageBase so that a PlutoException is printed and shown as a short toast instead of
 * propagating. On such a failure, putValue returns -1, getValue returns null and remove simply
 * returns.
 */
package brarolin.dz.business.core.storage.common;

import android.content.Context;

import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.commom.security.PlutoException;
import brarolin.dz.business.core.storage.StorageBase;

/**
 * 敏感资料存储工具类
 */
public abstract class EncryptedStorage extends StorageBase {

    @Override
    protected String getScope() {
        return StorageNamespace.getCommonBaseS();
    }

    @Override
    protected boolean isEncrypted() {
        // Neither AccountTokenStore nor AppConfigStore overrides this, so both report false.
        return false;
    }

    @Override
    protected String getConfigName() {
        // AccountTokenStore and AppConfigStore keep this null and differ from each other only in
        // getConfigKey.
        return null;
    }

    @Override
    public int putValue(Context Context, String key, String value) {
        try {
            return super.putValue(Context, key, value);
        } catch (PlutoException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(e.getDetailMessage());

        }
        return -1;
    }

    @Override
    public void remove(Context context, String key) {
        try {
            super.remove(context, key);
        } catch (PlutoException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(e.getDetailMessage());
        }
    }

    @Override
    public Object getValue(Context context, String key) {
        try {
            return super.getValue(context, key);
        } catch (PlutoException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(e.getDetailMessage());
        }
        return null;
    }
}
