/*
 * Maps the permission guide layout's views to typed fields as a plain view binding. The inflate
 * overloads inflate the layout and hand its root to bind, which finds each required view below the
 * root, throws on the first one absent, and finally casts the root to FrameLayout. No tag is
 * stored on the root, so each bind call returns a new object.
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

import lib.page.core.R;

/**
 * View binding for activity_permission_guide.
 */
public final class ActivityPermissionGuideBinding implements ViewBinding {
    /**
     * Typed as FrameLayout so getRoot can return it without a cast; bind supplies it by casting
     * the root.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView btnAllow;

    @NonNull
    public final ImageView iconLocation;

    /**
     * Looked up as a plain View, so any view type with this ID satisfies the lookup.
     */
    @NonNull
    public final View rootDim;

    @NonNull
    public final TextView textGuidePath;

    @NonNull
    public final TextView textSubtitle;

    @NonNull
    public final TextView textTitle;

    private ActivityPermissionGuideBinding(@NonNull FrameLayout rootView, @NonNull TextView btnAllow, @NonNull ImageView iconLocation, @NonNull View rootDim, @NonNull TextView textGuidePath, @NonNull TextView textSubtitle, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.btnAllow = btnAllow;
        this.iconLocation = iconLocation;
        this.rootDim = rootDim;
        this.textGuidePath = textGuidePath;
        this.textSubtitle = textSubtitle;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: nothing is attached and no parent-derived layout parameters are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPermissionGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root, never the parent; attaching is left to the check below, which
        // needs a true flag and a non-null parent.
        View root = inflater.inflate(R.layout.activity_permission_guide, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPermissionGuideBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up, so on failure it names the missing view.
        int id;
        // A failed lookup breaks out to the throw below; lookups stop at the first missing view.
        missingId: {
            id = R.id.btn_allow;
            TextView btnAllow = ViewBindings.findChildViewById(rootView, id);
            if (btnAllow == null) {
                break missingId;
            }

            id = R.id.icon_location;
            ImageView iconLocation = ViewBindings.findChildViewById(rootView, id);
            if (iconLocation == null) {
                break missingId;
            }

            id = R.id.root_dim;
            View rootDim = ViewBindings.findChildViewById(rootView, id);
            if (rootDim == null) {
                break missingId;
            }

            id = R.id.text_guide_path;
            TextView textGuidePath = ViewBindings.findChildViewById(rootView, id);
            if (textGuidePath == null) {
                break missingId;
            }

            id = R.id.text_subtitle;
            TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (textSubtitle == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The cast runs only after all lookups succeed, so a root that is not a FrameLayout
            // fails with ClassCastException rather than the missing-view error.
            return new ActivityPermissionGuideBinding((FrameLayout) rootView, btnAllow, iconLocation, rootDim, textGuidePath, textSubtitle, textTitle);
        }
        // For example, if text_subtitle is absent, id is R.id.text_subtitle and the message
        // carries its resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
