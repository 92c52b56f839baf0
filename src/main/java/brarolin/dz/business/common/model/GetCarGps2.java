package brarolin.dz.business.common.model;

import java.io.Serializable;

/** A car position on the map with its icon data. */
public class GetCarGps2 implements Serializable {
    private double lat;
    private double lon;
    private String carNum;
    private String carIcon;
    private int companyId;
    private int spin;
    private String orientation;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getCarIcon() {
        return carIcon;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getSpin() {
        return spin;
    }

    public String getOrientation() {
        return orientation;
    }
}
