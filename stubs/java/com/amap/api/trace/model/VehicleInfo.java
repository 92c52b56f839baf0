// Stand-in for AMap trace's VehicleInfo.
package com.amap.api.trace.model;

public class VehicleInfo {
}
