package unnamed;

import android.content.Context;

/**
 * The SDK's start: the host app calls {@link #init} once with its application Context and the SDK's settings.
 */
public class AppRuntime {

    private static volatile AppRuntime instance;

    private final Context context;
    private final String host;
    private final boolean testMode;
    private final boolean debug;

    private AppRuntime(Context context, String host, boolean testMode, boolean debug) {
        this.context = context;
        this.host = host;
        this.testMode = testMode;
        this.debug = debug;
    }

    /**
     * @param host     the ad config server, such as {@code https://ads.example.com}
     * @param testMode whether requests go to the server's test paths
     * @param debug    whether the SDK logs its debug output
     */
    public static void init(Context context, String host, boolean testMode, boolean debug) {
        instance = new AppRuntime(context.getApplicationContext(), host, testMode, debug);
    }

    public static AppRuntime getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.context;
    }

    public static boolean isDebug() {
        return instance != null && instance.debug;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public String getHost() {
        return host;
    }
}
