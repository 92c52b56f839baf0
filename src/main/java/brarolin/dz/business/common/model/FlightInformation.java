package brarolin.dz.business.common.model;

import java.io.Serializable;

/** One flight of the flight search answer. */
public class FlightInformation implements Serializable {
    private int flightId;
    private String flightNo;
    private String fcategory;
    private String flightState;
    private String flightDep;
    private String flightArr;
    private String flightDepAirport;
    private String flightArrAirport;
    private String flightDepcode;
    private String flightArrcode;
    private String flightTerminal;
    private String flightHTerminal;
    private String deptime;
    private String arrtime;

    public int getFlightId() {
        return flightId;
    }

    public String getFlightNo() {
        return flightNo;
    }

    public String getFcategory() {
        return fcategory;
    }

    public String getFlightState() {
        return flightState;
    }

    public String getFlightDep() {
        return flightDep;
    }

    public String getFlightArr() {
        return flightArr;
    }

    public String getFlightDepAirport() {
        return flightDepAirport;
    }

    public String getFlightArrAirport() {
        return flightArrAirport;
    }

    public String getFlightDepcode() {
        return flightDepcode;
    }

    public String getFlightArrcode() {
        return flightArrcode;
    }

    public String getFlightTerminal() {
        return flightTerminal;
    }

    public String getFlightHTerminal() {
        return flightHTerminal;
    }

    public String getDeptime() {
        return deptime;
    }

    public String getArrtime() {
        return arrtime;
    }
}
