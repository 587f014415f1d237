/*
 * Finds, for each ad position, the best usable cached ad across two ad pools and hands it to
 * callers or to a listener. The constructor builds a filter chain and a composite source; each
 * source walks its pool's per-position sorted sets and keeps the first entry the chain accepts.
 * The composite merges the sources' maps by eCPM and, when refreshing, drops positions whose kept
 * entry was clicked. requestAd looks up one position and posts the callback through TaskRunner,
 * while refresh passes the whole merged map to the listener.
 */
package unnamed;

import android.os.SystemClock;

import androidx.annotation.WorkerThread;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

public class AdCacheManager {

    private static final String TAG = StringDecoder.decode("");

    public static final int MILLIS_PER_SECOND = 1000;
    /**
     * Converts the expiry setting from minutes to milliseconds in ExpiryFilter; the default of 10
     * minutes becomes 600000 ms.
     */
    public static final int MILLIS_PER_MINUTE = 60000;
    /**
     * 默认广告缓存10分钟
     */
    public static final int DEFAULT_EXPIRY_MINUTES = 10;

    /**
     * May be null, in which case refresh still reloads the pools but notifies no one.
     */
    private final CacheListener listener;
    private final AdSource source;
    private final AdFilter filter;

    /**
     * @param listener 缓存变化监听器
     */
    public AdCacheManager(CacheListener listener) {
        this.listener = listener;

        // 广告过滤器配置
        AdFilter expiryFilter = new ExpiryFilter(null);
        // Each filter asks its inner filter first and only runs its own check if that passes, so
        // the order is expiry, then price floor, then validity, and a rejection stops the later
        // checks.
        AdFilter priceFloorFilter = new PriceFloorFilter(expiryFilter);
        filter = new ValidityFilter(priceFloorFilter);

        // 可用广告来源配置
        AdSource secondary = new SecondaryAdSource();
        AdSource primary = new PrimaryAdSource();
        // The composite queries the secondary source before the primary one. This order decides
        // which entry is the existing one when two entries for a position tie on eCPM in
        // putIfBetter.
        source = new CompositeAdSource(secondary, primary);
    }

