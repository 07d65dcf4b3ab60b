/*
 * Keeps typed references to the views of a full-screen native ad layout: a close text, an
 * ad-choice badge, a media view, an icon, and title and description texts. Both inflate overloads
 * inflate the layout detached and pass the root to bind. bind looks up each required child by ID
 * and builds an instance only when all six exist. Every field is final and set once, so a binding
 * stays tied to the one view tree it was built from.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.widget.MBAdChoice;

import lib.page.core.R;

/**
 * View binding for layout_mintegral_native_full.
 */
public final class LayoutMintegralNativeFullBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView btnClose;

    @NonNull
    public final MBAdChoice customChoice;

    @NonNull
    public final MBMediaView customMedia;

    @NonNull
    public final ImageView imgIcon;

    @NonNull
    public final TextView textDesc;

    @NonNull
    public final TextView textTitle;

    /**
     * Private, so instances come only from bind, after every lookup has returned a non-null view.
     */
    private LayoutMintegralNativeFullBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnClose, @NonNull MBAdChoice customChoice, @NonNull MBMediaView customMedia, @NonNull ImageView imgIcon, @NonNull TextView textDesc, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.customChoice = customChoice;
        this.customMedia = customMedia;
        this.imgIcon = imgIcon;
        this.textDesc = textDesc;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMintegralNativeFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMintegralNativeFullBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets the parent supply layout params, but
        // returns the layout's own root rather than the parent. The root is added by hand below so
        // that bind gets the right view.
        View root = inflater.inflate(R.layout.layout_mintegral_native_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMintegralNativeFullBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so when any check breaks out of this
        // block, id names exactly the view that was not found.
        missingId: {
            id = R.id.btn_close;
            TextView btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.custom_choice;
            MBAdChoice customChoice = ViewBindings.findChildViewById(rootView, id);
            if (customChoice == null) {
                break missingId;
            }

            id = R.id.custom_media;
            MBMediaView customMedia = ViewBindings.findChildViewById(rootView, id);
            if (customMedia == null) {
                break missingId;
            }

            id = R.id.img_icon;
            ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgIcon == null) {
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

            // The cast needs the layout's root to be a RelativeLayout; another root type throws
            // ClassCastException here.
            return new LayoutMintegralNativeFullBinding((RelativeLayout) rootView, btnClose, customChoice, customMedia, imgIcon, textDesc, textTitle);
        }
        // getResourceName gives the full package:type/entry name for the message. Since the
        // lookups run in order, only the first missing view is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
