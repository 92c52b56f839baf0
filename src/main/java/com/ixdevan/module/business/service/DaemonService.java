/*
 * Hosts the background worker threads and exposes a binder through which other processes hand it
 * logs, GPS points, events and permission state. onCreate makes sure the shared LOG_SAVE and
 * GPS_UPLOAD deques exist in ObjectCache, then starts one log-save and one GPS-upload thread. The
 * binder's uploadLog and uploadGps put items onto those same deques. onBind and onStartCommand
 * replace any worker that has died, and onDestroy asks each worker to stop and clears the list.
 * Each incoming transaction is checked against the caller's package and signature before dispatch.
 */
package com.ixdevan.module.business.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Process;
import android.os.RemoteException;

import com.ixdevan.IDZDaemonService;
import com.ixdevan.module.base.Logger;
import com.ixdevan.module.business.bean.DZPermission;
import com.ixdevan.module.business.bean.GPSUpload;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.log2.LogDBManager;
import com.ixdevan.module.business.log2.ObjectCache;
import com.ixdevan.module.business.worker.GpsUploadThread;
import com.ixdevan.module.business.worker.LogSaveThread;
import com.ixdevan.module.business.worker.LoopThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

public class DaemonService extends Service {

    /**
     * Wrapped so that single get, set and add calls from binder threads and the main thread are
     * synchronized.
     */
    private List<LoopThread> workers = Collections.synchronizedList(new ArrayList());

    private IBinder binder = new IDZDaemonService.Stub() {
        @Override
        public void setState(int state) {

        }

        @Override
        public void reportPermission(DZPermission permission) {
            Logger.log("requestPermission permission:" + permission.toString());
            try {
                // Only a value of 1 turns on log saving; any other value leaves the log threads
                // unchanged and never disables them.
                if (permission.getEnableStorage() == 1) {
                    Logger.log("storage permission is success...");
                    for (LoopThread thread : workers) {
                        if (thread instanceof LogSaveThread) {
                            ((LogSaveThread) thread).setEnableSaveLog(true);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void reportEvent(String eventName, String eventData, String key, int success, String time) {
            try {
                LogDBManager.getInstance().uploadLog(eventName, eventData, success == 1, time, key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void uploadLog(LogInfo log) {
            try {
                // Any failure here, including a missing deque, is printed and the item is dropped.
                ObjectCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class).put(log);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void uploadGps(GPSUpload gps) {
            try {
                ObjectCache.getInstance().get("GPS_UPLOAD", LinkedBlockingDeque.class).put(gps);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every call, including the report and upload methods, passes through here. The first
            // package of the calling uid must start with the hard-coded prefix and share this
            // app's signature; otherwise false is returned without dispatching.
            int callingUid = getCallingUid();
            PackageManager packageManager = getPackageManager();
            String[] packages = packageManager.getPackagesForUid(callingUid);
            String pkg = null;
            if (packages != null && packages.length > 0) {
                // A uid can map to several packages, and only the first one is checked.
                pkg = packages[0];
            }
            if (pkg != null && pkg.startsWith("com.torretro.brarolin")
                    && packageManager.checkSignatures(callingUid, Process.myUid()) == PackageManager.SIGNATURE_MATCH) {
                return super.onTransact(code, data, reply, flags);
            } else {
                Logger.log("onTransact 拒绝调用：" + pkg);
                return false;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding also requires the custom remote-service permission; returning null means the
        // client's connection never completes.
        int result = checkCallingOrSelfPermission("com.torretro.brarolin.permission.REMOTE_SERVICE_PERMISSION");
        if (result == PackageManager.PERMISSION_DENIED) {
            return null;
        }
        // Reuses the restart logic so that a bind revives workers that died, even without a start
        // command.
        onStartCommand(intent, 0, 0);
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log("onStartCommand action=" + (intent != null ? intent.getAction() : ""));
        // A finished thread cannot be started again, so a dead one is replaced in place by a fresh
        // copy from createThread, which keeps list positions stable.
        for (int i = 0; i < workers.size(); i++) {
            LoopThread worker = workers.get(i);
            if (!worker.isAlive()) {
                LoopThread restart = worker.createThread();
                restart.start();
                workers.set(i, restart);
                Logger.log("onStartCommand task is not alive,restart it " + restart);
            } else {
                Logger.log("onStartCommand task is already running ," + worker);
            }
        }
        //黏性服务，被系统杀死后，系统会重建
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.log("---onCreate----");
        addLogWorker();
        addGpsWorker();
        // Threads are only created in the add methods and started here, after both are in the
        // list.
        for (int i = 0; i < workers.size(); i++) {
            LoopThread loopThread = workers.get(i);
            loopThread.start();
        }

    }

    /**
     * 日志保存线程
     */
    private void addLogWorker() {
        // The deque is created only if absent, so an existing one in ObjectCache is reused rather
        // than replaced.
        LinkedBlockingDeque<LogInfo> logSave = ObjectCache.getInstance().get("LOG_SAVE", LinkedBlockingDeque.class);
        if (logSave == null) {
            logSave = new LinkedBlockingDeque<>();
            ObjectCache.getInstance().put("LOG_SAVE", logSave);
        }
        LogSaveThread logSaveThread = new LogSaveThread();
        // Daemon threads do not keep the JVM alive on exit.
        logSaveThread.setDaemon(true);
        workers.add(logSaveThread);
    }

    /**
     * 添加GPS上传线程
     */
    private void addGpsWorker() {
        LinkedBlockingDeque<GPSUpload> gpsUpload = ObjectCache.getInstance().get("GPS_UPLOAD", LinkedBlockingDeque.class);
        if (gpsUpload == null) {
            gpsUpload = new LinkedBlockingDeque<>();
            ObjectCache.getInstance().put("GPS_UPLOAD", gpsUpload);
        }
        GpsUploadThread gpsUploadThread = new GpsUploadThread();
        gpsUploadThread.setDaemon(true);
        workers.add(gpsUploadThread);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // setIsContinue(false) only signals each worker, and the service does not wait for them to
        // finish.
        for (LoopThread worker : workers) {
            worker.setIsContinue(false);
        }
        workers.clear();
        Logger.log("------DaemonService onDestroy-----");
    }
}
