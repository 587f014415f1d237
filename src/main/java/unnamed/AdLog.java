package unnamed;

import android.util.Log;

public class AdLog {

    public static boolean c() {
        return AppRuntime.isDebug();
    }

    public static void debug(String tag, String message) {
        if (c()) {
            Log.d(tag, message);
        }
    }

    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void n(String tag, String message) {
        warn(tag, message);
    }
}
