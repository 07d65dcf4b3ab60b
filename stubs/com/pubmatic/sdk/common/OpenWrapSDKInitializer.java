// Stand-in for PubMatic OpenWrap (com.pubmatic.sdk): holder of the init listener.
package com.pubmatic.sdk.common;

public final class OpenWrapSDKInitializer {
    private OpenWrapSDKInitializer() {}

    public interface Listener {
        void onSuccess();

        void onFailure(POBError error);
    }
}
