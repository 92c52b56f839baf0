/*
 * Singleton that caches the device's network type and reports changes to registered listeners on
 * the main thread. A refresh call reads the type through NetworkUtils, stores it, and posts a
 * message to a main-looper Handler, which passes the type to each listener. The application
 * Context is read once when the singleton is built, so AppContextHolder must be set before the
 * first getInstance call.
 */
package com.ixdevan.module.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixdevan.module.base.context.AppContextHolder;
import com.ixdevan.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 网络状态监听工具类，可以获取网络状态，并分发网络状态变化
 */

public class NetworkMonitor {

    private static final ReentrantLock lock = new ReentrantLock();
    private static NetworkMonitor instance;

    public static NetworkMonitor getInstance() {
        try {
            lock.lock();
            if (instance == null)
                instance = new NetworkMonitor();
        } finally {
            lock.unlock();
        }
        return instance;
    }

    private NetworkMonitor() {
    }

    private final Context context = AppContextHolder.getAppContext();

    //维护所有网络状态监听器
    private List<NetworkListener> listeners = Collections.synchronizedList(new ArrayList<>());

    public void addListener(NetworkListener listener) {
        listeners.add(listener);
    }

    public void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    /**
     * 网络状态变化回调
     */
    public interface NetworkListener {
        /**
         * @param networkType 当前的网络状态
         */
        void onNetworkChanged(int networkType);
    }

    public int getCurrentNetworkType() {
        // Returns the value stored by the last refresh, or 0 if no refresh has run yet.
        return networkType;
    }

    //缓存网络状态，避免多次调用方法 多次获取网络状态
    private int networkType;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // Message code 1 carries the network type in arg1; other codes are ignored here.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 1:
                    notifyListeners(msg.arg1);
                    break;
            }
        }
    };

    //分发网络状态变化到所有注册监听器
    private void notifyListeners(int networkType) {
        //执行方法前 copy一份 listeners 避免在网络监听回调中修改了注册列表，报 concurrent modification
        for (Iterator<NetworkListener> iterator = new CopyOnWriteArrayList<>(listeners).iterator(); iterator.hasNext(); ) {
            NetworkListener l = iterator.next();
            l.onNetworkChanged(networkType);
        }
    }

    /**
     * 更新Monitor网络状态，此方法会检测当前网络状态，然后更新，
     * 并分发到所有监听
     * <p>
     * 主调方负责在适当的时机调用本方法
     */
    public void refresh() {
        // The cached field is updated at once on the calling thread, while listeners are told
        // later on the main thread, so getCurrentNetworkType can change before they are notified.
        int type = this.networkType = NetworkUtils.getNetworkType(context);
        Message message = handler.obtainMessage(1, type, 0);
        handler.sendMessage(message);
    }

}
