// Stand-in for LINE FiveAd (com.five_corp.ad): app-wide settings: app id and test flag.
package com.five_corp.ad;

public class FiveAdConfig {
    public final String appId;
    public boolean isTest;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
