/*
 * Stores the logged-in account as a JSON string under one encrypted preference key, resolved
 * against AppContextHolder's context, so that context must be set before any call; UserSession
 * parses this JSON for the phone number and a fallback token.
 */
package brarolin.dz.business.core.storage;

import brarolin.dz.base.AppContextHolder;
import brarolin.dz.business.core.storage.common.EncryptedStorageHelper;

public class AccountStorage extends EncryptedStorageHelper {
    static String accountKey = "data_ac";

    public static void saveAccountData(String accountJson) {
        EncryptedStorageHelper.putEncrypted(AppContextHolder.getAppContext(), accountKey, accountJson);
    }


    public static String getAccountData() {
        return EncryptedStorageHelper.getEncrypted(AppContextHolder.getAppContext(), accountKey);
    }

    public static void clearAccountData() {

        remove(AppContextHolder.getAppContext(), accountKey);
    }

}
