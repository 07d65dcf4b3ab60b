// Stand-in for androidx.recyclerview (SimpleItemAnimator): keeps the change-animation setting; the list does not animate.
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {

    private boolean mSupportsChangeAnimations = true;

    public boolean getSupportsChangeAnimations() {
        return mSupportsChangeAnimations;
    }

    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
        mSupportsChangeAnimations = supportsChangeAnimations;
    }
}
