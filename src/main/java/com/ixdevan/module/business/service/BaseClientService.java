/*
 * Base for client services that receive location updates and keep a binding to DaemonService.
 * onCreate starts location only when both fine and coarse location permissions are granted, then
 * binds. Once connected, the subclass's startWork runs. If the daemon's process dies, the death
 * recipient drops the proxy and binds again, so startWork can run again on each reconnect.
 * onDestroy calls stopWork, unbinds and removes the location callback.
 */
package com.ixdevan.module.business.service;

import android.Manifest;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixdevan.IDZDaemonService;
import com.ixdevan.module.base.Logger;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.util.LocationManager;

public abstract class BaseClientService extends Service implements LocationManager.LocationCallback {

    protected IDZDaemonService remoteService;
    /**
     * Binds again after the remote binder dies; unlinking first keeps this recipient from staying
     * registered on the dead binder.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Logger.log("----binderDied----");
            if (remoteService != null) {
                remoteService.asBinder().unlinkToDeath(this, 0);
                remoteService = null;
            }
            bindDaemon();
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the raw binder in the AIDL proxy; a link failure is only printed, so work
            // still starts.
            remoteService = IDZDaemonService.Stub.asInterface(service);
            Logger.log("------BaseClientService onServiceConnected-----");
            try {
                remoteService.asBinder().linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            startWork();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.log("------BaseClientService onServiceDisconnected-----");
            // Only clears the proxy; binding again is left to the death recipient or to the system
            // restoring the connection.
            remoteService = null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so callers cannot bind to this service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED && checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocation();
        }
        bindDaemon();
    }

    protected void startLocation() {
        LocationManager.getInstance().addCallback(this);
        LocationManager.getInstance().startLocation();
    }

    @Override
    public void onLocationChanged(DZLocation location) {
        handleLocation(location);
    }

    protected abstract void startWork();

    protected abstract void handleLocation(DZLocation dzLocation);

    @Override
    public void onLocationFailed() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        stopWork();
        unbindDaemon();
    }

    protected abstract void stopWork();

    private void bindDaemon() {
        // Guards against binding again while a proxy is already held.
        if (remoteService == null) {
            bindService(new Intent(this, DaemonService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void unbindDaemon() {
        unbindService(serviceConnection);
        remoteService = null;
        LocationManager.getInstance().removeCallback(this);
        Logger.log("------BaseClientService onDestroy-----");
    }
}
