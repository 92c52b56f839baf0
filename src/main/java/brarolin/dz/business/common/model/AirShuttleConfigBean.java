package brarolin.dz.business.common.model;

import java.io.Serializable;

/** Airport shuttle switch; state as the server sends it. */
public class AirShuttleConfigBean implements Serializable {
    private int state;

    public int getState() {
        return state;
    }
}
