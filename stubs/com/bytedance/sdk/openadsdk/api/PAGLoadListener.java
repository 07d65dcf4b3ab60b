// Stand-in for the Pangle SDK (com.bytedance.sdk.openadsdk.api.PAGLoadListener): the loaded ad, or the error code and message.
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(int code, String message);
}
