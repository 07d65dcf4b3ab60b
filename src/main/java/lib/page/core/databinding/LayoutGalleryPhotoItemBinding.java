/*
 * Binds one photo cell: an ImageView and a TextView for its selection number under a root of any
 * View type. inflate builds the cell, optionally adding it to a parent, and bind finds the two
 * children in the order img_photo, text_select_order, throwing a NullPointerException naming the
 * first one missing. The root stays a plain View, so no cast of it is needed.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import lib.page.core.R;

/**
 * View binding for layout_gallery_photo_item: one photo of the grid and its selection number.
 */
public final class LayoutGalleryPhotoItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView imgPhoto;

    @NonNull
    public final TextView textSelectOrder;

    private LayoutGalleryPhotoItemBinding(@NonNull View root, @NonNull ImageView imgPhoto, @NonNull TextView textSelectOrder) {
        this.rootView = root;
        this.imgPhoto = imgPhoto;
        this.textSelectOrder = textSelectOrder;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGalleryPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the cell gets no layout params from a container and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGalleryPhotoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false still applies its layout params; the cell is added
        // below only when asked and a parent exists.
        View root = inflater.inflate(R.layout.layout_gallery_photo_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGalleryPhotoItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so a break leaves it on the missing view; with
        // img_photo absent, the message names img_photo.
        missingId: {
            id = R.id.img_photo;
            ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
            if (imgPhoto == null) {
                break missingId;
            }

            id = R.id.text_select_order;
            TextView textSelectOrder = ViewBindings.findChildViewById(rootView, id);
            if (textSelectOrder == null) {
                break missingId;
            }

            return new LayoutGalleryPhotoItemBinding(rootView, imgPhoto, textSelectOrder);
        }
        // getResourceName converts the numeric ID into its full package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
