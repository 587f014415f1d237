/*
 * Exercises the config loaders against a local server: raw JSON posts, protobuf position-config
 * requests, fallback to a saved strategy when the server fails, and the JSON high-eCPM pool and
 * product-mapping loads. setUp points the app runtime at a fresh server and tearDown stops it.
 * Results arrive asynchronously, so each test captures them in an AtomicReference and waits for
 * them with await. takeBody reads a body the server received, which lets a test check what the
 * client sent.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.LocalConfigServer.await;

import android.app.Application;

import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto.AdConfigItem;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto.AdConfigRequest;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto.AdConfigResp;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.base.net.YGServerError;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigLoaderTest {

    private Application app;
    private LocalConfigServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LocalConfigServer();
        AppRuntime.init(app, server.url(), false, false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Records whichever outcome arrives: the failure code as an Integer or the loaded config. A
     * test tells the two apart by type.
     */
    private static class Recorder implements ConfigCallback {
        final AtomicReference<Object> result = new AtomicReference<>();

        @Override
        public void onFailure(int code, String message) {
            result.set(code);
        }

        @Override
        public void onSuccess(PositionConfigBean config) {
            result.set(config);
        }
    }

    /**
     * Loads a position's config, the server answering with the given config, or with an HTTP 500 when none is given.
     */
    private Object loadConfig(String position, AdConfigResp.Builder answer) throws Exception {
        if (answer != null) {
            server.answer(200, answer.build().toByteArray());
        } else {
            // The 500 answer makes the loader report the failure code, or the saved config once a
            // strategy was saved for the position.
            server.answer(500, "{}".getBytes());
        }
        Recorder callback = new Recorder();
        // The request carries product id "prod", which each returned item is expected to carry as
        // its product id.
        AdConfigLoader.getInstance(app).requestPositionConfig(new AdRequest2(position, "session", callback).setAdProductId("prod"));
        return await(callback.result);
    }

    private static AdConfigResp.Builder config(String stgId) {
        // Each config gets one ad item whose id is built from the strategy id, so a test can tell
        // which strategy's items came back.
        return AdConfigResp.newBuilder().setStgId(stgId).addAdConfig(AdConfigItem.newBuilder().setAdId("ad-" + stgId));
    }

    @Test
    public void postAdRequestSendsItsBodyAndHandsOnTheAnswer() throws Exception {
        server.answer("{\"ok\":1}");
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        // Errors are ignored here; only the sent body and the answer are checked.
        new AdConfigRequester(app).postAdRequest("pos-post", "session", answer::set, error -> { });
        // The body's keys are hidden (empty) strings, so each value replaces the one before: the operation count is last.
        JSONObject body = new JSONObject(new String(server.takeBody()));
        assertEquals(OperationCounter.getInstance().getCount(), body.getLong(""));
        assertEquals(1, await(answer).getInt("ok"));
    }

    @Test
    public void positionConfigComesBackWithItsItemsFilled() throws Exception {
        PositionConfigBean config = (PositionConfigBean) loadConfig("pos-items", AdConfigResp.newBuilder()
                .setStgId("stg-1").setVAdPosId("v-1").setAdPosName("Banner").addAdConfig(AdConfigItem.newBuilder().setAdId("ad-1")));
        // Decoding the sent body as an AdConfigRequest checks that the position and session id
        // went out in protobuf form.
        AdConfigRequest sent = AdConfigRequest.parseFrom(server.takeBody());
        assertEquals("pos-items", sent.getPosition());
        assertEquals("session", sent.getSessionId());
        PositionConfigBean.PositionConfigItem item = config.getAdConfig().get(0);
        assertEquals("ad-1", item.getAdId());
        assertEquals("pos-items", item.getAdPositionID());
        assertEquals("prod", item.getAdProductID());
        assertEquals("stg-1", item.getStgId());
        assertEquals("v-1", item.getVAdPosId());
        assertEquals("Banner", item.getAdPosName());
        // A config that came from the server is not flagged as a local cache config.
        assertFalse(config.isLocalCacheConfig());
    }

    @Test
    public void errorsFallBackToTheSavedStrategy() throws Exception {
        // The 503 answer is expected to reach the error listener as a YGServerError carrying that
        // status, through serverError in the request builder.
        server.answer(503, "{}".getBytes());
        AtomicReference<Object> error = new AtomicReference<>();
        new AdConfigRequester(app).postAdRequest("pos-error", "session", response -> { }, error::set);
        assertEquals(503, ((YGServerError) await(error)).getErrorCode());
        // The body is taken only to clear it before the next request, whose body is read later.
        server.takeBody();

        // With nothing saved for this position, the HTTP 500 reaches the callback as failure code
        // 500.
        assertEquals(500, loadConfig("pos-unsaved", null));
        server.takeBody();

        loadConfig("pos-saved", config("stg-saved"));
        // The first successful load sends an empty previous strategy id. Afterwards "stg-saved" is
        // sent as the previous id. When the server fails, that saved strategy is returned as the
        // config, flagged as local cache.
        assertEquals("", AdConfigRequest.parseFrom(server.takeBody()).getPreStgId());
        PositionConfigBean fallback = (PositionConfigBean) loadConfig("pos-saved", null);
        assertEquals("stg-saved", AdConfigRequest.parseFrom(server.takeBody()).getPreStgId());
        assertEquals("stg-saved", fallback.getStgId());
        assertTrue(fallback.isLocalCacheConfig());

        // With usePreStg set, the answer's new strategy is not used. The loader gives back the
        // saved strategy and its items, so the first ad id is "ad-stg-saved".
        PositionConfigBean previous = (PositionConfigBean) loadConfig("pos-saved", config("stg-new").setUsePreStg(true));
        assertEquals("stg-saved", previous.getStgId());
        assertEquals("ad-stg-saved", previous.getAdConfig().get(0).getAdId());
    }

    @Test
    public void highEcpmPoolsAndTheProductMappingComeBackFilled() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        ResultCallback<Object> callback = new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object value) {
                result.set(value);
            }

            @Override
            public void onFail(String message) {
                result.set("failed");
            }
        };
        // The JSON names one pool with one ad. The pool id is expected to become both the pool's
        // cpAdPosId and its ad's position id.
        server.answer("{\"poolConfigs\":[{\"adPoolId\":\"pool-1\",\"adPoolName\":\"Pool\",\"adConfig\":[{\"adId\":\"ad-1\"}]}]}");
        // The raw cast lets one Object callback serve both the high-eCPM load and the mapping
        // load.
        AdConfigLoader.getInstance(app).loadHighEcpmConfig((ResultCallback) callback);
        PositionConfigBean pool = ((HighEcpmPositionConfigBean) await(result)).poolConfigs.get(0);
        assertEquals("pool-1", pool.getCpAdPosId());
        assertEquals("Pool", pool.getAdPosName());
        assertEquals("pool-1", pool.getAdConfig().get(0).getAdPositionID());

        // Cleared so the next await does not return the previous answer.
        result.set(null);
        server.answer("{\"\":[{\"adProdID\":\"prod\",\"posAdID\":\"pos\"}]}");
        AdConfigLoader.getInstance(app).loadAdProdIdMapping((ResultCallback) callback);
        AdProdID2PosAdIDBean mapping = ((List<AdProdID2PosAdIDBean>) await(result)).get(0);
        assertEquals("prod", mapping.getAdProdID());
        assertEquals("pos", mapping.getPosAdID());

        result.set(null);
        // An empty JSON object gives no mapping, and onFail is expected instead of onSuccess.
        server.answer("{}");
        AdConfigLoader.getInstance(app).loadAdProdIdMapping((ResultCallback) callback);
        assertEquals("failed", await(result));
    }
}
