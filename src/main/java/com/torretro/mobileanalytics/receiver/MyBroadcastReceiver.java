package com.torretro.mobileanalytics.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.torretro.mobileanalytics.utils.SharedPrefUtil;

import java.text.DecimalFormat;

/**
 * 系统广播接收器
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    private DecimalFormat batteryTemperatureFormat = new DecimalFormat("0.0");

    @Override
    public void onReceive(Context context, Intent intent) {
        // The receiver unregisters on its first delivery, so each registration yields one reading.
        context.unregisterReceiver(this);
        String action = intent.getAction();
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            int level = intent.getIntExtra("level", 0);
            int voltage = intent.getIntExtra("voltage", 0);
            // The extra is in tenths of a degree Celsius: 365 is stored as "36.5". Only
            // temperature is persisted.
            double temperature = intent.getIntExtra("temperature", 0); // 10倍温度
            int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
            int health = intent.getIntExtra("health", BatteryManager.BATTERY_HEALTH_UNKNOWN);
            SharedPrefUtil sharedPrefUtil = SharedPrefUtil.getInstance(context);
            sharedPrefUtil.setValue(SharedPrefUtil.BATTERYTEMPERATURE, batteryTemperatureFormat.format(temperature * 0.1));
        }
    }
}
