package brarolin.dz.ep.bean.addr;

/** An airport terminal. */
public class EPDerminalInformation {
    private String name;
    private String airportCode;
    private String lat;
    private String lon;

    public String getName() {
        return name;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }
}
