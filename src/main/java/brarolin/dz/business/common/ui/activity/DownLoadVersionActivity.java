/*
 * Shows an update prompt built from the JSON string in the intent extra "json", then downloads and
 * installs the new APK. loadVersionInfo parses the JSON, fills in the version and description, and
 * marks the update as forced unless "st" is 1. Download starts a worker thread that empties the
 * upgrade directory and hands a timestamped target file to FileDownloader; the download callbacks
 * update the progress bar and pass the finished file to CallUtil.installApk. Every failure goes
 * through notifyDownloadFailed, which restores the button on the UI thread so the user can retry.
 * The back key is swallowed, and in forced mode the close icon ends every activity and kills the
 * process.
 */
package brarolin.dz.business.common.ui.activity;

import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixdevan.utils.CallUtil;
import com.ixdevan.utils.FileUtils;
import com.ixdevan.utils.ToastUtils;
import com.ixdevan.module.base.util.ActivityStack;
import com.ixdevan.module.business.core.http.callback.DownloadCallback;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.log2.FileDownloader;

import brarolin.dz.business.R;

import java.io.File;

public class DownLoadVersionActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private JSONObject versionInfo;
    private Button downloadButton;
    /**
     * Stays false only when "st" is 1; any other value, including a missing one, makes the update
     * forced.
     */
    private boolean forceUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_version);

        loadVersionInfo();

        LogAutoHelper.onActivityCreate(this);
    }

    private void loadVersionInfo() {
        Bundle bundle = getIntent().getExtras();
        // A missing extras bundle or malformed JSON throws here, and the catch closes the screen
        // before any view is used.
        try {
            versionInfo = JSONObject.parseObject(bundle.getString("json"));
        } catch (Exception e) {
            finish();
            return;
        }
        if (versionInfo == null) {
            finish();
            return;
        }
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        downloadButton = (Button) findViewById(R.id.bt_nowDownLoad);
        ImageView closeView = (ImageView) findViewById(R.id.iv_download_close);
        TextView newView = (TextView) findViewById(R.id.tv_new);
        TextView laterView = (TextView) findViewById(R.id.tv_no_download);
        TextView versionView = (TextView) findViewById(R.id.tv_version);

        String dec = versionInfo.getString("dec");

        versionView.setText("V" + versionInfo.getString("ver"));
        // Turns literal backslash-n pairs in the text into real line breaks, e.g. "a\\nb" shows as
        // two lines.
        newView.setText(dec.replace("\\n", "\n"));
        // Only an ordinary update shows the "later" link; a forced update leaves the close icon as
        // the only way out besides downloading.
        if (versionInfo.getIntValue("st") == 1) {
            //普通更新
            laterView.setVisibility(View.VISIBLE);
        } else {
            //强制更新
            forceUpdate = true;
        }

        downloadButton.setOnClickListener(v -> onDownloadClick(v));
        closeView.setOnClickListener(v -> onCloseClick(v));
        laterView.setOnClickListener(v -> onLaterClick(v));
    }


    private void onDownloadClick(View v) {
        startDownload();
    }

    private void onCloseClick(View v) {
        if (forceUpdate) {
            // Closing a forced update finishes every activity and ends the process, so the app
            // cannot be used without updating.
            ActivityStack.getInstance().finishAll();
            Process.killProcess(Process.myPid());
        } else {
            finish();
        }
    }

    private void onLaterClick(View v) {
        finish();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Hiding the button keeps a second download from starting while this one runs.
        downloadButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        DownloadTask downloadTask = new DownloadTask();
        Thread thread = new Thread(downloadTask);
        thread.start();
    }


    /**
     * 下载任务
     */
    class DownloadTask implements Runnable {

        @Override
        public void run() {
            try {
                File dir = new File(FileUtils.getUpgradeDir());
                // Files already in the upgrade directory are deleted first, so older downloaded
                // packages do not build up.
                if (!dir.exists()) {
                    dir.mkdirs();
                } else {
                    File[] children = dir.listFiles();
                    if (children != null && children.length > 0) {
                        for (File child : children) {
                            child.delete();
                        }
                    }
                }
                // The millisecond prefix gives each attempt a new name of the form
                // <millis>_update.apk.
                File file = new File(FileUtils.getUpgradeDir(), System.currentTimeMillis() + "_update.apk");

                FileDownloader.getInstance().download(versionInfo.getString("ul"), file, new DownloadCallback() {
                    @Override
                    public void onProgress(long now, long total, boolean done) {
                        // Skips the update when the total is unknown or zero to avoid dividing by
                        // zero; the long math keeps now*100 from overflowing, e.g. 512 of 2048
                        // bytes gives 25.
                        if (total > 0) {
                            int p = (int) ((long) 100 * now / total);
                            progressBar.setProgress(p);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        notifyDownloadFailed();
                    }

                    @Override
                    public void onSuccess(File file) {
                        // If the activity is already finishing, the downloaded file is ignored and
                        // no install starts.
                        if (isFinishing()) {
                            return;
                        }
                        if (file == null || !file.exists()) {
                            notifyDownloadFailed();
                        } else {
                            CallUtil.installApk(DownLoadVersionActivity.this, file, false);
                            finish();
                        }
                    }
                });
            } catch (Exception e) {
                // An exception while preparing the directory or starting the download is reported
                // the same way as a callback failure.
                notifyDownloadFailed();
            }
        }
    }

    private void notifyDownloadFailed() {
        // Failures can come from the worker thread or download callbacks, so the UI reset is
        // posted to the main thread.
        runOnUiThread(() -> {
            resetDownloadUi();
        });
    }

    private void resetDownloadUi() {
        ToastUtils.showShortToast("下载新版本失败");
        downloadButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Resetting to zero makes a retry start from an empty bar.
        progressBar.setProgress(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        LogAutoHelper.onActivityDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed, so the prompt can be left only through its own buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
