/*
 * Exposes the paging gallery layout's views as typed fields without the data-binding runtime.
 * Either inflate overload inflates the layout and passes its root to bind, which looks up each
 * required view below the root and throws on the first one missing. Unlike a data binding, nothing
 * is tagged on the root and there is no reuse check, so every bind call builds a new object over
 * the same views; getRoot returns the stored root.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import lib.page.core.R;

/**
 * View binding for activity_paging_gallery: the photo pager with its count, arrows and guide.
 */
public final class ActivityPagingGalleryBinding implements ViewBinding {
    /**
     * The view the binding was built from, kept so getRoot can return it.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final ImageView btnLeft;

    @NonNull
    public final ImageView btnRight;

    @NonNull
    public final FrameLayout fieldGuide;

    @NonNull
    public final ViewPager2 pager;

    @NonNull
    public final TextView textCount;

    @NonNull
    public final TextView txtDialogBtn;

    /**
     * Only bind calls this, after every lookup has found its view.
     */
    private ActivityPagingGalleryBinding(@NonNull View root, @NonNull ImageView btnClose, @NonNull ImageView btnLeft, @NonNull ImageView btnRight, @NonNull FrameLayout fieldGuide, @NonNull ViewPager2 pager, @NonNull TextView textCount, @NonNull TextView txtDialogBtn) {
        this.rootView = root;
        this.btnClose = btnClose;
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.fieldGuide = fieldGuide;
        this.pager = pager;
        this.textCount = textCount;
        this.txtDialogBtn = txtDialogBtn;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPagingGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets no parent-derived layout parameters and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPagingGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; it returns the layout root, and the parent, if any,
        // only supplies layout parameters.
        View root = inflater.inflate(R.layout.activity_paging_gallery, parent, false);
        // Added by hand, and only when attachToParent is true and parent is non-null.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPagingGalleryBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it holds the ID that was not found.
        int id;
        // Every failed lookup breaks out to the throw; only a complete set of views reaches the
        // return.
        missingId: {
            // findChildViewById searches only below rootView, never the root itself.
            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_left;
            ImageView btnLeft = ViewBindings.findChildViewById(rootView, id);
            if (btnLeft == null) {
                break missingId;
            }

            id = R.id.btn_right;
            ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
            if (btnRight == null) {
                break missingId;
            }

            id = R.id.field_guide;
            FrameLayout fieldGuide = ViewBindings.findChildViewById(rootView, id);
            if (fieldGuide == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.text_count;
            TextView textCount = ViewBindings.findChildViewById(rootView, id);
            if (textCount == null) {
                break missingId;
            }

            id = R.id.txt_dialog_btn;
            TextView txtDialogBtn = ViewBindings.findChildViewById(rootView, id);
            if (txtDialogBtn == null) {
                break missingId;
            }

            return new ActivityPagingGalleryBinding(rootView, btnClose, btnLeft, btnRight, fieldGuide, pager, textCount, txtDialogBtn);
        }
        // For example, a missing pager leaves id at R.id.pager, and the NullPointerException
        // message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
