// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.banner.PAGBannerAdLoadListener): result of a banner load.
package com.bytedance.sdk.openadsdk.api.banner;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGBannerAdLoadListener extends PAGLoadListener<PAGBannerAd> {
}
