/*
 * Checks that the cache manager answers a position's request with the best cached ad from the
 * strategy and channel pools. It also checks that refresh hands a snapshot to the listener given
 * at construction. Each test fills the pools through addLoader. Before each test, setFloors sets
 * price floors of 1.0 for positions 1 to 4. After each test, clearPools clears the config and both
 * pools, since the pools obtained from AdPoolRegistry persist between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCacheManagerTest {

    private final AdCacheManager manager = new AdCacheManager(null);

    @Before
    public void setFloors() {
        AdConfig.LoaderConfig config = new AdConfig.LoaderConfig();
        for (int position = 1; position <= 4; position++) {
            // Position 5 gets no floor, which filteredAdsGiveNull relies on to expect no ad there
            // even at eCPM 9.0.
            config.priceFloors.add(new AdConfig.PriceFloor(position, 1.0));
        }
        AdConfig.getInstance().loaderConfig = config;
    }

    @After
    public void clearPools() {
        AdConfig.getInstance().loaderConfig = null;
        AdPoolRegistry.getStrategy().loaderMap.clear();
        AdPoolRegistry.getChannel().loaderMap.clear();
    }

    private static AdLoader cache(AdPoolRegistry pool, int position, double ecpm) {
        // Ids and keys embed the position and eCPM, so each added loader is distinct.
        AdLoader loader = AdPoolRegistryTest.loader("ad-" + position + "-" + ecpm, ecpm);
        loader.setAdPositionId(position);
        pool.addLoader("key-" + position + "-" + ecpm, loader);
        return loader;
    }

    private CachedAdInfo request(int position) {
        AtomicReference<Object> result = new AtomicReference<>("none");
        manager.requestAd(position, new ResultCallback<Object>() {
            @Override
            public void onResult(Object value) {
                result.set(value);
            }
        });
        // The answer must not arrive synchronously: the callback runs only once the main looper is
        // idled below.
        assertEquals("none", result.get());
        shadowOf(Looper.getMainLooper()).idle();
        return (CachedAdInfo) result.get();
    }

    @Test
    public void requestAdGivesTheHighestEcpmFreshAdOfEitherPool() {
        cache(AdPoolRegistry.getStrategy(), 1, 2.0);
        // The channel pool's 4.0 ad outranks the strategy pool's 2.0 ad for the same position, so
        // it is the one returned.
        AdLoader best = cache(AdPoolRegistry.getChannel(), 1, 4.0);
        CachedAdInfo info = request(1);
        assertEquals(1, info.adPositionId);
        assertEquals(4.0, info.ecpm, 0);
        assertSame(best.getAd(), info.ad);
    }

    @Test
    public void filteredAdsGiveNull() {
        // Three cases give null: 0.5 is below position 1's floor of 1.0, position 5 has no floor,
        // and position 2's only ad is marked invalid.
        cache(AdPoolRegistry.getStrategy(), 1, 0.5);
        cache(AdPoolRegistry.getStrategy(), 5, 9.0);
        cache(AdPoolRegistry.getChannel(), 2, 3.0).setInvalid(true);
        assertNull(request(1));
        assertNull(request(5));
        assertNull(request(2));

        cache(AdPoolRegistry.getStrategy(), 3, 3.0);
        // Under Robolectric the sleep advances the clock by the default expiry period. The
        // position-3 ad ages to expiry, while the position-4 ad, added after the sleep, stays
        // fresh.
        SystemClock.sleep(AdCacheManager.DEFAULT_EXPIRY_MINUTES * (long) AdCacheManager.MILLIS_PER_MINUTE);
        cache(AdPoolRegistry.getChannel(), 4, 3.0);
        assertNull(request(3));
        assertEquals(4, request(4).adPositionId);
    }

    @Test
    public void refreshHandsOnTheSnapshotWithoutClickedEntries() {
        cache(AdPoolRegistry.getStrategy(), 1, 2.0);
        cache(AdPoolRegistry.getChannel(), 2, 2.0);
        // Marks the channel pool's only loader as clicked, so the snapshot is expected to keep
        // just position 1.
        AdPoolRegistry.getChannel().getAllSets().iterator().next().first().setClicked(true);
        AtomicReference<HashMap<Integer, CacheEntry>> snapshot = new AtomicReference<>();
        new AdCacheManager(snapshot::set).refresh();
        assertEquals(1, snapshot.get().size());
        assertTrue(snapshot.get().containsKey(1));
    }
}
