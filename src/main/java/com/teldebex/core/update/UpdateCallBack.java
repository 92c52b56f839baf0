package com.teldebex.core.update;

/** Tells the app which update prompts were shown or skipped. */
public interface UpdateCallBack {
    void onUpdateShow();

    void onUpdateNoShow();

    void onDownloadShow();

    void onDownloadNoShow();

    void onInstallNoShow();
}
