// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdInteractionListener): events of a registered native ad.
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGNativeAdInteractionListener extends PAGAdInteractionListener {
}
