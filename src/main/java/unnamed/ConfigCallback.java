package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public interface ConfigCallback {

    void a(int code, String message);

    void c(PositionConfigBean config);
}
