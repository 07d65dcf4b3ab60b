// Stand-in for the Mintegral SDK (com.mbridge.msdk.out.SDKInitStatusListener): result of SDK initialization.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String errorMsg);
}
