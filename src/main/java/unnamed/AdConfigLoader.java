/*
 * Loads ad configuration from the network through AdConfigRequester and delivers the results to
 * callers' callbacks. requestPositionConfig is the main path. On success, loadPositionConfig may
 * replace the response with a cached config. dispatchConfig then copies position-level fields into
 * every item and reports success, and the inner callback either saves the config or keeps it as a
 * run config. On failure, handleLoadError falls back to the cached config unless the request
 * forbids it; otherwise it reports the code and message from buildErrorPair. The other public
 * loaders parse preload, high-eCPM pool and product-to-position mapping responses with fastjson.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigLoader {

    private static final String TAG = ConfigStrings.decode("");
    /**
     * The single shared loader, created lazily in getInstance. It is volatile so that the
     * double-checked lock there publishes a fully built object to other threads.
     */
    private static volatile AdConfigLoader instance;
    private final AdConfigRequester configFetcher;
    private final RequestTracker requestTracker;
    /**
     * Holds the application context rather than the caller's context, so the long-lived singleton
     * does not keep a shorter-lived context alive.
     */
    private final Context appContext;

    private AdConfigLoader(Context context) {
        appContext = context.getApplicationContext();
        configFetcher = new AdConfigRequester(appContext);
        requestTracker = new RequestTracker();
    }

    /**
     * Times a call to canUseNetworkConfig and returns its answer. The success callback in
     * loadPositionConfig passes its enclosing instance here to decide between
     * ConfigCache.saveConfig (true) and putRunConfig (false).
     */
    public static boolean shouldUseStrategy(AdConfigLoader loader, AdRequest2 request, PositionConfigBean pConfig) {
        long methodStart = System.currentTimeMillis();
        boolean networkConfigOk = loader.canUseNetworkConfig(request, pConfig);
        long elapsedMs = System.currentTimeMillis() - methodStart;
        // Elapsed milliseconds are printed only above this fixed threshold; the same measurement
        // closes every method and lambda in this class.
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
        return networkConfigOk;
    }

    /**
     * Final step shared by the success path and the cache-fallback path. It counts
     * algorithm-strategy configs, rejects a null or empty config with code -1, and defaults a
     * missing IP. It then stamps position-level fields onto both the ad item list and the bidding
     * item list before reporting success.
     */
    private void dispatchConfig(AdRequest2 request, ConfigCallback callback, PositionConfigBean pConfig) {
        long methodStart = System.currentTimeMillis();
        // Counting happens before the null-callback check, so an algorithm-strategy config is
        // counted even when no callback will hear about it.
        if (pConfig != null && pConfig.isAlgStrategy()) {
            OperationCounter.getInstance().increment();
        }
        // handleLoadError passes the request's own callback, which may be null; in that case the
        // config is dropped without any report.
        if (callback == null) {
            long elapsedMs = System.currentTimeMillis() - methodStart;
            if (elapsedMs > 1704939797859L) {
                System.out.println(elapsedMs + "");
            }
            return;
        }
        if (pConfig == null || pConfig.isEmpty()) {
            callback.onFailure(-1, ConfigStrings.decode(""));
            long elapsedMs = System.currentTimeMillis() - methodStart;
            if (elapsedMs > 1704939797859L) {
                System.out.println(elapsedMs + "");
            }
            return;
        }
        // fillConfigItems copies the IP from the config onto each item, so the default must be
        // filled in before that call to reach the items.
        if (TextUtils.isEmpty(pConfig.getIp())) {
            pConfig.setIp(AdConfig.getInstance().getClientIp());
        }
        fillConfigItems(request.getAdProductId(), request.getPosition(), pConfig, pConfig.getAdConfig());
        fillConfigItems(request.getAdProductId(), request.getPosition(), pConfig, pConfig.getBidConfigs());
        callback.onSuccess(pConfig);
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * Maps a Volley failure to a (code, message) pair. The default is code -1 with the error's
     * simple class name joined to its message. Server errors keep their own code and get a prefix.
     * Parse errors become -500 with each stack frame appended. Timeouts become 500 with a fixed
     * message that drops the original text. Example: a TimeoutError yields (500, fixed text), and
     * any other unmatched subtype yields -1.
     */
    private Pair<Integer, String> buildErrorPair(VolleyError volleyError) {
        long methodStart = System.currentTimeMillis();
        Pair<Integer, String> result;
        String errMsg = volleyError.getClass().getSimpleName() + ConfigStrings.decode("") + volleyError.getMessage();
        int errCode = -1;
        if (volleyError instanceof YGServerError) {
            errCode = ((YGServerError) volleyError).getErrorCode();
            errMsg = ConfigStrings.decode("") + errMsg;
        } else if (volleyError instanceof ParseError) {
            StringBuilder sbTrace = new StringBuilder();
            StackTraceElement[] stackTrace = volleyError.getStackTrace();
            for (StackTraceElement element : stackTrace) {
                sbTrace.append(ConfigStrings.decode(""));
                sbTrace.append(element.toString());
            }
            errCode = -500;
            errMsg = errMsg + sbTrace.toString();
        } else if (volleyError instanceof TimeoutError) {
            errCode = 500;
            errMsg = ConfigStrings.decode("");
        }
        result = new Pair<>(errCode, errMsg);
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
        return result;
    }

    /**
     * Uses double-checked locking. The unlocked check skips the lock once the instance exists, and
     * the check inside the lock stops two threads that both saw null from building two loaders.
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static AdConfigLoader getInstance(Context context) {
        long methodStart = System.currentTimeMillis();
        if (instance == null) {
            try {
                synchronized (AdConfigLoader.class) {
                    if (instance == null) {
                        instance = new AdConfigLoader(context);
                    }
                }
            } catch (Throwable e) {
                long elapsedMs = System.currentTimeMillis() - methodStart;
                if (elapsedMs > 1704939797859L) {
                    System.out.println(elapsedMs + "");
                }
                throw e;
            }
        }
        AdConfigLoader result = instance;
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
        return result;
    }

    /**
     * Parses the response into HighEcpmPositionConfigBean and normalises its four pool lists
     * before passing it on. A null parse result skips normalisation but still goes to onSuccess,
     * so the callback must accept null.
     */
    private void handleHighEcpmConfig(ResultCallback<HighEcpmPositionConfigBean> callback, JSONObject response) {
        long methodStart = System.currentTimeMillis();
        HighEcpmPositionConfigBean highEcpmConfig = JSON.parseObject(response.toString(), HighEcpmPositionConfigBean.class);
        if (highEcpmConfig != null) {
            fillPoolConfigs(highEcpmConfig.poolConfigs);
            fillPoolConfigs(highEcpmConfig.errorPoolConfigs);
            fillPoolConfigs(highEcpmConfig.bottomAdPoolConfigs);
            fillPoolConfigs(highEcpmConfig.errorBottomAdPoolConfigs);
        }
        callback.onSuccess(highEcpmConfig);
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * Handles a successful position response. The run config for the position is removed first, so
     * a run config from an earlier response does not outlive this one. When the response sets the
     * preset-strategy flag and ConfigCache holds a config for the position, the cached config is
     * used instead. A null response reaches dispatchConfig as null and fails there with -1.
     */
    private void loadPositionConfig(AdRequest2 request, PositionConfigBean pConfig) {
        long methodStart = System.currentTimeMillis();
        ConfigCache.removeRunConfig(request.getPosition());
        PositionConfigBean effectiveConfig = null;
        if (pConfig != null) {
            // Marks the config as coming from the network; a cached replacement keeps whatever
            // flag it already carries.
            pConfig.setLocalCacheConfig(false);
            if (pConfig.isUsePreStg()) {
                AdLog.debug(ConfigStrings.decode(""), ConfigStrings.decode("") + request.getPosition());
                PositionConfigBean localConfig = ConfigCache.getConfig(request.getPosition());
                if (localConfig != null) {
                    if (AppRuntime.isDebug()) {
                        AdLog.debug(ConfigStrings.decode(""), ConfigStrings.decode("") + JSON.toJSONString(localConfig));
                    }
                    localConfig.setUseLocalStgReason(ConfigStrings.decode(""));
                    effectiveConfig = localConfig;
                }
            }
        }
        // Wraps the request's callback. On success, a non-null config is saved through
        // ConfigCache.saveConfig when shouldUseStrategy allows it, and otherwise stored only as
        // the position's run config. Either way the config is forwarded, including null. Failures
        // pass through unchanged.
        ConfigCallback configCallback = new ConfigCallback() {
            @Override
            public void onFailure(int code, String message) {
                long methodStart = System.currentTimeMillis();
                if (request.getCallback() != null) {
                    request.getCallback().onFailure(code, message);
                }
                long elapsedMs = System.currentTimeMillis() - methodStart;
                if (elapsedMs > 1704939797858L) {
                    System.out.println(elapsedMs + "");
                }
            }

            @Override
            public void onSuccess(PositionConfigBean config) {
                long methodStart = System.currentTimeMillis();
                if (config != null) {
                    if (AdConfigLoader.shouldUseStrategy(AdConfigLoader.this, request, config)) {
                        AdLog.debug(ConfigStrings.decode(""), ConfigStrings.decode("") + request.getPosition() + ConfigStrings.decode(""));
                        ConfigCache.saveConfig(request.getPosition(), config);
                    } else {
                        ConfigCache.putRunConfig(request.getPosition(), config);
                    }
                }
                if (request.getCallback() != null) {
                    request.getCallback().onSuccess(config);
                }
                long elapsedMs = System.currentTimeMillis() - methodStart;
                if (elapsedMs > 1704939797858L) {
                    System.out.println(elapsedMs + "");
                }
            }
        };
        // The cached config, when one was found, takes precedence over the network config.
        PositionConfigBean sourceConfig = pConfig;
        if (effectiveConfig != null) {
            sourceConfig = effectiveConfig;
        }
        dispatchConfig(request, configCallback, sourceConfig);
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * Failure path for requestPositionConfig. Unless isNoFallback is set, the cached config for
     * the position is tried. If one is found, it is flagged as a local-cache config, given a
     * reason built from the error code and message, and dispatched with the request's own
     * callback. That bypasses the save-or-run-config step in loadPositionConfig. With no cached
     * config, the error pair goes straight to the callback.
     */
    private void handleLoadError(AdRequest2 request, VolleyError volleyError) {
        long methodStart = System.currentTimeMillis();
        PositionConfigBean fallbackConfig = null;
        if (!request.isNoFallback()) {
            fallbackConfig = ConfigCache.getConfig(request.getPosition());
            AdLog.debug(ConfigStrings.decode(""), ConfigStrings.decode(""));
        } else {
            AdLog.warn(ConfigStrings.decode(""), ConfigStrings.decode("") + volleyError);
        }
        if (fallbackConfig != null) {
            fallbackConfig.setLocalCacheConfig(true);
            Pair<Integer, String> errInfo = buildErrorPair(volleyError);
            fallbackConfig.setUseLocalStgReason(errInfo.first + ConfigStrings.decode("") + errInfo.second);
            dispatchConfig(request, request.getCallback(), fallbackConfig);
            long elapsedMs = System.currentTimeMillis() - methodStart;
            if (elapsedMs > 1704939797859L) {
                System.out.println(elapsedMs + "");
            }
            return;
        }
        Pair<Integer, String> errPair = buildErrorPair(volleyError);
        if (request.getCallback() != null) {
            request.getCallback().onFailure(errPair.first, errPair.second);
        }
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * Copies position-level fields from posConfig, plus the product and position IDs passed in,
     * onto each item in place. Each item then carries its full context on its own. A null list
     * returns at once; an empty list changes nothing.
     */
    private void fillConfigItems(String adProdID, String adPosID, PositionConfigBean posConfig, ArrayList<PositionConfigBean.PositionConfigItem> configItems) {
        long methodStart = System.currentTimeMillis();
        if (configItems == null) {
            long elapsedMs = System.currentTimeMillis() - methodStart;
            if (elapsedMs > 1704939797859L) {
                System.out.println(elapsedMs + "");
            }
            return;
        }
        for (PositionConfigBean.PositionConfigItem item : configItems) {
            item.setVAdPosId(posConfig.getVAdPosId());
            item.setVadPosName(posConfig.getVadPosName());
            item.setAdProductID(adProdID);
            item.setAdPositionID(adPosID);
            item.setStgId(posConfig.getStgId());
            item.setStgName(posConfig.getStgName());
            item.setCrowdId(posConfig.getCrowdId());
            item.setModuleId(posConfig.getModuleId());
            item.setModuleName(posConfig.getModuleName());
            item.setCpAdPosId(posConfig.getCpAdPosId());
            item.setAdPosName(posConfig.getAdPosName());
            item.setAdPositionType(posConfig.getAdPositionType());
            item.setAdPositionTypeName(posConfig.getAdPositionTypeName());
            // The position's show limit is stored as each item's maximum show count.
            item.setMaxShowCount(posConfig.getShowLimit());
            item.setEcpmLimit(posConfig.getEcpmLimit());
            item.setMuted(posConfig.getMuted());
            item.setIp(posConfig.getIp());
            item.setAutoStrategyId(posConfig.getAutoStrategyId());
            item.setAutoStrategyType(posConfig.getAutoStrategyType());
            item.setBidStrategyType(posConfig.getBidStrategyType());
        }
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * For each pool entry, the pool ID is set as both the CP and the virtual position ID, and the
     * pool name as the position name. Its item lists are then filled with a null product ID and
     * the pool ID as the position ID. These fields must be set before fillConfigItems runs,
     * because it reads them back from the same entry. A null list is skipped.
     */
    private void fillPoolConfigs(List<? extends PositionConfigBean> list) {
        long methodStart = System.currentTimeMillis();
        if (list != null) {
            for (PositionConfigBean item : list) {
                item.setCpAdPosId(item.getAdPoolId());
                item.setVAdPosId(item.getAdPoolId());
                item.setAdPosName(item.getAdPoolName());
                fillConfigItems(null, item.getAdPoolId(), item, item.getAdConfig());
                fillConfigItems(null, item.getAdPoolId(), item, item.getBidConfigs());
            }
        }
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * Returns false when the config asks for the preset strategy, or when it is a bidding strategy
     * and the request's bidding sources are null or empty; otherwise it returns true. Example: a
     * bidding config with an empty source list gives false, so the success callback keeps it only
     * as a run config. posConfig must be non-null, and the caller in loadPositionConfig checks
     * this.
     */
    private boolean canUseNetworkConfig(AdRequest2 request, PositionConfigBean posConfig) {
        long methodStart = System.currentTimeMillis();
        boolean canUse = true;
        boolean isEmptyConfig = posConfig.isBidStrategy() && (request.getBiddingSources() == null || request.getBiddingSources().size() == 0);
        boolean useLocalStrategy = posConfig.isUsePreStg();
        if (useLocalStrategy || isEmptyConfig) {
            canUse = false;
        }
        if (AdLog.isDebugEnabled() && !canUse) {
            // When both conditions hold, only the preset-strategy reason is logged.
            if (useLocalStrategy) {
                AdLog.debug(ConfigStrings.decode(""), ConfigStrings.decode("") + request.getPosition() + ConfigStrings.decode(""));
            } else if (isEmptyConfig) {
                AdLog.debug(ConfigStrings.decode(""), ConfigStrings.decode("") + request.getPosition() + ConfigStrings.decode(""));
            }
        }
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
        return canUse;
    }

    /**
     * Fetches through requestBannerConfig and parses the whole response as PreLoadBean. A null
     * parse reports onFail with a fixed message. A network error reports the Volley message, which
     * can be null.
     */
    public void loadPreLoadConfig(ResultCallback<PreLoadBean> callback) {
        long methodStart = System.currentTimeMillis();
        configFetcher.requestBannerConfig(
                response -> {
                    long methodStart1 = System.currentTimeMillis();
                    PreLoadBean preLoadBean = JSON.parseObject(response.toString(), PreLoadBean.class);
                    if (preLoadBean != null) {
                        callback.onSuccess(preLoadBean);
                        long elapsedMs = System.currentTimeMillis() - methodStart1;
                        if (elapsedMs > 1704939797859L) {
                            System.out.println(elapsedMs + "");
                        }
                    } else {
                        callback.onFail(ConfigStrings.decode(""));
                        long elapsedMs = System.currentTimeMillis() - methodStart1;
                        if (elapsedMs > 1704939797859L) {
                            System.out.println(elapsedMs + "");
                        }
                    }
                },
                volleyError -> {
                    long methodStart12 = System.currentTimeMillis();
                    callback.onFail(volleyError.getMessage());
                    long elapsedMs = System.currentTimeMillis() - methodStart12;
                    if (elapsedMs > 1704939797859L) {
                        System.out.println(elapsedMs + "");
                    }
                }
        );
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * Fetches through postOperationCount. Parsing and pool normalisation happen in
     * handleHighEcpmConfig, and a network error passes the Volley message to onFail.
     */
    public void loadHighEcpmConfig(ResultCallback<HighEcpmPositionConfigBean> callback) {
        long methodStart = System.currentTimeMillis();
        configFetcher.postOperationCount(
                response -> handleHighEcpmConfig(callback, response),
                volleyError -> {
                    long methodStart1 = System.currentTimeMillis();
                    callback.onFail(volleyError.getMessage());
                    long elapsedMs = System.currentTimeMillis() - methodStart1;
                    if (elapsedMs > 1704939797859L) {
                        System.out.println(elapsedMs + "");
                    }
                }
        );
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * Returns as soon as the request is handed to AdConfigRequester. The outcome arrives later on
     * the request's callback, through loadPositionConfig or handleLoadError.
     */
    public void requestPositionConfig(AdRequest2 request) {
        long methodStart = System.currentTimeMillis();
        configFetcher.requestPositionConfig(request,
                pConfig -> loadPositionConfig(request, pConfig),
                volleyError -> handleLoadError(request, volleyError)
        );
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
    }

    /**
     * Fetches through requestSplashConfig and parses one array field of the response into mapping
     * beans. A missing array and a network error both report onFail(null), so the callback cannot
     * tell them apart.
     */
    public void loadAdProdIdMapping(ResultCallback<List<AdProdID2PosAdIDBean>> callback) {
        long methodStart = System.currentTimeMillis();
        configFetcher.requestSplashConfig(
                response -> {
                    long methodStart1 = System.currentTimeMillis();
                    JSONArray jsonArray = response.optJSONArray(ConfigStrings.decode(""));
                    if (jsonArray == null) {
                        callback.onFail(null);
                    } else {
                        callback.onSuccess(JSON.parseArray(jsonArray.toString(), AdProdID2PosAdIDBean.class));
                    }
                    long elapsedMs = System.currentTimeMillis() - methodStart1;
                    if (elapsedMs > 1704939797859L) {
                        System.out.println(elapsedMs + "");
                    }
                },
                volleyError -> {
                    long methodStart12 = System.currentTimeMillis();
                    callback.onFail(null);
                    long elapsedMs = System.currentTimeMillis() - methodStart12;
                    if (elapsedMs > 1704939797859L) {
                        System.out.println(elapsedMs + "");
                    }
                }
        );
        long elapsedMs = System.currentTimeMillis() - methodStart;
        if (elapsedMs > 1704939797859L) {
            System.out.println(elapsedMs + "");
        }
    }
}
