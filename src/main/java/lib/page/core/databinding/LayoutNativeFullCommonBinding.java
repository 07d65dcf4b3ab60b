/*
 * Turns an inflated full-screen native ad layout into eleven typed child references plus its
 * RelativeLayout root. The children are close controls, the content container, an info frame, the
 * call-to-action button, icon and main images, a media container, the outer native frame, and
 * title and description texts. inflate always inflates detached, optionally adds the root to the
 * given parent and hands it to bind. bind looks up the eleven IDs in a fixed order and constructs
 * the binding only if all are found; otherwise it throws, naming the first missing ID. Nothing
 * here fills the views; callers set text, images and listeners through the public fields.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.R;

/**
 * View binding for layout_native_full_common. The common frame of a full-screen native ad: the ad card (media, icon, title, text, call to action, ad info) in a frame that a network may wrap in its own ad view, and two close buttons.
 */
public final class LayoutNativeFullCommonBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView adClose;

    @NonNull
    public final LinearLayout adContent;

    @NonNull
    public final FrameLayout adInfo;

    @NonNull
    public final Button btnCta;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final ImageView imgMain;

    @NonNull
    public final FrameLayout mediaContainer;

    @NonNull
    public final FrameLayout nativeFrame;

    @NonNull
    public final ImageButton progressCloseBtn;

    @NonNull
    public final TextView textDesc;

    @NonNull
    public final TextView textTitle;

    private LayoutNativeFullCommonBinding(@NonNull RelativeLayout rootView, @NonNull TextView adClose, @NonNull LinearLayout adContent, @NonNull FrameLayout adInfo, @NonNull Button btnCta, @NonNull ImageView imgIcon, @NonNull ImageView imgMain, @NonNull FrameLayout mediaContainer, @NonNull FrameLayout nativeFrame, @NonNull ImageButton progressCloseBtn, @NonNull TextView textDesc, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.adClose = adClose;
        this.adContent = adContent;
        this.adInfo = adInfo;
        this.btnCta = btnCta;
        this.imgIcon = imgIcon;
        this.imgMain = imgMain;
        this.mediaContainer = mediaContainer;
        this.nativeFrame = nativeFrame;
        this.progressCloseBtn = progressCloseBtn;
        this.textDesc = textDesc;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNativeFullCommonBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root is created without parent layout params until the caller
        // attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNativeFullCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false flag keeps inflate returning the layout's root instead of the parent; addView
        // below then attaches it only when requested.
        View root = inflater.inflate(R.layout.layout_native_full_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNativeFullCommonBinding bind(@NonNull View rootView) {
        int id;
        // Each step writes the next ID into id before the search. Breaking out leaves id on the
        // view that was not found, and all later steps are skipped.
        missingId: {
            id = R.id.ad_close;
            TextView adClose = ViewBindings.findChildViewById(rootView, id);
            if (adClose == null) {
                break missingId;
            }

            id = R.id.ad_content;
            LinearLayout adContent = ViewBindings.findChildViewById(rootView, id);
            if (adContent == null) {
                break missingId;
            }

            id = R.id.ad_info;
            FrameLayout adInfo = ViewBindings.findChildViewById(rootView, id);
            if (adInfo == null) {
                break missingId;
            }

            id = R.id.btn_cta;
            Button btnCta = ViewBindings.findChildViewById(rootView, id);
            if (btnCta == null) {
                break missingId;
            }

            id = R.id.img_icon;
            ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
                break missingId;
            }

            id = R.id.img_main;
            ImageView imgMain = ViewBindings.findChildViewById(rootView, id);
            if (imgMain == null) {
                break missingId;
            }

            id = R.id.media_container;
            FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
            if (mediaContainer == null) {
                break missingId;
            }

            // findChildViewById searches the root's descendants, so native_frame and the views
            // nested inside it all resolve from the same root, whatever their depth.
            id = R.id.native_frame;
            FrameLayout nativeFrame = ViewBindings.findChildViewById(rootView, id);
            if (nativeFrame == null) {
                break missingId;
            }

            id = R.id.progress_close_btn;
            ImageButton progressCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (progressCloseBtn == null) {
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

            // The cast requires a RelativeLayout root; a different root type throws
            // ClassCastException, even after all lookups have passed.
            return new LayoutNativeFullCommonBinding((RelativeLayout) rootView, adClose, adContent, adInfo, btnCta, imgIcon, imgMain, mediaContainer, nativeFrame, progressCloseBtn, textDesc, textTitle);
        }
        // The numeric ID is turned into its resource name, so the NullPointerException message
        // names the layout entry, for example the text_title entry if that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
