/*
 * Binds a native ad layout whose root is a NativeAdView, and exposes its body text, call-to-action
 * button, icon, media view and primary text as typed fields. inflate inflates detached, attaches
 * on request and calls bind. bind resolves five child IDs and reuses the root itself as
 * nativeAdView instead of looking it up. A missing child stops binding with an exception naming
 * its ID.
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

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;

import lib.page.core.R;

/**
 * View binding for layout_rect_admob. A 300x250 native ad: the root is the native ad view the ad is registered with.
 */
public final class LayoutRectAdmobBinding implements ViewBinding {
    @NonNull
    private final NativeAdView rootView;

    @NonNull
    public final TextView body;

    @NonNull
    public final Button cta;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final MediaView mediaView;

    @NonNull
    public final NativeAdView nativeAdView;

    @NonNull
    public final TextView primary;

    /**
     * rootView and nativeAdView receive the same object from bind, so getRoot and the nativeAdView
     * field are interchangeable.
     */
    private LayoutRectAdmobBinding(@NonNull NativeAdView rootView, @NonNull TextView body, @NonNull Button cta, @NonNull ImageView icon, @NonNull MediaView mediaView, @NonNull NativeAdView nativeAdView, @NonNull TextView primary) {
        this.rootView = rootView;
        this.body = body;
        this.cta = cta;
        this.icon = icon;
        this.mediaView = mediaView;
        this.nativeAdView = nativeAdView;
        this.primary = primary;
    }

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRectAdmobBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRectAdmobBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating detached keeps the returned view the NativeAdView root, which bind casts;
        // attaching through inflate would return the parent instead.
        View root = inflater.inflate(R.layout.layout_rect_admob, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRectAdmobBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so after a break it names the child that was absent.
        missingId: {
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

            // The same cast root fills both rootView and nativeAdView; a root that is not a
            // NativeAdView throws ClassCastException here.
            return new LayoutRectAdmobBinding((NativeAdView) rootView, body, cta, icon, mediaView, (NativeAdView) rootView, primary);
        }
        // Only the first missing child is reported, as its full resource name, because the lookups
        // stop at the first failure.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
