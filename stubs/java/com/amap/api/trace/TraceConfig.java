// Stand-in for AMap trace's TraceConfig.
package com.amap.api.trace;

public class TraceConfig {
}
