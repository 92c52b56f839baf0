package com.torretro.brarolin.component.constant;

/** Prefix of the analytics event and page names that the order screens report. */
public class AnalyticsConstants {
    public static final String EVENT_PREFIX = "";
    /** Prefix of the settings screens' events. */
    public static final String SETTING_EVENT_PREFIX = "";
    /** Page-name prefixes of the coupon page opened from the first, second and third estimate. */
    public static final String PAGE_PREFIX_FIRST_USAGE = "1-";
    public static final String PAGE_PREFIX_SECOND_USAGE = "2-";
    public static final String PAGE_PREFIX_THIRD_USAGE = "3-";
}
