/*
 * Collects a price and a cache note for one load through separate setters; neither has a getter,
 * so toString is the only way they come back out.
 */
package unnamed;

/**
 * The statistics of one ad load.
 */
public class AdRequest {

    private double price;
    private String cacheInfo;

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCacheInfo(String cacheInfo) {
        this.cacheInfo = cacheInfo;
    }

    @Override
    public String toString() {
        return "AdRequest{price=" + price + ", cacheInfo=" + cacheInfo + "}";
    }
}
