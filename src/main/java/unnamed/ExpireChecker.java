package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

public class ExpireChecker {

    /**
     * @return whether the loader's ad passed the expiry time its network gave, if it gave one
     */
    public static boolean isExpired(AdLoader loader) {
        return loader.getExpireTime() > 0 && System.currentTimeMillis() >= loader.getExpireTime();
    }
}
