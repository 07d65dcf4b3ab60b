/*
 * Wraps a native ad layout rooted in a RelativeLayout and exposes its eight required children as
 * public final fields. The inflate overloads produce the detached root and pass it to bind. bind
 * resolves every child by id before constructing the binding and throws a NullPointerException
 * naming the first id it cannot find. A caller therefore either gets a binding with all views
 * present or an exception, never a partly filled one.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.R;

public final class LayoutNativeDtBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView adDesc;

    @NonNull
    public final ImageView adIcon;

    @NonNull
    public final ImageView adImage;

    @NonNull
    public final RelativeLayout adLogo;

    @NonNull
    public final TextView adTitle;

    @NonNull
    public final Button creativeBtn;

    @NonNull
    public final LinearLayout itemView;

    @NonNull
    public final FrameLayout mediaViewContainer;

    /**
     * Reached only through bind, after every view has been found, so none of these fields is null.
     */
    private LayoutNativeDtBinding(@NonNull RelativeLayout rootView, @NonNull TextView adDesc,
        @NonNull ImageView adIcon, @NonNull ImageView adImage, @NonNull RelativeLayout adLogo,
        @NonNull TextView adTitle, @NonNull Button creativeBtn, @NonNull LinearLayout itemView,
        @NonNull FrameLayout mediaViewContainer) {
        this.rootView = rootView;
        this.adDesc = adDesc;
        this.adIcon = adIcon;
        this.adImage = adImage;
        this.adLogo = adLogo;
        this.adTitle = adTitle;
        this.creativeBtn = creativeBtn;
        this.itemView = itemView;
        this.mediaViewContainer = mediaViewContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNativeDtBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeDtBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. Attachment
        // is left to the explicit addView below, so the inflated root is returned either way.
        View root = inflater.inflate(R.layout.layout_native_dt, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeDtBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run from ad_desc to media_view_container. The first one that returns null leaves
        // the block with id still set to that view's id, which the error below reports.
        missingId: {
            id = R.id.ad_desc;
            TextView adDesc = ViewBindings.findChildViewById(rootView, id);
            if (adDesc == null) {
                break missingId;
            }

            id = R.id.ad_icon;
            ImageView adIcon = ViewBindings.findChildViewById(rootView, id);
            if (adIcon == null) {
                break missingId;
            }

            id = R.id.ad_image;
            ImageView adImage = ViewBindings.findChildViewById(rootView, id);
            if (adImage == null) {
                break missingId;
            }

            id = R.id.ad_logo;
            RelativeLayout adLogo = ViewBindings.findChildViewById(rootView, id);
            if (adLogo == null) {
                break missingId;
            }

            id = R.id.ad_title;
            TextView adTitle = ViewBindings.findChildViewById(rootView, id);
            if (adTitle == null) {
                break missingId;
            }

            id = R.id.creative_btn;
            Button creativeBtn = ViewBindings.findChildViewById(rootView, id);
            if (creativeBtn == null) {
                break missingId;
            }

            id = R.id.itemView;
            LinearLayout itemView = ViewBindings.findChildViewById(rootView, id);
            if (itemView == null) {
                break missingId;
            }

            id = R.id.media_view_container;
            FrameLayout mediaViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (mediaViewContainer == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a layout whose top element is another type
            // fails here with ClassCastException.
            return new LayoutNativeDtBinding((RelativeLayout) rootView, adDesc, adIcon, adImage,
                    adLogo, adTitle, creativeBtn, itemView, mediaViewContainer);
        }
        // Converts the int id to its resource name so the exception says which view is absent from
        // the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
