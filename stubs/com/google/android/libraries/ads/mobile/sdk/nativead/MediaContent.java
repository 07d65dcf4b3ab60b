// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): the main media of a native ad.
package com.google.android.libraries.ads.mobile.sdk.nativead;

/** The placeholder's media is a still image, not a video. */
public class MediaContent {
    MediaContent() {
    }

    public boolean getHasVideoContent() {
        return false;
    }
}
