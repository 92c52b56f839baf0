/*
 * A background service with no binding that sends a one-tap help request once it has a location. A
 * start Intent with the helper action registers the service on the shared EventBus and starts
 * locating. The first location callback sends latitude, longitude and city through HelpRequestApi,
 * and the service stops itself when that request finishes. The service also stops when EventBus
 * asks it to, and onDestroy unregisters only if registration happened.
 */
package com.torretro.brarolin.component.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.torretro.brarolin.api.HelpRequestApi;
import com.torretro.brarolin.base.data.DZBaseResponse;
import com.torretro.brarolin.component.callback.ResultCallback;

import brarolin.dz.base.commom.EventBus;
import brarolin.dz.base.model.DZLocation;
import brarolin.dz.base.util.Logger;

/**
 * Details: 定位成功后发送一键求助信息的后台服务
 */


public class DZCXDaemonService extends Service implements EventBus.LocationListener {

    /**
     * Set only in startHelpRequest, so onDestroy unregisters only a service that actually
     * registered.
     */
    private boolean registered = false;
    private HelpRequestApi helpRequestApi;

    public DZCXDaemonService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registered) {
            EventBus.getInstance().unregister((Object) this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();
            Logger.log("DZCXDaemonService", "onStartCommand action:" + action);
            // Intents with any other action only log; they do not start locating.
            if (!TextUtils.isEmpty(action) && "com.torretro.brarolin.action.user.helper".equals(action)) {
                startHelpRequest();
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, and the restart
        // may bring a null Intent, which is why the Intent is null-checked above.
        return START_STICKY;
    }

    private void startHelpRequest() {
        registered = true;
        // Registration happens before startLocation, so the listener is already in place when a
        // location arrives.
        EventBus.getInstance().register(this);
        EventBus.getInstance().startLocation();
        // The API object is created here, and onLocationReceived uses it.
        helpRequestApi = new HelpRequestApi();
    }

    @Override
    public void onLocationReceived(DZLocation location) {
        Logger.log("DZCXDaemonService", "stop dzcx daemo service");
        // The coordinates are turned into strings by concatenating them with an empty string.
        helpRequestApi.sendHelpRequest("" + location.latLon.latitude, "" + location.latLon.longitude, location.city, new ResultCallback<DZBaseResponse>() {
            @Override
            public void onSuccess(DZBaseResponse response) {
                Logger.log("DZCXDaemonService", "一键求助发送成功");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stopping in onFinish ends the service once the request completes; stopSelf leads
                // to onDestroy, which unregisters from EventBus.
                DZCXDaemonService.this.stopSelf();
            }
        });
    }

    @Override
    public void onFinishRequested() {
        stopSelf();
    }
}
