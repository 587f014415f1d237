/*
 * Callback that receives a refreshed cache as a map from Integer keys to CacheEntry.
 */
package unnamed;

import java.util.HashMap;

public interface CacheListener {

    void onCacheRefreshed(HashMap<Integer, CacheEntry> cacheData);
}
