/*
 * Wraps a native ad line layout rooted in a FrameLayout, holding seven required child views. The
 * inflate overloads create the detached root, optionally add it to the parent, and call bind. bind
 * resolves the children in a fixed order and either constructs the binding with all of them or
 * throws a NullPointerException naming the first missing id.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.R;

public final class LayoutNativeLineBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Button btnCta;

    @NonNull
    public final ImageView imgProfile;

    @NonNull
    public final LinearLayout itemRoot;

    @NonNull
    public final TextView textDesc;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final ImageView viewInfo;

    /**
     * Declared as a FrameLayout, so the element with id view_main_image in the layout must be a
     * FrameLayout or a subclass, or bind fails with ClassCastException.
     */
    @NonNull
    public final FrameLayout viewMainImage;

    /**
     * Only bind calls this, after checking each view for null.
     */
    private LayoutNativeLineBinding(@NonNull FrameLayout rootView, @NonNull Button btnCta,
        @NonNull ImageView imgProfile, @NonNull LinearLayout itemRoot,
        @NonNull TextView textDesc, @NonNull TextView textTitle, @NonNull ImageView viewInfo,
        @NonNull FrameLayout viewMainImage) {
        this.rootView = rootView;
        this.btnCta = btnCta;
        this.imgProfile = imgProfile;
        this.itemRoot = itemRoot;
        this.textDesc = textDesc;
        this.textTitle = textTitle;
        this.viewInfo = viewInfo;
        this.viewMainImage = viewMainImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNativeLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the inflated root, not the parent, is returned and bound.
        View root = inflater.inflate(R.layout.layout_native_line, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeLineBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks straight to the error with id naming that view. Later views are not
        // checked, so only the first gap is reported.
        missingId: {
            id = R.id.btn_cta;
            Button btnCta = ViewBindings.findChildViewById(rootView, id);
            if (btnCta == null) {
                break missingId;
            }

            id = R.id.img_profile;
            ImageView imgProfile = ViewBindings.findChildViewById(rootView, id);
            if (imgProfile == null) {
                break missingId;
            }

            id = R.id.item_root;
            LinearLayout itemRoot = ViewBindings.findChildViewById(rootView, id);
            if (itemRoot == null) {
                break missingId;
            }

            id = R.id.text_desc;
            TextView textDesc = ViewBindings.findChildViewById(rootView, id);
            if (textDesc == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.view_info;
            ImageView viewInfo = ViewBindings.findChildViewById(rootView, id);
            if (viewInfo == null) {
                break missingId;
            }

            id = R.id.view_main_image;
            FrameLayout viewMainImage = ViewBindings.findChildViewById(rootView, id);
            if (viewMainImage == null) {
                break missingId;
            }

            // Casting the root to FrameLayout throws ClassCastException if the layout's top
            // element is another type.
            return new LayoutNativeLineBinding((FrameLayout) rootView, btnCta, imgProfile, itemRoot,
                    textDesc, textTitle, viewInfo, viewMainImage);
        }
        // Looks up the full resource name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
