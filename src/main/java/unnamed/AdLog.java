/*
 * Logs through android.util.Log. Debug output appears only when AppRuntime was initialized with
 * debug on, and it is off before init; info and warn always log.
 */
package unnamed;

import android.util.Log;

public class AdLog {

    public static boolean isDebugEnabled() {
        return AppRuntime.isDebug();
    }

    public static void debug(String tag, String message) {
        if (isDebugEnabled()) {
            Log.d(tag, message);
        }
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }
}
