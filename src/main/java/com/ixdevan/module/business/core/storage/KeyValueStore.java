package com.ixdevan.module.business.core.storage;

import com.tencent.mmkv.MMKV;

/** String store over one MMKV instance. */
public class KeyValueStore {

    private final MMKV mmkv;

    public KeyValueStore(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    public void putString(String key, String value) {
        mmkv.putString(key, value);
    }

    public String getString(String key, String defaultValue) {
        return mmkv.getString(key, defaultValue);
    }
}
