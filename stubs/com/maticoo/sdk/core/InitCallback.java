// Stand-in for the Maticoo SDK (com.maticoo.sdk.core.InitCallback): result of initialization.
package com.maticoo.sdk.core;

import com.zmaticoo.sdk.flow.model.ComponentError;

public abstract class InitCallback {
    public void onSuccess() {
    }

    public void onError(ComponentError error) {
    }
}
