/*
 * Carries one position's config as a mutable bean: AdConfigParser fills it from the server's
 * protobuf answer, and ConfigCache keeps it in memory and writes it to preferences as fastjson
 * JSON. isEmpty, isAlgStrategy and isBidStrategy turn its lists and type numbers into yes-or-no
 * answers. The waterfall and bidding lists hold nested PositionConfigItem objects that repeat many
 * of the bean's own fields. Each getter and setter is a plain field access, and because fastjson
 * works through them, each pair's name is also a key in the saved JSON.
 */
package com.yao.guang.adcore.ad.data;

import java.util.ArrayList;

/**
 * A position's ad config: its strategy, its waterfall items (adConfig) and its bidding items (bidConfigs).
 */
public class PositionConfigBean {

    /**
     * AdConfigParser.parse copies this and most other scalar fields from the answer. It skips only
     * adPoolId, adPoolName, localCacheConfig and useLocalStgReason, which a parsed bean leaves at
     * null or false.
     */
    private String vAdPosId;
    private String vadPosName;
    /**
     * ConfigCache.saveConfig also writes this value under its own preference key, and getPreStgId
     * and hasPreStgId read it back from there.
     */
    private String stgId;
    private String stgName;
    private String crowdId;
    private String moduleId;
    private String moduleName;
    private String cpAdPosId;
    private String adPosName;
    private int adPositionType;
    private String adPositionTypeName;
    /**
     * showLimit and ecpmLimit hold whatever the server sent; no method in this class checks or
     * applies them.
     */
    private int showLimit;
    private double ecpmLimit;
    private int muted;
    private String ip;
    private String autoStrategyId;
    /**
     * isAlgStrategy tests this number; autoStrategyId is copied alongside it but is not consulted
     * by any method here.
     */
    private int autoStrategyType;
    /**
     * Any value above zero makes isBidStrategy true; the default 0 reads as no bidding strategy.
     */
    private int bidStrategyType;
    private boolean usePreStg;
    /**
     * The waterfall items. They are null until set, and isEmpty treats an empty list the same as
     * null.
     */
    private ArrayList<PositionConfigItem> adConfig;
    /**
     * The bidding items, which AdConfigParser builds from the answer's bid list with only platform
     * and ad id filled in.
     */
    private ArrayList<PositionConfigItem> bidConfigs;
    private String adPoolId;
    private String adPoolName;
    /**
     * Parse never sets this flag or useLocalStgReason, so a freshly parsed bean reports false and
     * null until a caller sets them.
     */
    private boolean localCacheConfig;
    private String useLocalStgReason;

    /**
     * Returns true only when both lists are null or empty, so a bean with bidding items and no
     * waterfall items is not empty. For example, adConfig = [] with bidConfigs holding one item
     * gives false.
     */
    public boolean isEmpty() {
        return (adConfig == null || adConfig.isEmpty()) && (bidConfigs == null || bidConfigs.isEmpty());
    }

    /**
     * Any positive type counts; 0, which is also the value when the field was never set, and
     * negative values give false.
     */
    public boolean isAlgStrategy() {
        return autoStrategyType > 0;
    }

    /**
     * Same rule as isAlgStrategy, applied to bidStrategyType: 2 gives true, 0 gives false.
     */
    public boolean isBidStrategy() {
        return bidStrategyType > 0;
    }

    public String getVAdPosId() {
        return vAdPosId;
    }

    public void setVAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getVadPosName() {
        return vadPosName;
    }

