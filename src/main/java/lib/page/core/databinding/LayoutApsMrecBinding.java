/*
 * Binds a layout with a RelativeLayout root and four required children: a close text, a
 * RelativeLayout container for the banner, a status text and a close image button. inflate builds
 * the view tree and passes it to bind, which finds each child by ID in the order ad_close,
 * banner_container, content_status_text, progress_close_btn and throws a NullPointerException
 * naming the first missing one. No binding is cached; each bind call makes a new object.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.R;

/**
 * View binding for layout_aps_mrec.
 */
public final class LayoutApsMrecBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView adClose;

    /**
     * A plain RelativeLayout, not an ad view; this class only exposes it and puts nothing into it.
     */
    @NonNull
    public final RelativeLayout bannerContainer;

    @NonNull
    public final TextView contentStatusText;

    @NonNull
    public final ImageButton progressCloseBtn;

    private LayoutApsMrecBinding(@NonNull RelativeLayout rootView, @NonNull TextView adClose, @NonNull RelativeLayout bannerContainer, @NonNull TextView contentStatusText, @NonNull ImageButton progressCloseBtn) {
        this.rootView = rootView;
        this.adClose = adClose;
        this.bannerContainer = bannerContainer;
        this.contentStatusText = contentStatusText;
        this.progressCloseBtn = progressCloseBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutApsMrecBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutApsMrecBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the parent's layout params shape the root; the
        // next step adds it only on request.
        View root = inflater.inflate(R.layout.layout_aps_mrec, parent, false);
        // When attachToParent is true the caller must supply a parent; the root is then added as
        // its last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutApsMrecBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a break leaves it on the missing view; for
        // example, with ad_close and banner_container present but content_status_text absent, the
        // message names content_status_text.
        missingId: {
            id = R.id.ad_close;
            TextView adClose = ViewBindings.findChildViewById(rootView, id);
            if (adClose == null) {
                break missingId;
            }

            id = R.id.banner_container;
            RelativeLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.content_status_text;
            TextView contentStatusText = ViewBindings.findChildViewById(rootView, id);
            if (contentStatusText == null) {
                break missingId;
            }

            id = R.id.progress_close_btn;
            ImageButton progressCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (progressCloseBtn == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a RelativeLayout, and it runs
            // only after all four children are found.
            return new LayoutApsMrecBinding((RelativeLayout) rootView, adClose, bannerContainer, contentStatusText, progressCloseBtn);
        }
        // getResourceName converts the numeric ID into its full package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
