/*
 * Data-binding class for one item of the selected-photos strip: it holds a remove button and a
 * photo image, plus two variables, the selected photo and the gallery view model. Setters store
 * the value, set the dirty flag and request a rebind. executeBindings then loads the photo's URI
 * with Glide and wires one click listener, shared by the whole item and the remove button, that
 * passes the photo's URI to the view model. bind returns a binding already tagged on the root when
 * one exists.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBindings;
import com.bumptech.glide.Glide;
import lib.page.core.BR;
import lib.page.core.R;
import lib.page.core.gallery.SelectedPhoto;
import lib.page.core.gallery.GalleryViewModel;

/**
 * layout_saved_gallery_item: one chosen photo of the picker's strip (variables item: SelectedPhoto, viewModel: GalleryViewModel).
 */
public final class LayoutSavedGalleryItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnDelete;

    @NonNull
    public final ImageView imgPhoto;

    @Nullable
    private SelectedPhoto mItem;

    @Nullable
    private GalleryViewModel mViewModel;

    /**
     * A single pending-work flag for both variables, read and written only under the instance
     * lock.
     */
    private boolean mDirty;

    private LayoutSavedGalleryItemBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull ImageView btnDelete, @NonNull ImageView imgPhoto) {
        // 0 means the layout observes no fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        // setRootTag records this binding on the root, which is what DataBindingUtil.getBinding
        // finds when bind is called again.
        setRootTag(root);
        this.btnDelete = btnDelete;
        this.imgPhoto = imgPhoto;
    }

    @NonNull
    public static LayoutSavedGalleryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutSavedGalleryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_saved_gallery_item, parent, false);
        // The null check means attachToParent is ignored when no parent is given.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutSavedGalleryItemBinding bind(@NonNull View rootView) {
        ViewDataBinding existing = DataBindingUtil.getBinding(rootView);
        if (existing instanceof LayoutSavedGalleryItemBinding) {
            return (LayoutSavedGalleryItemBinding) existing;
        }
        int id;
        missingId: {
            id = R.id.btn_delete;
            ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.img_photo;
            ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
            if (imgPhoto == null) {
                break missingId;
            }

            // Reached only for a root that has no existing binding of this type.
            return new LayoutSavedGalleryItemBinding(null, rootView, btnDelete, imgPhoto);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (BR.item == variableId) {
            setItem((SelectedPhoto) value);
        } else if (BR.viewModel == variableId) {
            setViewModel((GalleryViewModel) value);
        } else {
            // Returning false tells the caller that this layout has no variable with that ID.
            return false;
        }
        return true;
    }

    public void setItem(@Nullable SelectedPhoto item) {
        mItem = item;
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Nullable
    public SelectedPhoto getItem() {
        return mItem;
    }

    public void setViewModel(@Nullable GalleryViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Nullable
    public GalleryViewModel getViewModel() {
        return mViewModel;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reset before reading mItem and mViewModel, so a change made while this runs schedules a
        // fresh pass.
        synchronized (this) {
            mDirty = false;
        }
        final SelectedPhoto item = mItem;
        final GalleryViewModel viewModel = mViewModel;
        // A null item leaves the previously loaded image and listeners in place.
        if (item == null) {
            return;
        }
        Glide.with(imgPhoto).load(item.getUri()).into(imgPhoto);
        // Tapping a chosen photo (or its remove mark) takes it out of the selection.
        View.OnClickListener remove = v -> {
            if (viewModel != null) {
                // The URI is read from the item captured at bind time; a later setItem updates the
                // listener only after the next pass.
                viewModel.onClickItem(item.getUri());
            }
        };
        getRoot().setOnClickListener(remove);
        btnDelete.setOnClickListener(remove);
    }
}
