/*
 * Inflates or wraps the photo-grid layout and exposes its single view, a RecyclerView that is
 * itself the layout's root, so bind needs no child lookup. Both inflate overloads end in bind,
 * which casts the root; a root of any other type fails there with ClassCastException.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.page.core.R;

/**
 * View binding for fragment_gallery_photo: the photo grid.
 */
public final class FragmentGalleryPhotoBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RecyclerView recyclerPhoto;

    private FragmentGalleryPhotoBinding(@NonNull View root, @NonNull RecyclerView recyclerPhoto) {
        this.rootView = root;
        this.recyclerPhoto = recyclerPhoto;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGalleryPhotoBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root gets no layout params from a container and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGalleryPhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false still lets the parent's layout params apply to the
        // root; the view is added separately below, and only when a parent exists.
        View root = inflater.inflate(R.layout.fragment_gallery_photo, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGalleryPhotoBinding bind(@NonNull View rootView) {
        {
            RecyclerView recyclerPhoto = (RecyclerView) rootView;
            return new FragmentGalleryPhotoBinding(rootView, recyclerPhoto);
        }
    }
}
