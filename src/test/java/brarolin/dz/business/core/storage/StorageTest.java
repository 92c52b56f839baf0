package brarolin.dz.business.core.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import apptest.AppDriver;
import apptest.Screens;
import apptest.TestBackend;
import brarolin.dz.business.core.oss.DZOssConnInfoConfig;
import brarolin.dz.business.core.oss.OssUploader;
import brarolin.dz.business.core.oss.callback.UploadCallback;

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

    @Test
    public void uploadReportsItsProgressUpToTheWholeFile() throws Exception {
        AppDriver.agreedBefore();
        DZOssConnInfoConfig config = new DZOssConnInfoConfig();
        config.setEndpoint("http://127.0.0.1:" + TestBackend.server().port());
        config.setBucketName("app");
        config.setBucketUrl(TestBackend.server().baseUrl() + "app");
        config.setAccessKeyId("stub");
        config.setAccessKeySecret("stub");
        config.setSecurityToken("stub");
        File file = File.createTempFile("upload", ".db");
        Files.write(file.toPath(), new byte[4096]);
        List<Object> reports = new CopyOnWriteArrayList<>();
        OssUploader.getInstance().uploadInBackground(config, "log/a.db", file.getPath(), new UploadCallback() {
            public void onProgress(int progress) {
                reports.add(progress);
            }

            public void onSuccess(String url) {
                reports.add(url);
            }

            public void onFailure(String msg) {
                reports.add(msg);
            }
        });
        assertTrue(Screens.waitFor(() -> reports.stream().anyMatch(r -> r instanceof String), 10000));
        assertEquals(TestBackend.server().baseUrl() + "app/log/a.db", reports.get(reports.size() - 1));
        assertTrue("reports: " + reports, reports.contains(100));
    }
}
