// Stand-in for the Lorrera SDK (com.lorrera): interstitial events.
package com.lorrera.sdk.callback;

import com.lorrera.sdk.Key;

public interface iInterstitialCallback {
    void onLoadedAdInfo(boolean result, String errorMessage);

    void onClickEvent(Key.INTERSTITIAL_KEYCODE keyCode);

    void onOpened();

    void onFailOpened();
}
