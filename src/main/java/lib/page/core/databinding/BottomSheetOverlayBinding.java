/*
 * Binds the bottom_sheet_overlay layout: a LinearLayout root with eight required children, among
 * them an app name text, a launcher image, a done button and four text lines. Both inflate
 * overloads end in bind, which checks the ids in a fixed order, app_name first and text_top last.
 * It either builds the binding from all eight views or throws for the first one absent. The views
 * are final fields, so a binding always refers to the views it was built with.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.R;

/**
 * View binding for bottom_sheet_overlay.
 */
public final class BottomSheetOverlayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView appName;

    @NonNull
    public final TextView btnDone;

    @NonNull
    public final LinearLayout fieldAll;

    @NonNull
    public final ImageView imgLauncher;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final TextView textTitle2;

    @NonNull
    public final TextView textTitle3;

    @NonNull
    public final TextView textTop;

    private BottomSheetOverlayBinding(@NonNull LinearLayout rootView, @NonNull TextView appName, @NonNull TextView btnDone, @NonNull LinearLayout fieldAll, @NonNull ImageView imgLauncher, @NonNull TextView textTitle, @NonNull TextView textTitle2, @NonNull TextView textTitle3, @NonNull TextView textTop) {
        this.rootView = rootView;
        this.appName = appName;
        this.btnDone = btnDone;
        this.fieldAll = fieldAll;
        this.imgLauncher = imgLauncher;
        this.textTitle = textTitle;
        this.textTitle2 = textTitle2;
        this.textTitle3 = textTitle3;
        this.textTop = textTop;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false gives the root layout params from the parent
        // without adding it. The add happens only when asked and when parent is non-null, so
        // attachToParent with a null parent just returns an unattached binding.
        View root = inflater.inflate(R.layout.bottom_sheet_overlay, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetOverlayBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of the labeled block with id still set to that lookup's id.
        // Only the first missing view is reported, so with both img_launcher and text_top absent,
        // the message names img_launcher.
        missingId: {
            id = R.id.app_name;
            TextView appName = ViewBindings.findChildViewById(rootView, id);
            if (appName == null) {
                break missingId;
            }

            id = R.id.btn_done;
            TextView btnDone = ViewBindings.findChildViewById(rootView, id);
            if (btnDone == null) {
                break missingId;
            }

            id = R.id.field_all;
            LinearLayout fieldAll = ViewBindings.findChildViewById(rootView, id);
            if (fieldAll == null) {
                break missingId;
            }

            id = R.id.img_launcher;
            ImageView imgLauncher = ViewBindings.findChildViewById(rootView, id);
            if (imgLauncher == null) {
                break missingId;
            }

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = R.id.text_title2;
            TextView textTitle2 = ViewBindings.findChildViewById(rootView, id);
            if (textTitle2 == null) {
                break missingId;
            }

            id = R.id.text_title3;
            TextView textTitle3 = ViewBindings.findChildViewById(rootView, id);
            if (textTitle3 == null) {
                break missingId;
            }

            id = R.id.text_top;
            TextView textTop = ViewBindings.findChildViewById(rootView, id);
            if (textTop == null) {
                break missingId;
            }

            return new BottomSheetOverlayBinding((LinearLayout) rootView, appName, btnDone, fieldAll, imgLauncher, textTitle, textTitle2, textTitle3, textTop);
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
