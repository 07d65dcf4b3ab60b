// Stand-in for the Lorrera SDK (com.lorrera): banner and native ad events.
package com.lorrera.sdk.callback;

public interface iBannerCallback {
    void onLoadedAdInfo(boolean result, String errorMessage);

    void onAdClicked();
}
