// Stand-in for the Lorrera SDK (com.lorrera): an HTTP call made by MobonHttpService.
package com.lorrera.httpmodule;

public interface Call {
    void enqueue(Callback callback);
}
