package unnamed;

/**
 * The SDK's statistics events. The statistics server is not part of this SDK: the events go to the log.
 */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    public static void reportSkip(AdRequest request, int reason) {
        AdLog.info(TAG, "skip " + reason + " " + request);
    }

    public static void reportState(AdRequest request, String statsKey, int state, String loaderId) {
        AdLog.info(TAG, "state " + state + " " + statsKey + " " + loaderId + " " + request);
    }
}
