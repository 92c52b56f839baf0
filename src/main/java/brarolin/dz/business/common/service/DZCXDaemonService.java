/*
 * Background service that, when started with the helper action, asks LocationManager for a
 * location and sends a help alarm through AlarmApi with the fix's coordinates and city. It stops
 * itself once the alarm request completes or when locating fails. On destroy it unregisters its
 * location callback only if the daemon was actually started.
 */
package brarolin.dz.business.common.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.util.LocationManager;

import brarolin.dz.base.util.LogUtil;
import brarolin.dz.business.common.api.AlarmApi;
import brarolin.dz.business.core.http.HttpObserver;
import brarolin.dz.business.core.http.data.response.BaseResponse;

public class DZCXDaemonService extends Service implements LocationManager.LocationCallback {
	private AlarmApi helpApi;
	/**
	 * Set only by startDaemon, so onDestroy removes the callback only when one was added.
	 */
	private boolean running = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (running) {
			LocationManager.getInstance().removeCallback(this);
		}
	}


	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			LogUtil.logDebug("DZCXDaemonService", "onStartCommand action:" + action);
			if (!TextUtils.isEmpty(action)) {
				if ("com.torretro.brarolin.action.user.helper".equals(action)) {
					startDaemon();
				}
			}
		}
		// Sticky, so the system may restart the service after killing it, possibly with a null
		// intent, which the check above ignores.
		return Service.START_STICKY;
	}

	private void startDaemon() {
		running = true;
		helpApi = new AlarmApi();
		LocationManager.getInstance().addCallback(this);
		LocationManager.getInstance().startLocation();
	}

	@Override
	public void onLocationChanged(DZLocation dzLocation) {
		LogUtil.logDebug("DZCXDaemonService", "stop dzcx daemo service");

		helpApi.newAlarm(dzLocation.latLon.latitude + "", dzLocation.latLon.longitude + "", dzLocation.city, new HttpObserver<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse response) {
				LogUtil.logDebug("DZCXDaemonService", "一键求助发送成功");
			}

			@Override
			public void onComplete() {
				super.onComplete();
				// Stops the service as soon as the alarm request completes, whether or not it
				// succeeded.
				DZCXDaemonService.this.stopSelf();
			}
		});
	}

	@Override
	public void onLocationFailed() {
		stopSelf();
	}
}
