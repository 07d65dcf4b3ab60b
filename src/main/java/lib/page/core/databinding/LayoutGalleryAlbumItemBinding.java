/*
 * Binds one album row: a thumbnail ImageView plus count and name TextViews under a root of any
 * View type. inflate builds the row, optionally adding it to a parent, and bind finds the three
 * children by ID in the order img_thumb, text_count, text_name, throwing a NullPointerException
 * naming the first missing one. The root is kept as a plain View, so unlike the ad layouts no cast
 * of it can fail.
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
 * View binding for layout_gallery_album_item: one album with its newest photo and count.
 */
public final class LayoutGalleryAlbumItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView imgThumb;

    @NonNull
    public final TextView textCount;

    @NonNull
    public final TextView textName;

    private LayoutGalleryAlbumItemBinding(@NonNull View root, @NonNull ImageView imgThumb, @NonNull TextView textCount, @NonNull TextView textName) {
        this.rootView = root;
        this.imgThumb = imgThumb;
        this.textCount = textCount;
        this.textName = textName;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGalleryAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the row gets no layout params from a container and is returned
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGalleryAlbumItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false still lets the parent's layout params apply; the row is
        // added below only when asked and a parent exists.
        View root = inflater.inflate(R.layout.layout_gallery_album_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGalleryAlbumItemBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so on a break it holds the missing view's ID; for
        // example, with img_thumb found but text_count absent, the message names text_count.
        missingId: {
            id = R.id.img_thumb;
            ImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
            if (imgThumb == null) {
                break missingId;
            }

            id = R.id.text_count;
            TextView textCount = ViewBindings.findChildViewById(rootView, id);
            if (textCount == null) {
                break missingId;
            }

            id = R.id.text_name;
            TextView textName = ViewBindings.findChildViewById(rootView, id);
            if (textName == null) {
                break missingId;
            }

            return new LayoutGalleryAlbumItemBinding(rootView, imgThumb, textCount, textName);
        }
        // getResourceName converts the numeric ID into its full package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
