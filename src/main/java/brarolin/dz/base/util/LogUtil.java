/*
 * Logging wrappers that write to Android's Log only while the static debug flag is true, plus
 * helpers that build prefixed tags. The flag starts from GlobalFlags.enabled but is public and can
 * be changed at run time.
 */
package brarolin.dz.base.util;

import android.text.TextUtils;
import android.util.Log;

import brarolin.dz.base.GlobalFlags;

public class LogUtil {

    private final static int PREFIX_LENGTH = 14;// "demorides_app_".length()
    public static boolean debug = GlobalFlags.enabled;
    public static int logLevel = Log.DEBUG;

    /**
     * 打印log(debug=true 时可看见)
     */
    public static void logDebug(String tag, String msg) {
        // A null or empty message is dropped before the flag is checked.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void logDebug(String tag, String... msg) {
        // Each vararg element is logged as its own entry under the same tag. Only an empty or null
        // array is skipped. A single String argument resolves to the fixed-arity overload instead.
        if (msg == null || msg.length <= 0) {
            return;
        }

        if (debug) {
            for (String temp : msg) {
                Log.d(tag, temp);
            }
        }
    }

    public static void logInfo(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (debug) {
            Log.i(tag, msg);
        }
    }

    public static void logInfo(String tag, String... msg) {
        if (msg == null || msg.length <= 0) {
            return;
        }

        if (debug) {
            for (String temp : msg) {
                Log.i(tag, temp);
            }
        }
    }

    public static void logError(String tag, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (debug) {
            Log.e(tag, msg);
        }
    }

    public static void logError(String tag, String... msg) {
        if (msg == null || msg.length <= 0) {
            return;
        }

        if (debug) {
            for (String temp : msg) {
                Log.e(tag, temp);
            }
        }
    }

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * 返回加上前缀的tag, 过长时截断。
     */
    public static String tagFor(String tag) {
        // Tags are held to 36 characters. The 14-character prefix leaves 22, and a longer tag is
        // cut to its first 21, so a 30-character tag gives a 35-character result while a
        // 22-character tag gives exactly 36.
        if (tag.length() > 36 - PREFIX_LENGTH) {
            return "demorides_app_" + tag.substring(0, 36 - PREFIX_LENGTH - 1);
        } else {
            return "demorides_app_" + tag;
        }
    }

    /**
     * 同上。
     */
    public static String tagFor(Class c) {
        // Uses the simple class name, so classes with the same name in different packages share a
        // tag.
        return tagFor(c.getSimpleName());
    }

}
