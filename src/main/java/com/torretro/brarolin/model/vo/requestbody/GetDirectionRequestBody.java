/*
 * Carries an order id, an origin point, a destination point and an integer type as public fields,
 * all set together by the constructor and never checked.
 */
package com.torretro.brarolin.model.vo.requestbody;

import com.torretro.brarolin.model.vo.item.LatLonPoint;

public class GetDirectionRequestBody {
  public String orderId;
  public LatLonPoint origin;
  public LatLonPoint destination;
  public int type;

  public GetDirectionRequestBody(String orderId, LatLonPoint origin, LatLonPoint destination, int type) {
    this.orderId = orderId;
    this.origin = origin;
    this.destination = destination;
    this.type = type;
  }
}