    /**
     * 工作线程中调用获取广告
     *
     * @param adId          请求广告ID
     * @param resultCallback 广告数据回调监听器
     */
    @WorkerThread
    public void requestAd(int adId, ResultCallback resultCallback) {
        long startTime = System.currentTimeMillis();
        // With refreshCache false, clicked entries get no special handling and nothing is removed.
        // The composite always builds a new map, so the lookup below runs on a non-null map.
        HashMap<Integer, CacheEntry> map = source.load(filter, false);
        CacheEntry entry = map.get(adId);
        // When no source has an accepted entry for this position, the caller still gets a
        // callback, with null as the result.
        if (entry == null) {
            AdLog.debug(TAG, StringDecoder.decode("") + adId + StringDecoder.decode(""));
            // The callback is handed to TaskRunner.post instead of being called here, so requestAd
            // returns before the caller sees the result.
            TaskRunner.post(() -> {
                long startTime1 = System.currentTimeMillis();
                resultCallback.onResult(null);
                long useTime1 = System.currentTimeMillis() - startTime1;
                if (useTime1 > 1704939797851L) {
                    System.out.println("" + useTime1);
                }
            });
        } else {
            TaskRunner.post(() -> {
                long startTime1 = System.currentTimeMillis();
                // The entry's loader and cached ad are read when the posted task runs, not when
                // requestAd looks them up.
                CachedAdInfo wrapper = new CachedAdInfo(entry.loader.getAdPositionId(), entry.loader.getEcpm(), entry.getCachedAd());
                resultCallback.onResult(wrapper);
                long useTime1 = System.currentTimeMillis() - startTime1;
                if (useTime1 > 1704939797851L) {
                    System.out.println("" + useTime1);
                }
            });
        }
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1704939797851L) {
            System.out.println("" + useTime);
        }
    }

    /**
     * 工作线程中调用刷新广告缓存
     */
    @WorkerThread
    public void refresh() {
        long startTime = System.currentTimeMillis();
        // With refreshCache true, a clicked entry that passes the filters can take its position's
        // slot in a source. Positions whose kept entry is clicked are then removed by the
        // composite.
        HashMap<Integer, CacheEntry> cacheData = source.load(filter, true);
        if (listener != null) {
            // Guarantees that the listener always receives a non-null map, empty when nothing is
            // cached.
            if (cacheData == null) {
                cacheData = new HashMap<>();
            }
            listener.onCacheRefreshed(cacheData);
        }
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1704939797851L) {
            System.out.println("" + useTime);
        }
    }

    /**
     * Public entry point used by CompositeAdSource.load to log the merged result after each load.
     */
    public static void logCacheState(HashMap<Integer, CacheEntry> cacheData) {
        long startTime = System.currentTimeMillis();
        logCache(cacheData);
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1704939797851L) {
            System.out.println("" + useTime);
        }
    }

    /**
     * Logs one line per position with a type label chosen as bidding, waterfall or other. Entries
     * or loaders that are null are skipped, and an empty map logs a single line instead.
     */
    private static void logCache(HashMap<Integer, CacheEntry> cacheData) {
        long startTime = System.currentTimeMillis();
        if (cacheData.size() > 0) {
            Set<Integer> keys = cacheData.keySet();
            for (Integer i : keys) {
                CacheEntry entry = cacheData.get(i);
                AdLoader loader = null;
                if (entry != null) {
                    loader = entry.loader;
                }
                if (loader != null) {
                    String loaderType = StringDecoder.decode(loader.isBiddingType() ? "" : loader.isWaterfallType() ? "" : "");
                    AdLog.debug(TAG, StringDecoder.decode("") + loaderType + StringDecoder.decode("") +
                            i + StringDecoder.decode("") + loader.getPlacementId() + StringDecoder.decode("") +
                            loader.getSourceName() + StringDecoder.decode("") + loader.getEcpm());
                }
            }
        } else {
            AdLog.debug(TAG, StringDecoder.decode(""));
        }
        long useTime = System.currentTimeMillis() - startTime;
        if (useTime > 1704939797851L) {
            System.out.println("" + useTime);
        }
    }

    /**
     * {@link CacheEntry}过滤器，验证数据有效性
     */
    public interface AdFilter {

        /**
         * 验证广告对象是否可用
         *
         * @param cacheEntry 广告缓存类型
         * @return {@code true} 广告数据可用，{@code false} 广告数据不可用
         */
        boolean accept(CacheEntry cacheEntry);
    }

    /**
     * {@link AdFilter}工具抽象类
     */
    public abstract static class BaseAdFilter implements AdFilter {

        /**
         * The next filter in the chain; null marks the innermost filter, whose own check then runs
         * on its own.
         */
        public AdFilter filter;

        public BaseAdFilter(AdFilter filter) {
            this.filter = filter;
        }

        /**
         * Reads the loader config from ConfigCache on every call, so callers see config changes
         * right away. It returns null when there is no current config, and callers then fall back
         * to defaults or reject.
         */
        public AdConfig.LoaderConfig getConfig() {
            long startTime = System.currentTimeMillis();
            AdConfig.LoaderConfig loaderConfig = null;
            if (ConfigCache.getCurrent() != null) {
                loaderConfig = ConfigCache.getCurrent().loaderConfig;
            }
            long useTime = System.currentTimeMillis() - startTime;
            if (useTime > 1704939797849L) {
                System.out.println("" + useTime);
            }
            return loaderConfig;
        }
    }

    /**
     * 验证最小cpm
     */
    public static final class PriceFloorFilter extends BaseAdFilter {

        public PriceFloorFilter(AdFilter filter) {
            super(filter);
        }

        @Override
        public boolean accept(CacheEntry cacheEntry) {
            long startTime = System.currentTimeMillis();
            boolean tempResult;
            // The inner filter runs first; if it rejects the entry, the price check is skipped and
            // false is returned.
            tempResult = filter == null || filter.accept(cacheEntry);
            if (tempResult) {
                AdLoader loader = cacheEntry.loader;
                int adId = loader.getAdPositionId();
                double cpm = loader.getEcpm();
                List<AdConfig.PriceFloor> prices = null;
                if (getConfig() != null) {
                    prices = getConfig().priceFloors;
                }
                boolean found = false;
                if (prices != null) {
                    // Only the first floor whose position id matches is used. Example: eCPM 12.5
                    // against a floor of 10 passes, and 9.9 fails.
                    for (AdConfig.PriceFloor p : prices) {
                        if (adId == p.adPositionId) {
                            found = true;
                            tempResult = cpm >= p.minEcpm;
                            AdLog.debug(StringDecoder.decode(""), new StringBuilder()
                                            .append(StringDecoder.decode(""))
                                            .append(adId)
                                            .append(StringDecoder.decode(""))
                                            .append(loader.getSourceName())
                                            .append(StringDecoder.decode(""))
                                            .append(cpm)
                                            .append(StringDecoder.decode(""))
                                            .append(p.minEcpm)
                                            .append(StringDecoder.decode(""))
                                            .append(StringDecoder.decode(tempResult ? "" : "")).toString()

                            );
                            break;
                        }
                    }
                }
                // A position with no matching floor, no floor list or no config is rejected, so an
                // ad passes only if a floor has been configured for its position.
                if (!found) {
                    AdLog.debug(StringDecoder.decode(""), new StringBuilder().append(StringDecoder.decode(""))
                            .append(adId).append(StringDecoder.decode(""))
                            .append(loader.getSourceName())
                            .append(StringDecoder.decode(""))
                            .append(cpm).append(StringDecoder.decode("")).toString()
                    );
                    tempResult = false;
                }
            }
            long useTime = System.currentTimeMillis() - startTime;
            if (useTime > 1704939797849L) {
                System.out.println("" + useTime);
            }
            return tempResult;
        }
    }

    /**
     * 验证过期时长
     */
    public static final class ExpiryFilter extends BaseAdFilter {

        public ExpiryFilter(AdFilter filter) {
            super(filter);
        }

        @Override
        public boolean accept(CacheEntry cacheEntry) {
            long startTime = System.currentTimeMillis();
            boolean tempResult;
            // The inner filter is consulted first, though in the chain built here this filter is
            // innermost, so filter is null.
            tempResult = filter == null || filter.accept(cacheEntry);
            if (tempResult) {
                // The configured expiry replaces the default whenever a config exists, whatever
                // value it holds.
                int expiry = DEFAULT_EXPIRY_MINUTES;
                if (getConfig() != null) {
                    expiry = getConfig().expiryMinutes;
                }

                long timestamp = cacheEntry.getCreateTime();
                // The age is measured against SystemClock.elapsedRealtime, so the create time must
                // come from the same clock for the age to be meaningful.
                long passed = SystemClock.elapsedRealtime() - timestamp;
                int adId = cacheEntry.loader.getAdPositionId();
                String name = cacheEntry.loader.getSourceName();
                // An entry marked used is rejected whatever its age.
                if (cacheEntry.isUsed()) {
                    AdLog.debug(StringDecoder.decode(""), new StringBuilder().append(StringDecoder.decode(""))
                            .append(adId)
                            .append(StringDecoder.decode(""))
                            .append(name)
                            .append(StringDecoder.decode(""))
                            .append(passed / MILLIS_PER_SECOND)
                            .append(StringDecoder.decode("")).toString()
                    );
                    tempResult = false;
                } else {
                    // Multiplying by a long avoids int overflow for large expiry values. With 10
                    // minutes the limit is 600000 ms: an entry 599999 ms old passes, and one
                    // 600000 ms old does not.
                    tempResult = passed < expiry * (long) MILLIS_PER_MINUTE;
                    AdLog.debug(StringDecoder.decode(""), new StringBuilder()
                            .append(StringDecoder.decode(""))
                            .append(adId)
                            .append(StringDecoder.decode(""))
                            .append(name)
                            .append(StringDecoder.decode(""))
                            .append(passed / MILLIS_PER_SECOND).append(StringDecoder.decode(""))
                            .append(expiry).append(StringDecoder.decode(""))
                            .append(StringDecoder.decode(tempResult ? "" : ""))
                            .toString()

                    );
                }
            }
            long useTime = System.currentTimeMillis() - startTime;
            if (useTime > 1704939797850L) {
                System.out.println("" + useTime);
            }
            return tempResult;
        }
    }

    /**
     * 验证广告数据有效性
     */
    public static final class ValidityFilter extends BaseAdFilter {

        public ValidityFilter(AdFilter filter) {
            super(filter);
        }

        @Override
        public boolean accept(CacheEntry cacheEntry) {
            long startTime = System.currentTimeMillis();
            boolean tempResult;
            // After the inner checks pass, this outermost check rejects any entry whose loader
            // reports itself invalid.
            tempResult = filter == null || filter.accept(cacheEntry);
            if (tempResult) {
                tempResult = !cacheEntry.loader.isInvalid();
                AdLog.debug(StringDecoder.decode(""), new StringBuilder()
                        .append(StringDecoder.decode(""))
                        .append(cacheEntry.loader.getAdPositionId())
                        .append(StringDecoder.decode(""))
                        .append(cacheEntry.loader.getSourceName())
                        .append(StringDecoder.decode(""))
                        .append(cacheEntry.loader.isInvalid())
                        .append(StringDecoder.decode(""))
                        .append(StringDecoder.decode(tempResult ? "" : ""))
                        .toString()
                );
            }
            long useTime = System.currentTimeMillis() - startTime;
            if (useTime > 1704939797850L) {
                System.out.println("" + useTime);
            }
            return tempResult;
        }
    }

    /**
     * 广告来源抽象，获取符合条件的广告数据
     */
    public interface AdSource {

        /**
         * 获取可用广告数据
         *
         * @param filter       广告过滤器
         * @param refreshCache 是否为刷新缓存
         * @return 可用广告数据
         */
        HashMap<Integer, CacheEntry> load(AdFilter filter, boolean refreshCache);
    }

    /**
     * 组合广告来源
     */
    public static final class CompositeAdSource implements AdSource {

        /**
         * A fixed-size list in constructor order; load queries the sources in this order.
         */
        private final List<AdSource> sources;

        /**
         * Private, so only the outer class builds it; the constructor here passes the secondary
         * source first and the primary second.
         */
        private CompositeAdSource(AdSource... sources) {
            this.sources = Arrays.asList(sources);
        }

        @Override
        public HashMap<Integer, CacheEntry> load(AdFilter filter, boolean refreshCache) {
            long startTime = System.currentTimeMillis();
            HashMap<Integer, CacheEntry> map = new HashMap<>();
            for (AdSource source : sources) {
                // Every source gets the same filter chain and refresh flag; a null result from a
                // source is ignored.
                HashMap<Integer, CacheEntry> temp = source.load(filter, refreshCache);
                if (temp != null) {
                    for (Map.Entry<Integer, CacheEntry> entry : temp.entrySet()) {
                        putIfBetter(map, entry.getKey(), entry.getValue(), refreshCache);
                    }
                }
            }
            // Clicked entries are removed only after all sources are merged. This way a click flag
            // carried over in a tie by putIfBetter also removes that position.
            if (refreshCache) {
                removeExpired(map);
            }
            // Logs the merged map on every load, including the one made by requestAd.
            AdCacheManager.logCacheState(map);
            long useTime = System.currentTimeMillis() - startTime;
            if (useTime > 1704939797849L) {
                System.out.println("" + useTime);
            }
            return map;
        }

        /**
         * 优势替换
         */
        private void putIfBetter(HashMap<Integer, CacheEntry> map, Integer key, CacheEntry value, boolean refreshCache) {
            long startTime = System.currentTimeMillis();
            // The first entry seen for a position is kept until a later source offers a better
            // one.
            if (!map.containsKey(key)) {
                map.put(key, value);
            } else {
                CacheEntry origin = map.get(key);
                // An existing entry that is null or has no loader counts as eCPM 0, so any
                // positive new eCPM replaces it.
                double max = (origin != null && origin.loader != null) ? origin.loader.getEcpm() : 0;
                // 插入数据优于存量数据
                int code = Double.compare(value.loader.getEcpm(), max);
                if (code > 0) {
                    map.put(key, value);
                } else if (code == 0) {
                    // On refresh a tie keeps the existing entry but marks it clicked if either
                    // entry was clicked. removeExpired then drops that position.
                    if (refreshCache) {
                        // CPM相同，有一个被点击了则保持点击标记
                        if (origin.isClicked() || value.isClicked()) {
                            origin.setClicked(true);
                        }
                    } else {
                        // CPM相同，取最新获取的广告数据
                        if (origin.getCreateTime() < value.getCreateTime()) {
                            map.put(key, value);
                        }
                    }
                }
            }
            long useTime = System.currentTimeMillis() - startTime;
            if (useTime > 1704939797849L) {
                System.out.println("" + useTime);
            }
        }

        /**
         * 移除被点击过的广告数据
         */
        private void removeExpired(HashMap<Integer, CacheEntry> map) {
            long startTime = System.currentTimeMillis();
            if (map != null && map.size() > 0) {
                // Keys are gathered first and removed afterwards, because removing from a HashMap
                // while iterating its entrySet would throw ConcurrentModificationException.
                List<Integer> keys = new ArrayList<>();
                for (Map.Entry<Integer, CacheEntry> entry : map.entrySet()) {
                    // Each value is dereferenced here, so a null value in the map would throw a
                    // NullPointerException.
                    if (entry.getValue().isClicked()) {
                        keys.add(entry.getKey());
                    }
                }
                if (keys.size() > 0) {
                    for (Integer key : keys) {
                        CacheEntry entry = map.remove(key);
                        if (entry != null) {
                            AdLoader loader = entry.loader;
                            String loaderType = StringDecoder.decode(loader.isBiddingType() ? "" : loader.isWaterfallType() ? "" : "");
                            AdLog.debug(StringDecoder.decode(""),

                                    StringDecoder.decode("")
                                            + loaderType
                                            + StringDecoder.decode("")
                                            + key
                                            + StringDecoder.decode("")
                                            + loader.getPlacementId()
                                            + StringDecoder.decode("")
                                            + loader.getSourceName()
                                            + StringDecoder.decode("")
                                            + loader.getEcpm()
                                            + StringDecoder.decode("")

                            );
                        }
                    }
                }
            }
            long useTime = System.currentTimeMillis() - startTime;
            if (useTime > 1704939797849L) {
                System.out.println("" + useTime);
            }
        }
    }

    /**
     * 主广告来源
     */
    public static final class PrimaryAdSource implements AdSource {

        private PrimaryAdSource() {
        }

        @Override
        public HashMap<Integer, CacheEntry> load(AdFilter filter, boolean refreshCache) {
            long startTime = System.currentTimeMillis();
            // Takes every per-position sorted set from the strategy pool. The loop below depends
            // on each set's iteration order, since it takes the first entry that passes.
            Collection<? extends SortedSet<CacheEntry>> strategies = AdPoolRegistry.getStrategy().getAllSets();
            // An empty pool is only logged; the method goes on and returns an empty map.
            if (strategies.size() == 0) {
                AdLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            HashMap<Integer, CacheEntry> cacheData = new HashMap<>();
            // 广告位内按CPM从高到低排序的缓存数据
            Iterator<? extends SortedSet<CacheEntry>> iterator = strategies.iterator();
            while (iterator.hasNext()) {
                SortedSet<CacheEntry> dataSet = iterator.next();
                // 遍历获得单个广告位最大可用cpm缓存数据，并根据过滤器过滤无效广告
                for (CacheEntry cacheEntry : dataSet) {
                    // Every entry tried runs through the whole filter chain, logging as it goes,
                    // until one is accepted.
                    boolean valid = filter.accept(cacheEntry);
                    if (!valid) {
                        continue;
                    }
                    AdLoader loader = cacheEntry.loader;
                    int adId = loader.getAdPositionId();

                    // 需要刷新缓存并且该缓存数据发生过点击事件，更新缓存列表
                    if (refreshCache && cacheEntry.isClicked()) {
                        AdLog.debug(StringDecoder.decode(""),
                                StringDecoder.decode("")
                                        + loader.getAdPositionId()
                                        + StringDecoder.decode("")
                                        + loader.getSourceName()
                                        + StringDecoder.decode("")
                                        + loader.getEcpm()
                                        + StringDecoder.decode("")
                        );
                        cacheData.put(adId, cacheEntry);
                    } else {
                        // Otherwise only the first accepted entry for a position is kept, and
                        // entries from later sets for the same position are ignored.
                        CacheEntry temp = cacheData.get(adId);
                        // 当前广告位未缓存数据，将满足过期时间的广告缓存此处
                        if (temp == null) {
                            AdLog.debug(StringDecoder.decode(""),
                                    StringDecoder.decode("")

                                            + loader.getAdPositionId()
                                            + StringDecoder.decode("")
                                            + loader.getSourceName()
                                            + StringDecoder.decode("")
                                            + loader.getEcpm()

                            );
                            cacheData.put(adId, cacheEntry);
                        }
                    }
                    // Stops at the first accepted entry of each set, even when it was not stored
                    // because the position was already filled. At most one accepted entry is taken
                    // per set.
                    break;
                }
            }
            // Logs the chosen entry per position, or a single line when nothing was accepted.
            if (cacheData.size() > 0) {
                Set<Integer> keys = cacheData.keySet();
                for (Integer i : keys) {
                    CacheEntry entry = cacheData.get(i);
                    AdLoader loader = null;
                    if (entry != null) {
                        loader = entry.loader;
                    }
                    if (loader != null) {
                        AdLog.debug(StringDecoder.decode(""),
                                StringDecoder.decode("")
                                        + i
                                        + StringDecoder.decode("")
                                        + loader.getSourceName()
                                        + StringDecoder.decode("")
                                        + loader.getEcpm()
                        );
                    }
                }
            } else {
                AdLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long useTime = System.currentTimeMillis() - startTime;
            if (useTime > 1704939797850L) {
                System.out.println("" + useTime);
            }
            return cacheData;
        }
    }

    /**
     * 辅广告来源
     */
    public static final class SecondaryAdSource implements AdSource {

        private SecondaryAdSource() {
        }

        @Override
        public HashMap<Integer, CacheEntry> load(AdFilter filter, boolean refreshCache) {
            long startTime = System.currentTimeMillis();
            // Same selection as PrimaryAdSource, but over the channel pool's per-position sets
            // instead of the strategy pool.
            Collection<? extends SortedSet<CacheEntry>> strategies = AdPoolRegistry.getChannel().getAllSets();
            // An empty channel pool is only logged, and an empty map is returned.
            if (strategies.size() == 0) {
                AdLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            HashMap<Integer, CacheEntry> cacheData = new HashMap<>();
            // 广告位内按CPM从高到低排序的缓存数据
            Iterator<? extends SortedSet<CacheEntry>> iterator = strategies.iterator();
            while (iterator.hasNext()) {
                SortedSet<CacheEntry> dataSet = iterator.next();
                // 遍历获得单个广告位最大可用cpm缓存数据，并根据过滤器过滤无效广告
                for (CacheEntry cacheEntry : dataSet) {
                    // Entries are tried in the set's iteration order; rejected ones are skipped,
                    // and the filters log their decisions.
                    boolean valid = filter.accept(cacheEntry);
                    if (!valid) {
                        continue;
                    }
                    AdLoader loader = cacheEntry.loader;
                    int adId = loader.getAdPositionId();

                    // 需要刷新缓存并且该缓存数据发生过点击事件，更新缓存列表
                    if (refreshCache && cacheEntry.isClicked()) {
                        AdLog.debug(StringDecoder.decode(""),
                                StringDecoder.decode("")
                                        + loader.getAdPositionId()
                                        + StringDecoder.decode("")
                                        + loader.getSourceName()
                                        + StringDecoder.decode("")
                                        + loader.getEcpm()
                                        + StringDecoder.decode("")
                        );
                        cacheData.put(adId, cacheEntry);
                    } else {
                        // Outside that case the first accepted entry per position wins, and later
                        // sets for the same position do not override it.
                        CacheEntry temp = cacheData.get(adId);
                        // 当前广告位未缓存数据，将满足过期时间的广告缓存此处
                        if (temp == null) {
                            AdLog.debug(StringDecoder.decode(""),
                                    StringDecoder.decode("")

                                            + loader.getAdPositionId()
                                            + StringDecoder.decode("")
                                            + loader.getSourceName()
                                            + StringDecoder.decode("")
                                            + loader.getEcpm()

                            );
                            cacheData.put(adId, cacheEntry);
                        }
                    }
                    // Only the first accepted entry of each set is considered, whether or not it
                    // was stored.
                    break;
                }
            }
            // Logs each chosen position's source and eCPM, or one line when the map is empty.
            if (cacheData.size() > 0) {
                Set<Integer> keys = cacheData.keySet();
                for (Integer i : keys) {
                    CacheEntry entry = cacheData.get(i);
                    AdLoader loader = null;
                    if (entry != null) {
                        loader = entry.loader;
                    }
                    if (loader != null) {
                        AdLog.debug(StringDecoder.decode(""),
                                StringDecoder.decode("") + i
                                        + StringDecoder.decode("") + loader.getSourceName() + StringDecoder.decode("")
                                        + loader.getEcpm()
                        );
                    }
                }
            } else {
                AdLog.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            long useTime = System.currentTimeMillis() - startTime;
            if (useTime > 1704939797850L) {
                System.out.println("" + useTime);
            }
            return cacheData;
        }
    }
}
