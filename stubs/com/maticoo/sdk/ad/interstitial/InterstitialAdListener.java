// Stand-in for the Maticoo SDK (com.maticoo.sdk.ad.interstitial.InterstitialAdListener): events of an interstitial placement.
package com.maticoo.sdk.ad.interstitial;

import com.zmaticoo.sdk.base.common.MaticooIds;
import com.zmaticoo.sdk.flow.model.ComponentError;

/**
 * Every callback is empty; subclasses override only needed events.
 */
public abstract class InterstitialAdListener {
    public void onAdLoadSuccess(MaticooIds ids) {
    }

    public void onAdLoadFailed(MaticooIds ids, ComponentError error) {
    }

    public void onAdDisplayed(MaticooIds ids) {
    }

    public void onAdDisplayFailed(MaticooIds ids, ComponentError error) {
    }

    public void onAdClicked(MaticooIds ids) {
    }

    public void onAdClosed(MaticooIds ids) {
    }

    public void onAdSkip(MaticooIds ids) {
    }
}
