/*
 * Holds three integer counters next to the base response fields: count, flightRedDot and
 * couponsRedDot. Each is a primitive int, so a counter that was never set reads as 0 rather than
 * null.
 */
package com.torretro.brarolin.model.vo.result;

import com.torretro.brarolin.base.data.DZBaseResponse;

public class SmallRedDotResultBean extends DZBaseResponse {

    private int count;
    private int flightRedDot;
    private int couponsRedDot;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getFlightRedDot() {
        return flightRedDot;
    }

    public void setFlightRedDot(int flightRedDot) {
        this.flightRedDot = flightRedDot;
    }

    public int getCouponsRedDot() {
        return couponsRedDot;
    }

    public void setCouponsRedDot(int couponsRedDot) {
        this.couponsRedDot = couponsRedDot;
    }
}
