// Stand-in for the Lorrera SDK (com.lorrera): events of a mediation run.
package com.lorrera.manager;

import com.lorrera.adapters.AdapterObject;

public interface iMobonMediationCallback {
    void onAdAdapter(AdapterObject adapterObject);

    void onLoadedAdData(String adData, AdapterObject adapterObject);

    void onAdRequest(String adapterName);

    void onAdFailedAdapterName(String adapterName);

    void onAdFailedToLoad(AdapterObject adapterObject, String error);

    void onAdImpression();

    void onAdClicked();

    void onAdComplete();

    void onAdCancel();

    void onAdDisplayed();

    void onAdClosed();

    void onAdSkip();

    void onAppFinish();

    void onAdFailedToOpen();
}
