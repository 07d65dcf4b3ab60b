/*
 * Binds a full-screen ad dialog layout through the data-binding runtime, with no bound
 * expressions. A static table gives 15 view ids the slots 1 to 15, with slot 0 for the root, and
 * the constructor passes the 16 mapped views to the superclass. A single dirty flag is set by
 * invalidateAll, which also requests a rebind, and is cleared by executeBindings.
 * hasPendingBindings reports that flag.
 */
package lib.page.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import lib.page.core.R;

public class DialogFullAdBindingImpl extends DialogFullAdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers index the array that mapBindings fills. They must stay unique and below the
        // size of 16 passed in the constructor, so adding a view means raising that size too.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading_field, 1);
        sViewsWithIds.put(R.id.field_blur, 2);
        sViewsWithIds.put(R.id.field_my_memo, 3);
        sViewsWithIds.put(R.id.img_my_memo_type, 4);
        sViewsWithIds.put(R.id.txt_my_memo_type, 5);
        sViewsWithIds.put(R.id.txt_my_memo, 6);
        sViewsWithIds.put(R.id.lotte_loading_field, 7);
        sViewsWithIds.put(R.id.lotte_ani_field, 8);
        sViewsWithIds.put(R.id.text_field, 9);
        sViewsWithIds.put(R.id.ad_layout, 10);
        sViewsWithIds.put(R.id.progress_close, 11);
        sViewsWithIds.put(R.id.progress_time, 12);
        sViewsWithIds.put(R.id.progress_close_btn, 13);
        sViewsWithIds.put(R.id.txt_debug_action, 14);
        sViewsWithIds.put(R.id.txt_debug_action2, 15);
    }

    public DialogFullAdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private DialogFullAdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast takes its slot by index, in the superclass constructor's parameter order. So
        // ad_layout at slot 10 is the first view argument, and the root at slot 0 comes eleventh.
        // Reordering either list would hand views to the wrong fields or fail a cast.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[10]
            , (com.github.mmin18.widget.RealtimeBlurView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the root's layout tag once the views are mapped, then setRootTag records this
        // binding on the root view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one flag bit exists, so 1 marks everything dirty. The lock keeps this write
                // from racing executeBindings clearing the flag.
                mDirtyFlags = 1;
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
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // With no expressions to apply, binding only resets the flag, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
