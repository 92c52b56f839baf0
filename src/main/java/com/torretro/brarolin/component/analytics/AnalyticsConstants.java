package com.torretro.brarolin.component.analytics;

/** Event id and name prefixes of the analytics events and pages that the older screens report. */
public class AnalyticsConstants {
    public static final int UPDATE_EVENT_ID = 1;
    public static final String EVENT_PREFIX = "";
    public static final String PAGE_PREFIX = "";
    public static final String PAGE_PREFIX_FIRST_USAGE = "";
    public static final String PAGE_PREFIX_SECOND_USAGE = "";
    public static final String PAGE_PREFIX_THIRD_USAGE = "";
    public static final String AIRPORT_PREFIX = "";
    public static final String AIRPORT_EVENT_PREFIX = "";
    public static final String SETTING_EVENT_PREFIX = "";
    public static final String WEB_EVENT_PREFIX = "";
    public static final String PREFIX_SPLASH = "";
    public static final String PREFIX_CONSUME_DETAIL = "";
    public static final String PREFIX_TAILORED = "";
    public static final String ORDER_LIST = "";
    /** Name prefixes of the taxi and tailored-car search events. */
    public static final String TAXI = "";
    public static final String GB_CAR = "";
    public static final String SPECIAL_CAR = "";
    public static final String ORDER_TIMEOUT = "";
    public static final String RENT_EVENT_PREFIX = "";
    public static final String SPECIAL_EVENT_PREFIX = "";
    /** Name prefixes of the events of a business type: 0 taxi, 1 tailored car, 2 airport. */
    public static final String TYPE_0_PREFIX = "";
    public static final String TYPE_1_PREFIX = "";
    public static final String TYPE_2_PREFIX = "";
    public static final String LOGIN_PAGE = "";
}
