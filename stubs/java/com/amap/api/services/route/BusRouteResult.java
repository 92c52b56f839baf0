// Stand-in for AMap's BusRouteResult (never produced: only driving routes are worked out).
package com.amap.api.services.route;

public class BusRouteResult {
}
