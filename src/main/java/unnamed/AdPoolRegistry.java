/*
 * Keeps per-key pools of cached ad loaders in sorted concurrent sets and hands them out on
 * request. Loaders enter through addLoader or putLoaders. Both reject released loaders, and both
 * trim the set against the configured cache limit. addLoader also rejects failed loaders, applies
 * limit settings and renumbers indexes. Availability queries (hasMatchingLoader and its wrappers,
 * countLoaders) and the take methods first purge expired and released entries through
 * cleanExpired, and expired ones are reported and passed to releaseLoader. For pooled keys a
 * loader only matches by thread name or place id, and pickBest breaks equal-price ties by thread,
 * then place, then creation time. Static accessors return shared services from ServiceHolder or
 * build new named ones.
 */
package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public abstract class AdPoolRegistry {

    /**
     * Log tag for this instance's AdLog calls. The one-argument constructor appends ConfigStrings
     * output and a suffix to it.
     */
    public String tag = ConfigStrings.decode("");

    /**
     * While true, trimSet returns at once, so sets are allowed to grow past the configured cache
     * limit.
     */
    public boolean paused = false;

    /**
     * Cache key to sorted set of entries, in CacheEntry's natural order. The sets are mutated in
     * place by most methods and handed out live by getLoaders and getAllSets. ConcurrentHashMap
     * rejects null keys, which is why several lookups return early when the key is null.
     */
    public final Map<String, ConcurrentSkipListSet<CacheEntry>> loaderMap = new ConcurrentHashMap<>();

    /**
     * Returns the shared strategy held by ServiceHolder. The currentTimeMillis pair around the
     * call only prints when the elapsed time passes the fixed constant. The same wrapper surrounds
     * most methods in this class and never changes a return value.
     */
    public static AdStrategy getStrategy() {
        long startTime = System.currentTimeMillis();
        AdStrategy strategy = ServiceHolder.getStrategy();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return strategy;
    }

    /**
     * Returns the shared selector instance; every caller gets the same object.
     */
    public static AdSelector getSelector() {
        long startTime = System.currentTimeMillis();
        AdSelector selector = ServiceHolder.getSelector();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return selector;
    }

    /**
     * Returns the shared provider instance from ServiceHolder.
     */
    public static AdProvider getProvider() {
        long startTime = System.currentTimeMillis();
        AdProvider provider = ServiceHolder.getProvider();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return provider;
    }

    /**
     * Returns the shared channel instance from ServiceHolder.
     */
    public static AdChannel getChannel() {
        long startTime = System.currentTimeMillis();
        AdChannel channel = ServiceHolder.getChannel();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return channel;
    }

    /**
     * Holds one instance of each service, created when the JVM first initializes this nested
     * class. The outer static getters all read through these four fields.
     */
    public static class ServiceHolder {
        private static final AdChannel channel = new ChannelImpl();
        private static final AdProvider provider = new ProviderImpl();
        private static final AdStrategy strategy = new StrategyImpl();
        private static final AdSelector selector = new SelectorImpl();

        /**
         * Private so the holder is never instantiated; it only serves its static fields.
         */
        private ServiceHolder() {
        }

        public static AdProvider getProvider() {
            long startTime = System.currentTimeMillis();
            AdProvider result = provider;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdChannel getChannel() {
            long startTime = System.currentTimeMillis();
            AdChannel result = channel;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdStrategy getStrategy() {
            long startTime = System.currentTimeMillis();
            AdStrategy result = strategy;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return result;
        }

        public static AdSelector getSelector() {
            long startTime = System.currentTimeMillis();
            AdSelector result = selector;
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return result;
        }
    }

    /**
     * Builds a fresh selector on every call, with the name prefixed by ConfigStrings output.
     * Unlike getSelector, the result is not shared or cached.
     */
    public static AdSelector createSelector(String name) {
        long startTime = System.currentTimeMillis();
        AdSelector selector = new SelectorImpl(ConfigStrings.decode("") + name);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return selector;
    }

    /**
     * Builds a fresh provider with the name passed as is, together with a true flag. No
     * ConfigStrings prefix is added here, unlike the selector and channel factories.
     */
    public static AdProvider createProvider(String name) {
        long startTime = System.currentTimeMillis();
        AdProvider provider = new ProviderImpl(name, true);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return provider;
    }

    /**
     * Builds a fresh channel whose name is prefixed by ConfigStrings output. Each call returns a
     * new object.
     */
    public static AdChannel createChannel(String name) {
        long startTime = System.currentTimeMillis();
        AdChannel channel = new ChannelImpl(ConfigStrings.decode("") + name);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return channel;
    }

    /**
     * Leaves tag at its field initializer value.
     */
    public AdPoolRegistry() {
    }

    /**
     * Extends the base tag, so log lines from different registries can be told apart by their
     * suffix.
     */
    public AdPoolRegistry(String suffix) {
        tag += ConfigStrings.decode("") + suffix;
    }

    /**
     * Purges the key's set first, then reports whether any remaining loader has a usage count
     * above zero. Example: entries with usage 0 and 2 give true; entries with usage 0 and 0 give
     * false. A null or unknown key gives false without touching the map.
     */
    private boolean hasReadyLoader(String key) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        if (!loaderMap.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return false;
        }
        // cleanExpired changes this same set in place and may call onEmpty, so the loop below only
        // sees entries that survived.
        ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
        if (entries != null && !entries.isEmpty()) {
            cleanExpired(entries);
        }
        // The list is only built to test for emptiness; its contents are not used afterwards.
        List<CacheEntry> ready = new ArrayList<>();
        if (entries != null) {
            for (CacheEntry entry : entries) {
                AdLoader loader = entry.loader;
                if (loader != null && loader.getUsage() > 0) {
                    ready.add(entry);
                }
            }
        }

        boolean hasReady = !ready.isEmpty();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return hasReady;
    }

    /**
     * Releases a loader that has dropped out of the cache. backupLoader is handed to
     * LoaderUtils.release and may be null, as takeLoader and takeLoaders pass it. When ads are
     * disabled, the method only logs and returns, so the loader is not released.
     */
    private void releaseLoader(AdLoader loader, AdLoader backupLoader) {
        long startTime = System.currentTimeMillis();
        if (!AdConfig.getInstance().isAdEnabled()) {
            AdLog.debug(ConfigStrings.decode(""),
                    ConfigStrings.decode("") + loader.getSource().getName() + ConfigStrings.decode("") + loader.getThreadName() + " "
                            + loader.getId() + " " + loader.getPrice() + ConfigStrings.decode(""));
            AdLog.debug(ConfigStrings.decode(""),
                    ConfigStrings.decode("") + loader.getThreadName() + " "
                            + loader.getId() + ConfigStrings.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLog.debug(ConfigStrings.decode(""), ConfigStrings.decode(""));
        // Only a loader with usage 0 is released; one still in use is only logged, because someone
        // else may still be showing it.
        if (loader != null && loader.getUsage() == 0) {
            AdLog.debug(ConfigStrings.decode(""),
                    ConfigStrings.decode("") + loader.getSource().getName() + ConfigStrings.decode("") + loader.getThreadName() + " "
                            + loader.getId() + " " + loader.getPrice() + ConfigStrings.decode(""));
            // Release needs the loader's settings; without them the loader is left as is and a
            // warning is logged.
            if (loader.getSettings() != null) {
                LoaderUtils.release(loader, backupLoader);
            } else {
                AdLog.warn(ConfigStrings.decode(""),
                        ConfigStrings.decode(""));
            }
            AdLog.debug(ConfigStrings.decode(""),
                    ConfigStrings.decode("") + loader.getSource().getName() + ConfigStrings.decode("") + loader.getThreadName() + " "
                            + loader.getId() + " " + loader.getPrice() + ConfigStrings.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
        } else {
            AdLog.debug(ConfigStrings.decode(""),
                    ConfigStrings.decode("") + loader.getSource().getName() + ConfigStrings.decode("") + loader.getThreadName() + " "
                            + loader.getId() + " " + loader.getPrice()
                            + ConfigStrings.decode(""));
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Caches a loaded ad under key. Null loaders, loaders whose load did not succeed and released
     * loaders are dropped without touching the map. An accepted loader has its limit mode applied,
     * is wrapped and stored, the set is trimmed when limited, and indexes are renumbered in set
     * order.
     */
    public void addLoader(String key, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (!loader.isLoadSucceeded()) {
            if (AppRuntime.isDebug()) {
                AdLog.info(tag,
                        ConfigStrings.decode("") + key + ConfigStrings.decode("")
                                + loader.getId() + ConfigStrings.decode("") + (loader.getSettings() != null ? loader.getSettings().getCacheKey() : "") + ConfigStrings.decode(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (loader.isReleased()) {
            if (AppRuntime.isDebug()) {
                AdLog.info(tag,
                        ConfigStrings.decode("") + key + ConfigStrings.decode("")
                                + loader.getId() + ConfigStrings.decode("") + (loader.getSettings() != null ? loader.getSettings().getCacheKey() : "") + ConfigStrings.decode(""));
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        // Trimming is on by default; only the two unlimited settings turn it off. A loader with
        // null settings, or with none of the four flags set, is therefore trimmed without
        // applyLimit being called.
        boolean isLimit = true;
        LoaderSettings settings = loader.getSettings();
        if (settings != null) {
            // Limited type or group takes precedence: when either is set, the unlimited flags are
            // not checked.
            if (settings.isLimitedType() || settings.isLimitedGroup()) {
                loader.applyLimit();
            } else {
                if (settings.isUnlimitedType()) {
                    isLimit = false;
                    loader.applyUnlimited();
                } else if (settings.isUnlimitedGroup()) {
                    isLimit = false;
                    loader.applyUnlimitedGroup();
                }
            }
        }

        // The set stores the wrapper, not the loader passed in. Identity checks against set
        // contents, as in removeEntry, therefore compare wrappers.
        AdLoader wrapper = loader.wrap();
        ConcurrentSkipListSet<CacheEntry> entries;
        // A set created for a missing key is published in the map at once, so concurrent readers
        // can see the key before the first entry lands in it.
        if (loaderMap.containsKey(key)) {
            entries = loaderMap.get(key);
            // If the mapped value is null, a detached set is used here and only stored by the put
            // further down.
            if (entries == null) {
                entries = new ConcurrentSkipListSet<>();
            }
        } else {
            entries = new ConcurrentSkipListSet<>();
            loaderMap.put(key, entries);
        }
        entries.add(CacheEntry.of(wrapper));
        if (AppRuntime.isDebug()) {
            AdLog.info(tag,
                    ConfigStrings.decode("") + key + ConfigStrings.decode("")
                            + wrapper.getId() + ConfigStrings.decode("") + wrapper.getPrice() + ConfigStrings.decode("") + (wrapper.getSettings() != null ? wrapper.getSettings().getCacheKey() : "")
                            + ConfigStrings.decode(""));
        }
        // The original loader, not the wrapper, is passed so that its settings drive the keep
        // rules in trimSet.
        if (isLimit) {
            trimSet(entries, loader);
        }
        // Index numbering starts at 1 only when the settings ask for an offset and the loader
        // belongs to a group. Example: three entries get indexes 1, 2, 3 in that case, otherwise
        // 0, 1, 2.
        int startIndex = settings != null && settings.isOffsetIndex() && loader.getGroup() != null ? 1 : 0;
        reindexLoaders(entries, startIndex);
        // Re-stores the set so that one created in the null branch above also ends up in the map.
        loaderMap.put(key, entries);
        if (AppRuntime.isDebug()) {
            AdLog.info(tag, ConfigStrings.decode("") + key + ConfigStrings.decode("") + entries.toString());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Removes one loader from a key's set. The first attempt removes a probe entry by the set's
     * own comparison. If that finds nothing, removeEntry retries by loader identity and swaps in a
     * rebuilt set. A null key, an unknown key or an empty set leaves everything as is.
     */
    public void removeLoader(String key, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        AdLog.info(tag, ConfigStrings.decode("") + key);
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        if (loaderMap.containsKey(key)) {
            ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
            if (AppRuntime.isDebug()) {
                AdLog.info(tag, ConfigStrings.decode("") + key + ConfigStrings.decode("") + entries.toString());
            }
            if (entries.isEmpty()) {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1704939797972L) {
                    System.out.println(elapsed + "");
                }
                return;
            }

            // The probe is a new CacheEntry, so remove succeeds only if CacheEntry's ordering
            // treats it as equal to the stored entry.
            CacheEntry target = CacheEntry.of(loader);
            boolean removed = entries.remove(target);
            AdLog.info(tag, ConfigStrings.decode("") + removed);
            if (removed) {
                AdLog.info(tag,
                        ConfigStrings.decode("") + key + ConfigStrings.decode("")
                                + loader.getId() + ConfigStrings.decode("") + (loader.getSettings() == null ? "" : loader.getSettings().getCacheKey()) + ConfigStrings.decode(""));
                if (AppRuntime.isDebug()) {
                    AdLog.info(tag, ConfigStrings.decode("") + key + ConfigStrings.decode("")
                            + entries.toString());
                }
            } else {
                // removeEntry replaces the map's set object. References to the old set taken
                // earlier, for example from getLoaders, stop tracking this key.
                removeEntry(key, entries, target);
                if (AppRuntime.isDebug()) {
                    AdLog.info(tag, ConfigStrings.decode("") + key + ConfigStrings.decode("")
                            + loaderMap.get(key).toString());
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Purges one set in place while iterating it, which ConcurrentSkipListSet's weakly consistent
     * iterator permits. Expired entries are reported with state 1 and released with a fallback
     * loader. Released entries are reported with state 2 and dropped without another release.
     * onEmpty fires only when this pass removed something and left the set empty.
     */
    public void cleanExpired(ConcurrentSkipListSet<CacheEntry> set) {
        long startTime = System.currentTimeMillis();
        if (set == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLoader prevLoader;
        boolean canRecover = false;
        // Holds the state of the last loader visited, not necessarily a removed one, and that
        // value is what onEmpty receives.
        int oldState = -1;
        for (CacheEntry entry : set) {
            AdLoader loader = entry.loader;
            oldState = loader.getState();
            if (entry.isExpired()) {
                reportLoaderState(loader, 1);
                // The fallback is looked up before the entry is removed, so the search still sees
                // this set with the entry in it.
                CacheEntry prevEntry = findFallback(entry);
                boolean removed = set.remove(entry);
                AdLog.debug(ConfigStrings.decode(""),
                        ConfigStrings.decode("") + loader.getThreadName() + ConfigStrings.decode("") + loader.getId()
                                + ConfigStrings.decode("") + loader.getPrice() + ConfigStrings.decode("") + removed);
                prevLoader = null;
                if (prevEntry != null) {
                    prevLoader = prevEntry.loader;
                }
                // The fallback's loader, or null when no related key has entries, is handed to the
                // release as its backup.
                releaseLoader(entry.loader, prevLoader);
                canRecover = true;
            } else if (loader.isReleased()) {
                reportLoaderState(loader, 2);
                set.remove(entry);
                canRecover = true;
            }
        }
        // A set that was already empty, or one where nothing was removed, does not trigger
        // onEmpty.
        if (canRecover && set.size() == 0) {
            onEmpty(oldState);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Picks which of several equal-price entries to hand out. Without a thread name or place id,
     * entry is returned unchanged. Otherwise peers whose getPrice exactly equals entry's are
     * gathered. Null, expired, released and (optionally) idle or ExpireChecker-expired peers are
     * skipped. The sorted head wins; entry itself joins the list only when at least one peer
     * qualifies.
     */
    private CacheEntry pickBest(LoadRequest request, CacheEntry entry, ConcurrentSkipListSet<CacheEntry> set) {
        CacheEntry best = entry;
        long startTime = System.currentTimeMillis();
        String key = request.getKey();
        String threadName = request.getThreadName();
        String placeId = request.getPlaceId();
        boolean includeIdle = request.isIncludeIdle();
        boolean checkExpire = request.isCheckExpire();
        if (!TextUtils.isEmpty(threadName) || !TextUtils.isEmpty(placeId)) {
            final List<CacheEntry> samePrice = new ArrayList<>();
            // Prices are compared with exact double equality, so 1.0 and 1.0000001 are treated as
            // different prices.
            double price = entry.loader.getPrice();
            Iterator<CacheEntry> it = set.iterator();
            while (true) {
                if (it.hasNext()) {
                    CacheEntry candidate = it.next();
                    AdLoader candidateLoader = candidate.loader;
                    if (candidateLoader == null || candidate.isExpired() || candidateLoader.isReleased() || candidate == entry) {
                        continue;
                    }
                    // Idle peers are skipped only when the request excludes idle loaders and ads
                    // are enabled; with ads disabled they stay eligible.
                    if (!includeIdle) {
                        if (isAdEnabled()) {
                            if (isIdle(candidateLoader)) {
                                AdLog.info(tag, new StringBuilder().append(ConfigStrings.decode("")).append(key).append(ConfigStrings.decode("")).append(candidateLoader.getId()).append(ConfigStrings.decode("")).append(candidateLoader.getSettings() == null ? "" : candidateLoader.getSettings().getCacheKey()).append(ConfigStrings.decode("")).toString());
                                continue;
                            }
                        }
                    }
                    if (checkExpire) {
                        if (ExpireChecker.isExpired(candidateLoader)) {
                            continue;
                        }
                    }
                    if (price == candidateLoader.getPrice()) {
                        // The original entry is added once, ahead of the first matching peer, so
                        // it competes in the sort instead of being dropped.
                        if (samePrice.size() == 0) {
                            samePrice.add(entry);
                        }
                        samePrice.add(candidate);
                    }
                    continue;
                }
                // The scan ends when the set is exhausted; entries with another price are skipped
                if (samePrice.size() > 0) {
                    // Ordering: an entry whose thread name matches the request comes first; among
                    // two thread matches the earlier createTime wins. Place id matches are
                    // considered only when neither thread matches, then creation time decides.
                    // Example: entry A on thread t1 and peer B on thread t2 at the same price,
                    // request thread t2: B sorts first and is returned.
                    Collections.sort(samePrice, (o1, o2) -> {
                        long sortStart = System.currentTimeMillis();
                        boolean threadMatchThis = o1.loader.getThreadName().equals(threadName);
                        boolean threadMatchOther = o2.loader.getThreadName().equals(threadName);
                        boolean placeMatchThis;
                        // A null place id on a loader counts as no match instead of being
                        // compared.
                        if (o1.loader.getPlaceId() == null) {
                            placeMatchThis = false;
                        } else {
                            placeMatchThis = o1.loader.getPlaceId().equals(placeId);
                        }
                        boolean placeMatchOther;
                        if (o2.loader.getPlaceId() == null) {
                            placeMatchOther = false;
                        } else {
                            placeMatchOther = o2.loader.getPlaceId().equals(placeId);
                        }
                        long sortElapsed;
                        if (threadMatchThis && threadMatchOther) {
                            int result;
                            if (o1.getCreateTime() < o2.getCreateTime()) {
                                result = -1;
                            } else {
                                result = 1;
                            }
                            sortElapsed = System.currentTimeMillis() - sortStart;
                            if (sortElapsed > 1704939797972L) {
                                System.out.println(sortElapsed + "");
                            }
                            return result;
                        } else if (threadMatchThis) {
                            sortElapsed = System.currentTimeMillis() - sortStart;
                            if (sortElapsed > 1704939797972L) {
                                System.out.println(sortElapsed + "");
                            }
                            return -1;
                        } else if (threadMatchOther) {
                            sortElapsed = System.currentTimeMillis() - sortStart;
                            if (sortElapsed > 1704939797972L) {
                                System.out.println(sortElapsed + "");
                            }
                            return 1;
                        } else if (placeMatchThis && placeMatchOther) {
                            int result;
                            if (o1.getCreateTime() < o2.getCreateTime()) {
                                result = -1;
                            } else {
                                result = 1;
                            }
                            sortElapsed = System.currentTimeMillis() - sortStart;
                            if (sortElapsed > 1704939797972L) {
                                System.out.println(sortElapsed + "");
                            }
                            return result;
                        } else if (placeMatchThis) {
                            sortElapsed = System.currentTimeMillis() - sortStart;
                            if (sortElapsed > 1704939797972L) {
                                System.out.println(sortElapsed + "");
                            }
                            return -1;
                        } else if (placeMatchOther) {
                            sortElapsed = System.currentTimeMillis() - sortStart;
                            if (sortElapsed > 1704939797972L) {
                                System.out.println(sortElapsed + "");
                            }
                            return 1;
                        } else {
                            int result;
                            if (o1.getCreateTime() < o2.getCreateTime()) {
                                result = -1;
                            } else {
                                result = 1;
                            }
                            sortElapsed = System.currentTimeMillis() - sortStart;
                            if (sortElapsed > 1704939797972L) {
                                System.out.println(sortElapsed + "");
                            }
                            return result;
                        }
                    });

                    // The full sorted candidate list is logged before the head is taken, so logs
                    // show why one loader beat the others.
                    logCandidates(samePrice, key, threadName, placeId);
                    best = samePrice.get(0);
                    AdLog.info(tag,
                            ConfigStrings.decode("") + key + ConfigStrings.decode("")
                                    + best.loader.getThreadName() + ConfigStrings.decode("") + best.loader.getId());
                    break;
                }
                AdLog.info(tag,
                        ConfigStrings.decode("") + key + ConfigStrings.decode("") + entry.loader.getId());
                break;
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return best;
    }

    /**
     * Writes one info line with the request's key, thread name and place id. It then appends each
     * candidate's thread, place, id, source name, ecpm and createTime in the list's current order.
     */
    private void logCandidates(List<CacheEntry> candidates, String key, String threadName, String placeId) {
        long startTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder();
        builder.append(ConfigStrings.decode("")).append(key).append(ConfigStrings.decode("")).append(ConfigStrings.decode("")).append(threadName).append(ConfigStrings.decode("")).append(placeId).append(ConfigStrings.decode("")).append(ConfigStrings.decode(""));
        for (Iterator<CacheEntry> it = candidates.iterator(); it.hasNext(); ) {
            CacheEntry entry = it.next();
            builder.append(ConfigStrings.decode("")).append(ConfigStrings.decode("")).append(entry.loader.getThreadName()).append(ConfigStrings.decode("")).append(entry.loader.getPlaceId()).append(ConfigStrings.decode("")).append(entry.loader.getId()).append(ConfigStrings.decode("")).append(entry.loader.getSource().getName()).append(ConfigStrings.decode("")).append(entry.loader.getEcpm()).append(ConfigStrings.decode("")).append(entry.getCreateTime()).append(ConfigStrings.decode("")).append(ConfigStrings.decode(""));
        }
        builder.append(ConfigStrings.decode(""));
        AdLog.info(tag, builder.toString());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Fallback removal by loader identity. It copies the set into a list and drops the first entry
     * whose loader is the same object as target's. It then stores a new set built from the list
     * under key. Even when no entry matches, the key ends up mapped to a fresh copy rather than
     * the original set object.
     */
    private void removeEntry(String key, ConcurrentSkipListSet<CacheEntry> set, CacheEntry target) {
        long startTime = System.currentTimeMillis();
        if (target == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLog.warn(tag, ConfigStrings.decode("") + target.loader.getId());
        List<CacheEntry> remaining = new ArrayList(set);
        CacheEntry match = null;
        Iterator<CacheEntry> it = remaining.iterator();
        while (it.hasNext()) {
            CacheEntry entry = it.next();
            if (entry.loader == target.loader) {
                match = entry;
                break;
            }
        }
        if (match != null) {
            remaining.remove(match);
        }
        // Building the new ConcurrentSkipListSet re-sorts the remaining entries by CacheEntry's
        // natural order.
        loaderMap.put(key, new ConcurrentSkipListSet<>(remaining));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Looks for a related cached entry to serve as a release backup. It builds three keys from the
     * entry's settings: the type key and provider name, each prefixed with ConfigStrings output,
     * and the raw cache key. Across all mapped keys equal to any of them, it returns the first
     * entry of the set whose first loader has the highest ecpm. Ties keep the set found earlier,
     * and null means no match.
     */
    private CacheEntry findFallback(CacheEntry entry) {
        long startTime = System.currentTimeMillis();
        String typeKey = entry.loader.getSettings() != null ? ConfigStrings.decode("") + entry.loader.getSettings().getTypeKey() : "";
        String providerName = entry.loader.getSettings() != null ? ConfigStrings.decode("") + entry.loader.getSettings().getProviderName() : "";
        String cacheKey = entry.loader.getSettings() != null ? entry.loader.getSettings().getCacheKey() : "";
        CacheEntry fallback = null;
        try {
            Set<String> keys = loaderMap.keySet();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String mapKey = it.next();
                if (!mapKey.equals(typeKey) && !mapKey.equals(providerName) && !mapKey.equals(cacheKey)) {
                    continue;
                }
                ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(mapKey);
                // The size check and first() are separate calls, so another thread can empty the
                // set in between. first() then throws NoSuchElementException, which is caught
                // below and ends the scan with whatever was found so far.
                if (entries != null && entries.size() != 0) {
                    if (fallback == null) {
                        fallback = entries.first();
                    } else {
                        if (fallback.loader.getEcpm() < entries.first().loader.getEcpm()) {
                            fallback = entries.first();
                        }
                    }
                }
            }
        } catch (NoSuchElementException ignored) {
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return fallback;
    }

    /**
     * Classifies a loader against a load type. Type 1 matches loaders that are prefetched or
     * reloaded; any other type matches only loaders that are neither. Example: a prefetched loader
     * matches type 1 but not type 0.
     */
    private boolean matchesType(AdLoader loader, int loadType) {
        long startTime = System.currentTimeMillis();
        boolean matches = false;
        if (loadType == 1) {
            if (loader.isPrefetched() || loader.isReloaded()) {
                matches = true;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return matches;
        } else {
            if (!loader.isPrefetched()) {
                if (!loader.isReloaded()) {
                    matches = true;
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return matches;
        }
    }

    /**
     * Returns whichever loader has the higher ecpm, with ties going to first. A null argument
     * yields the other one, and both null yields null.
     */
    private AdLoader pickHigherPrice(AdLoader first, AdLoader second) {
        long startTime = System.currentTimeMillis();
        if (first == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return second;
        }
        if (second == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return first;
        } else {
            AdLoader higher;
            if (first.getEcpm() >= second.getEcpm()) {
                higher = first;
            } else {
                higher = second;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return higher;
        }
    }

    /**
     * Answers whether the key has a usable loader without taking one. After purging, pooled keys
     * need a non-idle loader (unless includeIdle) whose thread name or place id equals the
     * request's. Non-pooled keys ignore thread and place: with includeIdle any remaining entry
     * counts, otherwise one with usage above zero is needed.
     */
    public boolean hasMatchingLoader(String key, String threadName, String placeId, boolean includeIdle) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        if (!loaderMap.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return false;
        }

        ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
        if (entries != null && !entries.isEmpty()) {
            cleanExpired(entries);
        }

        boolean found = false;
        if (entries != null && !entries.isEmpty()) {
            // Pool mode needs both the key prefix from ConfigStrings and the config marking this
            // thread name as pooled; otherwise the looser non-pool rules apply.
            boolean isPool = key.startsWith(ConfigStrings.decode("")) && AdConfig.getInstance().isPooled(threadName);
            Iterator<CacheEntry> it = entries.iterator();
            while (true) {
                if (it.hasNext()) {
                    CacheEntry entry = it.next();
                    AdLoader loader = entry.loader;
                    if (isPool) {
                        if (!includeIdle) {
                            // Idle means usage 0 and not busy, so a busy loader with usage 0 still
                            // qualifies in pool mode.
                            if (isIdle(loader)) {
                                continue;
                            }
                        }
                        // Thread name is tried first and place id second; either one matching ends
                        // the scan with true.
                        if (!TextUtils.isEmpty(loader.getThreadName())) {
                            if (loader.getThreadName().equals(threadName)) {
                                found = true;
                                break;
                            }
                        }
                        if (!TextUtils.isEmpty(loader.getPlaceId())) {
                            if (loader.getPlaceId().equals(placeId)) {
                                found = true;
                                break;
                            }
                        }
                    } else {
                        if (includeIdle) {
                            found = true;
                            break;
                        }
                        if (entry.loader.getUsage() > 0) {
                            found = true;
                            break;
                        }
                    }
                } else {
                    break;
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return found;
    }

    /**
     * Passes null thread name and place id. If the key counts as pooled, no loader can match those
     * nulls and the answer is false. Otherwise only the idle rule matters.
     */
    public boolean hasAvailableLoader(String key, boolean includeIdle) {
        long startTime = System.currentTimeMillis();
        boolean available = hasMatchingLoader(key, null, null, includeIdle);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return available;
    }

    /**
     * Empties the key's set in place but keeps the key mapped. The cleared loaders are not
     * released or reported, and onEmpty is not called.
     */
    public void clearLoaders(String key) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        AdLog.info(tag, ConfigStrings.decode("") + key + ConfigStrings.decode(""));
        if (loaderMap.containsKey(key)) {
            ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
            if (entries != null) {
                entries.clear();
                if (AppRuntime.isDebug()) {
                    AdLog.info(tag, ConfigStrings.decode("") + key + ConfigStrings.decode("") + entries.toString());
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Hands out one cached loader for the request. The key's set is purged, then walked in set
     * order, skipping loaders that don't match a pooled thread or place, expired or released ones
     * (removed) and, optionally, idle ones. pickBest may swap in an equal-price peer. On success
     * the loader is marked used unless passLimit and returned while its entry stays in the set.
     * Null means nothing usable was found.
     */
    public AdLoader takeLoader(final LoadRequest request) {
        long startTime = System.currentTimeMillis();
        String key = request.getKey();
        boolean passLimit = request.isPassLimit();
        String threadName = request.getThreadName();
        String placeId = request.getPlaceId();
        AdLoader currentLoader = request.getCurrentLoader();
        boolean checkExpire = request.isCheckExpire();
        boolean includeIdle = request.isIncludeIdle();
        if (!loaderMap.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
        if (entries == null || entries.isEmpty()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        // The purge runs first so the loop mostly sees live entries; entries that expire after it
        // are still caught inside the loop.
        cleanExpired(entries);
        if (entries.isEmpty()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        boolean isPool = key.startsWith(ConfigStrings.decode("")) && AdConfig.getInstance().isPooled(threadName);
        Iterator<CacheEntry> it = entries.iterator();
        boolean found = false;
        int oldState = -1;
        boolean hasFailed = false;
        AdLoader loader;
        while (it.hasNext()) {
            CacheEntry entry = it.next();
            loader = entry.loader;
            oldState = loader.getState();
            if (isPool) {
                // In pool mode an entry is skipped only when neither its thread name nor its place
                // id matches the request.
                if (TextUtils.isEmpty(loader.getThreadName()) || !loader.getThreadName().equals(threadName)) {
                    if (TextUtils.isEmpty(loader.getPlaceId()) || !loader.getPlaceId().equals(placeId)) {
                        continue;
                    }
                }
            }
            if (entry.isExpired()) {
                if (AppRuntime.isDebug()) {
                    AdLog.info(tag,
                            ConfigStrings.decode("") + key + ConfigStrings.decode("") + loader.getId() + ConfigStrings.decode("")
                                    + (loader.getSettings() != null ? loader.getSettings().getCacheKey() : "") + ConfigStrings.decode(""));
                }
                reportLoaderState(loader, 1);
                // The iterator's remove is used here because the loop continues over the same live
                // set.
                it.remove();
                found = true;
                // Expired entries found here are released without a backup loader, unlike in
                // cleanExpired.
                releaseLoader(loader, null);
                continue;
            }
            if (loader.isReleased()) {
                if (AppRuntime.isDebug()) {
                    AdLog.info(tag,
                            ConfigStrings.decode("") + key + ConfigStrings.decode("") + loader.getId() + ConfigStrings.decode("")
                                    + (loader.getSettings() != null ? loader.getSettings().getCacheKey() : "") + ConfigStrings.decode(""));
                }
                reportLoaderState(loader, 2);
                it.remove();
                found = true;
                continue;
            }
            AdLog.info(tag,
                    ConfigStrings.decode("") + threadName + ConfigStrings.decode("") + placeId);
            if (!includeIdle) {
                if (isAdEnabled()) {
                    if (isIdle(loader)) {
                        AdLog.info(tag,
                                ConfigStrings.decode("") + key + ConfigStrings.decode("") + loader.getId()
                                        + ConfigStrings.decode("") + loader.getPrice() + ConfigStrings.decode("")
                                        + (loader.getSettings() != null ? loader.getSettings().getCacheKey() : "")
                                        + ConfigStrings.decode(""));
                        continue;
                    }
                }
            }
            // The returned loader may belong to a different entry than the one being visited, so
            // later steps work on bestLoader, not loader.
            CacheEntry bestEntry = pickBest(request, entry, entries);
            AdLoader bestLoader = bestEntry.loader;
            if (checkExpire) {
                if (ExpireChecker.isExpired(bestLoader)) {
                    AdLog.debug(tag,
                            ConfigStrings.decode("") + key + ConfigStrings.decode("") + bestLoader.getId()
                                    + ConfigStrings.decode("") + bestLoader.getState() + ConfigStrings.decode("") + bestLoader.getRequestTag()
                                    + ConfigStrings.decode(""));
                    // When the expired pick is not the caller's current loader, a skip is reported
                    // for its request. When it is the current loader, the skip is deferred by
                    // setting hasFailed and the loop moves on to the next entry.
                    if ((currentLoader == null) || (!(bestLoader == currentLoader))) {
                        StatsReporter.reportSkip(bestLoader.getRequest(), 1);
                    } else {
                        hasFailed = true;
                    }
                    continue;
                }
            }
            if (hasFailed) {
                if ((currentLoader == null) || (!(bestLoader == currentLoader))) {
                    StatsReporter.reportSkip(currentLoader.getRequest(), 1);
                }
            }
            if (AppRuntime.isDebug()) {
                AdLog.info(tag,
                        ConfigStrings.decode("") + key + ConfigStrings.decode("") + bestLoader.getId() + ConfigStrings.decode("")
                                + (bestLoader.getSettings() != null ? bestLoader.getSettings().getCacheKey() : "") + ConfigStrings.decode(""));
            }
            if (AppRuntime.isDebug()) {
                AdLog.info(tag, ConfigStrings.decode("") + key + ConfigStrings.decode("") + entries.toString());
            }

            // passLimit leaves the usage count untouched, so the loader stays idle and can be
            // handed out again.
            if (!passLimit) {
                bestLoader.markUsed();
            }

            // The request price is set to -1.0 on every successful hand-out.
            bestLoader.getRequest().setPrice(-1.0);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return bestLoader;
        }
        // onEmpty is called only when this loop itself removed entries and left the set empty. It
        // receives the state of the last loader visited.
        if (found && (entries.size() == 0)) {
            onEmpty(oldState);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }

        return null;
    }

    /**
     * Hands out up to two loaders in a two-slot array whose empty slots stay null. Matching,
     * expired and released handling follow takeLoader, but idle loaders are not filtered here.
     * When a thread or place is given, pickBest then reorders or replaces slots around its
     * preferred equal-price loader. Entries are not removed for being taken; they stay cached
     * after markUsed.
     */
    public AdLoader[] takeLoaders(final LoadRequest request) {

        long startTime = System.currentTimeMillis();
        String key = request.getKey();
        boolean passLimit = request.isPassLimit();
        String threadName = request.getThreadName();
        String placeId = request.getPlaceId();
        AdLoader currentLoader = request.getCurrentLoader();
        boolean checkExpire = request.isCheckExpire();

        AdLoader[] loaders = new AdLoader[2];

        if (!loaderMap.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println((elapsed) + "");
            }
            return loaders;
        }
        ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
        if (entries == null || entries.isEmpty()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println((elapsed) + "");
            }
            return loaders;
        }
        cleanExpired(entries);
        if (entries.isEmpty()) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println((elapsed) + "");
            }
            return loaders;
        }
        Iterator<CacheEntry> it = entries.iterator();
        int count = 0;
        AdLoader loader;
        AdLoader bestLoader;
        CacheEntry lastTaken = null;
        AdLog.info(tag, ConfigStrings.decode(""));
        boolean isPool = key.startsWith(ConfigStrings.decode("")) && AdConfig.getInstance().isPooled(threadName);
        // The loop stops once two loaders are collected, so entries later in the set are not
        // purged by this pass.
        while (it.hasNext() && (count < 2)) {
            AdLog.info(tag, ConfigStrings.decode("") + count);
            CacheEntry entry = it.next();
            loader = entry.loader;
            if ((!isPool)
                    || (!TextUtils.isEmpty(loader.getThreadName()) && loader.getThreadName().equals(threadName))
                    || (!TextUtils.isEmpty(loader.getPlaceId()) && loader.getPlaceId().equals(placeId))) {
                if (entry.isExpired()) {
                    if (AppRuntime.isDebug()) {
                        AdLog.info(tag,
                                ConfigStrings.decode("") + key + ConfigStrings.decode("")
                                        + loader.getId() + ConfigStrings.decode("") + (loader.getSettings() != null ? loader.getSettings().getCacheKey() : "") + ConfigStrings.decode(""));
                    }
                    it.remove();
                    releaseLoader(loader, null);
                } else if (loader.isReleased()) {
                    if (AppRuntime.isDebug()) {
                        AdLog.info(tag,
                                ConfigStrings.decode("") + key + ConfigStrings.decode("")
                                        + loader.getId() + ConfigStrings.decode("") + (loader.getSettings() != null ? loader.getSettings().getCacheKey() : "") + ConfigStrings.decode(""));
                    }
                    it.remove();
                } else {
                    if (checkExpire) {
                        // An ExpireChecker-expired loader is skipped but left in the set, unlike
                        // entries that fail the isExpired check above.
                        if (ExpireChecker.isExpired(loader)) {
                            AdLog.debug(tag,
                                    ConfigStrings.decode("") + key + ConfigStrings.decode("") + loader.getId() + ConfigStrings.decode("") + loader.getState()
                                            + ConfigStrings.decode("") + loader.getRequestTag() + ConfigStrings.decode(""));
                            if ((currentLoader == null) || (!(loader == currentLoader))) {
                                StatsReporter.reportSkip(loader.getRequest(), 1);
                            } else {
                                AdLog.debug(ConfigStrings.decode(""),
                                        ConfigStrings.decode("") + loader.getThreadName() + ConfigStrings.decode("") + loader.getId() + ConfigStrings.decode(""));
                            }
                            continue;
                        }
                    }
                    if (AppRuntime.isDebug()) {
                        AdLog.info(tag,
                                ConfigStrings.decode("") + key + ConfigStrings.decode("") + loader.getId()
                                        + ConfigStrings.decode("") + (loader.getSettings() != null ? loader.getSettings().getCacheKey() : "")
                                        + ConfigStrings.decode(""));
                    }
                    if (AppRuntime.isDebug()) {
                        AdLog.info(tag, ConfigStrings.decode("") + key + ConfigStrings.decode("") + entries.toString());
                    }

                    // The last accepted entry seeds pickBest, so ties are judged against the
                    // second loader's price when two were taken.
                    lastTaken = entry;
                    loaders[count++] = loader;
                    loader.getRequest().setPrice(-1.0);
                }
            }
        }
        // Reordering only happens when a thread name or place id was given; otherwise slots keep
        // set order.
        if (count > 0 && (!TextUtils.isEmpty(threadName) || !TextUtils.isEmpty(placeId))) {
            bestLoader = pickBest(request, lastTaken, entries).loader;
            if (count == 2) {
                AdLoader firstLoader = loaders[0];
                AdLoader secondLoader = loaders[1];
                // If best is already one of the two and both have the same price, best is moved to
                // slot 0. With different prices, set order is kept.
                if ((bestLoader == firstLoader) || (bestLoader == secondLoader)) {
                    if (firstLoader.getPrice() == secondLoader.getPrice()) {
                        if (secondLoader == bestLoader) {
                            AdLoader swap = loaders[0];
                            loaders[0] = loaders[1];
                            loaders[1] = swap;
                        }
                    }
                } else if (firstLoader.getPrice() == secondLoader.getPrice()) {
                    loaders[0] = bestLoader;
                    loaders[1] = firstLoader;
                } else {
                    loaders[1] = bestLoader;
                }
            } else {
                // With a single taken loader, the slot is simply replaced by pickBest's choice,
                // which may be the same loader.
                loaders[0] = bestLoader;
            }
        }
        // Usage is marked on the final slot contents, after any swap, so a replaced loader is not
        // marked.
        if (!passLimit) {
            for (int index = 0; index < 2; index++) {
                loader = loaders[index];
                if (loader != null) {
                    loader.markUsed();
                }
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println((elapsed) + "");
        }
        return loaders;
    }

    /**
     * Merges a whole set into the key's cache with no exclusions; see putLoadersExcluding.
     */
    public void putLoaders(String key, Set<CacheEntry> set) {
        long startTime = System.currentTimeMillis();
        putLoadersExcluding(key, set, null);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Merges entries into the key's set and empties the caller's set afterwards, so the entries
     * change owner. Released entries are added to excluded when that set is given, and anything in
     * excluded is skipped and logged. The target set is created if missing and then trimmed. No
     * limit settings are applied and indexes are not renumbered here, unlike addLoader.
     */
    public void putLoadersExcluding(String key, Set<CacheEntry> set, Set<CacheEntry> excluded) {
        long startTime = System.currentTimeMillis();
        String message = ConfigStrings.decode("") + key + ConfigStrings.decode("");
        AdLog.info(tag, message);
        if ((set == null) || (set.isEmpty())) {
            message = ConfigStrings.decode("") + key + ConfigStrings.decode("");
            AdLog.info(tag, message);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        } else {
            for (CacheEntry entry : set) {
                if (entry != null) {
                    AdLoader loader = entry.loader;
                    // With excluded null, released entries are not filtered out and are merged
                    // like any other.
                    if (loader.isReleased() && excluded != null) {
                        excluded.add(entry);
                    }
                }
            }
            message = ConfigStrings.decode("") + key + ConfigStrings.decode("") + set.toString();
            AdLog.info(tag, message);
            ConcurrentSkipListSet<CacheEntry> target = loaderMap.get(key);
            if (target == null) {
                target = new ConcurrentSkipListSet<>();
                loaderMap.put(key, target);
            }
            // Entries that were already in excluded before this call are skipped too, not only the
            // released ones just added.
            if ((excluded == null) || (excluded.size() == 0)) {
                target.addAll(set);
            } else {
                for (CacheEntry entry : set) {
                    if (!excluded.contains(entry)) {
                        target.add(entry);
                    } else {
                        message = ConfigStrings.decode("") + key + ConfigStrings.decode("") + entry.loader.getId() + ConfigStrings.decode("");
                        AdLog.warn(tag, message);
                    }
                }
            }
            // Trimming uses the first loader of the incoming set, in that set's own iteration
            // order, as the source of the keep rules. This must run before set.clear below empties
            // it.
            trimSet(target, set.iterator().next().loader);
            message = ConfigStrings.decode("") + key + ConfigStrings.decode("") + target.toString();
            AdLog.info(tag, message);
            // The caller's set is cleared even when some of its entries were excluded.
            set.clear();
            message = ConfigStrings.decode("") + key + ConfigStrings.decode("") + set.toString();
            AdLog.info(tag, message);
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }
    }

    /**
     * Shrinks an over-full set. Nothing happens while paused, on an empty set, or while size is at
     * most the cache limit. Otherwise expired trimmable entries are dropped and released. Idle
     * trimmable entries become candidates sorted by ecpm, and only candidates beyond the limit may
     * be dropped, unless a keep rule or hold count saves them.
     */
    private void trimSet(ConcurrentSkipListSet<CacheEntry> set, AdLoader loader) {
        long startTime = System.currentTimeMillis();
        if (paused) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        if ((set == null) || (set.size() < 1)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Without a loader, the set's first entry supplies the settings used for the keep rule
        // below.
        if (loader == null) {
            loader = set.first().loader;
        }
        int limit = AdConfig.getInstance().getCacheLimit();
        String message;
        if (set.size() > limit) {
            ConcurrentSkipListSet<CacheEntry> kept = new ConcurrentSkipListSet<>();
            message = ConfigStrings.decode("") + limit + ConfigStrings.decode("") + set.size();
            AdLog.debug(ConfigStrings.decode(""), message);
            // Captured before any removal, this entry's loader is the backup for every release in
            // this pass, even if the entry itself gets removed.
            CacheEntry first = set.first();
            List<CacheEntry> candidates = new ArrayList<>();
            for (CacheEntry entry : set) {
                AdLoader entryLoader = entry.loader;
                // Non-trimmable entries are always kept, whatever their state.
                if (entryLoader.isTrimmable()) {
                    if (entry.isExpired()) {
                        boolean removed = set.remove(entry);
                        message = ConfigStrings.decode("") + entryLoader.getThreadName() + ConfigStrings.decode("") + entryLoader.getId() + ConfigStrings.decode("") + entryLoader.getPrice() + ConfigStrings.decode("") + removed + ConfigStrings.decode("") + Integer.toHexString(entry.hashCode());
                        AdLog.debug(ConfigStrings.decode(""), message);
                        releaseLoader(entryLoader, first.loader);
                    } else if ((entryLoader.getUsage() == 0) && (!entryLoader.isReleased())) {
                        candidates.add(entry);
                    } else {
                        kept.add(entry);
                    }
                    continue;
                }
                kept.add(entry);
            }
            // Highest ecpm first; equal ecpm keeps the newer entry first
            Collections.sort(candidates, (o1, o2) -> {
                long sortStart = System.currentTimeMillis();
                int result;
                // Example: ecpm 8, 5 and 5 with create times 10 and 20 for the two fives sort as
                // 8, then the five created at 20, then the one at 10.
                double price1 = o1.loader.getEcpm();
                double price2 = o2.loader.getEcpm();
                if (price1 > price2) {
                    result = -1;
                    long sortElapsed = System.currentTimeMillis() - sortStart;
                    if (sortElapsed > 1704939797972L) {
                        System.out.println(sortElapsed + "");
                    }
                    return result;
                } else if (o1.loader.getEcpm() < o2.loader.getEcpm()) {
                    result = 1;
                    long sortElapsed = System.currentTimeMillis() - sortStart;
                    if (sortElapsed > 1704939797972L) {
                        System.out.println(sortElapsed + "");
                    }
                    return result;
                } else {
                    if (o1.getCreateTime() <= o2.getCreateTime()) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                    long sortElapsed = System.currentTimeMillis() - sortStart;
                    if (sortElapsed > 1704939797972L) {
                        System.out.println(sortElapsed + "");
                    }
                    return result;
                }
            });
            message = ConfigStrings.decode("") + candidates.size();
            AdLog.debug(ConfigStrings.decode(""), message);
            // The limit is applied to candidates only. Example: limit 3, one non-trimmable entry
            // and five idle candidates keep the top three candidates plus the non-trimmable one;
            // the other two go unless kept by a rule.
            if (candidates.size() > limit) {
                int position = 0;
                for (CacheEntry entry : candidates) {
                    if (++position <= limit) {
                        kept.add(entry);
                    } else {
                        AdLoader entryLoader = entry.loader;
                        // An over-limit candidate survives if the reference loader's settings want
                        // to keep it, its own rule wants to keep it, or its hold count is above
                        // zero.
                        boolean topRule = loader.getSettings() != null && loader.getSettings().shouldKeep(entryLoader);
                        boolean priceRule = entryLoader.getRule() != null && entryLoader.getRule().shouldKeep(entryLoader);
                        if ((topRule) || (priceRule) || (entryLoader.getHoldCount() > 0)) {
                            kept.add(entry);
                            message = ConfigStrings.decode("") + entryLoader.getThreadName() + ConfigStrings.decode("") + entryLoader.getId() + ConfigStrings.decode("") + entryLoader.getPrice() + ConfigStrings.decode("") + Integer.toHexString(entry.hashCode());
                            AdLog.debug(ConfigStrings.decode(""), message);
                        } else {
                            boolean removed = set.remove(entry);
                            message = ConfigStrings.decode("") + entryLoader.getThreadName() + ConfigStrings.decode("") + entryLoader.getId() + ConfigStrings.decode("") + entryLoader.getPrice() + ConfigStrings.decode("") + removed + ConfigStrings.decode("") + Integer.toHexString(entry.hashCode());
                            AdLog.debug(ConfigStrings.decode(""), message);
                            releaseLoader(entryLoader, first.loader);
                        }
                    }
                }
            } else {
                kept.addAll(candidates);
            }
            // The set is rewritten only when kept is non-empty and its size differs, so an empty
            // kept list never wipes the set.
            if (kept.size() > 0) {
                if (kept.size() != set.size()) {
                    set.clear();
                    set.addAll(kept);
                }
            }
            if (AppRuntime.isDebug()) {
                for (CacheEntry entry : set) {
                    AdLoader entryLoader = entry.loader;
                    // Age is elapsedRealtime minus the entry's createTime, divided by
                    // MILLIS_PER_SECOND.
                    message = ConfigStrings.decode("") + entryLoader.getThreadName() + ConfigStrings.decode("") + entryLoader.getId() + ConfigStrings.decode("")
                            + Integer.toHexString(entry.hashCode()) + ConfigStrings.decode("")
                            + (entryLoader.getUsage() == 0) + ConfigStrings.decode("")
                            + ((SystemClock.elapsedRealtime() - entry.getCreateTime()) / AdCacheManager.MILLIS_PER_SECOND) + ConfigStrings.decode("")
                            + entryLoader.getEcpm();
                    AdLog.debug(ConfigStrings.decode(""), message);
                }
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Numbers loaders consecutively in set order from the given start. Example: start 1 over three
     * entries sets indexes 1, 2, 3.
     */
    private void reindexLoaders(ConcurrentSkipListSet<CacheEntry> set, int index) {
        long startTime = System.currentTimeMillis();
        if (set == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        for (CacheEntry entry : set) {
            entry.loader.setIndex(index);
            index++;
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Text dump of every key that starts with the ConfigStrings prefix and has a set. Each key is
     * followed by ConfigStrings output, the set's toString and a blank line.
     */
    public String dumpPrefixedKeys() {
        long startTime = System.currentTimeMillis();
        StringBuffer buffer = new StringBuffer(ConfigStrings.decode(""));
        for (String key : loaderMap.keySet()) {
            if (key.startsWith(ConfigStrings.decode(""))) {
                ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
                if (entries != null) {
                    buffer.append(key);
                    buffer.append(ConfigStrings.decode(""));
                    buffer.append(entries.toString());
                    buffer.append("\n");
                    buffer.append("\n");
                }
            }
        }
        String dump = buffer.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return dump;
    }

    /**
     * Text dump of the keys skipped by dumpPrefixedKeys, in the same layout. Together the two
     * cover every key that has a set.
     */
    public String dumpOtherKeys() {
        long startTime = System.currentTimeMillis();
        StringBuffer buffer = new StringBuffer(ConfigStrings.decode(""));
        for (String key : loaderMap.keySet()) {
            if (!key.startsWith(ConfigStrings.decode(""))) {
                ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
                if (entries != null) {
                    buffer.append(key);
                    buffer.append(ConfigStrings.decode(""));
                    buffer.append(entries.toString());
                    buffer.append("\n");
                    buffer.append("\n");
                }
            }
        }
        String dump = buffer.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return dump;
    }

    /**
     * Counts idle loaders only when ads are disabled. With ads enabled and a non-pooled key, a
     * loader needs usage above zero.
     */
    public boolean hasLoaderAuto(String key) {
        long startTime = System.currentTimeMillis();
        boolean available = hasMatchingLoader(key, null, null, !isAdEnabled());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return available;
    }

    /**
     * Returns the live set without purging it first, or null for a null or unknown key.
     */
    public Set<CacheEntry> getLoaders(String key) {
        long startTime = System.currentTimeMillis();
        Set<CacheEntry> entries = getLoaders(key, false);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return entries;
    }

    /**
     * Purges the set, then counts entries with a non-null loader, skipping idle ones unless
     * includeIdle. Example: usage 0 (not busy), usage 0 (busy) and usage 1 count 3 with
     * includeIdle and 2 without. A null or unknown key counts 0.
     */
    public int countLoaders(String key, boolean includeIdle) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return 0;
        }
        if (!loaderMap.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return 0;
        }
        ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
        if (entries != null && !entries.isEmpty()) {
            cleanExpired(entries);
        }
        List<CacheEntry> counted = new ArrayList<>();
        if (entries != null) {
            for (CacheEntry entry : entries) {
                AdLoader loader = entry.loader;
                if (loader != null) {
                    if (includeIdle) {
                        counted.add(entry);
                    } else if (!isIdle(loader)) {
                        counted.add(entry);
                    }
                }
            }
        }
        int size = counted.size();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return size;
    }

    /**
     * Returns the live set for key, purged first only when mustClean is true. The result is the
     * set stored in the map, so changes through it affect the cache directly.
     */
    public Set<CacheEntry> getLoaders(String key, boolean mustClean) {
        long startTime = System.currentTimeMillis();
        if (key == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        if (!loaderMap.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
        if (mustClean) {
            if (entries != null && entries.size() > 0) {
                cleanExpired(entries);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return entries;
    }

    /**
     * Finds the first loader, in set order, whose request tag equals threadName and which passes
     * matchesType for loadType. Expired and released entries are skipped but not removed, since no
     * purge runs here. A null threadName or unknown key gives null.
     */
    public AdLoader findLoader(String key, String threadName, int loadType) {
        long startTime = System.currentTimeMillis();
        if (threadName == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return null;
        }
        if (!loaderMap.containsKey(key)) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
        if (entries == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return null;
        }

        for (CacheEntry entry : entries) {
            if (!entry.isExpired()) {
                AdLoader loader = entry.loader;
                if (loader != null) {
                    if (!loader.isReleased()) {
                        if (threadName.equals(loader.getRequestTag())) {
                            if (matchesType(loader, loadType)) {
                                long elapsed = System.currentTimeMillis() - startTime;
                                if (elapsed > 1704939797972L) {
                                    System.out.println(elapsed + "");
                                }
                                return loader;
                            }
                        }
                    }
                }
            }
        }

        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }

        return null;
    }

    /**
     * Like hasMatchingLoader with idle loaders allowed only while ads are disabled.
     */
    public boolean hasLoaderMatching(String key, String threadName, String placeId) {
        long startTime = System.currentTimeMillis();
        boolean available = hasMatchingLoader(key, threadName, placeId, !isAdEnabled());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return available;
    }

    /**
     * Reports a loader leaving the cache; the shown callers pass 1 for expired and 2 for released.
     * When the loader's settings carry a non-empty stats key, the id list of that key's set is
     * attached to the request as cache info before reporting.
     */
    private void reportLoaderState(AdLoader loader, int state) {
        long startTime = System.currentTimeMillis();
        if (loader == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704939797972L) {
                System.out.println(elapsed + "");
            }
            return;
        }

        AdRequest adRequest = loader.getRequest();
        String statsKey = null;
        if (loader.getSettings() != null) {
            statsKey = loader.getSettings().getStatsKey();
        }
        if (!TextUtils.isEmpty(statsKey)) {
            String cacheInfo = dumpLoaders(statsKey);
            adRequest.setCacheInfo(cacheInfo);
        }

        StatsReporter.reportState(adRequest, statsKey, state, loader.getId());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * A null loader is never idle. Example: usage 0 and not busy is idle; usage 0 while busy, or
     * any usage above zero, is not.
     */
    public boolean isIdle(AdLoader loader) {
        long startTime = System.currentTimeMillis();
        boolean idle = (loader != null) && (loader.getUsage() == 0) && (!loader.isBusy());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return idle;
    }

    /**
     * Reads the global ad switch on every call, so results follow configuration changes without
     * caching.
     */
    public boolean isAdEnabled() {
        long startTime = System.currentTimeMillis();
        boolean enabled = AdConfig.getInstance().isAdEnabled();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return enabled;
    }

    /**
     * Lists the ids of the key's entries in set order after a header. For a key with no set, only
     * the initial ConfigStrings text is returned.
     */
    public String dumpLoaders(String key) {
        long startTime = System.currentTimeMillis();
        StringBuilder builder = new StringBuilder(ConfigStrings.decode(""));
        ConcurrentSkipListSet<CacheEntry> entries = loaderMap.get(key);
        if (entries != null) {
            builder.append(ConfigStrings.decode("")).append(key).append(ConfigStrings.decode(""));
            Iterator<CacheEntry> it = entries.iterator();
            while (it.hasNext()) {
                CacheEntry entry = it.next();
                builder.append(entry.loader.getId()).append(ConfigStrings.decode(""));
            }
        }

        String dump = builder.toString();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return dump;
    }

    /**
     * Empty hook called by cleanExpired and takeLoader when their removals leave a set empty.
     * before is the state of the last loader they visited. Subclasses can override it to react,
     * for example by refilling the pool.
     */
    public void onEmpty(int before) {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Returns ConcurrentHashMap's live values view, so later additions, removals and set
     * replacements show through it.
     */
    public Collection<? extends SortedSet<CacheEntry>> getAllSets() {
        long startTime = System.currentTimeMillis();
        Collection<ConcurrentSkipListSet<CacheEntry>> sets = loaderMap.values();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704939797972L) {
            System.out.println(elapsed + "");
        }
        return sets;
    }
}
