/*
 * Binds a layout with a RelativeLayout root and three required views: a close text, a close image
 * button and a FrameLayout named view_root. inflate builds the view tree and passes it to bind,
 * which finds the children in the order ad_close, progress_close_btn, view_root and throws a
 * NullPointerException naming the first one absent. The getRoot result is the outer
 * RelativeLayout, a different view from the viewRoot field.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.R;

/**
 * View binding for layout_lorrera_native_full. The same layout is the Lorrera SDK template, so it also holds the template views.
 */
public final class LayoutLorreraNativeFullBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView adClose;

    @NonNull
    public final ImageButton progressCloseBtn;

    /**
     * A child FrameLayout found by ID inside the root; it is not the object getRoot returns.
     */
    @NonNull
    public final FrameLayout viewRoot;

    private LayoutLorreraNativeFullBinding(@NonNull RelativeLayout rootView, @NonNull TextView adClose, @NonNull ImageButton progressCloseBtn, @NonNull FrameLayout viewRoot) {
        this.rootView = rootView;
        this.adClose = adClose;
        this.progressCloseBtn = progressCloseBtn;
        this.viewRoot = viewRoot;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLorreraNativeFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLorreraNativeFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the parent's layout params shape the root while
        // attaching is left to the next step.
        View root = inflater.inflate(R.layout.layout_lorrera_native_full, parent, false);
        // When attachToParent is true the caller must supply a parent; the root is added as its
        // last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLorreraNativeFullBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a break leaves it on the missing view; with both
        // close views found but view_root absent, the message names view_root.
        missingId: {
            id = R.id.ad_close;
            TextView adClose = ViewBindings.findChildViewById(rootView, id);
            if (adClose == null) {
                break missingId;
            }

            id = R.id.progress_close_btn;
            ImageButton progressCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (progressCloseBtn == null) {
                break missingId;
            }

            id = R.id.view_root;
            FrameLayout viewRoot = ViewBindings.findChildViewById(rootView, id);
            if (viewRoot == null) {
                break missingId;
            }

            // The root cast requires the top element to be a RelativeLayout and runs only after
            // all three children are found.
            return new LayoutLorreraNativeFullBinding((RelativeLayout) rootView, adClose, progressCloseBtn, viewRoot);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
