// Stand-in for Unity LevelPlay (com.unity3d.mediation): information on a served ad.
package com.unity3d.mediation;

public final class LevelPlayAdInfo {
    private final String adUnitId;
    private final String adFormat;

    public LevelPlayAdInfo(String adUnitId, String adFormat) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getAdFormat() {
        return adFormat;
    }

    /**
     * Fixed here, unlike LevelPlay, which names the serving network.
     */
    public String getAdNetwork() {
        return "LevelPlay";
    }
}
