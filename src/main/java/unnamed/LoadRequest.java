package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * What a caller asks a pool for: the cache key, who asks (thread, place) and how.
 */
public class LoadRequest {

    private final String key;
    private String threadName;
    private String placeId;
    private boolean includeIdle;
    private boolean checkExpire;
    private boolean passLimit;
    private AdLoader currentLoader;

    public LoadRequest(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getThreadName() {
        return threadName;
    }

    public LoadRequest setThreadName(String threadName) {
        this.threadName = threadName;
        return this;
    }

    public String getPlaceId() {
        return placeId;
    }

    public LoadRequest setPlaceId(String placeId) {
        this.placeId = placeId;
        return this;
    }

    /** Whether loaders with no shows left may be taken. */
    public boolean isIncludeIdle() {
        return includeIdle;
    }

    public LoadRequest setIncludeIdle(boolean includeIdle) {
        this.includeIdle = includeIdle;
        return this;
    }

    /** Whether ads past their network's expiry are skipped. */
    public boolean isCheckExpire() {
        return checkExpire;
    }

    public LoadRequest setCheckExpire(boolean checkExpire) {
        this.checkExpire = checkExpire;
        return this;
    }

    /** Whether taking the loader leaves its shows unspent. */
    public boolean isPassLimit() {
        return passLimit;
    }

    public LoadRequest setPassLimit(boolean passLimit) {
        this.passLimit = passLimit;
        return this;
    }

    public AdLoader getCurrentLoader() {
        return currentLoader;
    }

    public LoadRequest setCurrentLoader(AdLoader currentLoader) {
        this.currentLoader = currentLoader;
        return this;
    }
}
