/*
 * getInstance lazily creates and caches a helper that registers a notification channel group, with
 * one high-importance channel in it, on Android O and later. Creation is guarded by a lock. The
 * constructor gets the NotificationManager from the application context before it creates the
 * channels.
 */
package brarolin.dz.base.notification;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.ixdevan.module.base.context.AppContextHolder;

import java.util.concurrent.locks.ReentrantLock;

public class NotificationHelper {
    private static NotificationHelper instance;
    private static ReentrantLock lock = new ReentrantLock();
    private NotificationManager notificationManager;

    public static NotificationHelper getInstance() {
        // Holding the lock across the null check and construction means concurrent first calls
        // build only one instance.
        lock.lock();
        try {
            if (instance == null) {
                instance = new NotificationHelper();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    public NotificationHelper() {
        Context context = AppContextHolder.getAppContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        createChannels();
    }

    private void createChannels() {
        // Notification channels exist only from API 26, so on older versions nothing is
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create android channel
            NotificationChannelGroup channelGroup = new NotificationChannelGroup("group_dzcx", "示例应用");
            notificationManager.createNotificationChannelGroup(channelGroup);
            NotificationChannel androidChannel = new NotificationChannel("system_notification", "系统通知", NotificationManager.IMPORTANCE_HIGH);
            // The channel's group id matches the group registered just above, which places the
            // channel under it.
            androidChannel.setGroup("group_dzcx");

            notificationManager.createNotificationChannel(androidChannel);
        }
    }

}
