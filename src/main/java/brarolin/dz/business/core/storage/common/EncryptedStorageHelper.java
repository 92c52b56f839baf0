/*
 * Static shortcuts to the encrypting put and decrypting get of EncryptedPrefs, always in the
 * namespace from StorageNamespace. A PlutoException is printed and shown as a short toast, and
 * getEncrypted then returns null.
 */
package brarolin.dz.business.core.storage.common;

import android.content.Context;

import com.ixdevan.utils.ToastUtils;

import brarolin.dz.base.commom.security.PlutoException;
import brarolin.dz.business.core.storage.EncryptedPrefs;

/**
 * 敏感资料加密存储工具类
 */
public class EncryptedStorageHelper extends EncryptedPrefs {

    public static void putEncrypted(Context context, String key, String value) {
        try {
            // This resolves to the four-argument static method inherited from EncryptedPrefs, not
            // to this three-argument method.
            EncryptedStorageHelper.putEncrypted(context, StorageNamespace.getCommonBaseS(), key, value);
        } catch (PlutoException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(e.getDetailMessage());
        }
    }

    public static String getEncrypted(Context context, String key) {
        String result = null;
        try {
            result = EncryptedStorageHelper.getDecrypted(context, StorageNamespace.getCommonBaseS(), key);
        } catch (PlutoException e) {
            e.printStackTrace();
            ToastUtils.showShortToast(e.getDetailMessage());
        }
        return result;
    }
}
