/*
 * Serves each position's config from two layers: an in-memory map for this process, then JSON
 * saved in preferences. saveConfig fills both layers and also records the config's stgId under a
 * separate key that hasPreStgId and getPreStgId read. removeRunConfig clears only the memory
 * layer. Every preference access goes through AppRuntime.getContext, so AppRuntime.init must run
 * first.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The position configs in force: the one kept for each position in this run, and the saved local one,
 * which survives a restart in the SDK's preferences.
 */
public class ConfigCache {

    private static final String PREFS_NAME = "ad_position_config";
    private static final String CONFIG_KEY = "config_";
    private static final String PRE_STG_ID_KEY = "pre_stg_id_";

    /**
     * Uses ConcurrentHashMap, which rejects null values, so putRunConfig or saveConfig with a null
     * config throws before anything is written.
     */
    private static final Map<String, PositionConfigBean> runConfigs = new ConcurrentHashMap<>();

    /**
     * Builds a new PreferenceStore on each call. It dereferences the AppRuntime instance, so it
     * fails if init has not run.
     */
    private static PreferenceStore store() {
        return new PreferenceStore(AppRuntime.getContext(), PREFS_NAME);
    }

    public static AdConfig getCurrent() {
        return AdConfig.getInstance();
    }

    /**
     * Checks the run map first and only then the saved JSON. A saved hit is parsed anew on each
     * call and is not put into the run map.
     */
    public static PositionConfigBean getConfig(String position) {
        PositionConfigBean config = runConfigs.get(position);
        if (config != null) {
            return config;
        }
        String saved = store().readString(CONFIG_KEY + position);
        return TextUtils.isEmpty(saved) ? null : JSON.parseObject(saved, PositionConfigBean.class);
    }

    /**
     * The saved copy stays in place, so getConfig for the same position still returns the parsed
     * saved config.
     */
    public static void removeRunConfig(String position) {
        runConfigs.remove(position);
    }

    public static void putRunConfig(String position, PositionConfigBean config) {
        runConfigs.put(position, config);
    }

    public static void saveConfig(String position, PositionConfigBean config) {
        putRunConfig(position, config);
        PreferenceStore store = store();
        store.writeString(CONFIG_KEY + position, JSON.toJSONString(config));
        store.writeString(PRE_STG_ID_KEY + position, config.getStgId());
    }

    public static boolean hasPreStgId(String position) {
        // TextUtils.isEmpty treats both null and an empty string as absent, so either gives false
        // here.
        return !TextUtils.isEmpty(getPreStgId(position));
    }

    public static String getPreStgId(String position) {
        return store().readString(PRE_STG_ID_KEY + position);
    }
}
