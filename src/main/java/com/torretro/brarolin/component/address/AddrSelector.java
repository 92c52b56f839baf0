package com.torretro.brarolin.component.address;

import android.app.Activity;
import android.content.Intent;

import com.ixdevan.module.base.activityresult.ActivityResultListener;
import com.torretro.brarolin.base.result.ActivityResultHost;
import com.torretro.brarolin.util.AppNavigator;

/** Lets the user pick a city on the app's city picker and hands the chosen city to its listener. */
public class AddrSelector implements ActivityResultListener {
    private final ActivityResultHost host;
    private final int requestCode;
    private CitySelectListener citySelectListener;

    public AddrSelector(ActivityResultHost host, int requestCode) {
        this.host = host;
        this.requestCode = requestCode;
    }

    public void setCitySelectListener(CitySelectListener citySelectListener) {
        this.citySelectListener = citySelectListener;
    }

    public void start() {
        host.registerResultListener(this);
        AppNavigator.pickStartCity(host.getActivity(), requestCode);
    }

    public void release() {
        host.unregisterResultListener(this);
    }

    @Override
    public boolean onActivityResultReceived(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || resultCode != Activity.RESULT_OK || data == null || citySelectListener == null) {
            return false;
        }
        return citySelectListener.onCitySelected(data.getStringExtra("extra_city"));
    }

    /** Returns true when the result is taken. */
    public interface CitySelectListener {
        boolean onCitySelected(String city);
    }
}
