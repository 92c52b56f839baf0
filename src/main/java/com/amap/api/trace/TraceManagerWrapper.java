/*
 * Forwards every TraceManagerBase call unchanged to one delegate built from the Android Context at
 * construction, so the wrapper keeps no trace state of its own and each result, such as isStarted,
 * comes straight from the delegate.
 */
package com.amap.api.trace;

import android.content.Context;

import com.amap.api.col._3sltpnb.if_;
import com.amap.api.trace.model.OrderInfo;
import com.amap.api.trace.model.VehicleInfo;

/**
 * 轨迹包装类
 */
public class TraceManagerWrapper implements TraceManagerBase {

    /**
     * Package-visible and set in the constructor; every method below calls through it without a
     * null check.
     */
    TraceManagerBase delegate = null;

    public TraceManagerWrapper(Context context) {
        delegate = new if_(context);
    }

    @Override
    public void startTrace(VehicleInfo vehicleInfo) {
        delegate.startTrace(vehicleInfo);
    }

    @Override
    public void stopTrace() {
        delegate.stopTrace();
    }

    @Override
    public void setTraceConfig(TraceConfig config) {
        delegate.setTraceConfig(config);
    }

    @Override
    public void setOrderInfo(OrderInfo orderInfo) {
        delegate.setOrderInfo(orderInfo);
    }

    @Override
    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        delegate.setVehicleInfo(vehicleInfo);
    }

    @Override
    public boolean isStarted() {
        return delegate.isStarted();
    }

    @Override
    public void destroy() {
        delegate.destroy();
    }

    @Override
    public void setUploadListener(UploadListener listener) {
        delegate.setUploadListener(listener);
    }
}
