/*
 * Binds a layout with a RelativeLayout root holding three required views: a close text, a
 * FrameLayout that hosts the banner and a close image button. inflate builds the view tree and
 * passes it to bind, which finds the children in the order ad_close, banner_view,
 * progress_close_btn and throws a NullPointerException naming the first one absent.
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
 * View binding for layout_chartboost_mrec_full.
 */
public final class LayoutChartboostMrecFullBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView adClose;

    /**
     * A plain FrameLayout container; this class only exposes it and adds no view to it.
     */
    @NonNull
    public final FrameLayout bannerView;

    @NonNull
    public final ImageButton progressCloseBtn;

    private LayoutChartboostMrecFullBinding(@NonNull RelativeLayout rootView, @NonNull TextView adClose, @NonNull FrameLayout bannerView, @NonNull ImageButton progressCloseBtn) {
        this.rootView = rootView;
        this.adClose = adClose;
        this.bannerView = bannerView;
        this.progressCloseBtn = progressCloseBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutChartboostMrecFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutChartboostMrecFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the parent's layout params shape the root while
        // attaching is left to the next step.
        View root = inflater.inflate(R.layout.layout_chartboost_mrec_full, parent, false);
        // When attachToParent is true the caller must supply a parent; the root is added as its
        // last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutChartboostMrecFullBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it holds the missing view's ID;
        // with ad_close found but banner_view absent, the message names banner_view.
        missingId: {
            id = R.id.ad_close;
            TextView adClose = ViewBindings.findChildViewById(rootView, id);
            if (adClose == null) {
                break missingId;
            }

            id = R.id.banner_view;
            // The assignment fixes the type, so a view with this ID that is not a FrameLayout
            // fails with ClassCastException.
            FrameLayout bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.progress_close_btn;
            ImageButton progressCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (progressCloseBtn == null) {
                break missingId;
            }

            // The root cast requires the top element to be a RelativeLayout and runs only after
            // all three children are found.
            return new LayoutChartboostMrecFullBinding((RelativeLayout) rootView, adClose, bannerView, progressCloseBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
