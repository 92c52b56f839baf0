/*
 * Singleton session state. Token and phone are read from and written to AppStorage, so they
 * persist across restarts. The two submission flags live only in memory. logout ties the pieces
 * together by clearing the stored credentials, the service cache and both flags, and then
 * finishing all activities.
 */
package com.ixdevan.module.business.log2;

import com.ixdevan.module.base.util.ActivityStack;
import com.ixdevan.module.business.config.AppStorage;

import java.util.concurrent.locks.ReentrantLock;

public class UserSession {


    private static ReentrantLock lock = new ReentrantLock();
    private static UserSession instance;

    public static UserSession getInstance() {
        lock.lock();
        try {
            if(instance == null) {
                instance = new UserSession();
            }
            return instance;
        }finally {
            lock.unlock();
        }
    }

    private UserSession() {

    }

    /**
     * volatile, so flag writes from one thread are seen by readers on others. These flags start
     * false on each process start.
     */
    private volatile boolean clientIdSubmitted;
    private volatile  boolean aliDeviceIdSubmitted;
    public boolean isClientIdSubmitted() {
        return clientIdSubmitted;
    }

    public void setCliendIdSubmitSuccess(boolean b) {
        clientIdSubmitted = b;
    }


    public boolean isAliDeviceIdSubmitted() {
        return aliDeviceIdSubmitted;
    }

    public void setAliDeviceIdSubmitSuccess(boolean b) {
        aliDeviceIdSubmitted = b;
    }

    public String getToken() {
        return AppStorage.getToken();
    }

    public void setToken(String token) {
        AppStorage.setToken(token);
    }

    public String getPhone() {
        return AppStorage.getPhone();

    }

    public void setPhone(String phone) {
        AppStorage.setPhone(phone);
    }

    /**
     * 退出登录会清空token, phone, 清全部获取的服务等
     */
    public void logout() {
        setToken("");
        setPhone("");
        ServiceCreator.clearCache();
        setAliDeviceIdSubmitSuccess(false);
        setCliendIdSubmitSuccess(false);
        ActivityStack.getInstance().finishAll();
    }
}
