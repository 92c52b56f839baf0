package com.torretro.brarolin.module.setting.ui.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galvalor.core.component.log.AppLog;
import com.torretro.brarolin.R;
import com.torretro.brarolin.base.BaseActivity;
import com.torretro.brarolin.module.home.ui.activity.SplashActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class DownLoadVersionActivity extends BaseActivity {
    private ProgressBar progressBar;
    private Button waitDownloadButton;
    private Button nowDownloadButton;
    private TextView percentageView;
    private TextView newVersionView;
    private JSONObject versionInfo;
    private TextView descView;
    private DownloadRunnable downloadTask;
    private final int msgFailed = 1;
    private final int msgProgress = 2;
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == msgFailed) {
                showToast("\u4e0b\u8f7d\u65b0\u7248\u672c\u5931\u8d25");
                descView.setText(R.string.havedownload);
                nowDownloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
            if (msg.what == msgProgress) {
                percentageView.setText(msg.obj.toString() + "%");
            }
        }
    };
    volatile boolean isDownloadStopped = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        initViews();
    }

    private void initViews() {
        Bundle extras = getIntent().getExtras();
        try {
            versionInfo = JSONObject.parseObject(extras.getString("json"));
        } catch (Exception e) {
            finish();
            return;
        }
        if (versionInfo == null) {
            finish();
            return;
        } else {
            AppLog.debug("DownloadversionActivity", versionInfo + "");
            progressBar = (ProgressBar) findViewById(R.id.progressbar);
            waitDownloadButton = (Button) findViewById(R.id.bt_waitDownLoad);
            nowDownloadButton = (Button) findViewById(R.id.bt_nowDownLoad);
            percentageView = (TextView) findViewById(R.id.tv_percentage);
            newVersionView = (TextView) findViewById(R.id.tv_new);
            String string = versionInfo.getString("dec");
            string = string.replace("\\n", "\n");
            newVersionView.setText(string);
            descView = (TextView) findViewById(R.id.tv_desc);
            if (versionInfo.getIntValue("st") == 1) {
                waitDownloadButton.setVisibility(View.VISIBLE);
                waitDownloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (isActivityRunning(SplashActivity.class)) {
                            Intent intent = new Intent(DownLoadVersionActivity.this, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                        finish();
                    }
                });
            } else {
                waitDownloadButton.setVisibility(View.GONE);
            }
            nowDownloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    nowDownloadButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    descView.setText(R.string.downloading);
                    startDownload();
                }
            });
            return;
        }
    }

    private boolean isActivityRunning(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        ComponentName componentName = intent.resolveActivity(getPackageManager());
        boolean running = false;
        if (componentName != null) {
            List tasks = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningTasks(10);
            Iterator iterator = tasks.iterator();
            do {
                if (!iterator.hasNext()) {
                    return running;
                }
            } while (!((ActivityManager.RunningTaskInfo) iterator.next()).baseActivity.equals(componentName));
            running = true;
        }
        return running;
    }

    private void startDownload() {
        downloadTask = new DownloadRunnable();
        Thread thread = new Thread(downloadTask);
        thread.start();
    }

    protected void installApk(File file) {
        Intent i = new Intent();
        i.setAction("android.intent.action.VIEW");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 执行的数据类型
        i.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(i);
    }

    // 下载安装包到外部存储，外部存储不可用时返回 null
    private File downloadApk(String urlStr) throws Exception {
        File file = null;
        InputStream input = null;
        FileOutputStream fos = null;
        // 判断用户外部存储设备是否存在;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            BufferedInputStream bis = null;
            try {
                conn.setConnectTimeout(5 * 1000);
                input = conn.getInputStream();
                file = new File(Environment.getExternalStorageDirectory(),
                        "updata.apk");
                fos = new FileOutputStream(file);
                bis = new BufferedInputStream(input);
                byte[] buffer = new byte[1024];
                int len, total = 0;
                int num = conn.getContentLength();
                while ((len = bis.read(buffer)) != -1) {
                    if (isDownloadStopped) {
                        throw new IllegalStateException("download stop!");
                    }
                    fos.write(buffer, 0, len);
                    total += len;
                    if (num > 0) {
                        progressBar.setProgress(total * 100 / num);
                        Message msg = new Message();
                        msg.what = msgProgress;
                        msg.obj = total * 100 / num;
                        handler.sendMessage(msg);
                    }
                }
            } finally {

                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    if (bis != null) {
                        bis.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                    conn.disconnect();
                }
            }
        } 
        return file;
    }

    private boolean hasSameSignature(File file) throws Exception {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
        return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
    }

    class DownloadRunnable implements Runnable {
        @Override
        public void run() {
            try {
                File file = null;
                file = downloadApk(versionInfo.getString("ul"));
                if (file != null && !hasSameSignature(file)) {
                    file.delete();
                    throw new SecurityException("apk signature mismatch");
                }
                Thread.sleep(1000);
                installApk(file);
                finish();
            } catch (Exception e) {
                Message msg = new Message();
                msg.what = msgFailed;
                DownLoadVersionActivity.this.handler.sendMessage(msg);
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDownloadStopped = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
