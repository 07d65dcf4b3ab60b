// Stand-in for the Lorrera SDK (com.lorrera): events of one mediation adapter.
package com.lorrera.manager;

public interface MediationAdListener {
    void onAdLoaded();

    void onAdFailedToLoad(String error);

    void onAdDisplayed();

    void onAdFailedToOpen(String error, String adapterName);

    void onAdClosed();

    void onAdClicked();

    void onAdComplete();
}
