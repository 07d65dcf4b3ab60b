// Stand-in for Glide (com.github.bumptech.glide:glide): one load, its options and its target.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class RequestBuilder<TranscodeType> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "glide-source");
        t.setDaemon(true);
        return t;
    });
    private static volatile OkHttpClient client;
    /** The request each target is showing; a newer load into the same target replaces it. */
    private static final Map<Object, RequestBuilder<?>> CURRENT = new WeakHashMap<>();

    private final RequestManager manager;
    private final Object model;
    private final List<BitmapTransformation> transformations = new ArrayList<>();
    private int placeholderId;
    private Drawable placeholder;
    private int errorId;
    private Drawable error;
    private RequestListener<TranscodeType> listener;

    RequestBuilder(RequestManager manager, Object model) {
        this.manager = manager;
        this.model = model;
    }

    @SafeVarargs
    public final RequestBuilder<TranscodeType> transform(Transformation<Bitmap>... transformations) {
        for (Transformation<Bitmap> t : Arrays.asList(transformations)) {
            if (!(t instanceof BitmapTransformation)) throw new IllegalArgumentException("Unsupported transformation: " + t);
            this.transformations.add((BitmapTransformation) t);
        }
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public RequestBuilder<TranscodeType> error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public RequestBuilder<TranscodeType> error(Drawable drawable) {
        error = drawable;
        return this;
    }

    public RequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        listener = requestListener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public Target<TranscodeType> into(ImageView view) {
        return into((Target<TranscodeType>) new ImageViewTarget(view));
    }

    public <Y extends Target<TranscodeType>> Y into(Y target) {
        Object key = target instanceof ImageViewTarget ? ((ImageViewTarget) target).view : target;
        synchronized (CURRENT) {
            // The earlier request for this target is only replaced, so onLoadCleared is never
            // called, unlike Glide, which clears the old request first.
            CURRENT.put(key, this);
        }
        Context context = manager.context;
        target.onLoadStarted(placeholder != null ? placeholder : drawable(context, placeholderId));
        Object source = model instanceof String ? parse((String) model) : model;
        if (source instanceof String) {
            String url = (String) source;
            Bitmap cached = manager.glide.memoryCache.get(url);
            if (cached != null) {
                finish(key, target, new BitmapDrawable(context.getResources(), cached), DataSource.MEMORY_CACHE);
                return target;
            }
            NETWORK.execute(() -> {
                try {
                    Bitmap bitmap = fetch(url);
                    // Only the memory cache keeps the bitmap, keyed by the bare URL and decoded at
                    // full size, unlike Glide, which also keeps a disk cache and downsamples to
                    // the target size.
                    manager.glide.memoryCache.put(url, bitmap);
                    MAIN.post(() -> manager.deliver(() -> finish(key, target, new BitmapDrawable(context.getResources(), bitmap), DataSource.REMOTE)));
                } catch (Exception e) {
                    MAIN.post(() -> manager.deliver(() -> fail(key, target, new GlideException("Failed to load " + url, e))));
                }
            });
            return target;
        }
        try {
            // Files, content URIs and resources are decoded on the calling thread and delivered at
            // once without going through deliver, so a stopped manager does not hold them back.
            // Glide decodes them in the background.
            finish(key, target, local(context, source), DataSource.LOCAL);
        } catch (Exception e) {
            fail(key, target, new GlideException("Failed to load " + model, e));
        }
        return target;
    }

    /** An http(s) address stays a String; anything else becomes a Uri (with a scheme) or a File (a plain path). */
    private static Object parse(String s) {
        String lower = s.toLowerCase(java.util.Locale.ROOT);
        if (lower.startsWith("http://") || lower.startsWith("https://")) return s;
        if (s.isEmpty()) return null;
        Uri uri = Uri.parse(s);
        return uri.getScheme() != null ? uri : new File(s);
    }

    private static Drawable local(Context context, Object source) throws Exception {
        if (source == null) throw new IllegalArgumentException("Received null model");
        if (source instanceof Drawable) return (Drawable) source;
        if (source instanceof Integer) {
            Drawable d = context.getDrawable((Integer) source);
            if (d == null) throw new IllegalArgumentException("No drawable for resource " + source);
            return d;
        }
        Bitmap bitmap;
        if (source instanceof File) {
            bitmap = BitmapFactory.decodeFile(((File) source).getPath());
        } else {
            Uri uri = (Uri) source;
            String scheme = uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) throw new IllegalStateException("network Uri");
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        }
        if (bitmap == null) throw new IllegalArgumentException("Could not decode " + source);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static Bitmap fetch(String url) throws Exception {
        if (client == null) {
            synchronized (RequestBuilder.class) {
                if (client == null) client = new OkHttpClient();
            }
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) throw new java.io.IOException("HTTP " + response.code());
            byte[] bytes = body.bytes();
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (bitmap == null) throw new java.io.IOException("Could not decode the image at " + url);
            return bitmap;
        }
    }

    /** Drops the request the view is showing, so a load still running no longer reaches it. */
    static void clear(View view) {
        synchronized (CURRENT) {
            CURRENT.remove(view);
        }
    }

    private boolean isCurrent(Object key) {
        synchronized (CURRENT) {
            return CURRENT.get(key) == this;
        }
    }

    @SuppressWarnings("unchecked")
    private void finish(Object key, Target<TranscodeType> target, Drawable drawable, DataSource source) {
        if (!isCurrent(key)) return;
        Drawable result = transformations.isEmpty() ? drawable : transformed(drawable, target);
        if (listener != null && listener.onResourceReady((TranscodeType) result, model, target, source, true)) return;
        target.onResourceReady((TranscodeType) result, null);
    }

    private void fail(Object key, Target<TranscodeType> target, GlideException e) {
        if (!isCurrent(key)) return;
        if (listener != null && listener.onLoadFailed(e, model, target, true)) return;
        target.onLoadFailed(error != null ? error : drawable(manager.context, errorId));
    }

    private Drawable transformed(Drawable drawable, Target<TranscodeType> target) {
        int[] size = targetSize(target);
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : size[0];
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : size[1];
        if (w <= 0 || h <= 0) return drawable;
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Drawable copy = drawable.getConstantState() != null ? drawable.getConstantState().newDrawable().mutate() : drawable;
            copy.setBounds(0, 0, w, h);
            copy.draw(new Canvas(bitmap));
        }
        int outW = size[0] > 0 ? size[0] : bitmap.getWidth();
        int outH = size[1] > 0 ? size[1] : bitmap.getHeight();
        for (BitmapTransformation t : transformations) bitmap = BitmapTransformation.apply(t, bitmap, outW, outH);
        return new BitmapDrawable(manager.context.getResources(), bitmap);
    }

    /** The target view's size: laid-out size, else fixed layout size, else unknown (0). */
    private static int[] targetSize(Target<?> target) {
        if (!(target instanceof ImageViewTarget)) return new int[] {0, 0};
        View v = ((ImageViewTarget) target).view;
        int w = v.getWidth(), h = v.getHeight();
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (w <= 0 && lp != null && lp.width > 0) w = lp.width;
        if (h <= 0 && lp != null && lp.height > 0) h = lp.height;
        return new int[] {w, h};
    }

    private static Drawable drawable(Context context, int id) {
        return id == 0 ? null : context.getDrawable(id);
    }

    private static final class ImageViewTarget implements Target<Drawable> {
        final ImageView view;

        ImageViewTarget(ImageView view) {
            this.view = view;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            view.setImageDrawable(resource);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }
    }
}
