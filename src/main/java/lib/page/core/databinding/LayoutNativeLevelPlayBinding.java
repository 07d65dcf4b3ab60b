/*
 * Wraps a native ad item layout whose root is a NativeAdLayout, with seven required child views.
 * inflate produces the detached root, adds it to the parent when asked, and passes it to bind.
 * bind finds each child by id and constructs the binding only if all seven are present. Otherwise
 * it throws a NullPointerException carrying the name of the first missing id.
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

import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView;
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout;

import lib.page.core.R;

public final class LayoutNativeLevelPlayBinding implements ViewBinding {
    @NonNull
    private final NativeAdLayout rootView;

    @NonNull
    public final Button btnCta;

    @NonNull
    public final LinearLayout itemRoot;

    @NonNull
    public final LevelPlayMediaView mediaView;

    @NonNull
    public final TextView textDesc;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final ImageView viewInfo;

    @NonNull
    public final ImageView viewMainImage;

    /**
     * Private, so every instance comes from bind with all seven views already checked.
     */
    private LayoutNativeLevelPlayBinding(@NonNull NativeAdLayout rootView, @NonNull Button btnCta,
        @NonNull LinearLayout itemRoot, @NonNull LevelPlayMediaView mediaView,
        @NonNull TextView textDesc, @NonNull TextView textTitle, @NonNull ImageView viewInfo,
        @NonNull ImageView viewMainImage) {
        this.rootView = rootView;
        this.btnCta = btnCta;
        this.itemRoot = itemRoot;
        this.mediaView = mediaView;
        this.textDesc = textDesc;
        this.textTitle = textTitle;
        this.viewInfo = viewInfo;
        this.viewMainImage = viewMainImage;
    }

    @Override
    @NonNull
    public NativeAdLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNativeLevelPlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeLevelPlayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout root even when a
        // parent is given. The parent only supplies layout params here.
        View root = inflater.inflate(R.layout.layout_native_level_play, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null or this throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeLevelPlayBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block, skipping construction. Because id is
        // reassigned before every lookup, it ends holding the id that was not found.
        missingId: {
            id = R.id.btn_cta;
            Button btnCta = ViewBindings.findChildViewById(rootView, id);
            if (btnCta == null) {
                break missingId;
            }

            id = R.id.item_root;
            LinearLayout itemRoot = ViewBindings.findChildViewById(rootView, id);
            if (itemRoot == null) {
                break missingId;
            }

            id = R.id.media_view;
            LevelPlayMediaView mediaView = ViewBindings.findChildViewById(rootView, id);
            if (mediaView == null) {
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
            ImageView viewMainImage = ViewBindings.findChildViewById(rootView, id);
            if (viewMainImage == null) {
                break missingId;
            }

            // The root must be a NativeAdLayout, or this cast throws ClassCastException.
            return new LayoutNativeLevelPlayBinding((NativeAdLayout) rootView, btnCta, itemRoot,
                    mediaView, textDesc, textTitle, viewInfo, viewMainImage);
        }
        // Turns the numeric id into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
