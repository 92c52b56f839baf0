package brarolin.dz.business.common.model;

import java.io.Serializable;

/** Pick-up time window (minutes) after a flight lands. */
public class FlightArriveTimeBean implements Serializable {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }
}
