// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener): shown, clicked and dismissed events of an ad.
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
