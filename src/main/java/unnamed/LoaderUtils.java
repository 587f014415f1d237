package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class LoaderUtils {

    private static final String TAG = "LoaderUtils";

    /**
     * Releases the loader's ad; backup is the best loader left for the same slot, if any.
     */
    public static void release(AdLoader loader, AdLoader backup) {
        loader.release();
        AdLog.debug(TAG, "released " + loader.getId() + ", backup " + (backup == null ? null : backup.getId()));
    }
}
