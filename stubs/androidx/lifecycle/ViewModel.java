// Stand-in for androidx.lifecycle:lifecycle-viewmodel (ViewModel): holds screen data across the owner's life; cleared (closing what it holds) when its store is cleared.
package androidx.lifecycle;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps tag values and registered closeables; clear() closes every Closeable tag value and every
 * registered closeable, then calls onCleared, and a closeable added after clearing is closed at
 * once.
 */
public abstract class ViewModel {
    private final Map<String, Object> tags = new HashMap<>();
    private final Set<Closeable> closeables = new LinkedHashSet<>();
    private volatile boolean cleared = false;

    public ViewModel() {
    }

    /** Called when this ViewModel is no longer used and will be destroyed. */
    protected void onCleared() {
    }

    public void addCloseable(Closeable closeable) {
        if (cleared) {
            closeQuietly(closeable);
            return;
        }
        synchronized (closeables) {
            closeables.add(closeable);
        }
    }

    final void clear() {
        cleared = true;
        synchronized (tags) {
            for (Object value : tags.values()) {
                if (value instanceof Closeable) closeQuietly((Closeable) value);
            }
        }
        synchronized (closeables) {
            for (Closeable c : new ArrayList<>(closeables)) closeQuietly(c);
            closeables.clear();
        }
        onCleared();
    }

    @SuppressWarnings("unchecked")
    <T> T setTagIfAbsent(String key, T newValue) {
        T previous;
        synchronized (tags) {
            previous = (T) tags.get(key);
            if (previous == null) tags.put(key, newValue);
        }
        T result = previous == null ? newValue : previous;
        if (cleared && result instanceof Closeable) closeQuietly((Closeable) result);
        return result;
    }

    @SuppressWarnings("unchecked")
    <T> T getTag(String key) {
        synchronized (tags) {
            return (T) tags.get(key);
        }
    }

    private static void closeQuietly(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
