/*
 * Started service that runs one background thread, which sleeps in one-minute steps while the
 * running flag is set. onStart checks the flag, so repeated start commands do not start a second
 * thread. onDestroy clears the flag, and the loop exits after its current sleep, up to a minute
 * later. Binding is not supported and returns null.
 */
package com.ixdevan.module.base.upgrade.hotfix.patchquery;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PollingService extends Service {
    PollingThread pollingThread;
    /**
     * volatile, so the polling thread sees onDestroy's write without extra locking.
     */
    volatile boolean running = false;

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (!running) {
            running = true;
            if (pollingThread == null) {
                pollingThread = new PollingThread();
                pollingThread.start();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    class PollingThread extends Thread {

        @Override
        public void run() {
            while (running) {
                try {
                    // 60 * 1000 = 60000 ms. The flag is rechecked only between sleeps.
                    Thread.sleep(60 * 1000);
                } catch (InterruptedException e) {
                    // An interrupt is only logged. The loop goes on while running is still true.
                    e.printStackTrace();
                }
            }
        }
    }

}
