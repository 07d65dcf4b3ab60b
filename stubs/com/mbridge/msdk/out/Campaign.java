// Stand-in for the Mintegral SDK (com.mbridge.msdk.out.Campaign): the assets of one loaded native ad (plain strings; the image url is empty, no network).
package com.mbridge.msdk.out;

public class Campaign {
    private final String appName;

    public Campaign(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getImageUrl() {
        return "";
    }

    public int getVideoLength() {
        return 0;
    }

    public int getAdchoiceSizeWidth() {
        return 20;
    }

    public int getAdchoiceSizeHeight() {
        return 20;
    }
}
