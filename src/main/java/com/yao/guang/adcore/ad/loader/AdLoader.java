/*
 * Holds one network ad together with the bookkeeping the cache needs around it. The constructor
 * fixes the source, id and eCPM, and records whether the load succeeded from whether an ad object
 * was given. The usage count tracks shows left: applyLimit and the unlimited variants set it,
 * markUsed spends it, and isTrimmable reads it. release drops the ad object but leaves the success
 * flag and the counters as they were. The other fields are plain state that callers set and read.
 */
package com.yao.guang.adcore.ad.loader;

import unnamed.AdRequest;
import unnamed.LoaderSettings;

/**
 * One ad loaded from an ad network. Its state is what the network answered; the network itself is not part of this SDK.
 */
public class AdLoader {

    /**
     * The type field defaults to 0, which matches neither constant, so until setType is called
     * both isBiddingType and isWaterfallType return false.
     */
    public static final int TYPE_WATERFALL = 1;
    public static final int TYPE_BIDDING = 2;

    /**
     * A sentinel rather than a real count: markUsed never decrements it, so an unlimited loader
     * stays at Integer.MAX_VALUE no matter how often it is shown.
     */
    private static final int UNLIMITED = Integer.MAX_VALUE;

    private final Source source;
    private final String id;
    private final double ecpm;
    /**
     * Fixed when the loader is built. release later nulls ad but does not change this flag, so a
     * released loader still reports a successful load.
     */
    private final boolean loadSucceeded;
    /**
     * Created with the loader and never replaced; getRequest always returns this same object.
     */
    private final AdRequest request = new AdRequest();
    private Object ad;
    private int type;
    private int adPositionId;
    private String placementId;
    private String threadName;
    private String placeId;
    private String requestTag;
    private String group;
    private LoaderSettings settings;
    private LoaderSettings rule;
    private int state;
    private long expireTime;
    private boolean busy;
    private boolean prefetched;
    private boolean reloaded;
    private boolean invalid;
    private int holdCount;
    private int index;
    /** The shows left. */
    private int usage = 1;
    private boolean used;
    private boolean released;

    /**
     * @param ad the network's ad object; null when the load failed
     */
    public AdLoader(String sourceName, String id, double ecpm, Object ad) {
        this.source = new Source(sourceName);
        this.id = id;
        this.ecpm = ecpm;
        this.ad = ad;
        this.loadSucceeded = ad != null;
    }

    public static class Source {
        private final String name;

        public Source(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Returns this same instance, not a copy, so changes made through the result affect the
     * original.
     */
    public AdLoader wrap() {
        return this;
    }

    /**
     * Resets to one show regardless of the earlier count; a loader that markUsed took down to 0
     * gets 1 again.
     */
    public void applyLimit() {
        usage = 1;
    }

    public void applyUnlimited() {
        usage = UNLIMITED;
    }

    /**
     * Has the same effect as applyUnlimited in this class.
     */
    public void applyUnlimitedGroup() {
        usage = UNLIMITED;
    }

    /**
     * Sets used even when no shows are left. Example: usage 1 becomes 0 on the first call and
     * stays 0 on the second because of the greater-than-zero guard, while an unlimited count is
     * never touched.
     */
    public void markUsed() {
        used = true;
        if (usage != UNLIMITED && usage > 0) {
            usage--;
        }
    }

    public int getUsage() {
        return usage;
    }

    public boolean isUsed() {
        return used;
    }

    /**
     * @return whether trimming may drop it: an ad with unlimited shows stays
     */
    public boolean isTrimmable() {
        return usage != UNLIMITED;
    }

    /**
     * Only drops the ad reference and sets the flag; used and usage are left unchanged.
     */
    public void release() {
        released = true;
        ad = null;
    }

    public boolean isReleased() {
        return released;
    }

    public boolean isLoadSucceeded() {
        return loadSucceeded;
    }

    public Source getSource() {
        return source;
    }

    public String getSourceName() {
        return source.getName();
    }

    public String getId() {
        return id;
    }

    public double getEcpm() {
        return ecpm;
    }

    /**
     * Reports the eCPM given at construction; there is no separate price field.
     */
    public double getPrice() {
        return getEcpm();
    }

    public Object getAd() {
        return ad;
    }

    public AdRequest getRequest() {
        return request;
    }

    public boolean isBiddingType() {
        return type == TYPE_BIDDING;
    }

    public boolean isWaterfallType() {
        return type == TYPE_WATERFALL;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAdPositionId() {
        return adPositionId;
    }

    public void setAdPositionId(int adPositionId) {
        this.adPositionId = adPositionId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getRequestTag() {
        return requestTag;
    }

    public void setRequestTag(String requestTag) {
        this.requestTag = requestTag;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public LoaderSettings getSettings() {
        return settings;
    }

    public void setSettings(LoaderSettings settings) {
        this.settings = settings;
    }

    /**
     * @return the price rule of its ad slot, or null
     */
    public LoaderSettings getRule() {
        return rule;
    }

    public void setRule(LoaderSettings rule) {
        this.rule = rule;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * @return when the network's ad expires (System.currentTimeMillis()), 0 when it gave no expiry
     */
    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isPrefetched() {
        return prefetched;
    }

    public void setPrefetched(boolean prefetched) {
        this.prefetched = prefetched;
    }

    public boolean isReloaded() {
        return reloaded;
    }

    public void setReloaded(boolean reloaded) {
        this.reloaded = reloaded;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    public int getHoldCount() {
        return holdCount;
    }

    public void setHoldCount(int holdCount) {
        this.holdCount = holdCount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
