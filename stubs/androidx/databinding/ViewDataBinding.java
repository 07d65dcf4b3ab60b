// Stand-in for androidx.databinding:databinding-runtime (ViewDataBinding): holds the inflated root, finds the bound views and runs the generated bindings.
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Views are found the way generated bindings expect: the root fills slot 0, views tagged
 * {@code binding_N} fill slot N, other views by their id through {@code viewsWithIds}, and the
 * root of an included layout (tagged {@code layout/<name>_0}) is bound to its own binding class.
 */
public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {

    /**
     * The library links a root to its binding through the R.id.dataBinding view tag, but here the
     * link is an entry in this map, keyed weakly by view.
     */
    private static final Map<View, ViewDataBinding> BINDINGS = Collections.synchronizedMap(new WeakHashMap<>());

    private static final String BINDING_TAG_PREFIX = "binding_";

    private final View mRoot;
    protected final DataBindingComponent mBindingComponent;
    private final Handler mUIThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * The library schedules rebinds for the next frame through Choreographer, skips scheduling
     * before the owner starts, and waits for a detached root to attach. This stub posts to a
     * main-thread Handler, checks the owner when the post runs, and binds a detached root at once.
     */
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            if (mLifecycleOwner != null && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                // Runs again when the owner starts.
                return;
            }
            executePendingBindings();
        }
    };
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;
    private LifecycleEventObserver mOnStartListener;
    private Observable.OnPropertyChangedCallback[] mLocalFieldObservers;
    private Observable[] mLocalFields;
    private LiveData<?>[] mLocalLiveData;
    private Observer<Object>[] mLocalLiveDataObservers;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent instanceof DataBindingComponent ? (DataBindingComponent) bindingComponent : null;
        mRoot = root;
        mLocalFieldObservers = new Observable.OnPropertyChangedCallback[localFieldCount];
        mLocalFields = new Observable[localFieldCount];
        mLocalLiveData = new LiveData<?>[localFieldCount];
        @SuppressWarnings("unchecked")
        Observer<Object>[] observers = new Observer[localFieldCount];
        mLocalLiveDataObservers = observers;
    }

    @Override
    public View getRoot() {
        return mRoot;
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract boolean hasPendingBindings();

    public abstract void invalidateAll();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    protected abstract void executeBindings();

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null && mOnStartListener != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
        }
        for (int i = 0; i < mLocalLiveData.length; i++) {
            if (mLocalLiveData[i] != null) {
                mLocalLiveData[i].removeObserver(mLocalLiveDataObservers[i]);
            }
        }
        mLifecycleOwner = lifecycleOwner;
        for (int i = 0; i < mLocalLiveData.length; i++) {
            if (mLocalLiveData[i] != null && lifecycleOwner != null) {
                observeLiveData(mLocalLiveData[i], mLocalLiveDataObservers[i]);
            }
        }
        if (lifecycleOwner != null) {
            if (mOnStartListener == null) {
                mOnStartListener = (source, event) -> {
                    if (event == Lifecycle.Event.ON_START) {
                        executePendingBindings();
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
        }
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /** Runs the pending bindings now (of the outermost binding when this one is included). */
    public void executePendingBindings() {
        if (mContainingBinding == null) {
            executeBindingsInternal();
        } else {
            mContainingBinding.executePendingBindings();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /** Schedules executePendingBindings on the main thread. */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUIThreadHandler.post(mRebindRunnable);
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    protected void setRootTag(View view) {
        BINDINGS.put(view, this);
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            BINDINGS.put(view, this);
        }
    }

    static ViewDataBinding getBinding(View view) {
        return view == null ? null : BINDINGS.get(view);
    }

    /** Watches an Observable field: its changes go to onFieldChange and rebind when that answers true. */
    protected boolean updateRegistration(final int localFieldId, Observable observable) {
        Observable old = mLocalFields[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeOnPropertyChangedCallback(mLocalFieldObservers[localFieldId]);
        }
        mLocalFields[localFieldId] = observable;
        if (observable != null) {
            // This callback holds the binding strongly, so the observable keeps the binding
            // reachable until the field is replaced or unbind runs, whereas the library's listener
            // holds the binding weakly.
            Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
                @Override
                public void onPropertyChanged(Observable sender, int propertyId) {
                    if (onFieldChange(localFieldId, sender, propertyId)) {
                        requestRebind();
                    }
                }
            };
            mLocalFieldObservers[localFieldId] = callback;
            observable.addOnPropertyChangedCallback(callback);
        }
        return true;
    }

    /** Watches a LiveData field while the lifecycle owner is active: each value goes to onFieldChange. */
    protected boolean updateLiveDataRegistration(final int localFieldId, LiveData<?> observable) {
        LiveData<?> old = mLocalLiveData[localFieldId];
        if (old == observable) {
            return false;
        }
        if (old != null) {
            old.removeObserver(mLocalLiveDataObservers[localFieldId]);
        }
        mLocalLiveData[localFieldId] = observable;
        if (observable != null) {
            final LiveData<?> liveData = observable;
            Observer<Object> observer = value -> {
                if (onFieldChange(localFieldId, liveData, 0)) {
                    requestRebind();
                }
            };
            mLocalLiveDataObservers[localFieldId] = observer;
            if (mLifecycleOwner != null) {
                // With a started owner, observe can deliver the current value at once, which runs
                // onFieldChange inside this call, whereas the library ignores changes that arrive
                // while it registers.
                observeLiveData(observable, observer);
            }
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    private void observeLiveData(LiveData<?> liveData, Observer<Object> observer) {
        ((LiveData<Object>) liveData).observe(mLifecycleOwner, observer);
    }

    /** Drops the field observers and the link from the root view to this binding. */
    public void unbind() {
        for (int i = 0; i < mLocalFields.length; i++) {
            updateRegistration(i, null);
            updateLiveDataRegistration(i, null);
        }
        // The library's unbind leaves the root tag set, but removing the entry here means a later
        // DataBindingUtil.bind of this root builds a new binding.
        BINDINGS.remove(mRoot);
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(asComponent(bindingComponent), view, layoutId);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent, asComponent(bindingComponent));
    }

    private static DataBindingComponent asComponent(Object bindingComponent) {
        return bindingComponent instanceof DataBindingComponent ? (DataBindingComponent) bindingComponent : null;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            mapBindings(bindingComponent, root, bindings, includes, viewsWithIds, true);
        }
        return bindings;
    }

    private static void mapBindings(DataBindingComponent bindingComponent, View view, Object[] bindings,
            IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
        if (getBinding(view) != null) {
            return;
        }
        Object objTag = view.getTag();
        String tag = objTag instanceof String ? (String) objTag : null;
        boolean isBound = false;
        int indexInIncludes = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            int index = parseIndex(tag, tag.lastIndexOf('_') + 1);
            if (index >= 0 && index < bindings.length) {
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                indexInIncludes = index;
                isBound = true;
            }
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            int index = parseIndex(tag, BINDING_TAG_PREFIX.length());
            if (index >= 0 && index < bindings.length) {
                if (bindings[index] == null) {
                    bindings[index] = view;
                }
                indexInIncludes = index;
                isBound = true;
            }
        }
        // The library has no such fallback: there, a root without a layout tag is placed only by
        // its id through viewsWithIds.
        if (isRoot && !isBound && bindings.length > 0) {
            // A root without a layout tag is slot 0, as the generated classes expect.
            if (bindings[0] == null) {
                bindings[0] = view;
            }
            indexInIncludes = 0;
            isBound = true;
        }
        if (!isBound && viewsWithIds != null) {
            int id = view.getId();
            if (id != View.NO_ID) {
                int index = viewsWithIds.get(id, -1);
                if (index >= 0 && index < bindings.length && bindings[index] == null) {
                    bindings[index] = view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (indexInIncludes >= 0 && includes != null && bindInclude(bindingComponent, child, bindings, includes, indexInIncludes)) {
                    continue;
                }
                mapBindings(bindingComponent, child, bindings, includes, viewsWithIds, false);
            }
        }
    }

    private static boolean bindInclude(DataBindingComponent bindingComponent, View child, Object[] bindings,
            IncludedLayouts includes, int indexInIncludes) {
        Object childTag = child.getTag();
        if (!(childTag instanceof String)) {
            return false;
        }
        String tag = (String) childTag;
        if (!tag.endsWith("_0") || !tag.startsWith("layout") || tag.indexOf('/') < 0) {
            return false;
        }
        String layoutName = tag.substring(tag.indexOf('/') + 1, tag.length() - 2);
        String[] layouts = includes.layouts[indexInIncludes];
        if (layouts == null) {
            return false;
        }
        // Each matching child is bound alone, whereas the library gathers a run of siblings
        // carrying the same include tag and binds them together, as a <merge> layout needs.
        for (int k = 0; k < layouts.length; k++) {
            if (layoutName.equals(layouts[k])) {
                int index = includes.indexes[indexInIncludes][k];
                if (bindings[index] == null) {
                    bindings[index] = DataBindingUtil.bind(bindingComponent, child, includes.layoutIds[indexInIncludes][k]);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reading binding_12 from index 8 gives 12, and an empty or non-digit suffix gives -1, so the
     * tag places nothing, whereas the library parses binding_ digits unchecked.
     */
    private static int parseIndex(String tag, int start) {
        int value = 0;
        if (start >= tag.length()) {
            return -1;
        }
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /** The layouts included under each bound view: their names, binding slots and layout ids. */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }
}
