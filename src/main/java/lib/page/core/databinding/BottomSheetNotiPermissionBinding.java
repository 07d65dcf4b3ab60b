/*
 * Holds typed references to the three required child views of the bottom_sheet_noti_permission
 * layout, which sit under a LinearLayout root. Callers either inflate the layout, which builds the
 * view tree and hands its root to bind, or call bind on a view they already have. bind looks up
 * each child by id in turn and either returns the finished binding or throws, naming the first id
 * it could not find.
 */
package lib.page.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import lib.page.core.R;

/**
 * View binding for bottom_sheet_noti_permission.
 */
public final class BottomSheetNotiPermissionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnDone;

    @NonNull
    public final LinearLayout fieldAll;

    @NonNull
    public final TextView textTitle;

    private BottomSheetNotiPermissionBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDone, @NonNull LinearLayout fieldAll, @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.btnDone = btnDone;
        this.fieldAll = fieldAll;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetNotiPermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomSheetNotiPermissionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but attach set to false lets the parent supply the root's
        // layout params, while the returned view stays the layout's own root. That way bind
        // receives the LinearLayout rather than the parent.
        View root = inflater.inflate(R.layout.bottom_sheet_noti_permission, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetNotiPermissionBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so when a lookup returns null and the block is
        // left, id still holds the missing view's id. For example, if btn_done is found but
        // field_all is not, the message names field_all.
        missingId: {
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

            id = R.id.text_title;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The cast runs only after all three children are found, so a root that is not a
            // LinearLayout fails here with ClassCastException.
            return new BottomSheetNotiPermissionBinding((LinearLayout) rootView, btnDone, fieldAll, textTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
