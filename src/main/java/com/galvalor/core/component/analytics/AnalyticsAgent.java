package com.galvalor.core.component.analytics;

/** In-house analytics agent: hands events to Analytics. */
public class AnalyticsAgent {
    public static void onEvent(String eventId) {
        Analytics.onEvent(eventId);
    }
}
