/*
 * Connects a ReviewHolderItem to a review row. setHolderItem stores the item and sets a dirty bit.
 * A later executeBindings reads the item's hideView flag, date and item3 content and writes them
 * into the row's views. The dirty bits live in one long guarded by synchronized(this);
 * executeBindings takes and clears them, then updates views only if bit 0x1 or 0x2 was set. The
 * constructor resolves twelve view slots through mapBindings, placing the views that have ids at
 * the fixed positions given in sViewsWithIds.
 */
package lib.wordbit.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.wordbit.BR;
import lib.wordbit.R;
import lib.wordbit.delivery.review.ReviewHolderItem;
import lib.wordbit.utils.TagsHandler;

public class LayoutReviewItemBindingImpl extends LayoutReviewItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 4 through 11. Slots 0 to 3 are not listed here; the constructor
        // clears the tags on the views it uses from those slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_mean, 4);
        sViewsWithIds.put(R.id.container_btn_study, 5);
        sViewsWithIds.put(R.id.btn_unknown, 6);
        sViewsWithIds.put(R.id.btn_uncertain, 7);
        sViewsWithIds.put(R.id.btn_learned, 8);
        sViewsWithIds.put(R.id.btn_favorite, 9);
        sViewsWithIds.put(R.id.cover_word, 10);
        sViewsWithIds.put(R.id.cover_mean, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutReviewItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the slot count, which must be at least one more than the highest index used, 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private LayoutReviewItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observable fields are tracked, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.imageNext.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textDate.setTag(null);
        this.textWord.setTag(null);
        setRootTag(root);
        // Runs last, after the tags are set, so the first rebind writes every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of OR-ing it in, so any pending 0x1 is dropped. This loses
                // no update, because the 0x3 mask in executeBindings still matches 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.holderItem is accepted. Any other id returns false and the variable is ignored.
        if (BR.holderItem == variableId) {
            // A non-null value that is not a ReviewHolderItem throws ClassCastException. A null
            // value passes through and is stored.
            setHolderItem((ReviewHolderItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHolderItem(@Nullable lib.wordbit.delivery.review.ReviewHolderItem HolderItem) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mHolderItem = HolderItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.holderItem);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Flags are copied and cleared together under the lock. A setHolderItem call during this
        // run sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        boolean holderItemHideView = false;
        lib.wordbit.delivery.review.ReviewHolderItem holderItem = mHolderItem;
        java.lang.String holderItemDate = null;
        java.lang.String holderItemItem3Word = null;
        lib.wordbit.data.data3.Item3 holderItemSourceItem3 = null;
        java.lang.String textWordFormatTags = null;

        // After setHolderItem alone the flags are 0x1, and after invalidateAll they are 0x2. Both
        // give a nonzero result with 0x3, so either one triggers a full read.
        if ((dirtyFlags & 0x3L) != 0) {

                // With a null holderItem, hideView stays false and date and word stay null.
                // imageNext and textDate then show as visible, textDate is cleared, and toPlainText
                // receives null.
                if (holderItem != null) {
                    // read holderItem.hideView
                    holderItemHideView = holderItem.getHideView();
                    // read holderItem.date
                    holderItemDate = holderItem.getDate();
                    // read holderItem.item3
                    holderItemSourceItem3 = holderItem.getItem3();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(holderItemHideView) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read holderItem.item3.content
                if (holderItemSourceItem3 != null) {
                    // Content is read only when item3 is non-null; otherwise the word stays null.
                    holderItemItem3Word = holderItemSourceItem3.getContent();
                }
                // read TagsHandler.toPlainText(holderItem.item3.content)
                textWordFormatTags = TagsHandler.INSTANCE.toPlainText(holderItemItem3Word);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // When hideView is true, imageNext and textDate become GONE while textWord is still
            // updated. When it is false, both become VISIBLE.
            this.imageNext.setVisibility(holderItemHideView ? android.view.View.GONE : android.view.View.VISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textDate, holderItemDate);
            this.textDate.setVisibility(holderItemHideView ? android.view.View.GONE : android.view.View.VISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textWord, textWordFormatTags);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): holderItem
        flag 1 (0x2L): null
        flag 2 (0x4L): holderItem.hideView ? View.GONE : View.VISIBLE
        flag 3 (0x8L): holderItem.hideView ? View.GONE : View.VISIBLE
    flag mapping end*/
}
