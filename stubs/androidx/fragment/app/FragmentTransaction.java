// Stand-in for androidx.fragment:fragment (FragmentTransaction): a batch of add/replace/remove/hide/show operations a FragmentManager carries out on commit, undone when popped from the back stack.
package androidx.fragment.app;

import androidx.annotation.AnimRes;
import androidx.annotation.AnimatorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Collects add, replace, remove, hide and show steps as Op records and hands itself to the
 * FragmentManager on commit. The commit calls enqueue it and return -1 unless it is bound for the
 * back stack, while the commitNow calls run it at once through execSingle and forbid the back
 * stack. The manager's execute pass applies each Op in order, noting which fragments a replace
 * removed and whether it added its own, so executeReverse can walk the Ops backwards and restore
 * them.
 */
public class FragmentTransaction {
    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;
    private static final int OP_HIDE = 4;
    private static final int OP_SHOW = 5;

    private static final class Op {
        final int cmd;
        final Fragment fragment;
        final ArrayList<Fragment> removed = new ArrayList<>();
        boolean added;

        Op(int cmd, Fragment fragment) {
            this.cmd = cmd;
            this.fragment = fragment;
        }
    }

    private final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    private final ArrayList<Runnable> mCommitRunnables = new ArrayList<>();
    private boolean mAddToBackStack;
    private boolean mAllowAddToBackStack = true;
    private boolean mCommitted;
    String mName;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    @NonNull
    public FragmentTransaction add(@NonNull Fragment fragment, @Nullable String tag) {
        doAddOp(0, fragment, tag, OP_ADD);
        return this;
    }

    @NonNull
    public FragmentTransaction add(@IdRes int containerViewId, @NonNull Fragment fragment) {
        doAddOp(containerViewId, fragment, null, OP_ADD);
        return this;
    }

    @NonNull
    public FragmentTransaction add(@IdRes int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        doAddOp(containerViewId, fragment, tag, OP_ADD);
        return this;
    }

