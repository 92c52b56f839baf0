package com.bralevex.core.statelayout;

/** State layout helpers. */
public class StateLayoutUtil {
    public static boolean isCurrentTag(StateTagHelper helper, String tag) {
        return StateTagHelper.isCurrent(helper, tag);
    }
}
