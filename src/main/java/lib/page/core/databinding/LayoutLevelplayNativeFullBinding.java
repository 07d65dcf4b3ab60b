/*
 * Wraps a full-screen native ad layout whose root is a NativeAdLayout, and keeps direct references
 * to its eleven required child views. Both inflate overloads inflate the layout detached,
 * optionally add it to the parent, and hand it to bind. bind looks up each child by id in a fixed
 * order and calls the private constructor only when all are found. If any is missing, bind throws
 * a NullPointerException naming the first absent id, so a layout file that drifts from this class
 * fails at bind time rather than on later use.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ironsource.mediationsdk.ads.nativead.LevelPlayMediaView;
import com.ironsource.mediationsdk.ads.nativead.NativeAdLayout;

import lib.page.core.R;

public final class LayoutLevelplayNativeFullBinding implements ViewBinding {
    @NonNull
    private final NativeAdLayout rootView;

    @NonNull
    public final RelativeLayout adLogo;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnCta;

    @NonNull
    public final LinearLayout fieldButton;

    @NonNull
    public final LinearLayout fieldInfo;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final LevelPlayMediaView mediaView;

    @NonNull
    public final ImageButton progressCloseBtn;

    @NonNull
    public final TextView secondary;

    @NonNull
    public final TextView textDesc;

    @NonNull
    public final TextView textTitle;

    /**
     * Private so that instances come only from bind, which has already checked every view argument
     * for null.
     */
    private LayoutLevelplayNativeFullBinding(@NonNull NativeAdLayout rootView,
        @NonNull RelativeLayout adLogo, @NonNull Button btnClose, @NonNull Button btnCta,
        @NonNull LinearLayout fieldButton, @NonNull LinearLayout fieldInfo,
        @NonNull ImageView imgIcon, @NonNull LevelPlayMediaView mediaView,
        @NonNull ImageButton progressCloseBtn, @NonNull TextView secondary,
        @NonNull TextView textDesc, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.adLogo = adLogo;
        this.btnClose = btnClose;
        this.btnCta = btnCta;
        this.fieldButton = fieldButton;
        this.fieldInfo = fieldInfo;
        this.imgIcon = imgIcon;
        this.mediaView = mediaView;
        this.progressCloseBtn = progressCloseBtn;
        this.secondary = secondary;
        this.textDesc = textDesc;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public NativeAdLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLevelplayNativeFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutLevelplayNativeFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // which is the view bind needs. Attaching is then done by hand below.
        View root = inflater.inflate(R.layout.layout_levelplay_native_full, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutLevelplayNativeFullBinding bind(@NonNull View rootView) {
        // id is set before every lookup, so after a break it still holds the id of the view that
        // was not found.
        int id;
        // Each null lookup breaks out of this labeled block, which skips construction and falls
        // through to the error. Checks run in field order, so only the first missing view is
        // reported.
        missingId: {
            id = R.id.ad_logo;
            RelativeLayout adLogo = ViewBindings.findChildViewById(rootView, id);
            if (adLogo == null) {
                break missingId;
            }

            id = R.id.btn_close;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_cta;
            Button btnCta = ViewBindings.findChildViewById(rootView, id);
            if (btnCta == null) {
                break missingId;
            }

            id = R.id.field_button;
            LinearLayout fieldButton = ViewBindings.findChildViewById(rootView, id);
            if (fieldButton == null) {
                break missingId;
            }

            id = R.id.field_info;
            LinearLayout fieldInfo = ViewBindings.findChildViewById(rootView, id);
            if (fieldInfo == null) {
                break missingId;
            }

            id = R.id.img_icon;
            ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.media_view;
            LevelPlayMediaView mediaView = ViewBindings.findChildViewById(rootView, id);
            if (mediaView == null) {
                break missingId;
            }

            id = R.id.progress_close_btn;
            ImageButton progressCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (progressCloseBtn == null) {
                break missingId;
            }

            id = R.id.secondary;
            TextView secondary = ViewBindings.findChildViewById(rootView, id);
            if (secondary == null) {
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

            // Throws ClassCastException if rootView is not a NativeAdLayout.
            return new LayoutLevelplayNativeFullBinding((NativeAdLayout) rootView, adLogo, btnClose,
                    btnCta, fieldButton, fieldInfo, imgIcon, mediaView, progressCloseBtn, secondary,
                    textDesc, textTitle);
        }
        // getResourceName turns the numeric id into its full resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
