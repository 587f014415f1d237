/*
 * Wraps a loader with its creation time on the elapsedRealtime clock and a process-wide sequence
 * number. compareTo uses these so pools sort entries without ties. isExpired measures age on the
 * same clock, against the expiry minutes in ConfigCache's current AdConfig. Used state comes from
 * the loader, while the clicked flag lives in the entry itself.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.atomic.AtomicLong;

/**
 * A loader in a pool, ordered highest eCPM first, then oldest first; two entries are never equal.
 */
public class CacheEntry implements Comparable<CacheEntry> {

    /**
     * Shared by every entry, so each new entry gets a strictly larger number, which breaks the
     * last possible tie in compareTo.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    public final AdLoader loader;
    private final long createTime;
    private final long sequence;
    private volatile boolean clicked;

    private CacheEntry(AdLoader loader) {
        this.loader = loader;
        this.createTime = SystemClock.elapsedRealtime();
        this.sequence = SEQUENCE.incrementAndGet();
    }

    public static CacheEntry of(AdLoader loader) {
        return new CacheEntry(loader);
    }

    @Override
    public int compareTo(CacheEntry other) {
        if (this == other) {
            return 0;
        }
        // The arguments are reversed so that a higher eCPM sorts first. An entry with 3.0 compared
        // against one with 2.0 gives a negative result, so the 3.0 entry comes first.
        int result = Double.compare(other.loader.getEcpm(), loader.getEcpm());
        if (result == 0) {
            result = Long.compare(createTime, other.createTime);
        }
        return result != 0 ? result : Long.compare(sequence, other.sequence);
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isExpired() {
        AdConfig.LoaderConfig config = ConfigCache.getCurrent().loaderConfig;
        // Falls back to the default minutes when no loader config is set.
        int expiryMinutes = config != null ? config.expiryMinutes : AdCacheManager.DEFAULT_EXPIRY_MINUTES;
        // Casting to long before multiplying keeps a large minute count from overflowing int.
        // Because the test is strictly greater, an entry exactly at the limit still counts as
        // fresh.
        return SystemClock.elapsedRealtime() - createTime > expiryMinutes * (long) AdCacheManager.MILLIS_PER_MINUTE;
    }

    public boolean isUsed() {
        return loader.isUsed();
    }

    public boolean isClicked() {
        return clicked;
    }

    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public Object getCachedAd() {
        return loader.getAd();
    }
}
