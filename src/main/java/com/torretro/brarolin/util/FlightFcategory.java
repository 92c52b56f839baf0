/*
 * Maps flight categories to the string codes "0" to "5"; isInland accepts only "0" and "2", and
 * returns false for null or unknown codes.
 */
package com.torretro.brarolin.util;

public enum FlightFcategory {
    InlandToInland("0"), InlandToInternation("1"), InlandToArea("2"), AreaToInternation("3"), InternationToInternation("4"), Other("5");
    public String fcategory;

    private FlightFcategory(String fcategory) {
        this.fcategory = fcategory;
    }

    public static boolean isInland(String fcategory) {
        return InlandToInland.fcategory.equals(fcategory) || InlandToArea.fcategory.equals(fcategory);
    }
}
