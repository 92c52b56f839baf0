/*
 * Request body asking for a route between two GeoPoints, with an int type chosen by the caller.
 */
package com.torretro.brarolin.suzhou.bean.http.request;

import com.torretro.brarolin.suzhou.geo.GeoPoint;

public class SuZhouGetDirectionRequestBody {
    public GeoPoint origin;
    public GeoPoint destination;
    public int type;
    /**
     * Stores the given GeoPoint references as they are, so later changes to those points show up
     * in this body.
     */
    public SuZhouGetDirectionRequestBody(GeoPoint origin,GeoPoint destination,int type){
        this.origin = origin;
        this.destination = destination;
        this.type = type;
    }
}
