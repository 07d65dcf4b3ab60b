/*
 * Data-binding class for one pager page: it holds the pick button and photo image, two bound
 * variables (the page item and the view model) and a single dirty flag. Setters store a variable,
 * mark the binding dirty and request a rebind. The data-binding runtime later calls
 * executeBindings, which loads the image with Glide, sets the pick button's visibility and
 * selected state, and installs click listeners that forward to the view model. bind reuses a
 * binding already attached to the root before building a new one.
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
import lib.page.core.gallery.PagingViewModel;

/**
 * layout_paging_item: one page of the photo pager (variables item: PagingViewModel.PagingItem, viewModel: PagingViewModel).
 */
public final class LayoutPagingItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView btnPick;

    @NonNull
    public final ImageView imgPhoto;

    @Nullable
    private PagingViewModel.PagingItem mItem;

    @Nullable
    private PagingViewModel mViewModel;

    /**
     * One flag covers both variables, so any change re-runs every binding step; it is read and
     * written only under the instance lock.
     */
    private boolean mDirty;

    private LayoutPagingItemBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull ImageView btnPick, @NonNull ImageView imgPhoto) {
        // The last argument 0 declares no observable fields, which is why onFieldChange has
        // nothing to handle.
        super(bindingComponent, root, 0);
        // Tags the root with this binding so that DataBindingUtil.getBinding in bind can find it
        // later.
        setRootTag(root);
        this.btnPick = btnPick;
        this.imgPhoto = imgPhoto;
    }

    @NonNull
    public static LayoutPagingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPagingItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_paging_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPagingItemBinding bind(@NonNull View rootView) {
        // Calling bind twice on the same root returns the first binding instead of a second one
        // with its own listeners.
        ViewDataBinding existing = DataBindingUtil.getBinding(rootView);
        if (existing instanceof LayoutPagingItemBinding) {
            return (LayoutPagingItemBinding) existing;
        }
        int id;
        missingId: {
            id = R.id.btn_pick;
            ImageView btnPick = ViewBindings.findChildViewById(rootView, id);
            if (btnPick == null) {
                break missingId;
            }

            id = R.id.img_photo;
            ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
            if (imgPhoto == null) {
                break missingId;
            }

            return new LayoutPagingItemBinding(null, rootView, btnPick, imgPhoto);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (BR.item == variableId) {
            setItem((PagingViewModel.PagingItem) value);
        } else if (BR.viewModel == variableId) {
            setViewModel((PagingViewModel) value);
        } else {
            // Unknown variable IDs are rejected with false, so the caller can tell that the layout
            // does not declare them.
            return false;
        }
        return true;
    }

    public void setItem(@Nullable PagingViewModel.PagingItem item) {
        mItem = item;
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Nullable
    public PagingViewModel.PagingItem getItem() {
        return mItem;
    }

    public void setViewModel(@Nullable PagingViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Nullable
    public PagingViewModel getViewModel() {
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
        // Cleared before the variables are read, so a setter that runs during this pass marks the
        // binding dirty again and requests another pass.
        synchronized (this) {
            mDirty = false;
        }
        final PagingViewModel.PagingItem item = mItem;
        final PagingViewModel viewModel = mViewModel;
        // With no item, the pass returns early and leaves the previous image, visibility and
        // listeners as they were.
        if (item == null) {
            return;
        }
        Glide.with(imgPhoto).load(item.getImageUrl()).into(imgPhoto);
        // Read-only pages (isPick null) show no selection mark.
        btnPick.setVisibility(item.isEditable() ? View.VISIBLE : View.GONE);
        // Boolean.TRUE.equals treats a null pick flag as not selected instead of failing on
        // unboxing.
        btnPick.setSelected(Boolean.TRUE.equals(item.isPick()));
        // The lambdas capture item and viewModel as read in this pass; replacing either one takes
        // effect only after the next executeBindings.
        btnPick.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.onClickPick(item);
            }
        });
        imgPhoto.setOnClickListener(v -> {
            if (viewModel != null) {
                viewModel.onClickPhoto();
            }
        });
    }
}
