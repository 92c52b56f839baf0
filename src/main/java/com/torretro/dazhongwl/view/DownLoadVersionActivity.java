/*
 * Shows an update screen built from the JSON string passed in the intent extra "json", then, on
 * request, downloads the APK named by its "ul" field and hands it to the system installer. The
 * download runs on a separate thread that writes the file and reports progress and failure as
 * messages to handler. The handler runs on the main thread and is the only place where the
 * worker's results reach the percentage label, the button and the progress bar.
 */
package com.torretro.dazhongwl.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torretro.brarolin.R;
import com.torretro.dazhongwl.base.BaseActivity;
import com.torretro.dazhongwl.manager.AppActivityManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadVersionActivity extends BaseActivity {
    private final String TAG = this.getClass().getSimpleName();
    private ProgressBar progressbar;
    private Button bt_waitDownLoad;
    private Button bt_nowDownLoad;
    private JSONObject data;
    private TextView tv_percentage;
    private TextView tv_new;
    private TextView tv_desc;
    private DownLoadThread downloadthread;
    /**
     * Message codes the worker posts to handler: DOWN_ERROR resets the screen for a retry,
     * DOWN_LOAD_NOW carries the integer percentage in obj.
     */
    private final int DOWN_ERROR = 1;
    private final int DOWN_LOAD_NOW = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        init();
    }
    private void init() {
        // The activity must be started with a string extra "json"; its fields "dec" and "st" are
        // read here and "ul" later by the download thread.
        data = JSONObject.parseObject(getIntent().getExtras().getString("json"));
        Log.i("DownloadversionActivity",""+data);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        bt_waitDownLoad = (Button) findViewById(R.id.bt_waitDownLoad);
        bt_nowDownLoad = (Button) findViewById(R.id.bt_nowDownLoad);
        tv_percentage = (TextView) findViewById(R.id.tv_percentage);
        tv_new = (TextView) findViewById(R.id.tv_new);
        // The description may hold a literal backslash followed by n; each such pair becomes a
        // real line break, so "a\\nb" shows as two lines.
        String s = data.getString("dec").replace("\\n","\n");
        tv_new.setText(s);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        int st = data.getIntValue("st");
        // Only st == 1 shows the second button, which closes this screen through the activity
        // manager; any other value hides it, leaving only the download button.
        if (st ==1) {
            bt_waitDownLoad.setVisibility(View.VISIBLE);
            bt_waitDownLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppActivityManager.getAppManager().finishActivity();
                }
            });
        } else {
            bt_waitDownLoad.setVisibility(View.GONE);
        }
        bt_nowDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button before starting keeps a second tap from launching another
                // download thread while one is running.
                bt_nowDownLoad.setVisibility(View.GONE);
                progressbar.setVisibility(View.VISIBLE);
                tv_desc.setText(R.string.downloading);
                startThread();
            }
        });

    }
    /**
     * Runs the download on a new thread so that network and file I/O do not block the main thread.
     */
    private void startThread() {
        downloadthread = new DownLoadThread();
        Thread thread = new Thread(downloadthread);
        thread.start();
    }
    class DownLoadThread implements Runnable {

        @Override
        public void run() {
            try {
                // getFileFrom returns null when external storage is not mounted.
                File file = getFileFrom(data.getString("ul"));
                Thread.sleep(1000);
                installApk(file);
                // Closes this screen once the installer activity has been started.
                AppActivityManager.getAppManager().finishActivity();
            } catch (Exception e) {
                Message msg = new Message();
                msg.what = DOWN_ERROR;
                handler.sendMessage(msg);
                e.printStackTrace();
            }

        }

    }

    // 安装下载的APK
    protected void installApk(File file) {
        // ACTION_VIEW with the APK MIME type and a file URI asks the system to open the downloaded
        // package with its installer.
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    // 从服务器下载APK到外部存储，并上报下载进度
    private File getFileFrom(String ulPath) throws Exception {
        // Only when external storage is mounted is a connection opened; otherwise null is returned
        // at once.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            URL url = new URL(ulPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // The 5000 ms connect timeout is set before getInputStream, which is the call that
                // opens the connection.
                conn.setConnectTimeout(5000);
                is = conn.getInputStream();
                // The same file name in the external storage root is used on every download, so a
                // new download overwrites the previous one.
                File file = new File(Environment.getExternalStorageDirectory(),
                        "updata.apk");
                fos = new FileOutputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                int total = 0;
                // getContentLength returns -1 when the server sends no length; the num > 0 check
                // then skips all progress updates but the file is still fully written.
                int num = conn.getContentLength();
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total = total + len;
                    if (num > 0) {
                        // Integer percentage: after 512000 of 2048000 bytes, 512000 * 100 /
                        // 2048000 = 25.
                        progressbar.setProgress(total * 100 / num);
                        Message msg = new Message();
                        msg.what = DOWN_LOAD_NOW;
                        msg.obj = (total * 100 / num);
                        // One message is posted for each chunk read; a read may return fewer than
                        // 1024 bytes, so chunk counts vary.
                        handler.sendMessage(msg);
                    }
                }
                return file;
            } finally {
                // Closes the file, the stream and the connection on both success and failure; an
                // exception still propagates to run(), which reports it.
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
                conn.disconnect();
            }
        } else {
            return null;
        }
    }
    /**
     * The handler is created while the activity is constructed, so it is bound to the main
     * thread's looper and may touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // On failure the user sees a toast, the download button comes back and the progress
            // bar is hidden, so the download can be started again.
            if (msg.what == DOWN_ERROR) {
                toast("下载新版本失败");
                tv_desc.setText(R.string.havedownload);
                bt_nowDownLoad.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
            }
            if (msg.what == DOWN_LOAD_NOW) {
                // obj is the Integer percentage computed in getFileFrom.
                tv_percentage.setText(msg.obj.toString()+"%");
            }
        }
    };
}
