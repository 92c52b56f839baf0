/*
 * Uploads the local log database file to object storage and reports the upload's progress to the
 * server. uploadLog checks that a database path exists and reports status 2. It then fetches
 * storage connection info from SysApi, decrypts it, and passes it to uploadToOss. A failure in the
 * fetch, the decryption or the upload reports status 3, and a successful upload reports status 4
 * with the file URL. Every report is posted to the main looper.
 */
package com.torretro.brarolin_apk.log;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixdevan.SdkConfig;
import com.ixdevan.module.base.Logger;
import com.ixdevan.module.business.log2.LogDBManager;
import com.ixdevan.utils.FileUtils;

import com.torretro.brarolin.component.statehttp.BaseStateSubscriber;

import brarolin.dz.business.common.api.SysApi;
import brarolin.dz.business.core.http.data.response.BaseResponse;
import brarolin.dz.business.core.http.exception.ApiException;
import brarolin.dz.business.core.oss.DZOssConnInfoConfig;
import brarolin.dz.business.core.oss.OssUploader;
import brarolin.dz.business.core.oss.callback.UploadCallback;
import brarolin.dz.business.core.oss.crypto.OssConnInfoDecoder;

public class LogUploadManager {

    private String TAG = "UploadLogManager";
    /**
     * Bound to the main looper, so posted reports run on the UI thread whichever thread posts
     * them.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int STATUS_UPLOADING = 2;//正在上传(上传数据库)
    private int STATUS_FAILED = 3;//上传失败
    private int STATUS_SUCCESS = 4;//上传成功(上传数据库)

    /**
     * 上传日志数据库文本
     */
    public void uploadLog(String fileName) {
        final String logName = fileName;
        //1.创建日志文件夹
        FileUtils.createDirectory(SdkConfig.LOG_DIR);
        //2.获取数据库路径
        final String dbPath = LogDBManager.getInstance().getDBPath();
        // An empty or null path ends the call with only a log line, and no status is reported to
        // the server.
        if (TextUtils.isEmpty(dbPath)) {
            Logger.log(TAG, "数据库不存在");
            return;
        }
        //3.上传
        if (!TextUtils.isEmpty(dbPath)) {
            // Status 2 is posted before the request starts, and later reports go through the same
            // handler queue, so 2 is sent before 3 or 4.
            reportUploadStatus("", logName, STATUS_UPLOADING);//状态-正在上传
            new SysApi().getOssConnInfo("20000", new BaseStateSubscriber<BaseResponse<DZOssConnInfoConfig>>() {

                @Override
                public void onSuccess(BaseResponse<DZOssConnInfoConfig> dzOssConnInfoConfigBaseResponse) {
                    DZOssConnInfoConfig config = OssConnInfoDecoder.decryptConnInfo(dzOssConnInfoConfigBaseResponse.getData());
                    // A null result from decryption is reported as a failure, just like a failed
                    // request.
                    if (config == null) {
                        reportUploadStatus("", logName, STATUS_FAILED);//状态-上传失败
                    } else {
                        uploadToOss(dbPath, logName, config);
                    }
                }

                @Override
                public void dispatchError(ApiException e) {
                    // Calling super keeps the base subscriber's own error handling before the
                    // failure status is sent.
                    super.dispatchError(e);
                    reportUploadStatus("", logName, STATUS_FAILED);
                }
            });
        }
    }

    private void uploadToOss(final String dbPath, final String logName, DZOssConnInfoConfig config) {
        // The object key is the configured directory, a slash, the log name and .db. For example,
        // directory logs and name app1 give logs/app1.db.
        final String bucketObject = config.getDirectory() + "/" + logName + ".db";
        // The upload callbacks may arrive off the main thread; reportUploadStatus moves the server
        // report back to it.
        OssUploader.getInstance().uploadInBackground(config, bucketObject, dbPath, new UploadCallback() {
            @Override
            public void onSuccess(String url) {
                Logger.log(TAG, "日志上传成功 url:" + url);
                reportUploadStatus(url, logName, STATUS_SUCCESS);
            }

            @Override
            public void onFailure(String errInfo) {
                Logger.log(TAG, "日志上传失败 errInfo:" + errInfo);
                reportUploadStatus("", logName, STATUS_FAILED);
            }

            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * 在主线程中通知服务器日志上传状态
     *
     * @param url     文件路径
     * @param logName 日志名称
     * @param status  上传状态
     */
    private void reportUploadStatus(final String url, final String logName, final int status) {
        // Posting instead of calling directly keeps every SysApi status request on the main
        // thread, whatever thread the caller is on.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "通知服务器日志上传状态 " + status + " 当前线程为：" + Thread.currentThread().getName());
                // The response is ignored, so a status report that fails is not retried.
                new SysApi().uploadAppLogFile(url, logName, status, new BaseStateSubscriber<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                    }
                });
            }
        });

    }

}
