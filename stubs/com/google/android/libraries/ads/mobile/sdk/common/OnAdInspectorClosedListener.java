// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): ad inspector close listener.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
