// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest): an interstitial request.
package com.bytedance.sdk.openadsdk.api.interstitial;

public class PAGInterstitialRequest {
}
