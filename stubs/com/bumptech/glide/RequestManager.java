// Stand-in for Glide (com.github.bumptech.glide:glide): starts loads for one activity (or the app) and follows its start/stop.
package com.bumptech.glide;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** While stopped, finished loads wait and are delivered when the activity starts again, as Glide pauses its requests. */
public class RequestManager {
    final Glide glide;
    final Context context;
    private boolean paused;
    private final List<Runnable> waiting = new ArrayList<>();

    RequestManager(Glide glide, Context context, Activity activity) {
        this.glide = glide;
        this.context = context;
        if (activity != null) {
            activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { }
                @Override public void onActivityStarted(Activity a) { if (a == activity) onStart(); }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { if (a == activity) onStop(); }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                // On destroy only the held deliveries are dropped; Glide's manager also clears
                // every request it started.
                @Override public void onActivityDestroyed(Activity a) {
                    if (a != activity) return;
                    synchronized (RequestManager.this) {
                        waiting.clear();
                    }
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            });
        }
    }

    public RequestBuilder<Drawable> load(String string) {
        return new RequestBuilder<>(this, string);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return new RequestBuilder<>(this, uri);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return new RequestBuilder<>(this, resourceId);
    }

    public RequestBuilder<Drawable> load(Drawable drawable) {
        return new RequestBuilder<>(this, drawable);
    }

    public RequestBuilder<Drawable> load(File file) {
        return new RequestBuilder<>(this, file);
    }

    /** Cancels the view's load and takes its image away. */
    public void clear(View view) {
        RequestBuilder.clear(view);
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
    }

    /**
     * Stopping only holds back deliveries while fetches keep running, whereas Glide pauses its
     * requests so they do not run until start.
     */
    public synchronized void onStop() {
        paused = true;
    }

    public void onStart() {
        List<Runnable> run;
        synchronized (this) {
            paused = false;
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) r.run();
    }

    /** Runs delivery now, or keeps it until onStart when this manager is stopped. */
    void deliver(Runnable delivery) {
        synchronized (this) {
            if (paused) {
                waiting.add(delivery);
                return;
            }
        }
        delivery.run();
    }
}
