package com.torretro.brarolin.component.constant;

/** Prefix of the analytics event and page names that the order screens report. */
public class AnalyticsConstants {
    public static final String EVENT_PREFIX = "";
}
