/*
 * Binds a layout with a RelativeLayout root holding three required views: a close text, the ad
 * SDK's AdView banner and a close image button. Both inflate overloads build the view tree and
 * hand it to bind, which finds the children in the order ad_close, banner, progress_close_btn and
 * throws a NullPointerException naming the first one absent.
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

import com.gomfactory.adpie.sdk.AdView;

import lib.page.core.R;

/**
 * View binding for layout_adpie_banner_full.
 */
public final class LayoutAdpieBannerFullBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView adClose;

    @NonNull
    public final AdView banner;

    @NonNull
    public final ImageButton progressCloseBtn;

    private LayoutAdpieBannerFullBinding(@NonNull RelativeLayout rootView, @NonNull TextView adClose, @NonNull AdView banner, @NonNull ImageButton progressCloseBtn) {
        this.rootView = rootView;
        this.adClose = adClose;
        this.banner = banner;
        this.progressCloseBtn = progressCloseBtn;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAdpieBannerFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAdpieBannerFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the parent's layout params shape the root while
        // the view stays detached until the next step.
        View root = inflater.inflate(R.layout.layout_adpie_banner_full, parent, false);
        // When attachToParent is true the caller must supply a parent; the root is then added as
        // its last child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAdpieBannerFullBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so on a break it names the view that was not found,
        // for example the banner resource when only ad_close exists.
        missingId: {
            id = R.id.ad_close;
            TextView adClose = ViewBindings.findChildViewById(rootView, id);
            if (adClose == null) {
                break missingId;
            }

            id = R.id.banner;
            // findChildViewById searches the root's descendants, and this assignment fixes the
            // type, so a view with this ID that is not an AdView fails with ClassCastException.
            AdView banner = ViewBindings.findChildViewById(rootView, id);
            if (banner == null) {
                break missingId;
            }

            id = R.id.progress_close_btn;
            ImageButton progressCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (progressCloseBtn == null) {
                break missingId;
            }

            // The root cast requires the layout's top element to be a RelativeLayout.
            return new LayoutAdpieBannerFullBinding((RelativeLayout) rootView, adClose, banner, progressCloseBtn);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
