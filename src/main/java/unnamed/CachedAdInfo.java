/*
 * Holds a position id, its eCPM and the ad object in final fields; the ad reference is stored as
 * given.
 */
package unnamed;

public class CachedAdInfo {

    public final int adPositionId;
    public final double ecpm;
    public final Object ad;

    public CachedAdInfo(int adPositionId, double ecpm, Object ad) {
        this.adPositionId = adPositionId;
        this.ecpm = ecpm;
        this.ad = ad;
    }
}
