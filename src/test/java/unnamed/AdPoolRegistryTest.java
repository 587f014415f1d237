/*
 * Checks the strategy pool's per-key loader bookkeeping. It covers the order of taking, limited
 * loaders being taken only once, expiry, trimming past the cache limit, the order for pooled
 * threads, and removal, counting and lookup. Every loader gets LIMITED_TYPE settings, so after one
 * take each counts as idle. The pool is shared, so each test uses its own key. After each test,
 * resetConfig restores the cache limit of 5 and clears the pooled threads and the loader config.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdPoolRegistryTest {

    private final AdPoolRegistry pool = AdPoolRegistry.getStrategy();

    @After
    public void resetConfig() {
        AdConfig config = AdConfig.getInstance();
        config.loaderConfig = null;
        config.cacheLimit = 5;
        config.pooledThreads.clear();
    }

    static AdLoader loader(String id, double ecpm) {
        AdLoader loader = new AdLoader("network", id, ecpm, new Object());
        // The settings' cache key is the loader id. LIMITED_TYPE makes a taken loader count as
        // spent.
        loader.setSettings(new LoaderSettings(id, LoaderSettings.LIMITED_TYPE));
        return loader;
    }

    private AdLoader add(String key, String id, double ecpm, String threadName) {
        AdLoader loader = loader(id, ecpm);
        loader.setThreadName(threadName);
        pool.addLoader(key, loader);
        return loader;
    }

    @Test
    public void takesTheHighestEcpmFirst() {
        AdLoader low = add("best", "low", 1, null);
        AdLoader high = add("best", "high", 3, null);
        AdLoader middle = add("best", "middle", 2, null);
        // Here takeLoaders gives 3 then 2, leaving the 1.0 loader for the next takeLoader; an
        // unknown key gives null.
        assertArrayEquals(new AdLoader[]{high, middle}, pool.takeLoaders(new LoadRequest("best")));
        assertSame(low, pool.takeLoader(new LoadRequest("best")));
        assertNull(pool.takeLoader(new LoadRequest("missing")));
    }

    @Test
    public void limitedLoaderIsTakenOnceThenSkippedUnlessIdleOnesAreAsked() {
        AdLoader loader = add("limited", "once", 1, null);
        assertSame(loader, pool.takeLoader(new LoadRequest("limited")));
        // After one take, the limited loader is skipped and left out of the count without idle
        // ones. Asking with setIncludeIdle(true) reaches it again.
        assertNull(pool.takeLoader(new LoadRequest("limited")));
        assertEquals(0, pool.countLoaders("limited", false));
        assertSame(loader, pool.takeLoader(new LoadRequest("limited").setIncludeIdle(true)));
    }

    @Test
    public void expiredEntriesAreDroppedAndSpentOnesReleased() {
        AdLoader spent = add("expiry", "spent", 2, null);
        AdLoader unspent = add("expiry", "unspent", 1, null);
        // Only "spent" (eCPM 2) is taken. After the expiry period both entries are gone, but only
        // the taken one is released.
        pool.takeLoader(new LoadRequest("expiry"));
        SystemClock.sleep((AdCacheManager.DEFAULT_EXPIRY_MINUTES + 1) * (long) AdCacheManager.MILLIS_PER_MINUTE);
        assertEquals(0, pool.countLoaders("expiry", true));
        assertTrue(spent.isReleased());
        assertFalse(unspent.isReleased());
    }

    @Test
    public void lowestSpentEntriesAreTrimmedPastTheCacheLimit() {
        // With a limit of 1, takeLoaders and takeLoader spend all three loaders. Adding "fresh"
        // then trims the pool to two entries, top and fresh. The spent second and third loaders
        // are released, and fresh gets index 1.
        AdConfig.getInstance().cacheLimit = 1;
        AdLoader top = add("trim", "top", 3, null);
        AdLoader second = add("trim", "second", 2, null);
        AdLoader third = add("trim", "third", 1, null);
        pool.takeLoaders(new LoadRequest("trim"));
        pool.takeLoader(new LoadRequest("trim"));
        AdLoader fresh = add("trim", "fresh", 0.5, null);
        assertEquals(2, pool.countLoaders("trim", true));
        assertFalse(top.isReleased());
        assertTrue(second.isReleased());
        assertTrue(third.isReleased());
        assertFalse(fresh.isReleased());
        assertEquals(1, fresh.getIndex());
    }

    @Test
    public void pooledThreadTakesItsOwnLoadersOlderFirstAndThenByPlace() {
        // Making "main" a pooled thread lets it take its own loaders ahead of the higher-eCPM
        // "worker" loader. The worker's loader is then reached by asking with its place id
        // "banner".
        AdConfig.getInstance().pooledThreads.add("main");
        AdLoader other = add("pooled", "other", 5, "worker");
        other.setPlaceId("banner");
        AdLoader older = add("pooled", "older", 3, "main");
        // The one-second gap gives the two equal-eCPM loaders distinct add times, so the older one
        // is taken first.
        SystemClock.sleep(1000);
        AdLoader newer = add("pooled", "newer", 3, "main");
        assertArrayEquals(new AdLoader[]{older, newer}, pool.takeLoaders(new LoadRequest("pooled").setThreadName("main")));
        assertSame(other, pool.takeLoader(new LoadRequest("pooled").setThreadName("main").setPlaceId("banner")));
    }

    @Test
    public void removeCountAndFindAnswerFromWhatWasAdded() {
        AdLoader tagged = add("find", "tagged", 2, null);
        tagged.setRequestTag("request-1");
        tagged.setPrefetched(true);
        AdLoader plain = add("find", "plain", 1, null);
        assertEquals(2, pool.countLoaders("find", false));
        // findLoader matches the request tag: with last argument 1 the prefetched, tagged loader
        // is found, and with 0 it is not.
        assertSame(tagged, pool.findLoader("find", "request-1", 1));
        assertNull(pool.findLoader("find", "request-1", 0));

        // After removal, the count with idle loaders included drops to 1 and the tag finds
        // nothing. The plain loader is still available and is taken.
        pool.removeLoader("find", tagged);
        assertEquals(1, pool.countLoaders("find", true));
        assertNull(pool.findLoader("find", "request-1", 1));
        assertTrue(pool.hasAvailableLoader("find", false));
        assertSame(plain, pool.takeLoader(new LoadRequest("find")));
    }
}
