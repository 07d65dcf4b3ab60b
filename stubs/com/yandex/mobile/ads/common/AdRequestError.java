// Stand-in for Yandex Mobile Ads (com.yandex.mobile.ads.common.AdRequestError): code and description of a failed load.
package com.yandex.mobile.ads.common;

public class AdRequestError {
    /** Code of a load that found no ad. */
    public static final int CODE_NO_FILL = 4;

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
