// Stand-in for the Lorrera SDK (com.lorrera): result of an API request.
package com.lorrera.sdk.api.callbacks;

import java.io.IOException;

public interface LorreRaApiCallback {
    void onSuccess(String body);

    void onFailure(IOException e);
}
