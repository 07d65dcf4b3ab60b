// Stand-in for androidx.lifecycle:lifecycle-runtime (ViewTreeLifecycleOwner): the LifecycleOwner set on a view or the nearest of its parents.
package androidx.lifecycle;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class ViewTreeLifecycleOwner {
    /**
     * Owners are held weakly here, so an owner with no other reference can be collected; the
     * library keeps it strongly as a view tag.
     */
    private static final Map<View, WeakReference<LifecycleOwner>> OWNERS = new WeakHashMap<>();

    private ViewTreeLifecycleOwner() {
    }

    public static void set(@NonNull View view, @Nullable LifecycleOwner owner) {
        synchronized (OWNERS) {
            if (owner == null) OWNERS.remove(view);
            else OWNERS.put(view, new WeakReference<>(owner));
        }
    }

    @Nullable
    public static LifecycleOwner get(@NonNull View view) {
        Object current = view;
        while (current instanceof View) {
            WeakReference<LifecycleOwner> ref;
            synchronized (OWNERS) {
                ref = OWNERS.get(current);
            }
            LifecycleOwner owner = ref == null ? null : ref.get();
            if (owner != null) return owner;
            ViewParent parent = ((View) current).getParent();
            current = parent;
        }
        return null;
    }
}
