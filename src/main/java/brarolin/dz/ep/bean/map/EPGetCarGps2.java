package brarolin.dz.ep.bean.map;

/** A car position in a track answer. */
public class EPGetCarGps2 {
    private String carNum;
    private String carType;
    private String carIcon;
    private int companyId;
    private int spin;
    private double lat;
    private double lon;
    private String orientation;

    public String getCarNum() {
        return carNum;
    }

    public String getCarType() {
        return carType;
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

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getOrientation() {
        return orientation;
    }
}
