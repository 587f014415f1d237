/*
 * Pairs one adProdID with one posAdID as a plain holder; both start null until set through the
 * setters.
 */
package com.yao.guang.adcore.ad.loader.config;

public class AdProdID2PosAdIDBean {

    private String adProdID;
    private String posAdID;

    public String getAdProdID() {
        return adProdID;
    }

    public void setAdProdID(String adProdID) {
        this.adProdID = adProdID;
    }

    public String getPosAdID() {
        return posAdID;
    }

    public void setPosAdID(String posAdID) {
        this.posAdID = posAdID;
    }
}