    public void setVadPosName(String vadPosName) {
        this.vadPosName = vadPosName;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getCpAdPosId() {
        return cpAdPosId;
    }

    public void setCpAdPosId(String cpAdPosId) {
        this.cpAdPosId = cpAdPosId;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public double getEcpmLimit() {
        return ecpmLimit;
    }

    public void setEcpmLimit(double ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public int getMuted() {
        return muted;
    }

    public void setMuted(int muted) {
        this.muted = muted;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAutoStrategyId() {
        return autoStrategyId;
    }

    public void setAutoStrategyId(String autoStrategyId) {
        this.autoStrategyId = autoStrategyId;
    }

    public int getAutoStrategyType() {
        return autoStrategyType;
    }

    public void setAutoStrategyType(int autoStrategyType) {
        this.autoStrategyType = autoStrategyType;
    }

    public int getBidStrategyType() {
        return bidStrategyType;
    }

    public void setBidStrategyType(int bidStrategyType) {
        this.bidStrategyType = bidStrategyType;
    }

    public boolean isUsePreStg() {
        return usePreStg;
    }

    public void setUsePreStg(boolean usePreStg) {
        this.usePreStg = usePreStg;
    }

    /**
     * Returns the held list itself, not a copy. Adding to or clearing it changes this bean, and
     * also the same bean when it sits in ConfigCache's run map.
     */
    public ArrayList<PositionConfigItem> getAdConfig() {
        return adConfig;
    }

    /**
     * Stores the given list by reference, so later changes to that list show through getAdConfig
     * and isEmpty.
     */
    public void setAdConfig(ArrayList<PositionConfigItem> adConfig) {
        this.adConfig = adConfig;
    }

    public ArrayList<PositionConfigItem> getBidConfigs() {
        return bidConfigs;
    }

    public void setBidConfigs(ArrayList<PositionConfigItem> bidConfigs) {
        this.bidConfigs = bidConfigs;
    }

    public String getAdPoolId() {
        return adPoolId;
    }

    public void setAdPoolId(String adPoolId) {
        this.adPoolId = adPoolId;
    }

    public String getAdPoolName() {
        return adPoolName;
    }

    public void setAdPoolName(String adPoolName) {
        this.adPoolName = adPoolName;
    }

    public boolean isLocalCacheConfig() {
        return localCacheConfig;
    }

    public void setLocalCacheConfig(boolean localCacheConfig) {
        this.localCacheConfig = localCacheConfig;
    }

    public String getUseLocalStgReason() {
        return useLocalStgReason;
    }

    public void setUseLocalStgReason(String useLocalStgReason) {
        this.useLocalStgReason = useLocalStgReason;
    }

    /**
     * One waterfall or bidding entry. It repeats most of the bean's position fields and adds
     * adPlatform, adId, adProductID and adPositionID. It has no isEmpty or strategy checks of its
     * own.
     */
    public static class PositionConfigItem {

        /**
         * Of all the item fields, AdConfigParser.parseItems fills only adPlatform and adId; the
         * rest stay null or zero unless set elsewhere.
         */
        private String adPlatform;
        private String adId;
        private String adProductID;
        private String adPositionID;
        private String vAdPosId;
        private String vadPosName;
        private String stgId;
        private String stgName;
        private String crowdId;
        private String moduleId;
        private String moduleName;
        private String cpAdPosId;
        private String adPosName;
        private int adPositionType;
        private String adPositionTypeName;
        /**
         * The item names its count maxShowCount where the bean uses showLimit, so fastjson writes
         * the two under different keys.
         */
        private int maxShowCount;
        private double ecpmLimit;
        private int muted;
        private String ip;
        private String autoStrategyId;
        private int autoStrategyType;
        private int bidStrategyType;

        public String getAdPlatform() {
            return adPlatform;
        }

        public void setAdPlatform(String adPlatform) {
            this.adPlatform = adPlatform;
        }

        public String getAdId() {
            return adId;
        }

        public void setAdId(String adId) {
            this.adId = adId;
        }

        public String getAdProductID() {
            return adProductID;
        }

        public void setAdProductID(String adProductID) {
            this.adProductID = adProductID;
        }

        public String getAdPositionID() {
            return adPositionID;
        }

        public void setAdPositionID(String adPositionID) {
            this.adPositionID = adPositionID;
        }

        public String getVAdPosId() {
            return vAdPosId;
        }

        public void setVAdPosId(String vAdPosId) {
            this.vAdPosId = vAdPosId;
        }

        public String getVadPosName() {
            return vadPosName;
        }

        public void setVadPosName(String vadPosName) {
            this.vadPosName = vadPosName;
        }

        public String getStgId() {
            return stgId;
        }

        public void setStgId(String stgId) {
            this.stgId = stgId;
        }

        public String getStgName() {
            return stgName;
        }

        public void setStgName(String stgName) {
            this.stgName = stgName;
        }

        public String getCrowdId() {
            return crowdId;
        }

        public void setCrowdId(String crowdId) {
            this.crowdId = crowdId;
        }

        public String getModuleId() {
            return moduleId;
        }

        public void setModuleId(String moduleId) {
            this.moduleId = moduleId;
        }

        public String getModuleName() {
            return moduleName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public String getCpAdPosId() {
            return cpAdPosId;
        }

        public void setCpAdPosId(String cpAdPosId) {
            this.cpAdPosId = cpAdPosId;
        }

        public String getAdPosName() {
            return adPosName;
        }

        public void setAdPosName(String adPosName) {
            this.adPosName = adPosName;
        }

        public int getAdPositionType() {
            return adPositionType;
        }

        public void setAdPositionType(int adPositionType) {
            this.adPositionType = adPositionType;
        }

        public String getAdPositionTypeName() {
            return adPositionTypeName;
        }

        public void setAdPositionTypeName(String adPositionTypeName) {
            this.adPositionTypeName = adPositionTypeName;
        }

        public int getMaxShowCount() {
            return maxShowCount;
        }

        public void setMaxShowCount(int maxShowCount) {
            this.maxShowCount = maxShowCount;
        }

        public double getEcpmLimit() {
            return ecpmLimit;
        }

        public void setEcpmLimit(double ecpmLimit) {
            this.ecpmLimit = ecpmLimit;
        }

        public int getMuted() {
            return muted;
        }

        public void setMuted(int muted) {
            this.muted = muted;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getAutoStrategyId() {
            return autoStrategyId;
        }

        public void setAutoStrategyId(String autoStrategyId) {
            this.autoStrategyId = autoStrategyId;
        }

        public int getAutoStrategyType() {
            return autoStrategyType;
        }

        public void setAutoStrategyType(int autoStrategyType) {
            this.autoStrategyType = autoStrategyType;
        }

        public int getBidStrategyType() {
            return bidStrategyType;
        }

        public void setBidStrategyType(int bidStrategyType) {
            this.bidStrategyType = bidStrategyType;
        }
    }
}
