// Stand-in for AMap trace's OrderInfo.
package com.amap.api.trace.model;

public class OrderInfo {
}
