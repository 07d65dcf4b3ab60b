/*
 * Exposes the views of a full-screen native ad layout whose root is a NativeAdView: a close text,
 * body, call-to-action button, icon, info container, media view, and primary and secondary texts.
 * The inflate overloads inflate the layout detached, attach it if asked and delegate to bind. bind
 * resolves eight child IDs in order and constructs the binding only when all of them exist. The
 * root is used twice, as rootView and as nativeAdView, so both refer to one view.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

import lib.page.core.R;

/**
 * View binding for view_full_admob_type_c. The root is the native ad view that the ad is registered with.
 */
public final class ViewFullAdmobTypeCBinding implements ViewBinding {
    @NonNull
    private final NativeAdView rootView;

    @NonNull
    public final TextView adClose;

    @NonNull
    public final TextView body;

    @NonNull
    public final Button cta;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout infoField;

    @NonNull
    public final MediaView mediaView;

    @NonNull
    public final NativeAdView nativeAdView;

    @NonNull
    public final TextView primary;

    @NonNull
    public final TextView secondary;

    /**
     * Private and reached only from bind, which guarantees that every argument is non-null.
     */
    private ViewFullAdmobTypeCBinding(@NonNull NativeAdView rootView, @NonNull TextView adClose, @NonNull TextView body, @NonNull Button cta, @NonNull ImageView icon, @NonNull LinearLayout infoField, @NonNull MediaView mediaView, @NonNull NativeAdView nativeAdView, @NonNull TextView primary, @NonNull TextView secondary) {
        this.rootView = rootView;
        this.adClose = adClose;
        this.body = body;
        this.cta = cta;
        this.icon = icon;
        this.infoField = infoField;
        this.mediaView = mediaView;
        this.nativeAdView = nativeAdView;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFullAdmobTypeCBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root has no parent-derived layout params until the caller attaches
        // it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewFullAdmobTypeCBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with false so the call returns the NativeAdView root that bind needs, even when
        // a parent is given for layout params.
        View root = inflater.inflate(R.layout.view_full_admob_type_c, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewFullAdmobTypeCBinding bind(@NonNull View rootView) {
        int id;
        // Before each search, id is set to the wanted ID, so a break out of this block leaves the
        // failing ID for the error message.
        missingId: {
            id = R.id.ad_close;
            TextView adClose = ViewBindings.findChildViewById(rootView, id);
            if (adClose == null) {
                break missingId;
            }

            id = R.id.body;
            TextView body = ViewBindings.findChildViewById(rootView, id);
            if (body == null) {
                break missingId;
            }

            id = R.id.cta;
            Button cta = ViewBindings.findChildViewById(rootView, id);
            if (cta == null) {
                break missingId;
            }

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.info_field;
            LinearLayout infoField = ViewBindings.findChildViewById(rootView, id);
            if (infoField == null) {
                break missingId;
            }

            id = R.id.media_view;
            MediaView mediaView = ViewBindings.findChildViewById(rootView, id);
            if (mediaView == null) {
                break missingId;
            }

            id = R.id.primary;
            TextView primary = ViewBindings.findChildViewById(rootView, id);
            if (primary == null) {
                break missingId;
            }

            id = R.id.secondary;
            TextView secondary = ViewBindings.findChildViewById(rootView, id);
            if (secondary == null) {
                break missingId;
            }

            // The root passes through the NativeAdView cast twice; a root of another type throws
            // ClassCastException here.
            return new ViewFullAdmobTypeCBinding((NativeAdView) rootView, adClose, body, cta, icon, infoField, mediaView, (NativeAdView) rootView, primary, secondary);
        }
        // The message carries the resource name of the first missing child, because the lookups
        // stop at the first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
