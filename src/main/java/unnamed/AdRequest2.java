/*
 * Describes one config request. The position, sessionId and callback are fixed at construction.
 * Every other setting has a setter that returns this, so calls can be chained, for example new
 * AdRequest2(p, s, cb).setAdProductId(id).setNoFallback(true). Settings left unset stay null, 0 or
 * false.
 */
package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A request for a position's ad config.
 */
public class AdRequest2 {

    private final String position;
    private final String sessionId;
    /**
     * The receiver of this request's answer; it is held as given and may be null if the caller
     * passed null.
     */
    private final ConfigCallback callback;
    private String adProductId;
    private List<String> biddingSources;
    /**
     * Both type numbers default to 0 when their setters are never called.
     */
    private int realTimeBidType;
    private int stgType;
    /**
     * A boxed Double, so null means no cache price was set, which is different from an explicit
     * 0.0.
     */
    private Double cachePrice;
    /**
     * The map is stored by reference; later changes the caller makes to it show through
     * getMaxBidEcpmMap.
     */
    private Map<String, Double> maxBidEcpmMap;
    private boolean noFallback;

    public AdRequest2(String position, String sessionId, ConfigCallback callback) {
        this.position = position;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    public String getPosition() {
        return position;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ConfigCallback getCallback() {
        return callback;
    }

    public String getAdProductId() {
        return adProductId;
    }

    public AdRequest2 setAdProductId(String adProductId) {
        this.adProductId = adProductId;
        return this;
    }

    /**
     * @return the ad sources that take part in bidding; null or empty when none does
     */
    public List<String> getBiddingSources() {
        return biddingSources;
    }

    public AdRequest2 setBiddingSources(List<String> biddingSources) {
        this.biddingSources = biddingSources;
        return this;
    }

    public int getRealTimeBidType() {
        return realTimeBidType;
    }

    public AdRequest2 setRealTimeBidType(int realTimeBidType) {
        this.realTimeBidType = realTimeBidType;
        return this;
    }

    public int getStgType() {
        return stgType;
    }

    public AdRequest2 setStgType(int stgType) {
        this.stgType = stgType;
        return this;
    }

    public Double getCachePrice() {
        return cachePrice;
    }

    public AdRequest2 setCachePrice(Double cachePrice) {
        this.cachePrice = cachePrice;
        return this;
    }

    public Map<String, Double> getMaxBidEcpmMap() {
        return maxBidEcpmMap;
    }

    public AdRequest2 setMaxBidEcpmMap(Map<String, Double> maxBidEcpmMap) {
        this.maxBidEcpmMap = maxBidEcpmMap;
        return this;
    }

    /**
     * @return true when a failed request must not fall back to the saved config
     */
    public boolean isNoFallback() {
        return noFallback;
    }

    public AdRequest2 setNoFallback(boolean noFallback) {
        this.noFallback = noFallback;
        return this;
    }
}
