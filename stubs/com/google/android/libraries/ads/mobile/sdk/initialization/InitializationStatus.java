// Stand-in for the Google Mobile Ads next-gen SDK (com.google.android.libraries.ads.mobile.sdk): the outcome of initialization.
package com.google.android.libraries.ads.mobile.sdk.initialization;

import java.util.Collections;
import java.util.Map;

/** No mediation adapters run here, so the adapter map is empty. */
public final class InitializationStatus {
    public Map<String, Object> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}
