package com.torretro.brarolin.model.vo.oldBean;

/** An airport terminal with its position. */
public class DerminalInformation {
    private String name;
    private String lat;
    private String lon;
    private String airportCode;

    public String getName() {
        return name;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getAirportCode() {
        return airportCode;
    }
}
