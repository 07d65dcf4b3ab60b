/*
 * Binds the native-ad layout to typed fields. inflate builds the views and hands the root to bind,
 * which finds the call-to-action button, description, icon and title below it and stores them with
 * the root in one immutable object. The root is itself the ad template view, so it fills both
 * rootView and background. A layout missing any of the four children fails in bind with the
 * resource name of the first missing id, not later with a null field.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pubmatic.sdk.nativead.views.POBNativeTemplateView;

import lib.page.core.R;

/**
 * View binding for view_native_pubmatic. The root is the template view (id background).
 */
public final class ViewNativePubmaticBinding implements ViewBinding {
    /**
     * Same object as background; getRoot returns it with the template view type, so callers need
     * no cast.
     */
    @NonNull
    private final POBNativeTemplateView rootView;

    @NonNull
    public final POBNativeTemplateView background;

    @NonNull
    public final Button ctaText;

    @NonNull
    public final TextView desc;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView title;

    private ViewNativePubmaticBinding(@NonNull POBNativeTemplateView rootView,
            @NonNull POBNativeTemplateView background, @NonNull Button ctaText,
            @NonNull TextView desc, @NonNull ImageView iconImage, @NonNull TextView title) {
        this.rootView = rootView;
        this.background = background;
        this.ctaText = ctaText;
        this.desc = desc;
        this.iconImage = iconImage;
        this.title = title;
    }

    @Override
    @NonNull
    public POBNativeTemplateView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewNativePubmaticBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewNativePubmaticBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for its layout params; the view is attached by hand
        // afterwards.
        View root = inflater.inflate(R.layout.view_native_pubmatic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewNativePubmaticBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // A root of another type makes this cast throw ClassCastException before any child is
            // checked.
            POBNativeTemplateView background = (POBNativeTemplateView) rootView;

            // id is set before each lookup so a break leaves the failing id in it; lookups run in
            // this order, so with both desc and title missing the message names desc.
            id = R.id.cta_text;
            Button ctaText = ViewBindings.findChildViewById(rootView, id);
            if (ctaText == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ViewNativePubmaticBinding((POBNativeTemplateView) rootView, background, ctaText,
                    desc, iconImage, title);
        }
        // Reached only through a break; getResourceName turns the numeric id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
