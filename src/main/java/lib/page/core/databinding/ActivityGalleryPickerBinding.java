/*
 * Exposes the gallery picker layout's views as typed fields through the data-binding runtime. The
 * inflate overloads inflate the layout and pass its root to bind. bind returns the binding of this
 * class already tagged on that root when there is one; otherwise it finds each required view,
 * throws on the first one absent, and builds a new binding that tags the root. The data-binding
 * overrides are inert because the binding carries no variables.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import lib.page.core.R;

/**
 * Data binding for activity_gallery_picker: album spinner, fragment area, strip of chosen photos and the bottom navigation.
 */
public final class ActivityGalleryPickerBinding extends ViewDataBinding {
    /**
     * Each field is set once by the constructor and, because bind throws on any missing view,
     * stays non-null for the life of the binding.
     */
    @NonNull
    public final BottomNavigationView bottomNavigation;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final TextView btnComplete;

    @NonNull
    public final FrameLayout fieldFragment;

    @NonNull
    public final LinearLayout fieldShortcuts;

    @NonNull
    public final ProgressBar loadingProgressBar;

    @NonNull
    public final LinearLayout radioSelectAll;

    @NonNull
    public final RecyclerView recyclerShortcuts;

    @NonNull
    public final Spinner spinnerAlbum;

    @NonNull
    public final TextView textAddAlbum;

    /**
     * Named after its resource ID, R.id.view, as the lookup in bind shows.
     */
    @NonNull
    public final LinearLayout view;

    /**
     * Reached only from bind, after every lookup has found its view.
     */
    private ActivityGalleryPickerBinding(@Nullable Object bindingComponent, @NonNull View root, @NonNull BottomNavigationView bottomNavigation, @NonNull ImageView btnClose, @NonNull TextView btnComplete, @NonNull FrameLayout fieldFragment, @NonNull LinearLayout fieldShortcuts, @NonNull ProgressBar loadingProgressBar, @NonNull LinearLayout radioSelectAll, @NonNull RecyclerView recyclerShortcuts, @NonNull Spinner spinnerAlbum, @NonNull TextView textAddAlbum, @NonNull LinearLayout view) {
        // The third argument is the number of observable local fields; zero means the runtime
        // watches nothing in this binding.
        super(bindingComponent, root, 0);
        // Stores this binding on the root; bind reads that tag back through
        // DataBindingUtil.getBinding to reuse it.
        setRootTag(root);
        this.bottomNavigation = bottomNavigation;
        this.btnClose = btnClose;
        this.btnComplete = btnComplete;
        this.fieldFragment = fieldFragment;
        this.fieldShortcuts = fieldShortcuts;
        this.loadingProgressBar = loadingProgressBar;
        this.radioSelectAll = radioSelectAll;
        this.recyclerShortcuts = recyclerShortcuts;
        this.spinnerAlbum = spinnerAlbum;
        this.textAddAlbum = textAddAlbum;
        this.view = view;
    }

    @NonNull
    public static ActivityGalleryPickerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent-derived layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGalleryPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the inflater from attaching and makes it return the layout root; the parent
        // is still used to build layout parameters.
        View root = inflater.inflate(R.layout.activity_gallery_picker, parent, false);
        // Attaches only when the flag is true and the parent is non-null.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGalleryPickerBinding bind(@NonNull View rootView) {
        // A root already bound by this class is returned as is, skipping every lookup below.
        ViewDataBinding existing = DataBindingUtil.getBinding(rootView);
        if (existing instanceof ActivityGalleryPickerBinding) {
            return (ActivityGalleryPickerBinding) existing;
        }
        // Holds the ID of the lookup in progress, so after a break it names the first missing
        // view.
        int id;
        // Any failed lookup breaks out to the throw below; the block returns only when all lookups
        // succeed, in the order written.
        missingId: {
            id = R.id.bottom_navigation;
            BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavigation == null) {
                break missingId;
            }

            id = R.id.btn_close;
            ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_complete;
            TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
            if (btnComplete == null) {
                break missingId;
            }

            id = R.id.field_fragment;
            FrameLayout fieldFragment = ViewBindings.findChildViewById(rootView, id);
            if (fieldFragment == null) {
                break missingId;
            }

            id = R.id.field_shortcuts;
            LinearLayout fieldShortcuts = ViewBindings.findChildViewById(rootView, id);
            if (fieldShortcuts == null) {
                break missingId;
            }

            id = R.id.loading_progress_bar;
            ProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (loadingProgressBar == null) {
                break missingId;
            }

            id = R.id.radio_select_all;
            LinearLayout radioSelectAll = ViewBindings.findChildViewById(rootView, id);
            if (radioSelectAll == null) {
                break missingId;
            }

            id = R.id.recycler_shortcuts;
            RecyclerView recyclerShortcuts = ViewBindings.findChildViewById(rootView, id);
            if (recyclerShortcuts == null) {
                break missingId;
            }

            id = R.id.spinner_album;
            Spinner spinnerAlbum = ViewBindings.findChildViewById(rootView, id);
            if (spinnerAlbum == null) {
                break missingId;
            }

            id = R.id.text_add_album;
            TextView textAddAlbum = ViewBindings.findChildViewById(rootView, id);
            if (textAddAlbum == null) {
                break missingId;
            }

            // Example: if everything up to text_add_album is found but this lookup fails, id stays
            // R.id.view and the exception message ends with that ID's resource name.
            id = R.id.view;
            LinearLayout view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                break missingId;
            }

            return new ActivityGalleryPickerBinding(null, rootView, bottomNavigation, btnClose, btnComplete, fieldFragment, fieldShortcuts, loadingProgressBar, radioSelectAll, recyclerShortcuts, spinnerAlbum, textAddAlbum, view);
        }
        // getResourceName turns the numeric ID into a readable package:type/name string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
