// Stand-in for MobileFuse (com.mobilefuse.sdk.SdkInitListener): result of initialization.
package com.mobilefuse.sdk;

public interface SdkInitListener {
    void onInitSuccess();

    void onInitError();
}
