// Stand-in for Tappx (com.tappx.sdk.android.TappxAdError): why a banner load failed.
package com.tappx.sdk.android;

public enum TappxAdError {
    NO_FILL,
    DEVELOPER_ERROR,
    INTERNAL_ERROR
}
