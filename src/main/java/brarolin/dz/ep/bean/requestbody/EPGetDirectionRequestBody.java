/*
 * Carries an order id, origin and destination points and an int type for a route-planning request;
 * all fields are public and set together by the constructor.
 */
package brarolin.dz.ep.bean.requestbody;

import brarolin.dz.ep.bean.map.EPLatLonPoint;

/**
 * 获取路径规划
 */

public class EPGetDirectionRequestBody {
    public String orderId;
    public EPLatLonPoint origin;
    public EPLatLonPoint destination;
    public int type;

    public EPGetDirectionRequestBody(String orderId, EPLatLonPoint origin, EPLatLonPoint destination, int type) {
        this.orderId = orderId;
        this.origin = origin;
        this.destination = destination;
        this.type = type;
    }
}
