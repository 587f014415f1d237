package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SDK's global ad config; whoever holds the config sets its public fields.
 */
public class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    /** Whether a loaded ad's shows are limited by its usage. */
    public boolean adEnabled = true;
    /** The threads whose loaders are pooled: they take the ads loaded for their own thread or place. */
    public Set<String> pooledThreads = new HashSet<>();
    public int cacheLimit = 5;
    public String clientIp;
    public LoaderConfig loaderConfig;

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAdEnabled() {
        return adEnabled;
    }

    public boolean isPooled(String threadName) {
        return threadName != null && pooledThreads.contains(threadName);
    }

    public int getCacheLimit() {
        return cacheLimit;
    }

    public String getClientIp() {
        return clientIp;
    }

    public static class LoaderConfig {
        public List<PriceFloor> priceFloors = new ArrayList<>();
        public int expiryMinutes = AdCacheManager.DEFAULT_EXPIRY_MINUTES;
    }

    public static class PriceFloor {
        public int adPositionId;
        public double minEcpm;

        public PriceFloor(int adPositionId, double minEcpm) {
            this.adPositionId = adPositionId;
            this.minEcpm = minEcpm;
        }
    }
}
