/*
 * Starts single-file uploads to OSS. Each uploader fills its ClientConfiguration once from
 * OssClientSettings. uploadInBackground starts a new thread that wraps the file in a one-element
 * DZUploadEntity list and passes it, together with that configuration, to a fresh OssUploadWorker.
 */
package brarolin.dz.business.core.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.OSSLog;

import brarolin.dz.business.core.oss.callback.UploadCallback;
import brarolin.dz.business.core.oss.upload.OssUploadWorker;

import java.util.ArrayList;

/**
 * 对象上传管理器
 */

public class OssUploader {

    private final ClientConfiguration clientConfiguration = new ClientConfiguration();

    /**
     * Turns on SDK logging and copies the timeouts, concurrency and retry count into the
     * configuration; a null settings object leaves the SDK defaults.
     */
    private OssUploader(OssClientSettings clientSettings) {
        OSSLog.enableLog();
        if (clientSettings != null) {
            clientConfiguration.setConnectionTimeout(clientSettings.connectTimeoutMs);
            clientConfiguration.setSocketTimeout(clientSettings.socketTimeoutMs);
            clientConfiguration.setMaxConcurrentRequest(clientSettings.maxConcurrentRequests);
            clientConfiguration.setMaxErrorRetry(clientSettings.maxErrorRetry);
        }
    }

    private OssUploader() {
        this(new OssClientSettings());
    }

    /**
     * Each call builds a new uploader with its own configuration, so no instance is shared.
     */
    public static OssUploader getInstance() {
        return new OssUploader();
    }

    /**
     * 采用后台线程模式上传本地文件
     */
    public void uploadInBackground(DZOssConnInfoConfig ossConnInfoConfig, String uploadName, String filePath, UploadCallback uploadCallback) {
        // Returns before the upload starts, and results reach uploadCallback asynchronously.
        new Thread(() -> uploadSingle(uploadName, filePath, uploadCallback, ossConnInfoConfig)).start();
    }


    private void uploadSingle(String uploadName, String filePath, UploadCallback uploadCallback, DZOssConnInfoConfig ossConnInfoConfig) {
        ArrayList<DZUploadEntity> uploadEntities = new ArrayList<>();
        uploadEntities.add(new DZUploadEntity(uploadName, filePath, uploadCallback));
        new OssUploadWorker().uploadEntities(ossConnInfoConfig, clientConfiguration, uploadEntities);
    }
}
