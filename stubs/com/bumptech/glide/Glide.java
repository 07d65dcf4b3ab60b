// Stand-in for Glide (com.github.bumptech.glide:glide): entry point, request managers and the memory cache.
package com.bumptech.glide;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads drawable resources, local files and content URIs on the calling thread, and http(s) URLs with
 * OkHttp on a background thread (decoded bitmaps are kept in a memory cache); results and listener
 * calls arrive on the main thread.
 */
public class Glide {
    private static Glide instance;

    private final Context context;
    final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(32 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Map<Object, RequestManager> managers = new WeakHashMap<>();

    private Glide(Context context) {
        this.context = context;
    }

    /** One Glide per Application (a new Robolectric test gets a new one, with an empty cache). */
    public static synchronized Glide get(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) instance = new Glide(app);
        return instance;
    }

    public static RequestManager with(Context context) {
        Activity activity = findActivity(context);
        return activity != null ? with(activity) : get(context).managerFor(get(context).context, null);
    }

    public static RequestManager with(Activity activity) {
        return get(activity).managerFor(activity, activity);
    }

    /** Loads for a fragment follow its activity's start and stop. */
    public static RequestManager with(androidx.fragment.app.Fragment fragment) {
        Context context = fragment.getContext();
        if (context == null) throw new NullPointerException("You cannot start a load on a not yet attached fragment");
        return with(context);
    }

    public static RequestManager with(View view) {
        return with(view.getContext());
    }

    private synchronized RequestManager managerFor(Context key, Activity activity) {
        RequestManager manager = managers.get(key);
        if (manager == null) {
            manager = new RequestManager(this, key, activity);
            managers.put(key, manager);
        }
        return manager;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void clearMemory() {
        memoryCache.evictAll();
    }

    public void trimMemory(int level) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            memoryCache.evictAll();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            memoryCache.trimToSize(memoryCache.maxSize() / 2);
        }
    }
}
