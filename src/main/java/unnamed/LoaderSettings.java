package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * The settings an ad was loaded under: the cache keys it goes by and how its shows are limited.
 */
public class LoaderSettings {

    public static final int LIMITED_TYPE = 0;
    public static final int LIMITED_GROUP = 1;
    public static final int UNLIMITED_TYPE = 2;
    public static final int UNLIMITED_GROUP = 3;

    private final String cacheKey;
    private final int limitMode;
    private String typeKey;
    private String providerName;
    private String statsKey;
    private boolean offsetIndex;
    private double keepEcpm;

    public LoaderSettings(String cacheKey, int limitMode) {
        this.cacheKey = cacheKey;
        this.limitMode = limitMode;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public boolean isLimitedType() {
        return limitMode == LIMITED_TYPE;
    }

    public boolean isLimitedGroup() {
        return limitMode == LIMITED_GROUP;
    }

    public boolean isUnlimitedType() {
        return limitMode == UNLIMITED_TYPE;
    }

    public boolean isUnlimitedGroup() {
        return limitMode == UNLIMITED_GROUP;
    }

    public String getTypeKey() {
        return typeKey;
    }

    public LoaderSettings setTypeKey(String typeKey) {
        this.typeKey = typeKey;
        return this;
    }

    public String getProviderName() {
        return providerName;
    }

    public LoaderSettings setProviderName(String providerName) {
        this.providerName = providerName;
        return this;
    }

    public String getStatsKey() {
        return statsKey;
    }

    public LoaderSettings setStatsKey(String statsKey) {
        this.statsKey = statsKey;
        return this;
    }

    /**
     * @return whether a grouped loader's pool is indexed from 1
     */
    public boolean isOffsetIndex() {
        return offsetIndex;
    }

    public LoaderSettings setOffsetIndex(boolean offsetIndex) {
        this.offsetIndex = offsetIndex;
        return this;
    }

    /**
     * @return whether the loader stays past the cache limit: its eCPM reaches the keep price, when one is set
     */
    public boolean shouldKeep(AdLoader loader) {
        return keepEcpm > 0 && loader.getEcpm() >= keepEcpm;
    }

    public LoaderSettings setKeepEcpm(double keepEcpm) {
        this.keepEcpm = keepEcpm;
        return this;
    }
}
