package com.torretro.mobileanalytics.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class FpsService extends Service {
    private static final String TAG = FpsService.class.getSimpleName();
    /**
     * 200 ms in nanoseconds. It is both the callback delay and the minimum time between overlay
     * updates. FPS_MAX_INTERVAL is 1 s.
     */
    public static final long PERIOD = 200000000;
    public static long FPS_MAX_INTERVAL = 1000000000L;

    private Button bottomButton;
    private Button topButton;

    private final DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HH_mm_ss");

    // ======================= FPS Monitor ========================//
    long frameCount = 0;
    long lastTimeNanos = 0;
    long totalDurationNanos = 0;
    long intervalNanos = 0;
    DecimalFormat decimalFormat = new DecimalFormat("0.0");
    double currentFps = 0;
    double averageFps = 0;
    double minFps = Double.MAX_VALUE;
    double maxFps = 0;
    private DecimalFormat fpsFormat = new DecimalFormat("0.0");
    ViewGroup rootLayout = null;
    /**
     * Runs on the main looper every PERIOD, and each run counts as one frame. So the figures
     * reflect how regularly the main thread serves this callback.
     */
    private Runnable frameCallback = new Runnable() {
        @Override
        public void run() {
            frameCount++;
            long currentTimeNanos = System.nanoTime();
            // intervalNanos marks the start of the current reporting window; 0 means not yet set.
            if (intervalNanos == 0) {
                intervalNanos = currentTimeNanos;
            }
            if (lastTimeNanos != 0) {
                long intervalDurationNanos = currentTimeNanos - lastTimeNanos;
                // Gaps of 1 s or longer are left out of totalDurationNanos, which is reset with
                // each window.
                if (intervalDurationNanos < FPS_MAX_INTERVAL) { // 1sec
                    totalDurationNanos += intervalDurationNanos;
                }

                if (currentTimeNanos - intervalNanos >= PERIOD) {
                    // Based on the last single gap: a 250 ms gap gives 4.0.
                    currentFps = (double) 1000000000L / (double) intervalDurationNanos;
                    averageFps = (double) (1000000000L * frameCount) / (double) (currentTimeNanos - intervalNanos);

                    if (currentFps < minFps)
                        minFps = currentFps;
                    if (currentFps > maxFps)
                        maxFps = currentFps;

                    // Button text is set through a post to the layout's queue, never directly from
                    // this calculation.
                    rootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            topButton.setText("FPS: " + fpsFormat.format(currentFps));
                            bottomButton.setText("AvgFPS: " + fpsFormat.format(averageFps));
                        }
                    });
                    intervalNanos = currentTimeNanos;
                    frameCount = 0;
                    totalDurationNanos = 0;

                }
            }
            lastTimeNanos = currentTimeNanos;
            // Reschedules itself: 200000000 / 1000000 = 200 ms.
            rootLayout.postDelayed(frameCallback, PERIOD / 1000000);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // 检查权限
        boolean hasPermission = PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(
                "android.permission.SYSTEM_ALERT_WINDOW",
                "com.torretro.mobileanalytics");
        // Without overlay permission the service stops before building a window. rootLayout stays
        // null, which is why onDestroy checks it.
        if (!hasPermission) {
            stopSelf();
            return;
        }
        // 创建窗口
        final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // The overlay never takes key focus, and touches outside it pass to the window beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.format = PixelFormat.RGBA_8888;

        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;

        rootLayout = new RelativeLayout(this);

        // FPS Text
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params1.addRule(RelativeLayout.BELOW, 2);
        topButton = new Button(this);
        rootLayout.addView(topButton, params1);

        // Avg FPS text
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.BELOW, 3);
        bottomButton = new Button(this);
        rootLayout.addView(bottomButton, params2);
        rootLayout.post(frameCallback);

        // 添加悬浮按钮
        windowManager.addView(rootLayout, params);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除浮动窗口
        if (rootLayout != null && rootLayout.getParent() != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(rootLayout);
            rootLayout.removeAllViews();
        }
        topButton = null;
        bottomButton = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the system kills the service, it is recreated and onStartCommand is called with a
        // null intent.
        return START_STICKY;
    }
}
