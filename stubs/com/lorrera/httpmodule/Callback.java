// Stand-in for the Lorrera SDK (com.lorrera): result of an HTTP call (on the HTTP thread).
package com.lorrera.httpmodule;

import java.io.IOException;

public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, MobonResponse response);
}
