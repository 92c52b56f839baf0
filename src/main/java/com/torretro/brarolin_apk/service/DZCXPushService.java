/*
 * Runs as a client service that relays broadcasts and queued log entries to the remoteService
 * inherited from BaseClientService. onCreate, on API 26 and up, posts a minimal-importance
 * foreground notification, then registers the broadcast receiver. Broadcasts store push ids in
 * AppPreferences, report storage permission, or change the log retention days sent through
 * setState. startWork starts a daemon thread that drains the shared LOG_SAVE queue into
 * remoteService.uploadLog, and stopWork unregisters the receiver.
 */
package com.torretro.brarolin_apk.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;

import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.Logger;
import com.ixdevan.module.business.log2.ObjectCache;
import com.ixdevan.module.business.bean.DZPermission;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.worker.LogSaveThread;
import com.ixdevan.module.business.service.BaseClientService;

import brarolin.dz.business.core.storage.AppPreferences;

import java.util.concurrent.LinkedBlockingDeque;

public class DZCXPushService extends BaseClientService{

    private BroadcastReceiver storageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The location permission and notification open actions are received but have empty
            // branches, so they do nothing.
            if(intent != null && intent.getAction() != null){
                String action = intent.getAction();
                if("com.dzcx.action.broadcast.storage.permission".equals(action)){
                    Logger.log("received broadcast storage permission");
                    reconnect();
                }else if("com.dzcx.action.broadcast.location.permission".equals(action)){
                }else if("com.dzcx.action.broadcast.check.log".equals(action)){
                    // A missing extra yields 0 days.
                    int days = intent.getIntExtra("log_save_days", 0);
                    Logger.log("received broadcast check log  save days :" + days);
                    updateLogSaveDays(days);
                }else if("com.dzcx.action.broadcast.jpush.id".equals(action)){
                    // The client_id extra is passed through unchanged and is null when absent.
                    AppPreferences.setJpushId(intent.getStringExtra("client_id"));
                }else if("com.dzcx.action.broadcast.ali.id".equals(action)){
                    AppPreferences.setAliDeviceId(intent.getStringExtra("client_id"));
                }else if("com.dzcx.action.broadcast.jpush.notification.open".equals(action)){

                }
            }
        }
    };

    /**
     * 与 Context.RECEIVER_NOT_EXPORTED 取值一致（API 33）
     */
    private static final int FLAG_RECEIVER_NOT_EXPORTED = 0x4;

    /**
     * Shared through ObjectCache under LOG_SAVE, so any code reading that key gets the same deque
     * that the upload thread drains.
     */
    private LinkedBlockingDeque<LogInfo> logQueue;
    /**
     * Sent to remoteService through setState; it stays 0 until a check.log broadcast sets it.
     */
    private int logSaveDays = 0;
    /**
     * Set before setState and cleared when it throws; startWork skips its setState call while this
     * is true.
     */
    private boolean uploading = false;

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // Notification channels exist only from API 26, so the channel is created before the
            // notification that names it is built.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
                final String CHANNEL_ONE_ID = "dzcx_channel";
                NotificationChannel channel = new NotificationChannel(CHANNEL_ONE_ID, "dzcx", NotificationManager.IMPORTANCE_MIN);
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.createNotificationChannel(channel);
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
        dispatchLocation(location);
    }

    private void dispatchLocation(DZLocation location) {
    }

    /**
     * 监听推送ID、存储/位置权限及日志相关的广播
     */
    private void bindDaemon() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dzcx.action.broadcast.storage.permission");
        filter.addAction("com.dzcx.action.broadcast.location.permission");
        filter.addAction("com.dzcx.action.broadcast.jpush.id");
        filter.addAction("com.dzcx.action.broadcast.check.log");
        filter.addAction("com.dzcx.action.broadcast.ali.id");
        filter.addAction("com.dzcx.action.broadcast.jpush.notification.open");
        // From API 33 the receiver is registered unexported; older versions instead accept only
        // senders that hold the JPUSH_MESSAGE permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(storageReceiver, filter, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(storageReceiver, filter, com.torretro.brarolin.Manifest.permission.JPUSH_MESSAGE, null);
        }
    }

    @Override
    protected void startWork() {
        // Every call also runs reconnect and starts another upload thread.
        unbindDaemon();
        if(!uploading)
            try {
                uploading = true;
                // remoteService is not null-checked here; a null reference throws inside the try,
                // which resets uploading.
                remoteService.setState(logSaveDays);
            }catch (Exception e){
                uploading = false;
                e.printStackTrace();
            }
    }

    @Override
    protected void stopWork() {
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so this relies on bindDaemon having run.
        if(storageReceiver != null)
            unregisterReceiver(storageReceiver);
    }


    /**
     * When remoteService is null, the days are still kept and sent by the next startWork.
     */
    private void updateLogSaveDays(int days){
        logSaveDays = days;
        if(remoteService != null){
            try {
                uploading = true;
                remoteService.setState(logSaveDays);
            } catch (RemoteException e) {
                uploading = false;
                e.printStackTrace();
            }
        }else{
            uploading = false;
        }
    }

    /**
     * 守护线程，持续将日志队列中的日志交给远程服务
     */
    private void unbindDaemon() {
        reconnect();
        // Reuses any queue already cached under LOG_SAVE, so entries queued before this call are
        // kept.
        logQueue = ObjectCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class);
        if(logQueue == null){
            logQueue = new LinkedBlockingDeque<>();
            ObjectCache.getInstance().put("LOG_SAVE", logQueue);
        }
        LogSaveThread thread = new LogSaveThread() {
            @Override
            protected void doTask(){
                try {
                    // Without a connection nothing is taken, so entries stay queued and the loop
                    // only waits 500 ms.
                    if(remoteService != null){
                        // take blocks until an entry arrives.
                        LogInfo log = logQueue.take();
                        try {
                            remoteService.uploadLog(log);
                        } catch (Exception e) {
                            // A failed upload puts the entry back at the head, so it is retried
                            // first and the order is kept.
                            logQueue.offerFirst(log);
                            e.printStackTrace();
                        }
                    }
                    Thread.sleep(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // As a daemon thread it does not keep the JVM alive on its own.
        thread.setDaemon(true);
        thread.start();
    }


    /**
     * Sends DZPermission(1) when both read and write external storage permissions are granted;
     * nothing is sent otherwise or while remoteService is null.
     */
    private void reconnect(){
        if(remoteService != null){
            try {
                if(checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                    remoteService.reportPermission(new DZPermission(1));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
