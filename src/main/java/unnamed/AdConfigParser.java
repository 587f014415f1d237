/*
 * Turns the server's protobuf config answer into a PositionConfigBean. parse copies the position's
 * scalar fields one by one, then builds both item lists through parseItems. The result is a new
 * bean with no link back to the protobuf message.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;

import java.util.ArrayList;
import java.util.List;

public class AdConfigParser {

    /**
     * Leaves adPoolId, adPoolName, localCacheConfig and useLocalStgReason at their defaults,
     * because the answer's fields for them are not read here.
     */
    public static PositionConfigBean parse(AdConfigProto.AdConfigResp resp) {
        PositionConfigBean config = new PositionConfigBean();
        config.setVAdPosId(resp.getVAdPosId());
        config.setVadPosName(resp.getVadPosName());
        config.setStgId(resp.getStgId());
        config.setStgName(resp.getStgName());
        config.setCrowdId(resp.getCrowdId());
        config.setModuleId(resp.getModuleId());
        config.setModuleName(resp.getModuleName());
        config.setCpAdPosId(resp.getCpAdPosId());
        config.setAdPosName(resp.getAdPosName());
        config.setAdPositionType(resp.getAdPositionType());
        config.setAdPositionTypeName(resp.getAdPositionTypeName());
        config.setShowLimit(resp.getShowLimit());
        config.setEcpmLimit(resp.getEcpmLimit());
        config.setMuted(resp.getMuted());
        config.setIp(resp.getIp());
        config.setAutoStrategyId(resp.getAutoStrategyId());
        config.setAutoStrategyType(resp.getAutoStrategyType());
        config.setBidStrategyType(resp.getBidStrategyType());
        config.setUsePreStg(resp.getUsePreStg());
        config.setAdConfig(parseItems(resp.getAdConfigList()));
        config.setBidConfigs(parseItems(resp.getBidConfigsList()));
        return config;
    }

    /**
     * Always returns a new ArrayList, so an empty repeated field gives an empty list rather than
     * null. An empty list still counts as empty in PositionConfigBean.isEmpty.
     */
    private static ArrayList<PositionConfigBean.PositionConfigItem> parseItems(List<AdConfigProto.AdConfigItem> items) {
        ArrayList<PositionConfigBean.PositionConfigItem> result = new ArrayList<>();
        for (AdConfigProto.AdConfigItem item : items) {
            // Copies only adPlatform and adId; every other item field stays null or zero.
            PositionConfigBean.PositionConfigItem configItem = new PositionConfigBean.PositionConfigItem();
            configItem.setAdPlatform(item.getAdPlatform());
            configItem.setAdId(item.getAdId());
            result.add(configItem);
        }
        return result;
    }
}
