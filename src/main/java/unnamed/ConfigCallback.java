/*
 * Callback for a config request, answered with either an error code and message or the parsed
 * config.
 */
package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public interface ConfigCallback {

    void onFailure(int code, String message);

    void onSuccess(PositionConfigBean config);
}
