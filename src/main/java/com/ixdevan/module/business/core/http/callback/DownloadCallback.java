package com.ixdevan.module.business.core.http.callback;

import java.io.File;

/** Progress and outcome of a FileDownloader download, delivered on the main thread. */
public interface DownloadCallback {

    void onProgress(long now, long total, boolean done);

    void onFailure(String msg);

    void onSuccess(File file);
}
