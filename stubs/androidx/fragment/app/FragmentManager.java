// Stand-in for androidx.fragment:fragment (FragmentManager): adds, replaces and removes an activity's (or a fragment's) fragments, puts their views into their containers and moves them through the host's lifecycle.
package androidx.fragment.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentManager {
    public static final int POP_BACK_STACK_INCLUSIVE = 1;

    final FragmentActivity mHost;
    final Fragment mParent;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    final ArrayList<FragmentTransaction> mBackStack = new ArrayList<>();
    private final ArrayList<FragmentTransaction> mPending = new ArrayList<>();
    private final ArrayList<OnBackStackChangedListener> mBackStackListeners = new ArrayList<>();
    private final Map<String, Bundle> mResults = new HashMap<>();
    private final Map<String, ResultListenerEntry> mResultListeners = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mExecScheduled;
    int mCurState = Fragment.INITIALIZING;
    boolean mStateSaved;
    boolean mStopped;
    boolean mDestroyed;

    final OnBackPressedCallback mOnBackPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            execPendingActions();
            if (!popBackStackImmediate()) {
                setEnabled(false);
                mHost.getOnBackPressedDispatcher().onBackPressed();
            }
        }
    };

    public interface OnBackStackChangedListener {
        void onBackStackChanged();
    }

    private final Runnable mExecCommit = new Runnable() {
        @Override
        public void run() {
            mExecScheduled = false;
            execPendingActions();
        }
    };

    FragmentManager(@NonNull FragmentActivity host, @Nullable Fragment parent) {
        mHost = host;
        mParent = parent;
        if (parent != null) mCurState = Math.min(parent.mState, Fragment.RESUMED);
    }

    // ---- public API ----

    @NonNull
    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public boolean executePendingTransactions() {
        return execPendingActions();
    }

    @NonNull
    public List<Fragment> getFragments() {
        return Collections.unmodifiableList(new ArrayList<>(mAdded));
    }

    @Nullable
    public Fragment findFragmentById(@IdRes int id) {
        // Only added fragments are searched, unlike the library, which falls back to active
        // fragments, such as ones removed by a transaction still on the back stack.
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mFragmentId == id) return f;
        }
        return null;
    }

    @Nullable
    public Fragment findFragmentByTag(@Nullable String tag) {
        if (tag == null) return null;
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (tag.equals(f.mTag)) return f;
        }
        return null;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public boolean isStateSaved() {
        return mStateSaved || mStopped;
    }

    public int getBackStackEntryCount() {
        return mBackStack.size();
    }

    public void addOnBackStackChangedListener(@NonNull OnBackStackChangedListener listener) {
        mBackStackListeners.add(listener);
    }

    public void removeOnBackStackChangedListener(@NonNull OnBackStackChangedListener listener) {
        mBackStackListeners.remove(listener);
    }

    public void popBackStack() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                popBackStackImmediate();
            }
        });
    }

    public boolean popBackStackImmediate() {
        checkStateLoss();
        execPendingActions();
        if (mBackStack.isEmpty()) return false;
        FragmentTransaction last = mBackStack.remove(mBackStack.size() - 1);
        last.executeReverse();
        backStackChanged();
        return true;
    }

    public void popBackStack(@Nullable final String name, final int flags) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                popBackStackImmediate(name, flags);
            }
        });
    }

    public boolean popBackStackImmediate(@Nullable String name, int flags) {
        checkStateLoss();
        execPendingActions();
        int index = mBackStack.size() - 1;
        if (name != null) {
            while (index >= 0 && !name.equals(mBackStack.get(index).mName)) index--;
            if (index < 0) return false;
            if ((flags & POP_BACK_STACK_INCLUSIVE) == 0) index++;
        } else if ((flags & POP_BACK_STACK_INCLUSIVE) != 0) {
            index = 0;
        }
        if (index < 0 || index >= mBackStack.size()) return false;
        while (mBackStack.size() > index) {
            mBackStack.remove(mBackStack.size() - 1).executeReverse();
        }
        backStackChanged();
        return true;
    }

    public final void setFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
        ResultListenerEntry entry = mResultListeners.get(requestKey);
        if (entry != null && entry.isAtLeastStarted()) {
            entry.listener.onFragmentResult(requestKey, result);
        } else {
            mResults.put(requestKey, result);
        }
    }

    public final void clearFragmentResult(@NonNull String requestKey) {
        mResults.remove(requestKey);
    }

    /** The listener hears results while the owner is at least STARTED; one registered again under the same key replaces it. */
    public final void setFragmentResultListener(@NonNull final String requestKey, @NonNull LifecycleOwner lifecycleOwner,
                                                @NonNull final FragmentResultListener listener) {
        final Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) return;
        LifecycleEventObserver observer = new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    Bundle stored = mResults.remove(requestKey);
                    if (stored != null) listener.onFragmentResult(requestKey, stored);
                }
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this);
                    ResultListenerEntry current = mResultListeners.get(requestKey);
                    if (current != null && current.observer == this) mResultListeners.remove(requestKey);
                }
            }
        };
        ResultListenerEntry previous = mResultListeners.put(requestKey, new ResultListenerEntry(lifecycle, listener, observer));
        if (previous != null) previous.lifecycle.removeObserver(previous.observer);
        lifecycle.addObserver(observer);
    }

    public final void clearFragmentResultListener(@NonNull String requestKey) {
        ResultListenerEntry entry = mResultListeners.remove(requestKey);
        if (entry != null) entry.lifecycle.removeObserver(entry.observer);
    }

    private static final class ResultListenerEntry {
        final Lifecycle lifecycle;
        final FragmentResultListener listener;
        final LifecycleEventObserver observer;

        ResultListenerEntry(Lifecycle lifecycle, FragmentResultListener listener, LifecycleEventObserver observer) {
            this.lifecycle = lifecycle;
            this.listener = listener;
            this.observer = observer;
        }

        boolean isAtLeastStarted() {
            return lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return "FragmentManager{" + Integer.toHexString(System.identityHashCode(this)) + " in "
                + (mParent != null ? mParent : mHost) + "}";
    }

    // ---- transactions ----

    void checkStateLoss() {
        if (isStateSaved()) {
            throw new IllegalStateException("Can not perform this action after onSaveInstanceState");
        }
    }

    void enqueue(FragmentTransaction transaction, boolean allowStateLoss) {
        if (!allowStateLoss) checkStateLoss();
        if (mDestroyed) {
            if (allowStateLoss) return;
            throw new IllegalStateException("FragmentManager has been destroyed");
        }
        mPending.add(transaction);
        if (!mExecScheduled) {
            mExecScheduled = true;
            mHandler.post(mExecCommit);
        }
    }

    void execSingle(FragmentTransaction transaction, boolean allowStateLoss) {
        if (!allowStateLoss) checkStateLoss();
        if (mDestroyed) {
            if (allowStateLoss) return;
            throw new IllegalStateException("FragmentManager has been destroyed");
        }
        transaction.execute();
    }

    boolean execPendingActions() {
        boolean didSomething = false;
        while (!mPending.isEmpty()) {
            FragmentTransaction t = mPending.remove(0);
            t.execute();
            didSomething = true;
        }
        return didSomething;
    }

    void addToBackStack(FragmentTransaction transaction) {
        mBackStack.add(transaction);
        backStackChanged();
    }

    private void backStackChanged() {
        mOnBackPressedCallback.setEnabled(!mBackStack.isEmpty());
        for (OnBackStackChangedListener l : new ArrayList<>(mBackStackListeners)) l.onBackStackChanged();
    }

    void addFragment(Fragment fragment) {
        if (mAdded.contains(fragment)) throw new IllegalStateException("Fragment already added: " + fragment);
        if (fragment.mFragmentManager != null && fragment.mFragmentManager != this) {
            throw new IllegalStateException("Fragment " + fragment + " is already added to another FragmentManager");
        }
        mAdded.add(fragment);
        fragment.mAdded = true;
        fragment.mRemoving = false;
        moveToExpectedState(fragment);
    }

    void removeFragment(Fragment fragment) {
        if (!mAdded.remove(fragment)) return;
        fragment.mAdded = false;
        fragment.mRemoving = true;
        // Every removal goes down to INITIALIZING and resets the fragment, unlike the library,
        // where a fragment removed by a transaction kept on the back stack stops at CREATED with
        // its view destroyed and is neither destroyed nor detached.
        moveToState(fragment, Fragment.INITIALIZING);
        fragment.initState();
    }

    void setHidden(Fragment fragment, boolean hidden) {
        if (fragment.mHidden == hidden) return;
        fragment.mHidden = hidden;
        if (fragment.mView != null) fragment.mView.setVisibility(hidden ? View.GONE : View.VISIBLE);
        fragment.onHiddenChanged(hidden);
    }

    // ---- states ----

    private void moveToExpectedState(Fragment f) {
        moveToState(f, f.mAdded ? mCurState : Fragment.INITIALIZING);
    }

    private ViewGroup findContainer(Fragment f) {
        if (f.mLayoutContainer != null) return f.mLayoutContainer;
        if (f.mContainerId == 0) return null;
        View found = mParent != null
                ? (mParent.mView != null ? mParent.mView.findViewById(f.mContainerId) : null)
                : mHost.findViewById(f.mContainerId);
        if (!(found instanceof ViewGroup)) {
            String name;
            try {
                name = mHost.getResources().getResourceName(f.mContainerId);
            } catch (RuntimeException e) {
                name = "unknown";
            }
            throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.mContainerId)
                    + " (" + name + ") for fragment " + f);
        }
        return (ViewGroup) found;
    }

    void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mHost = mHost;
                    f.mFragmentManager = this;
                    f.mParentFragment = mParent;
                    f.mState = Fragment.ATTACHED;
                    f.performAttach();
                    break;
                case Fragment.ATTACHED:
                    f.mState = Fragment.CREATED;
                    f.performCreate();
                    break;
                case Fragment.CREATED: {
                    ViewGroup container = findContainer(f);
                    f.mState = Fragment.VIEW_CREATED;
                    f.performCreateView(container);
                    if (f.mView != null) {
                        if (container != null && f.mView.getParent() == null) container.addView(f.mView);
                        if (f.mHidden) f.mView.setVisibility(View.GONE);
                        f.performViewCreated();
                    }
                    f.performActivityCreated();
                    break;
                }
                case Fragment.VIEW_CREATED:
                    f.mState = Fragment.STARTED;
                    f.performStart();
                    break;
                case Fragment.STARTED:
                    f.mState = Fragment.RESUMED;
                    f.performResume();
                    break;
                default:
                    return;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.mState = Fragment.STARTED;
                    f.performPause();
                    break;
                case Fragment.STARTED:
                    f.mState = Fragment.VIEW_CREATED;
                    f.performStop();
                    break;
                case Fragment.VIEW_CREATED:
                    f.mState = Fragment.CREATED;
                    f.performDestroyView();
                    break;
                case Fragment.CREATED:
                    f.mState = Fragment.ATTACHED;
                    f.performDestroy(f.mRemoving || !mHost.isChangingConfigurations());
                    break;
                case Fragment.ATTACHED:
                    f.mState = Fragment.INITIALIZING;
                    f.performDetach();
                    f.mHost = null;
                    f.mParentFragment = null;
                    f.mFragmentManager = null;
                    break;
                default:
                    return;
            }
        }
    }

    private void dispatchStateChange(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            if (f.mAdded) moveToExpectedState(f);
        }
    }

    void dispatchCreate() {
        mStateSaved = false;
        mStopped = false;
        dispatchStateChange(Fragment.CREATED);
    }

    void dispatchActivityCreated() {
        mStateSaved = false;
        mStopped = false;
        dispatchStateChange(Fragment.VIEW_CREATED);
    }

    void dispatchStart() {
        mStateSaved = false;
        mStopped = false;
        dispatchStateChange(Fragment.STARTED);
    }

    void dispatchResume() {
        mStateSaved = false;
        mStopped = false;
        dispatchStateChange(Fragment.RESUMED);
    }

    void dispatchPause() {
        dispatchStateChange(Fragment.STARTED);
    }

    void dispatchStop() {
        mStopped = true;
        dispatchStateChange(Fragment.VIEW_CREATED);
    }

    void dispatchDestroyView() {
        dispatchStateChange(Fragment.CREATED);
    }

    void dispatchDestroy() {
        mDestroyed = true;
        execPendingActionsQuietly();
        mPending.clear();
        mHandler.removeCallbacks(mExecCommit);
        mExecScheduled = false;
        dispatchStateChange(Fragment.INITIALIZING);
        for (Fragment f : new ArrayList<>(mAdded)) {
            f.mAdded = false;
            moveToState(f, Fragment.INITIALIZING);
        }
        mAdded.clear();
        mOnBackPressedCallback.remove();
    }

    private void execPendingActionsQuietly() {
        try {
            execPendingActions();
        } catch (RuntimeException ignored) {
        }
    }

    void noteStateNotSaved() {
        mStateSaved = false;
    }

    void saveAllState() {
        execPendingActions();
        // No fragment's onSaveInstanceState is called and no state is kept, unlike the library,
        // which saves each active fragment's state at this point.
        mStateSaved = true;
    }
}