    @NonNull
    public FragmentTransaction replace(@IdRes int containerViewId, @NonNull Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    @NonNull
    public FragmentTransaction replace(@IdRes int containerViewId, @NonNull Fragment fragment, @Nullable String tag) {
        if (containerViewId == 0) throw new IllegalArgumentException("Must use non-zero containerViewId");
        doAddOp(containerViewId, fragment, tag, OP_REPLACE);
        return this;
    }

    @NonNull
    public FragmentTransaction remove(@NonNull Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, fragment));
        return this;
    }

    @NonNull
    public FragmentTransaction hide(@NonNull Fragment fragment) {
        mOps.add(new Op(OP_HIDE, fragment));
        return this;
    }

    @NonNull
    public FragmentTransaction show(@NonNull Fragment fragment) {
        mOps.add(new Op(OP_SHOW, fragment));
        return this;
    }

    @NonNull
    public FragmentTransaction addToBackStack(@Nullable String name) {
        if (!mAllowAddToBackStack) {
            throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
        }
        mAddToBackStack = true;
        mName = name;
        return this;
    }

    @NonNull
    public FragmentTransaction disallowAddToBackStack() {
        if (mAddToBackStack) {
            throw new IllegalStateException("This transaction is already being added to the back stack");
        }
        mAllowAddToBackStack = false;
        return this;
    }

    /**
     * The flag is dropped in this stub, whereas androidx records it and lets the manager reorder
     * and merge operations across transactions.
     */
    @NonNull
    public FragmentTransaction setReorderingAllowed(boolean reorderingAllowed) {
        return this;
    }

    /**
     * The animation resources are ignored in this stub; androidx stores them and applies them to
     * the operations added after this call.
     */
    @NonNull
    public FragmentTransaction setCustomAnimations(@AnimatorRes @AnimRes int enter, @AnimatorRes @AnimRes int exit) {
        return this;
    }

    @NonNull
    public FragmentTransaction setCustomAnimations(@AnimatorRes @AnimRes int enter, @AnimatorRes @AnimRes int exit,
                                                   @AnimatorRes @AnimRes int popEnter, @AnimatorRes @AnimRes int popExit) {
        return this;
    }

    @NonNull
    public FragmentTransaction runOnCommit(@NonNull Runnable runnable) {
        disallowAddToBackStack();
        mCommitRunnables.add(runnable);
        return this;
    }

    public boolean isEmpty() {
        return mOps.isEmpty();
    }

    public int commit() {
        return commitInternal(false);
    }

    public int commitAllowingStateLoss() {
        return commitInternal(true);
    }

    public void commitNow() {
        disallowAddToBackStack();
        markCommitted();
        mManager.execSingle(this, false);
    }

    public void commitNowAllowingStateLoss() {
        disallowAddToBackStack();
        markCommitted();
        mManager.execSingle(this, true);
    }

    private int commitInternal(boolean allowStateLoss) {
        markCommitted();
        mManager.enqueue(this, allowStateLoss);
        return mAddToBackStack ? mManager.getBackStackEntryCount() : -1;
    }

    private void markCommitted() {
        if (mCommitted) throw new IllegalStateException("commit already called");
        mCommitted = true;
    }

    private void doAddOp(int containerViewId, Fragment fragment, @Nullable String tag, int cmd) {
        if (tag != null) {
            if (fragment.mTag != null && !tag.equals(fragment.mTag)) {
                throw new IllegalStateException("Can't change tag of fragment " + fragment + ": was " + fragment.mTag + " now " + tag);
            }
            fragment.mTag = tag;
        }
        if (containerViewId != 0) {
            if (fragment.mFragmentId != 0 && fragment.mFragmentId != containerViewId) {
                throw new IllegalStateException("Can't change container ID of fragment " + fragment + ": was "
                        + fragment.mFragmentId + " now " + containerViewId);
            }
            fragment.mContainerId = fragment.mFragmentId = containerViewId;
        }
        mOps.add(new Op(cmd, fragment));
    }

    void execute() {
        for (Op op : mOps) {
            switch (op.cmd) {
                case OP_ADD:
                    mManager.addFragment(op.fragment);
                    op.added = true;
                    break;
                case OP_REPLACE:
                    op.removed.clear();
                    boolean alreadyThere = false;
                    for (Fragment old : new ArrayList<>(mManager.mAdded)) {
                        if (old.mContainerId != op.fragment.mContainerId) continue;
                        if (old == op.fragment) {
                            alreadyThere = true;
                        } else {
                            op.removed.add(old);
                            mManager.removeFragment(old);
                        }
                    }
                    if (!alreadyThere) mManager.addFragment(op.fragment);
                    op.added = !alreadyThere;
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(op.fragment);
                    break;
                case OP_HIDE:
                    mManager.setHidden(op.fragment, true);
                    break;
                case OP_SHOW:
                    mManager.setHidden(op.fragment, false);
                    break;
                default:
                    break;
            }
        }
        if (mAddToBackStack) mManager.addToBackStack(this);
        for (Runnable r : mCommitRunnables) r.run();
    }

    /** Undoes this transaction, last operation first (a pop from the back stack). */
    void executeReverse() {
        for (int i = mOps.size() - 1; i >= 0; i--) {
            Op op = mOps.get(i);
            switch (op.cmd) {
                case OP_ADD:
                    if (op.added) mManager.removeFragment(op.fragment);
                    break;
                case OP_REPLACE:
                    if (op.added) mManager.removeFragment(op.fragment);
                    for (Fragment old : op.removed) mManager.addFragment(old);
                    break;
                case OP_REMOVE:
                    mManager.addFragment(op.fragment);
                    break;
                case OP_HIDE:
                    mManager.setHidden(op.fragment, false);
                    break;
                case OP_SHOW:
                    mManager.setHidden(op.fragment, true);
                    break;
                default:
                    break;
            }
        }
    }
}
