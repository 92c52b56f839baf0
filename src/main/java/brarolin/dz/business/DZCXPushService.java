/*
 * Runs a background service that first goes foreground on Android 8 and later, then registers a
 * receiver for the app's broadcast actions. Those broadcasts store push client ids, pass a log
 * retention day count to the inherited remoteService, or re-send the storage permission state.
 * When startWork runs, it re-sends the permission, starts a daemon thread that drains a shared
 * LogInfo deque into remoteService.saveLog, and calls remoteService.checkLog with the latest
 * saveDays. stopWork unregisters the receiver. The receiver and startWork share the uploading flag
 * and saveDays.
 */
package brarolin.dz.business;

import android.Manifest;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import com.ixdevan.module.base.Logger;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.business.bean.DZPermission;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.log2.ObjectCache;
import com.ixdevan.module.business.service.BaseClientService;
import com.ixdevan.module.business.worker.LogSaveThread;

import brarolin.dz.business.core.storage.AppPreferences;

import java.util.concurrent.LinkedBlockingDeque;

public class DZCXPushService extends BaseClientService {

    /**
     * Handles the actions added in bindDaemon. A null intent or null action is ignored, and the
     * location-permission and notification-open actions do nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            String action = intent.getAction();
            if ("com.dzcx.action.broadcast.storage.permission".equals(action)) {
                Logger.info("received broadcast storage permission");
                reconnect();
            } else if ("com.dzcx.action.broadcast.location.permission".equals(action)) {
                // 无需处理
            } else if ("com.dzcx.action.broadcast.check.log".equals(action)) {
                // A missing log_save_days extra gives 0, which is stored and sent on as is.
                int saveDays = intent.getIntExtra("log_save_days", 0);
                Logger.info("received broadcast check log" + "  save days :" + saveDays);
                setLogSaveDays(saveDays);
            } else if ("com.dzcx.action.broadcast.jpush.id".equals(action)) {
                // getStringExtra returns null when client_id is absent, so null is passed to the
                // setter in that case; the Ali branch below works the same way.
                AppPreferences.setJpushId(intent
                        .getStringExtra("client_id"));
            }
            else if ("com.dzcx.action.broadcast.ali.id".equals(action)) {
                AppPreferences.setAliDeviceId(intent
                        .getStringExtra("client_id"));
            }
            else if ("com.dzcx.action.broadcast.jpush.notification.open".equals(action)) {
                // 无需处理
            }
        }
    };
    /**
     * Retention days from the last check.log broadcast. startWork passes this value to checkLog,
     * so it stays 0 until such a broadcast arrives.
     */
    private int saveDays = 0;
    /**
     * Set before each checkLog call. It is cleared when that call throws, or in setLogSaveDays
     * when remoteService is null.
     */
    private boolean uploading = false;
    /**
     * Pending LogInfo entries. The deque is looked up in ObjectCache under LOG_SAVE, so any holder
     * of that key shares the same deque.
     */
    private LinkedBlockingDeque<LogInfo> logQueue;

    public DZCXPushService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On API 26 and later, startForeground is called with notification id 2 on the
        // system_notification channel. Any exception is caught so that bindDaemon still runs.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String CHANNEL_ONE_ID = "system_notification";
                Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).build();
                startForeground(2, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bindDaemon();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    protected void handleLocation(DZLocation location) {
        handleLocation2(location);

    }

    private void handleLocation2(DZLocation location) {
    }

    private void bindDaemon() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dzcx.action.broadcast.storage.permission");
        filter.addAction("com.dzcx.action.broadcast.location.permission");
        filter.addAction("com.dzcx.action.broadcast.jpush.id");
        filter.addAction("com.dzcx.action.broadcast.check.log");
        filter.addAction("com.dzcx.action.broadcast.ali.id");
        filter.addAction("com.dzcx.action.broadcast.jpush.notification.open");
        // From Android 13 the receiver is registered as not exported, so only this app's
        // broadcasts reach it. Earlier versions instead require senders to hold the JPUSH_MESSAGE
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter, "com.torretro.brarolin.permission.JPUSH_MESSAGE", null);
        }
    }

    @Override
    protected void startWork() {
        // Runs first, so the storage permission is re-sent and the log drain thread is started
        // before checkLog is called.
        unbindDaemon();
        // Skips checkLog while uploading is set. A failed call resets the flag so the next
        // startWork can try again.
        if (!uploading) {
            try {
                uploading = true;
                remoteService.checkLog(saveDays);
            } catch (Exception e) {
                uploading = false;
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void stopWork() {
        if (receiver != null) {
            // Removes the receiver registered by bindDaemon in onCreate; the field is assigned
            // when the object is constructed.
            unregisterReceiver(receiver);
        }
    }

    private void setLogSaveDays(int save) {
        // The value is stored before the remote call, so a later startWork reuses it even if this
        // call fails or remoteService is not yet set.
        saveDays = save;
        if (remoteService != null) {
            try {
                uploading = true;
                remoteService.checkLog(save);
            } catch (RemoteException e) {
                uploading = false;
                e.printStackTrace();
            }
        } else {
            uploading = false;
        }
    }

    private void unbindDaemon() {
        reconnect();
        // Reuses the cached deque when one is present; otherwise a new deque is created and put
        // into ObjectCache under the same key.
        logQueue = (LinkedBlockingDeque<LogInfo>) ObjectCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class);
        if (logQueue == null) {
            logQueue = new LinkedBlockingDeque<>();
            ObjectCache.getInstance().put("LOG_SAVE", logQueue);
        }
        // On each doTask run where remoteService is set, take blocks until an entry exists and
        // that entry is saved. A failed save puts the entry back at the head, so order is kept and
        // it is retried. The 500 ms sleep follows every run, including runs where remoteService is
        // null.
        LogSaveThread thread = new LogSaveThread() {

            @Override
            protected void doTask() {
                try {
                    if (remoteService != null) {
                        LogInfo info = logQueue.take();
                        try {
                            remoteService.saveLog(info);
                        } catch (Exception e) {
                            logQueue.offerFirst(info);
                            e.printStackTrace();
                        }
                    }
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // Marked as a daemon so this thread does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void reconnect() {
        // Sends DZPermission(1) only when external storage read and write are both granted. If
        // either is missing, or remoteService is null, nothing is sent.
        if (remoteService != null) {
            try {
                int readPermissionCheck = checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
                int writePermissionCheck = checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (readPermissionCheck == PackageManager.PERMISSION_GRANTED && writePermissionCheck == PackageManager.PERMISSION_GRANTED) {
                    remoteService.setPermission(new DZPermission(1));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
