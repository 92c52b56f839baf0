/*
 * Holds a static on/off switch that starts as false and can be read directly or through isEnabled;
 * isSupported returns false whatever the switch holds.
 */
package brarolin.dz.base;

/**
 * 全局标志
 */
public class GlobalFlags {

    /**
     * 全局开关
     */
    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        GlobalFlags.enabled = enabled;
    }

    public static boolean isSupported() {
        return false;
    }


}
