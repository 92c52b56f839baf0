package com.bralevex.core.statelayout;

/** Hands out request tags; only the newest tag is current. */
public class StateTagHelper {
    private long counter;
    private String currentTag;

    public synchronized String newTag() {
        currentTag = String.valueOf(++counter);
        return currentTag;
    }

    public static boolean isCurrent(StateTagHelper helper, String tag) {
        if (helper == null) {
            return true;
        }
        synchronized (helper) {
            return helper.currentTag == null ? tag == null : helper.currentTag.equals(tag);
        }
    }
}
