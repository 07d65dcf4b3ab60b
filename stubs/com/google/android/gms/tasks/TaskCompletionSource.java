// Stand-in for Google Play services Tasks (com.google.android.gms:play-services-tasks): the producer side of a Task.
package com.google.android.gms.tasks;

/**
 * Unlike the real class, this stub has no constructor that takes a CancellationToken.
 */
public class TaskCompletionSource<TResult> {

    private final Task<TResult> task = new Task<TResult>() {
    };

    public Task<TResult> getTask() {
        return task;
    }

    public void setResult(TResult result) {
        if (!task.finish(result, null, false)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetResult(TResult result) {
        return task.finish(result, null, false);
    }

    public void setException(Exception e) {
        if (!task.finish(null, e, false)) throw new IllegalStateException("Task is already complete");
    }

    public boolean trySetException(Exception e) {
        return task.finish(null, e, false);
    }
}
