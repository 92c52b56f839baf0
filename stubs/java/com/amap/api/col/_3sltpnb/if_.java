// Stand-in for AMap trace's internal recorder (obfuscated name kept, as TraceManagerWrapper names it): accepts the calls and records nothing.
package com.amap.api.col._3sltpnb;

import android.content.Context;

import com.amap.api.trace.TraceConfig;
import com.amap.api.trace.TraceManagerBase;
import com.amap.api.trace.UploadListener;
import com.amap.api.trace.model.OrderInfo;
import com.amap.api.trace.model.VehicleInfo;

public class if_ implements TraceManagerBase {
    private boolean started;

    public if_(Context context) {
    }

    @Override
    public void startTrace(VehicleInfo vehicleInfo) {
        started = true;
    }

    @Override
    public void stopTrace() {
        started = false;
    }

    @Override
    public void setTraceConfig(TraceConfig config) {
    }

    @Override
    public void setOrderInfo(OrderInfo orderInfo) {
    }

    @Override
    public void setVehicleInfo(VehicleInfo vehicleInfo) {
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void destroy() {
        started = false;
    }

    @Override
    public void setUploadListener(UploadListener listener) {
    }
}
