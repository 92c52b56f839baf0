package brarolin.dz.business.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import brarolin.dz.business.core.storage.common.StorageNamespace;
import brarolin.dz.business.core.storage.store.AppConfigStore;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Test
    public void encryptedPrefsRoundTrip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String salt = StorageNamespace.getCommonBaseS();
        // The native security library gives the salt's secret on a device; its stand-in has none.
        EncryptedPrefs.cache = new HashMap<>();
        EncryptedPrefs.cache.put(salt, "device-secret");
        EncryptedPrefs.putEncrypted(context, salt, "k", "value 1");
        assertNotEquals("value 1", EncryptedPrefs.getPrefs(context).getString("k", null));
        assertEquals("value 1", EncryptedPrefs.getDecrypted(context, salt, "k"));
    }

    @Test
    public void appConfigStorePutGetRemove() {
        Context context = RuntimeEnvironment.getApplication();
        AppConfigStore store = AppConfigStore.getInstance();
        store.putValue(context, "a", "1");
        store.putValue(context, "b", "2");
        assertEquals("1", store.getValue(context, "a"));
        store.remove(context, "a");
        assertNull(store.getValue(context, "a"));
        assertEquals("2", store.getValue(context, "b"));
    }
}
