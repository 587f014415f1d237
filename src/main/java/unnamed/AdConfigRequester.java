/*
 * Builds endpoint URLs for ad configuration calls and sends them as POST requests. Splash, banner,
 * ad-position and operation-count calls go through PostRequestBuilder with JSON bodies. Position
 * config goes through ProtoRequestBuilder as an AdConfigRequest message. Each request method picks
 * a path from AppRuntime's test-mode flag and passes it to buildUrl, which joins UrlBuilder's
 * host, getBaseUrl() and that path; it then fills a body and calls send(). Results and failures
 * reach the caller's Volley listeners. The inputs the requests share come from outside: the
 * operation count, the network type and ConfigCache's per-position preStgId; the class declares no
 * mutable fields of its own.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

public class AdConfigRequester extends BaseAdRequest {

    private static final String TAG = ConfigStrings.decode("");

    public AdConfigRequester(Context context) {
        super(context);
    }

    /**
     * 获取基础请求 URL
     */
    @Override
    public String getBaseUrl() {
        // The start and end readings bracket the work. The elapsed difference is printed only when
        // it exceeds the 1704939797859L threshold, so normal timing writes nothing to stdout. The
        // same pattern recurs in every method below and in the response lambda.
        long startTime = System.currentTimeMillis();
        String result = ConfigStrings.decode("");
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1704939797859L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * 构建完整的 URL
     *
     * @param path 路径
     * @return 完整的 URL
     */
    @Override
    public String buildUrl(String path) {
        long startTime = System.currentTimeMillis();
        // getBaseUrl() is called on every build, so an override of it in a subclass changes every
        // endpoint this class produces. The host is fetched from UrlBuilder at each call.
        String result = UrlBuilder.buildUrl(UrlBuilder.getHost(), getBaseUrl(), path);
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1704939797859L) { System.out.println(elapsed + ""); }
        return result;
    }

    public void requestSplashConfig(final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        final String url;
        // The flag is read per call, so switching test mode affects the next request without
        // recreating this object.
        if (AppRuntime.getInstance().isTestMode()) {
            url = buildUrl(ConfigStrings.decode(""));
        } else {
            url = buildUrl(ConfigStrings.decode(""));
        }

        // This method adds no fields to the body; the request is just the POST to the chosen URL.
        JSONObject requestBody = new JSONObject();

        // DefaultRetryPolicy(15000, 3, DEFAULT_BACKOFF_MULT) means a 15 s first timeout and up to
        // three retries, so four attempts in all. With Volley's default multiplier of 1, each
        // retry doubles the timeout: 15 s, 30 s, 60 s, 120 s. Nothing here catches exceptions, so
        // a failure in build() or send() reaches the caller rather than errorListener.
        final PostRequestBuilder requestBuilder = PostRequestBuilder.newBuilder(AppRuntime.getContext())
                .url(url)
                .body(requestBody)
                .listener(listener)
                .errorListener(errorListener)
                .method(Request.Method.POST)
                .retryPolicy(new DefaultRetryPolicy(15000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                .build();
        requestBuilder.send();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1704939797859L) { System.out.println(elapsed + ""); }
    }

    public void requestBannerConfig(final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        final String url;
        if (AppRuntime.getInstance().isTestMode()) {
            url = buildUrl(ConfigStrings.decode(""));
        } else {
            url = buildUrl(ConfigStrings.decode(""));
        }

        // Mirrors requestSplashConfig: an empty body, the same retry policy and no exception
        // handling.
        JSONObject requestBody = new JSONObject();

        final PostRequestBuilder requestBuilder = PostRequestBuilder.newBuilder(AppRuntime.getContext())
                .url(url)
                .body(requestBody)
                .listener(listener)
                .errorListener(errorListener)
                .method(Request.Method.POST)
                .retryPolicy(new DefaultRetryPolicy(15000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                .build();
        requestBuilder.send();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1704939797859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * errorListener must be non-null, because the catch block calls it directly.
     */
    public void postAdRequest(String adPositionId, String sessionId, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        final String url;
        if (AppRuntime.getInstance().isTestMode()) {
            url = buildUrl(ConfigStrings.decode(""));
        } else {
            url = buildUrl(ConfigStrings.decode(""));
        }

        // 构建请求体
        try {
            JSONObject requestBody = new JSONObject();
            requestBody.put(ConfigStrings.decode(""), adPositionId);
            requestBody.put(ConfigStrings.decode(""), sessionId);
            requestBody.put(ConfigStrings.decode(""), NetworkTypeUtil.getNetworkType(AppRuntime.getContext()));
            requestBody.put(ConfigStrings.decode(""), OperationCounter.getInstance().getCount());

            // preStgId is included only when ConfigCache holds one for this position. Otherwise
            // the key is absent from the body, and a debug line keyed by the position id is logged
            // instead.
            if (ConfigCache.hasPreStgId(adPositionId)) {
                requestBody.put(ConfigStrings.decode(""), ConfigCache.getPreStgId(adPositionId));
            } else {
                AdLog.debug(ConfigStrings.decode("") + adPositionId,
                        ConfigStrings.decode("") + adPositionId +
                                ConfigStrings.decode(""));
            }

            // The flag is added only if the version lookup is non-null and its versionCode is at
            // least 220. For example, 219 omits the key and 220 sends true. A null lookup is
            // treated like an older version.
            SdkVersionUtil.SdkVersion sdkVersion = SdkVersionUtil.getVersion(ConfigStrings.decode(""));
            if (sdkVersion != null && sdkVersion.versionCode >= 220) {
                requestBody.put(ConfigStrings.decode(""), true);
            }

            final PostRequestBuilder requestBuilder = PostRequestBuilder.newBuilder(AppRuntime.getContext())
                    .url(url)
                    .body(requestBody)
                    .listener(listener)
                    .errorListener(errorListener)
                    .method(Request.Method.POST)
                    .retryPolicy(new DefaultRetryPolicy(15000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                    .build();
            requestBuilder.send();
        } catch (Exception e) {
            // An exception from a JSON put or from building the request is wrapped in a
            // VolleyError. Callers therefore see it on the same path as a network failure, and the
            // timing block still runs afterwards.
            errorListener.onErrorResponse(new VolleyError(e));
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1704939797859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 请求广告位配置
     */
    public void requestPositionConfig(AdRequest2 request, final Response.Listener<PositionConfigBean> listener, final Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        final String url = AppRuntime.getInstance().isTestMode() ? buildUrl(ConfigStrings.decode("")) : buildUrl(ConfigStrings.decode(""));

        // request must be non-null, since its getters are read here with no catch around them.
        // realtimeBid is set to true whatever the request says, and the operation count is cast to
        // int before it is stored.
        AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(ProtoValueUtil.of(request.getPosition()))
                .setSessionId(ProtoValueUtil.of(request.getSessionId()))
                .setRealtimeBid(true)
                .setNetworkType(ProtoValueUtil.of(NetworkTypeUtil.getNetworkType(AppRuntime.getContext())))
                .setOperationCount((int) OperationCounter.getInstance().getCount())
                .setRealTimeBidType(request.getRealTimeBidType());

        // preStgId
        if (ConfigCache.hasPreStgId(request.getPosition())) {
            builder.setPreStgId(ProtoValueUtil.of(ConfigCache.getPreStgId(request.getPosition())));
        } else {
            AdLog.debug(ConfigStrings.decode("") + request.getPosition(),
                    ConfigStrings.decode("") + request.getPosition() +
                            ConfigStrings.decode(""));
        }

        SdkVersionUtil.SdkVersion sdkVersion = SdkVersionUtil.getVersion(ConfigStrings.decode(""));
        if (sdkVersion != null && sdkVersion.versionCode >= 220) {
            builder.setBidSupport(true);
        }

        // Optional fields are set only when they carry a value. stgType is set when it is
        // positive; 0 or a negative value leaves the field unset. cachePrice and the max-bid eCPM
        // map are set when they are non-null.
        if (request.getStgType() > 0) {
            builder.setStgType(request.getStgType());
        }

        if (request.getCachePrice() != null) {
            builder.setCachePrice(request.getCachePrice());
        }

        if (request.getMaxBidEcpmMap() != null) {
            builder.putAllMaxBidEcpmMap(request.getMaxBidEcpmMap());
        }

        // No retry policy is passed to this builder, unlike the JSON calls. The response type is
        // fixed by AdConfigResp's default instance.
        final ProtoRequestBuilder requestBuilder = ProtoRequestBuilder.newBuilder(AppRuntime.getContext(), AdConfigProto.AdConfigResp.getDefaultInstance())
                .request(builder.build())
                .url(url)
                .method(Request.Method.POST)
                .listener(resp -> {
                    long responseStart = System.currentTimeMillis();
                    // With a null listener the response is dropped without parsing. Otherwise
                    // AdConfigParser turns the AdConfigResp into a PositionConfigBean before it is
                    // delivered.
                    if (listener != null) {
                        listener.onResponse(AdConfigParser.parse(resp));
                    }
                    long responseEnd = System.currentTimeMillis();
                    long responseElapsed = responseEnd - responseStart;
                    if (responseElapsed > 1704939797859L) {
                        System.out.println(responseElapsed + "");
                    }
                })
                .errorListener(errorListener)
                .build();
        requestBuilder.send();
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1704939797859L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 上报操作次数
     */
    public void postOperationCount(final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        final String url;
        if (AppRuntime.getInstance().isTestMode()) {
            url = buildUrl(ConfigStrings.decode(""));
        } else {
            url = buildUrl(ConfigStrings.decode(""));
        }

        // 构建请求体
        JSONObject requestBody = new JSONObject();
        try {
            // The body carries only the operation count, read at the moment of sending. A JSON or
            // build failure goes to errorListener instead of propagating.
            requestBody.put(ConfigStrings.decode(""), OperationCounter.getInstance().getCount());

            final PostRequestBuilder requestBuilder = PostRequestBuilder.newBuilder(AppRuntime.getContext())
                    .url(url)
                    .body(requestBody)
                    .listener(listener)
                    .errorListener(errorListener)
                    .method(Request.Method.POST)
                    .retryPolicy(new DefaultRetryPolicy(15000, 3, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT))
                    .build();
            requestBuilder.send();
        } catch (Exception e) {
            errorListener.onErrorResponse(new VolleyError(e));
        }
        long endTime = System.currentTimeMillis();
        long elapsed = endTime - startTime;
        if (elapsed > 1704939797859L) {
            System.out.println(elapsed + "");
        }
    }
}
