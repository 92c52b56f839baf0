// Stand-in for AMap trace's TraceManagerBase: the driving-trace recorder's calls.
package com.amap.api.trace;

import com.amap.api.trace.model.OrderInfo;
import com.amap.api.trace.model.VehicleInfo;

public interface TraceManagerBase {
    void startTrace(VehicleInfo vehicleInfo);

    void stopTrace();

    void setTraceConfig(TraceConfig config);

    void setOrderInfo(OrderInfo orderInfo);

    void setVehicleInfo(VehicleInfo vehicleInfo);

    boolean isStarted();

    void destroy();

    void setUploadListener(UploadListener listener);
}
