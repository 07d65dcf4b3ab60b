// Stand-in for Cauly (com.fsn.cauly): ad request settings (app code).
package com.fsn.cauly;

public class CaulyAdInfo {
    private final String appCode;

    CaulyAdInfo(String appCode) {
        this.appCode = appCode;
    }

    public String getAppCode() {
        return appCode;
    }
}
