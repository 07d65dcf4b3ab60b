// Stand-in for the Mintegral SDK (com.mbridge.msdk.out.NativeListener): callbacks of a native ad handler.
package com.mbridge.msdk.out;

import java.util.List;

public class NativeListener {
    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Campaign> frames);

        void onLoggingImpression(int adSourceType);
    }
}
