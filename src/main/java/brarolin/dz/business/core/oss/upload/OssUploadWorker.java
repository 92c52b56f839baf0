/*
 * Uploads local files to an OSS bucket with temporary STS credentials and sends each file's
 * progress and outcome to that entity's own UploadCallback. uploadEntities creates one OSSClient
 * for the whole list from the config's endpoint and keys. It then queues one asynchronous put per
 * entity without waiting for any to finish. The success URL joins the bucket URL and the entity
 * name, so the name is both object key and URL path.
 */
package brarolin.dz.business.core.oss.upload;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import com.ixdevan.module.base.context.AppContextHolder;

import brarolin.dz.business.core.oss.DZOssConnInfoConfig;
import brarolin.dz.business.core.oss.DZUploadEntity;
import brarolin.dz.business.core.oss.callback.UploadCallback;

import java.io.File;
import java.util.List;

public class OssUploadWorker {

    public void uploadEntities(final DZOssConnInfoConfig ossConnInfoConfig, ClientConfiguration clientConfiguration, List<DZUploadEntity> entities) {
        // Every put in the loop shares this client, so the concurrency and retry limits in
        // clientConfiguration apply across the whole batch.
        OSSClient oss = new OSSClient(AppContextHolder.getAppContext(),
                ossConnInfoConfig.getEndpoint(),
                new OSSStsTokenCredentialProvider(ossConnInfoConfig.getAccessKeyId(), ossConnInfoConfig.getAccessKeySecret(), ossConnInfoConfig.getSecurityToken()),
                clientConfiguration);

        for (final DZUploadEntity entity : entities) {
            // Captured as a final local so the progress lambda and the completion callback both
            // report to this entity's callback, which may be null.
            final UploadCallback uploadCallback = entity.callBack;
            ObjectMetadata metadata = new ObjectMetadata();
            // Asks OSS to store the object as public-read, so the URL built in handleSuccess can
            // be fetched without signing.
            metadata.setHeader("x-oss-object-acl", "public-read");
            PutObjectRequest put = new PutObjectRequest(ossConnInfoConfig.getBucketName(), entity.name, entity.path);
            put.setMetadata(metadata);
            // Has the SDK compare a CRC64 of the sent data with the server's, so a corrupted
            // transfer is reported as a failure.
            put.setCRC64(OSSRequest.CRC64Config.YES);
            put.setProgressCallback((request, currentSize, totalSize) -> reportProgress(uploadCallback, request, currentSize, totalSize));
            // 本地上传
            oss.asyncPutObject(put, new OSSCompletedCallback() {
                @Override
                public void onFailure(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                    handleFailure((PutObjectRequest) request, clientException, serviceException);
                }

                @Override
                public void onSuccess(OSSRequest request, OSSResult result) {
                    handleSuccess((PutObjectRequest) request, (PutObjectResult) result);
                }

                private void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                    if (uploadCallback != null) {
                        // File.separator is '/' on Android, so the result is the bucket URL, a
                        // slash, then the object name.
                        uploadCallback.onSuccess(ossConnInfoConfig.getBucketUrl() + File.separator + entity.name);
                    }
                }

                private void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    if (uploadCallback == null) {
                        return;
                    }
                    // The two exceptions are checked separately, so a callback can receive
                    // onFailure twice, once for each non-null exception.
                    if (clientException != null) {
                        uploadCallback.onFailure(clientException.getMessage());
                    }

                    if (serviceException != null) {
                        uploadCallback.onFailure(serviceException.getMessage());
                    }
                }
            });
        }


    }

    private static void reportProgress(UploadCallback uploadCallback, PutObjectRequest request, long currentSize, long totalSize) {
        if (uploadCallback != null) {
            // Multiplies in long before dividing, so large files do not overflow; for example,
            // 3,000 of 12,000 bytes gives 100*3000/12000 = 25.
            uploadCallback.onProgress((int) (100 * currentSize / totalSize));
        }
    }
}
