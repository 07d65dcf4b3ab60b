/*
 * Binds a layout with a RelativeLayout root holding three required views: a FrameLayout for the
 * banner, a close text and a close image button. inflate builds the view tree and passes it to
 * bind, which finds the children in the order banner, btn_close, progress_close_btn and throws a
 * NullPointerException naming the first one absent. No binding is cached, so each bind call makes
 * a new object.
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
 * View binding for layout_common_mrec.
 */
public final class LayoutCommonMrecBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout banner;

    @NonNull
    public final TextView btnClose;

    @NonNull
    public final ImageButton progressCloseBtn;

    private LayoutCommonMrecBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout banner, @NonNull TextView btnClose, @NonNull ImageButton progressCloseBtn) {
        this.rootView = rootView;
        this.banner = banner;
        this.btnClose = btnClose;
        this.progressCloseBtn = progressCloseBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCommonMrecBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCommonMrecBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the parent's layout params shape the root while it
        // stays detached until the next step.
        View root = inflater.inflate(R.layout.layout_common_mrec, parent, false);
        // When attachToParent is true the caller must supply a parent; the root is added as its
        // last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCommonMrecBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a break leaves it on the missing view; if banner
        // is absent, the message names banner even when the other two exist.
        missingId: {
            id = R.id.banner;
            FrameLayout banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.btn_close;
            // The close control here is typed as a TextView, so a layout using another widget
            // class for this ID fails with ClassCastException.
            TextView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.progress_close_btn;
            ImageButton progressCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (progressCloseBtn == null) {
                break missingId;
            }

            // The root cast requires the top element to be a RelativeLayout and runs only after
            // all three children are found.
            return new LayoutCommonMrecBinding((RelativeLayout) rootView, banner, btnClose, progressCloseBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
